/*
 * Its invoke returns the type of the Promise class, describing a promise parameter.
 */
package expo.modules.aliyunonetap

import expo.modules.kotlin.Promise
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** Resolved Kotlin Type of an async function's `promise` arg. */
object PromiseTypeProvider2 : Function0<KType> {
    override fun invoke(): KType = typeOf<Promise>()
}
