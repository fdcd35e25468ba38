/*
 * Builds from the primitive int class, as do the timeout converters for accelerate and getToken.
 */
package expo.modules.aliyunonetap

import unnamed.ja3
import unnamed.oc2
import unnamed.uk5

/** Resolved Kotlin Type of an async function's `value` arg. */
object IntTypeProvider3 : oc2 {
    override fun invoke(): ja3 = uk5.e(Int::class.javaPrimitiveType!!)
}
