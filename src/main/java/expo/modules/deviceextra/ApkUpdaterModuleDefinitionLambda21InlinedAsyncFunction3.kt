/*
 * Returns the reflected Kotlin type Double each time it is invoked.
 */
package expo.modules.deviceextra

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object ApkUpdaterModuleDefinitionLambda21InlinedAsyncFunction3 : Function0<KType> {
  override fun invoke(): KType = typeOf<Double>()
}
