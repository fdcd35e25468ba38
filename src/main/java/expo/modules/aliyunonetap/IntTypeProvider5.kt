/*
 * Gives the same primitive int type as IntTypeProvider3, built from Int's primitive Java class.
 */
package expo.modules.aliyunonetap

import unnamed.ja3
import unnamed.oc2
import unnamed.uk5

/** Resolved Kotlin Type of an async function's `value` arg. */
object IntTypeProvider5 : oc2 {
    override fun invoke(): ja3 = uk5.e(Int::class.javaPrimitiveType!!)
}
