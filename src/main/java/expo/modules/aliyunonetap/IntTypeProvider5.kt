/*
 * Gives the same primitive int type as IntTypeProvider3, built from Int's primitive Java class.
 */
package expo.modules.aliyunonetap

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** Resolved Kotlin Type of an async function's `value` arg. */
object IntTypeProvider5 : Function0<KType> {
    override fun invoke(): KType = typeOf<Int>()
}
