/*
 * Its invoke returns uk5.e applied to the k05 class, describing a promise parameter.
 */
package expo.modules.aliyunonetap

import unnamed.ja3
import unnamed.k05
import unnamed.oc2
import unnamed.uk5

/** Resolved Kotlin Type of an async function's `promise` arg. */
object PromiseTypeProvider2 : oc2 {
    override fun invoke(): ja3 = uk5.e(k05::class.java)
}
