/*
 * Returns the same type as PromiseTypeProvider2: the type of the Promise class.
 */
package expo.modules.aliyunonetap

import expo.modules.kotlin.Promise
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** Resolved Kotlin Type of an async function's `promise` arg. */
object PromiseTypeProvider5 : Function0<KType> {
    override fun invoke(): KType = typeOf<Promise>()
}
