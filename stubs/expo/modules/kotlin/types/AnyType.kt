/*
 * Stand-in for the Expo modules host: converts an argument from JavaScript (numbers arrive as
 * Double, objects as maps) to the Kotlin type a function declares.
 */
package expo.modules.kotlin.types

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class AnyType(val kType: KType) {
  fun convert(value: Any?): Any? = when (kType.classifier) {
    Int::class -> (value as Number?)?.toInt()
    Long::class -> (value as Number?)?.toLong()
    Float::class -> (value as Number?)?.toFloat()
    Double::class -> (value as Number?)?.toDouble()
    else -> value
  }
}

/** The converters made ahead of time, keyed by class and nullability. */
object AnyTypeProvider {
  val typesMap: Map<Pair<KClass<*>, Boolean>, AnyType> =
    listOf(typeOf<String>(), typeOf<Int>(), typeOf<Double>(), typeOf<Boolean>())
      .associate { Pair(it.classifier as KClass<*>, false) to AnyType(it) }
}
