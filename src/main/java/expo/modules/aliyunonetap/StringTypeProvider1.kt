/*
 * Gives the type of String, the same type init's argument converter is built from.
 */
package expo.modules.aliyunonetap

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** Resolved Kotlin Type of an async function's `value` arg. */
object StringTypeProvider1 : Function0<KType> {
    override fun invoke(): KType = typeOf<String>()
}
