/*
 * Stand-in for the Aliyun number-auth SDK (not served): the login page's styling. No page is shown
 * here, so the builder takes each setting and keeps none.
 */
package com.mobile.auth.gatewayauth

import android.graphics.drawable.Drawable

class AuthUIConfig private constructor() {
  class Builder {
    fun setScreenOrientation(value: Int) = this
    fun setStatusBarColor(value: Int) = this
    fun setSloganTextColor(value: Int) = this
    fun setSloganTextSizeDp(value: Int) = this
    fun setSloganOffsetY_B(value: Int) = this
    fun setNumberColor(value: Int) = this
    fun setNumberSizeDp(value: Int) = this
    fun setNumberFieldOffsetX(value: Int) = this
    fun setNumFieldOffsetY_B(value: Int) = this
    fun setLogBtnTextColor(value: Int) = this
    fun setLogBtnTextSizeDp(value: Int) = this
    fun setLogBtnHeight(value: Int) = this
    fun setLogBtnMarginLeftAndRight(value: Int) = this
    fun setLogBtnOffsetY_B(value: Int) = this
    fun setSwitchAccTextColor(value: Int) = this
    fun setSwitchAccTextSizeDp(value: Int) = this
    fun setSwitchOffsetY_B(value: Int) = this
    fun setCheckBoxWidth(value: Int) = this
    fun setCheckBoxHeight(value: Int) = this
    fun setPrivacyTextSizeDp(value: Int) = this
    fun setProtocolGravity(value: Int) = this
    fun setPrivacyOffsetY_B(value: Int) = this
    fun setPrivacyMargin(value: Int) = this
    fun setWebNavColor(value: Int) = this
    fun setWebNavTextColor(value: Int) = this
    fun setWebNavTextSizeDp(value: Int) = this
    fun setWebViewStatusBarColor(value: Int) = this
    fun setPrivacyAlertBackgroundColor(value: Int) = this
    fun setPrivacyAlertWidth(value: Int) = this
    fun setPrivacyAlertHeight(value: Int) = this
    fun setPrivacyAlertTitleTextSize(value: Int) = this
    fun setPrivacyAlertTitleColor(value: Int) = this
    fun setPrivacyAlertTitleBackgroundColor(value: Int) = this
    fun setPrivacyAlertTitleAlignment(value: Int) = this
    fun setPrivacyAlertTitleOffsetY(value: Int) = this
    fun setPrivacyAlertContentTextSize(value: Int) = this
    fun setPrivacyAlertContentBaseColor(value: Int) = this
    fun setPrivacyAlertContentColor(value: Int) = this
    fun setPrivacyAlertContentBackgroundColor(value: Int) = this
    fun setPrivacyAlertContentAlignment(value: Int) = this
    fun setPrivacyAlertContentMarginTop(value: Int) = this
    fun setPrivacyAlertContentMarginLeft(value: Int) = this
    fun setPrivacyAlertContentMarginRight(value: Int) = this
    fun setPrivacyAlertBtnTextColor(value: Int) = this
    fun setPrivacyAlertBtnTextSize(value: Int) = this
    fun setPrivacyAlertBtnHeigth(value: Int) = this
    fun setPrivacyAlertBtnWidth(value: Int) = this
    fun setPrivacyAlertBtnVerticalMargin(value: Int) = this
    fun setPrivacyAlertCloseImgWidth(value: Int) = this
    fun setPrivacyAlertCloseImgHeight(value: Int) = this
    fun setNavHidden(value: Boolean) = this
    fun setLightColor(value: Boolean) = this
    fun setLogoHidden(value: Boolean) = this
    fun setSwitchAccHidden(value: Boolean) = this
    fun setPrivacyState(value: Boolean) = this
    fun setCheckboxHidden(value: Boolean) = this
    fun setPrivacyAlertIsNeedShow(value: Boolean) = this
    fun setPrivacyAlertIsNeedAutoLogin(value: Boolean) = this
    fun setPrivacyAlertCloseBtnShow(value: Boolean) = this
    fun setTapPrivacyAlertMaskCloseAlert(value: Boolean) = this
    fun setPageBackgroundDrawable(value: Drawable) = this
    fun setLogBtnBackgroundDrawable(value: Drawable) = this
    fun setUncheckedImgDrawable(value: Drawable) = this
    fun setCheckedImgDrawable(value: Drawable) = this
    fun setWebNavReturnImgDrawable(value: Drawable) = this
    fun setPrivacyAlertBtnBgStateListDrawable(value: Drawable) = this
    fun setPrivacyAlertCloseImagDrawable(value: Drawable) = this
    fun setLogBtnText(value: String) = this
    fun setSwitchAccText(value: String) = this
    fun setVendorPrivacyPrefix(value: String) = this
    fun setVendorPrivacySuffix(value: String) = this
    fun setPrivacyAlertTitleContent(value: String) = this
    fun setPrivacyAlertBefore(value: String) = this
    fun setPrivacyAlertEnd(value: String) = this
    fun setPrivacyAlertBtnContent(value: String) = this
    fun setPrivacyAlertEntryAnimation(value: String) = this
    fun setPrivacyAlertMaskAlpha(value: Float) = this
    fun setPrivacyAlertCornerRadiusArray(value: IntArray) = this
    fun setPrivacyConectTexts(value: Array<String>) = this
    fun setAppPrivacyColor(base: Int, link: Int) = this
    fun setAppPrivacyOne(title: String, url: String) = this
    fun setAppPrivacyTwo(title: String, url: String) = this
    fun privacyAlertProtocolLineSpaceDp(value: Int) = this

    /**
     * Returns a config that carries none of the settings chained above, unlike the SDK's builder,
     * whose create builds the config from them.
     */
    fun create() = AuthUIConfig()
  }
}
