/*
 * Builds a Map type with String keys and Any values, the same expression getToken's second
 * converter passes to argumentType.
 */
package expo.modules.aliyunonetap

import unnamed.ja3
import unnamed.oc2
import unnamed.st7
import unnamed.uk5

/** Resolved Kotlin Type of an async function's `value` arg. */
object MapTypeProvider6 : oc2 {
    override fun invoke(): ja3 =
        uk5.g(Map::class.java, st7.T(uk5.e(String::class.java)), st7.T(uk5.c(Any::class.java)))
}
