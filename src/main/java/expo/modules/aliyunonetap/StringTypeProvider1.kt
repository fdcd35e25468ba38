/*
 * Gives uk5.e of String, the same type init's argument converter is built from.
 */
package expo.modules.aliyunonetap

import unnamed.ja3
import unnamed.oc2
import unnamed.uk5

/** Resolved Kotlin Type of an async function's `value` arg. */
object StringTypeProvider1 : oc2 {
    override fun invoke(): ja3 = uk5.e(String::class.java)
}
