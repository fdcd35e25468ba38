/*
 * Builds from the primitive int class, as do the timeout converters for accelerate and getToken.
 */
package expo.modules.aliyunonetap

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** Resolved Kotlin Type of an async function's `value` arg. */
object IntTypeProvider3 : Function0<KType> {
    override fun invoke(): KType = typeOf<Int>()
}
