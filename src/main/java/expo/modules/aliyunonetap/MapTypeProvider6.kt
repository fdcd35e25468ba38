/*
 * Builds a Map type with String keys and Any values, the same expression getToken's second
 * converter passes to argumentType.
 */
package expo.modules.aliyunonetap

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** Resolved Kotlin Type of an async function's `value` arg. */
object MapTypeProvider6 : Function0<KType> {
    override fun invoke(): KType =
        typeOf<Map<String, Any?>>()
}
