/*
 * Runs one-tap phone-number login through the SDK's PhoneNumberAuthHelper and styles its login
 * page. init must run first, because it stores the helper that accelerate, checkEnv, getToken and
 * quit all read. Until then, the first three report failure at once and quit does nothing.
 * checkEnv and getToken each install a new listener on that shared helper, fire their callback at
 * most once through an AtomicBoolean, then swap in noopListener. getToken first turns the caller's
 * ui map into an AuthUIConfig through buildUiConfig, which places everything from SkinMetrics and
 * paints it with the nested Drawable classes.
 */
package expo.modules.aliyunonetap

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.DisplayMetrics

import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

/**
 * 基于阿里云号码认证 SDK（com.mobile.auth.gatewayauth）的一键登录：
 * 初始化、预加速、环境检测、取号登录 token 与退出登录页。
 */
class OnetapBackend(private val context: Context) {

  /**
   * Set only by init. Each method copies it into a local first, because Kotlin cannot smart-cast a
   * mutable property after a null check.
   */
  private var helper: PhoneNumberAuthHelper? = null

  /** 回调已结算后换上的空监听，吞掉后续结果。 */
  private val noopListener = object : TokenResultListener {
    override fun onTokenSuccess(ret: String?) {}
    override fun onTokenFailed(ret: String?) {}
  }

  companion object {
    const val AVAILABLE = true
  }

  /**
   * The empty listener passed here only fills the required parameter; checkEnv and getToken set
   * their own with setAuthListener before asking for results. Returns true unconditionally.
   */
  fun init(secret: String): Boolean {
    val h = PhoneNumberAuthHelper.getInstance(context, object : TokenResultListener {
      override fun onTokenSuccess(ret: String?) {}
      override fun onTokenFailed(ret: String?) {}
    })
    h.setAuthSDKInfo(secret)
    helper = h
    return true
  }

  /** 预加速一键登录页，与 checkEnv 独立。 */
  fun accelerate(timeoutMs: Int, callback: (Boolean) -> Unit) {
    val h = helper
    if (h == null) { callback(false); return }
    // Makes the callback fire only once, whichever of the two listener methods the SDK calls first
    // or however often it calls them.
    val settled = AtomicBoolean(false)
    h.accelerateLoginPage(timeoutMs, object : PreLoginResultListener {
      override fun onTokenSuccess(vendor: String?) {
        if (settled.compareAndSet(false, true)) callback(true)
      }
      override fun onTokenFailed(vendor: String?, ret: String?) {
        if (settled.compareAndSet(false, true)) callback(false)
      }
    })
  }

  fun checkEnv(callback: (Boolean) -> Unit) {
    val h = helper
    if (h == null) { callback(false); return }
    val settled = AtomicBoolean(false)
    // A success whose code is not 600024 does not settle, so the callback keeps waiting for a
    // later result. Any failure settles as false.
    h.setAuthListener(object : TokenResultListener {
      override fun onTokenSuccess(ret: String?) {
        // 结果码 600024 视为环境可用
        val code = parseCode(ret)
        if (code == "600024" && settled.compareAndSet(false, true)) {
          // The swap comes before the callback, so results delivered afterwards can't reach this
          // listener again.
          h.setAuthListener(noopListener)
          callback(true)
        }
      }
      override fun onTokenFailed(ret: String?) {
        if (settled.compareAndSet(false, true)) {
          h.setAuthListener(noopListener)
          callback(false)
        }
      }
    })
    // The listener must already be installed here, because the answer only arrives through it.
    h.checkEnvAvailable(2)
  }

  fun getToken(
    activity: Activity,
    timeoutMs: Int,
    ui: Map<String, Any?>,
    callback: (Boolean, String) -> Unit,
  ) {
    val h = helper
    if (h == null) { callback(false, "not_initialized"); return }
    // Applied before getLoginToken so the page opens with this styling. The config is rebuilt from
    // the current ui map on every call.
    h.setAuthUIConfig(buildUiConfig(ui))
    val settled = AtomicBoolean(false)
    h.setAuthListener(object : TokenResultListener {
      override fun onTokenSuccess(ret: String?) {
        val code = parseCode(ret)
        // Code 600001 is ignored and 600000 settles. Any other success code matches no branch, so
        // the callback keeps waiting.
        when {
          // 600001 不作终态处理，继续等待后续结果。
          code == "600001" -> {}
          code == "600000" && settled.compareAndSet(false, true) -> {
            h.setAuthListener(noopListener)
            // A null or unparsable ret, or one without a token field, yields "", which is reported
            // as empty_token. For example, {"code":"600000","token":"abc"} gives callback(true,
            // "abc").
            val token = runCatching { JSONObject(ret ?: "{}").optString("token") }.getOrDefault("")
            if (token.isNotEmpty()) callback(true, token)
            else callback(false, "empty_token")
          }
        }
      }
      override fun onTokenFailed(ret: String?) {
        // For example, 700002 starts with "7000", so terminal is false and waiting goes on, while
        // 700001 and 600002 both settle. An unparsable ret gives code "", which is terminal and
        // reported as "unknown".
        val code = parseCode(ret)
        // 以 7000 开头的码不终结回调，700000 / 700001 除外。
        val terminal = !code.startsWith("7000") || code == "700000" || code == "700001"
        if (terminal && settled.compareAndSet(false, true)) {
          h.setAuthListener(noopListener)
          callback(false, code.ifEmpty { "unknown" })
        }
      }
    })
    // Nothing is returned here; the outcome arrives later through the listener set above.
    h.getLoginToken(activity, timeoutMs)
  }

  fun quit() {
    // Does nothing when init has not run.
    helper?.quitLoginPage()
  }

  /**
   * 把页面风格（ui dict）摊平为 AuthUIConfig.Builder。
   * 背景、按钮、复选框、返回箭头与关闭按钮均为程序化 Drawable；ui 中的字段皆可选，缺省回退。
   */
  private fun buildUiConfig(ui: Map<String, Any?>): AuthUIConfig {
    val dm = context.resources.displayMetrics
    val d = dm.density
    // Pixels are converted to dp because SkinMetrics and the SDK offsets both work in dp. For
    // example, 1080 px at density 3 gives wDp 360.
    val wDp = dm.widthPixels / d
    val viewportH = dm.heightPixels / d
    // The status bar height in dp comes from the platform dimen resource, with 24 used when the
    // resource is missing or the lookup throws.
    val safeTop = try {
      val sid = context.resources.getIdentifier("status_bar_height", "dimen", "android")
      if (sid > 0) context.resources.getDimensionPixelSize(sid) / d else 24f
    } catch (_: Throwable) {
      24f
    }
    val m = SkinMetrics(wDp = wDp, hDp = viewportH, safeTop = safeTop)
    // Each color falls back to the given default when the key is absent, not a string, or not
    // valid hex.
    val brandPurple = colorOf(ui, "colorPrimary", 0xFFA78BFA)
    val brandPurpleDeep = colorOf(ui, "colorPrimaryStrong", 0xFF8B5CF6)
    val brandBlue = colorOf(ui, "colorAccent", 0xFF63EAE8)
    val vpBg = colorOf(ui, "colorBg", 0xFF0A0A0F)
    val sheetBg = colorOf(ui, "colorAlertBg", 0xFF17161C)

    // 页面背景：底色 + 多重径向光晕 + 顶底暗化 + 品牌卡。
    val pageBg = backdropDrawable(vpBg, dm, m, brandPurple, brandBlue)

    // 主按钮：按下时为 strong 色的不透明度更高的纯色版。
    val loginBtnBg = StateListDrawable().apply {
      // The pressed entry must be added before the empty state set. StateListDrawable uses the
      // first matching entry, and IntArray(0) matches every state.
      addState(
        intArrayOf(android.R.attr.state_pressed),
        buttonDrawable(brandPurpleDeep, brandPurpleDeep, d, topAlpha = 0xAD, bottomAlpha = 0xB8),
      )
      addState(IntArray(0), buttonDrawable(brandPurple, brandPurpleDeep, d))
    }

    // 协议确认弹窗的按钮与主按钮同款。
    val alertW = minOf(wDp.toInt() - 72, 340)
    // A separate instance from loginBtnBg, so the two buttons don't share pressed state. alertW
    // leaves 36dp on each side, capped at 340; for example, wDp 360 gives min(288, 340) = 288.
    val alertBtnBg = StateListDrawable().apply {
      addState(
        intArrayOf(android.R.attr.state_pressed),
        buttonDrawable(brandPurpleDeep, brandPurpleDeep, d, topAlpha = 0xAD, bottomAlpha = 0xB8),
      )
      addState(IntArray(0), buttonDrawable(brandPurple, brandPurpleDeep, d))
    }

    // Each *_B offset uses fromBottom to turn a SkinMetrics top coordinate into a distance from
    // the bottom. This lines the SDK's text, button and links up with the shapes BrandCardDrawable
    // paints from the same metrics. The number's X offset at wDp 360 works out as contentW 312,
    // box 272, half 136, minus 46, giving -90.
    val b = AuthUIConfig.Builder()
      .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
      .setNavHidden(true)
      .setStatusBarColor(Color.TRANSPARENT)
      .setLightColor(false)
      .setPageBackgroundDrawable(pageBg)
      .setLogoHidden(true)
      .setSloganTextColor(0x57FFFFFF)
      .setSloganTextSizeDp(11)
      .setSloganOffsetY_B(fromBottom(viewportH, m.carrierY, 16f))
      .setNumberColor(0xF2FFFFFF.toInt())
      .setNumberSizeDp(24)
      // 号码从号码盒中线向左偏移，避开左侧的 "+86"。
      .setNumberFieldOffsetX(-((m.contentW - m.cardPad * 2f) / 2f - 46f).toInt())
      .setNumFieldOffsetY_B(fromBottom(viewportH, m.numberBoxY + (m.numberBoxH - 30f) / 2f, 30f))
      .setLogBtnText(str(ui, "btnText") ?: "本机号码一键登录")
      .setLogBtnTextColor(0xF2FFFFFF.toInt())
      .setLogBtnTextSizeDp(17)
      .setLogBtnHeight(m.loginH.toInt())
      .setLogBtnMarginLeftAndRight(m.padH.toInt())
      .setLogBtnBackgroundDrawable(loginBtnBg)
      .setLogBtnOffsetY_B(fromBottom(viewportH, m.loginY, m.loginH))
      .setSwitchAccHidden(false)
      .setSwitchAccText(str(ui, "switchText") ?: "使用其他手机号登录")
      .setSwitchAccTextColor(brandBlue)
      .setSwitchAccTextSizeDp(14)
      .setSwitchOffsetY_B(fromBottom(viewportH, m.changeY, m.changeH))
      .setPrivacyState(false)
      .setCheckboxHidden(false)
      .setCheckBoxWidth(18)
      .setCheckBoxHeight(18)
      .setUncheckedImgDrawable(CheckboxDrawable(d, checked = false, fillColor = brandPurple))
      .setCheckedImgDrawable(CheckboxDrawable(d, checked = true, fillColor = brandPurple))
      .setAppPrivacyColor(0x80FFFFFF.toInt(), brandBlue)
      .setPrivacyTextSizeDp(12)
      .setProtocolGravity(android.view.Gravity.CENTER)
      .setPrivacyOffsetY_B(fromBottom(viewportH, m.privacyY, 20f))
      .setPrivacyMargin(m.padH.toInt())
      .setVendorPrivacyPrefix("《")
      .setVendorPrivacySuffix("》")
      .setPrivacyConectTexts(arrayOf("、", "与"))
      // 协议 WebView 页配色。
      .setWebNavColor(sheetBg)
      .setWebNavTextColor(0xF2FFFFFF.toInt())
      .setWebNavTextSizeDp(17)
      .setWebNavReturnImgDrawable(NavBackDrawable(d))
      .setWebViewStatusBarColor(sheetBg)
      // 协议确认弹窗。
      .setPrivacyAlertIsNeedShow(true)
      .setPrivacyAlertIsNeedAutoLogin(true)
      .setPrivacyAlertCornerRadiusArray(intArrayOf(20, 20, 20, 20))
      .setPrivacyAlertBackgroundColor(sheetBg)
      .setPrivacyAlertWidth(alertW)
      .setPrivacyAlertHeight(208)
      .setPrivacyAlertTitleContent(str(ui, "alertTitle") ?: "请阅读并同意以下条款")
      .setPrivacyAlertTitleTextSize(16)
      .setPrivacyAlertTitleColor(0xF2FFFFFF.toInt())
      .setPrivacyAlertTitleBackgroundColor(sheetBg)
      .setPrivacyAlertTitleAlignment(android.view.Gravity.CENTER_HORIZONTAL or android.view.Gravity.CENTER_VERTICAL)
      .setPrivacyAlertTitleOffsetY(20)
      .setPrivacyAlertBefore("我已阅读并同意")
      .setPrivacyAlertEnd("")
      .setPrivacyAlertContentTextSize(13)
      .setPrivacyAlertContentBaseColor(0x80FFFFFF.toInt())
      .setPrivacyAlertContentColor(brandBlue)
      .setPrivacyAlertContentBackgroundColor(sheetBg)
      .setPrivacyAlertContentAlignment(android.view.Gravity.CENTER)
      .privacyAlertProtocolLineSpaceDp(4)
      .setPrivacyAlertContentMarginTop(12)
      .setPrivacyAlertContentMarginLeft(20)
      .setPrivacyAlertContentMarginRight(20)
      .setPrivacyAlertBtnContent(str(ui, "alertBtnText") ?: "同意并登录")
      .setPrivacyAlertBtnBgStateListDrawable(alertBtnBg)
      .setPrivacyAlertBtnTextColor(0xF2FFFFFF.toInt())
      .setPrivacyAlertBtnTextSize(16)
      .setPrivacyAlertBtnHeigth(48)
      .setPrivacyAlertBtnWidth(alertW - 40) // 与弹窗左右各留 20dp
      .setPrivacyAlertBtnVerticalMargin(18)
      .setPrivacyAlertMaskAlpha(0.55f)
      .setPrivacyAlertEntryAnimation("onetap_alert_in")
      .setPrivacyAlertCloseBtnShow(true)
      .setPrivacyAlertCloseImagDrawable(AlertCloseDrawable(d))
      .setPrivacyAlertCloseImgWidth(14)
      .setPrivacyAlertCloseImgHeight(14)
      .setTapPrivacyAlertMaskCloseAlert(true)

    // A privacy entry is added only when both its title and its URL are strings; if either is
    // missing, the entry is skipped.
    str(ui, "privacyOneTitle")?.let { title -> str(ui, "privacyOneUrl")?.let { b.setAppPrivacyOne(title, it) } }
    str(ui, "privacyTwoTitle")?.let { title -> str(ui, "privacyTwoUrl")?.let { b.setAppPrivacyTwo(title, it) } }
    return b.create()
  }

  /**
   * For example, hDp 800 with carrierY 646 and a height of 16 gives 800 - 646 - 16 = 138.
   */
  private fun fromBottom(screenH: Float, top: Float, h: Float): Int = (screenH - top - h).toInt()

  /** 页面背景：底色、四个径向光晕、自上而下的暗化层，最上面是品牌卡。 */
  private fun backdropDrawable(bg: Int, metrics: DisplayMetrics, m: SkinMetrics, primary: Int, accent: Int): Drawable {
    // Replaces the color's alpha byte with alpha and fades to 0, which is transparent. cx and cy
    // are fractions of the bounds, so values outside 0..1 put the center off the edge. radius is
    // in pixels, scaled from the screen width.
    fun glow(color: Long, alpha: Int, cx: Float, cy: Float, radius: Float): GradientDrawable {
      val gd = GradientDrawable()
      gd.setGradientType(GradientDrawable.RADIAL_GRADIENT)
      gd.setColors(intArrayOf((color.toInt() and 0xFFFFFF) or (alpha shl 24), 0))
      gd.setGradientCenter(cx, cy)
      gd.setGradientRadius(radius)
      return gd
    }

    val w = metrics.widthPixels.toFloat()
    // Layers draw in array order: the base color, then the four glows, then the darkening
    // gradient, with the brand card on top.
    val layers = arrayOf<Drawable>(
      ColorDrawable(bg),
      glow(0xFF8B5CF6, 158, -0.12f, -0.04f, w * 1.01f),
      glow(0xFF38BDF8, 87, 1.06f, 0.3f, w * 0.91f),
      glow(0xFFEC4899, 82, 0.08f, 0.94f, w * 1.3f),
      glow(0xFFF5A623, 61, 0.46f, 0.66f, w * 0.86f),
      GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(0x4707060E, 0x0F07060E, 0xA807060E.toInt()),
      ),
      BrandCardDrawable(metrics.density, m, primary, accent),
    )
    return LayerDrawable(layers)
  }

  /** 胶囊按钮：上下两色（各自带 alpha）的竖向渐变 + 细白边。 */
  private fun buttonDrawable(
    top: Int,
    bottom: Int,
    density: Float,
    topAlpha: Int = 0x85,
    bottomAlpha: Int = 0x99,
  ): GradientDrawable {
    // Each end color keeps its RGB but takes its own alpha; for example, 0xFFA78BFA with topAlpha
    // 0x85 becomes 0x85A78BFA. A 999dp radius exceeds any half-height here, so the ends are fully
    // round.
    val gd = GradientDrawable(
      GradientDrawable.Orientation.TOP_BOTTOM,
      intArrayOf((top and 0xFFFFFF) or (topAlpha shl 24), (bottom and 0xFFFFFF) or (bottomAlpha shl 24)),
    )
    gd.setCornerRadius(999f * density)
    // The stroke is at least 1px even when density is below 1.
    gd.setStroke(maxOf(1, (density * 1f).toInt()), 0x21FFFFFF)
    return gd
  }

  /** 解析 "#RRGGBB" 形式的颜色（强制不透明），缺失或非法时回退。 */
  private fun colorOf(ui: Map<String, Any?>, key: String, fallback: Long): Int {
    // For example, "#10B981" parses to 0x10B981 and has its alpha forced to 0xFF. An eight-digit
    // value has its top byte ORed with FF, so it also ends up opaque. A non-string value or bad
    // hex returns the fallback.
    val s = ui[key] as? String ?: return fallback.toInt()
    return runCatching { (s.removePrefix("#").toLong(16) or 0xFF000000L).toInt() }.getOrDefault(fallback.toInt())
  }

  /**
   * Returns "" for null input, non-JSON input, or a missing code, and every caller treats "" as a
   * non-success code.
   */
  private fun parseCode(raw: String?): String =
    runCatching { JSONObject(raw ?: "{}").optString("code") }.getOrDefault("")

  private fun str(ui: Map<String, Any?>, key: String): String? = ui[key] as? String

  /**
   * A corner radius of half the width draws a circle when the bounds are square, as with the 18×18
   * size set in buildUiConfig.
   */
  class CheckboxDrawable(
    private val density: Float,
    private val checked: Boolean,
    private val fillColor: Int,
  ) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    override fun draw(canvas: Canvas) {
      // paint is reused, so style and color are set again on every draw and branch.
      val r = RectF(bounds)
      val radius = r.width() / 2f
      if (checked) {
        // 实心圆 + 白勾
        paint.style = Paint.Style.FILL
        paint.color = fillColor
        canvas.drawRoundRect(r, radius, radius, paint)
        paint.style = Paint.Style.STROKE
        paint.color = Color.WHITE
        paint.strokeWidth = 2f * density
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        val path = Path().apply {
          moveTo(r.left + r.width() * 0.26f, r.top + r.height() * 0.53f)
          lineTo(r.left + r.width() * 0.44f, r.top + r.height() * 0.71f)
          lineTo(r.left + r.width() * 0.76f, r.top + r.height() * 0.33f)
        }
        canvas.drawPath(path, paint)
      } else {
        // 未勾选：半透明白色细环
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1.5f * density
        paint.color = 0x4DFFFFFF
        val inset = RectF(r)
        // The inset is half the 1.5dp stroke width, so the ring stays inside the bounds.
        inset.inset(density * 0.75f, density * 0.75f)
        canvas.drawRoundRect(inset, inset.width() / 2f, inset.width() / 2f, paint)
      }
    }
    /**
     * Alpha and color filter are ignored, so all four drawables always paint their fixed colors.
     */
    override fun setAlpha(a: Int) {}
    override fun setColorFilter(cf: ColorFilter?) {}
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
  }

  /**
   * A left-pointing chevron: it runs from 64% of the width near the top, to 31% at the vertical
   * center, back to 64% near the bottom, with 17% of the height left clear at each end.
   */
  class NavBackDrawable(private val density: Float) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.STROKE
      color = 0xF2FFFFFF.toInt()
      strokeCap = Paint.Cap.ROUND
      strokeJoin = Paint.Join.ROUND
    }
    override fun draw(canvas: Canvas) {
      val r = RectF(bounds)
      paint.strokeWidth = 2f * density
      val p = Path().apply {
        moveTo(r.left + r.width() * 0.64f, r.top + r.height() * 0.17f)
        lineTo(r.left + r.width() * 0.31f, r.centerY())
        lineTo(r.left + r.width() * 0.64f, r.bottom - r.height() * 0.17f)
      }
      canvas.drawPath(p, paint)
    }
    override fun setAlpha(a: Int) {}
    override fun setColorFilter(cf: ColorFilter?) {}
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
  }

  class AlertCloseDrawable(private val density: Float) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.STROKE
      color = 0x57FFFFFF
      strokeCap = Paint.Cap.ROUND
    }
    /**
     * Two diagonals, each kept 16% of the width in from every edge, form an X.
     */
    override fun draw(canvas: Canvas) {
      val r = RectF(bounds)
      paint.strokeWidth = 1.4f * density
      val pad = r.width() * 0.16f
      canvas.drawLine(r.left + pad, r.top + pad, r.right - pad, r.bottom - pad, paint)
      canvas.drawLine(r.right - pad, r.top + pad, r.left + pad, r.bottom - pad, paint)
    }
    override fun setAlpha(a: Int) {}
    override fun setColorFilter(cf: ColorFilter?) {}
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
  }

  /**
   * 登录页主视觉：标题、渐变分隔线、两行标语、登录卡（号码盒、"+86"、运营商认证徽标）与底部说明。
   */
  class BrandCardDrawable(
    private val d: Float,
    private val m: SkinMetrics,
    private val primary: Int,
    private val accent: Int,
  ) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Places text by its top edge: subtracting fontMetrics.top, which is negative, moves the
     * baseline down so the glyphs start at topDp. Bold and letter spacing stay set on textPaint
     * after this returns.
     */
    private fun drawCenteredText(
      canvas: Canvas,
      text: String,
      sizeDp: Float,
      color: Int,
      topDp: Float,
      bold: Boolean = false,
      letterSpacingEm: Float = 0f,
    ) {
      textPaint.color = color
      textPaint.textSize = sizeDp * d
      textPaint.isFakeBoldText = bold
      textPaint.letterSpacing = letterSpacingEm
      val fm = textPaint.fontMetrics
      val w = textPaint.measureText(text)
      val cx = bounds.width() / 2f
      canvas.drawText(text, cx - w / 2f, topDp * d - fm.top, textPaint)
    }

    override fun draw(canvas: Canvas) {
      val w = bounds.width().toFloat()

      drawCenteredText(canvas, "AI小律", 40f, 0xFFF3F4F6.toInt(), m.titleY, bold = true, letterSpacingEm = 0.05f)

      // 标题下的彩色渐变线，两端淡出为透明。
      val lineW = 168f * d
      // The line is 168dp wide and 1.5dp tall, centered horizontally, with its top at lineY.
      val lineR = RectF((w - lineW) / 2f, m.lineY * d, (w + lineW) / 2f, m.lineY * d + 1.5f * d)
      val lineColors = intArrayOf(
        0xFF00EAFE.toInt(), 0xFF0175FC.toInt(), 0xFF7956FB.toInt(), 0xFFFA22FB.toInt(),
        0xFFFD4C99.toInt(), 0xFFFD7541.toInt(), 0xFFFCE604.toInt(),
      )
      // Nine stops: transparent copies of the first and last colors at 0 and 1, with the seven
      // opaque colors between them, so both ends fade out.
      paint.shader = LinearGradient(
        lineR.left,
        0f,
        lineR.right,
        0f,
        intArrayOf(lineColors[0] and 0xFFFFFF, *lineColors, lineColors[6] and 0xFFFFFF),
        floatArrayOf(0f, 0.14f, 0.26f, 0.38f, 0.5f, 0.62f, 0.74f, 0.86f, 1f),
        Shader.TileMode.CLAMP,
      )
      canvas.drawRoundRect(lineR, 1f * d, 1f * d, paint)
      // Cleared so the later fills use paint.color instead of the gradient.
      paint.shader = null

      drawCenteredText(canvas, "天地有节 人生有律", 16f, 0xB8FFFFFF.toInt(), m.sloganMainY)
      drawCenteredText(canvas, "一分钟读懂自己的节律", 13f, 0x80FFFFFF.toInt(), m.sloganSubY)

      // 登录卡：半透明底 + 细边 + 顶部高光。
      val cardR = RectF(m.padH * d, m.cardY * d, (m.padH + m.contentW) * d, (m.cardY + m.cardH) * d)
      // Fill, stroke, then the highlight strip reuse one paint, so the style is switched before
      // each shape.
      paint.style = Paint.Style.FILL
      paint.color = 0x0EFFFFFF
      canvas.drawRoundRect(cardR, 24f * d, 24f * d, paint)
      paint.style = Paint.Style.STROKE
      paint.strokeWidth = 1f * d
      paint.color = 0x17FFFFFF
      canvas.drawRoundRect(cardR, 24f * d, 24f * d, paint)
      paint.style = Paint.Style.FILL
      paint.color = 0x47FFFFFF
      canvas.drawRoundRect(
        RectF(cardR.left + 24f * d, cardR.top, cardR.right - 24f * d, cardR.top + 1.2f * d),
        0.6f * d,
        0.6f * d,
        paint,
      )

      // 号码盒（SDK 的号码文字叠在其上）。
      val nr = RectF(
        (m.padH + m.cardPad) * d,
        m.numberBoxY * d,
        (m.padH + m.contentW - m.cardPad) * d,
        (m.numberBoxY + m.numberBoxH) * d,
      )
      paint.color = 0x0DFFFFFF
      canvas.drawRoundRect(nr, 18f * d, 18f * d, paint)

      // Reset because drawCenteredText left bold and letter spacing set from the title.
      textPaint.isFakeBoldText = false
      textPaint.letterSpacing = 0f
      textPaint.textSize = 12f * d
      textPaint.color = 0x80FFFFFF.toInt()
      var fm = textPaint.fontMetrics
      // Subtracting half of top plus bottom centers the glyph box on the middle of the label row
      // rather than on its baseline.
      canvas.drawText(
        "本机号码",
        (m.padH + m.cardPad) * d,
        (m.labelRowY + m.labelRowH / 2f) * d - (fm.top + fm.bottom) / 2f,
        textPaint,
      )

      textPaint.textSize = 15f * d
      textPaint.color = 0x80FFFFFF.toInt()
      fm = textPaint.fontMetrics
      canvas.drawText("+86", nr.left + 18f * d, nr.centerY() - (fm.top + fm.bottom) / 2f, textPaint)

      // 右上角"运营商已认证"徽标：胶囊底 + 边 + 圆点 + 文字。
      textPaint.textSize = 11f * d
      val tw = textPaint.measureText("运营商已认证")
      // Adds 27dp to the text width: the dot sits 11dp from the left, the text starts at 18dp, and
      // 9dp remains after it.
      val bw = 27f * d + tw
      val bx2 = cardR.right - m.cardPad * d
      val bx1 = bx2 - bw
      val by1 = m.labelRowY * d
      val by2 = (m.labelRowY + m.labelRowH) * d
      val badge = RectF(bx1, by1, bx2, by2)
      // Accent RGB with the alpha replaced by 0x1A for the fill and 0x3D for the stroke.
      paint.color = (accent and 0xFFFFFF) or 0x1A000000
      canvas.drawRoundRect(badge, badge.height() / 2f, badge.height() / 2f, paint)
      paint.style = Paint.Style.STROKE
      paint.strokeWidth = 0.75f * d
      paint.color = (accent and 0xFFFFFF) or 0x3D000000
      canvas.drawRoundRect(badge, badge.height() / 2f, badge.height() / 2f, paint)
      paint.style = Paint.Style.FILL
      paint.color = accent
      canvas.drawCircle(bx1 + 11f * d, badge.centerY(), 2f * d, paint)
      textPaint.color = accent
      val bfm = textPaint.fontMetrics
      canvas.drawText("运营商已认证", bx1 + 18f * d, badge.centerY() - (bfm.top + bfm.bottom) / 2f, textPaint)

      // Placed at noteY, which is measured from the bottom of the screen rather than from the
      // card.
      drawCenteredText(canvas, "未注册的手机号验证后将自动创建账号", 11f, 0x57FFFFFF, m.noteY)
    }

    override fun setAlpha(a: Int) {}
    override fun setColorFilter(cf: ColorFilter?) {}
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
  }

  /** 布局指标（单位 dp），由屏幕宽高与状态栏高度推出各元素位置。 */
  data class SkinMetrics(
    val wDp: Float,
    val hDp: Float,
    /** 顶部状态栏高度（dp）。 */
    val safeTop: Float,
  ) {
    /** 标题顶部。 */
    val titleY: Float get() = safeTop + 46f
    /** 标题下渐变线顶部。 */
    val lineY: Float get() = titleY + 48f + 14f
    /** 主标语顶部。 */
    val sloganMainY: Float get() = lineY + 1.5f + 22f
    /** 副标语顶部。 */
    val sloganSubY: Float get() = sloganMainY + 23f + 8f
    /** 登录卡顶部：尽量靠近标语，但不挤压下方的按钮区。 */
    val cardY: Float get() {
      // For example, with hDp 800 and safeTop 24, brandBottom is 206.5 and ideal is 270.5.
      val ideal = brandBottom + 64f
      // The ceiling stacks upward from carrierY by the switch, login button and card heights and
      // their gaps; with hDp 800 that gives 391.
      val ceiling = carrierY - 20f - changeH - 16f - loginH - 14f - cardH
      // Here that is min(270.5, max(230.5, 391)) = 270.5. When the ceiling drops below brandBottom
      // + 24, that floor wins. cardY reads hDp rather than loginY, so no getter loops even though
      // loginY depends on cardY.
      return minOf(ideal, maxOf(brandBottom + 24f, ceiling))
    }

    /**
     * 20dp below the top of the sub-slogan.
     */
    val brandBottom: Float get() = sloganSubY + 20f
    val padH = 24f
    val cardH = 131f
    /** 号码盒顶部。 */
    val numberBoxY: Float get() = labelRowY + labelRowH + 14f
    val cardPad = 20f
    val loginH = 52f
    val changeH = 22f
    /**
     * With cardY 270.5, loginY is 415.5 and changeY is 483.5, so the switch link ends 140.5dp
     * above carrierY 646.
     */
    val changeY: Float get() = loginY + loginH + 16f // 登录按钮下方的切换号码按钮
    val carrierY: Float get() = hDp - 154f // 运营商标语行
    val privacyY: Float get() = hDp - 126f // 协议行
    val noteY: Float get() = hDp - 78f // 底部说明文字
    /**
     * The card, login button and privacy row all use this width, inset padH on each side.
     */
    val contentW get() = wDp - padH * 2f
    val labelRowH = 21f
    val labelRowY: Float get() = cardY + cardPad
    val numberBoxH = 56f
    val loginY: Float get() = cardY + cardH + 14f
  }
}
