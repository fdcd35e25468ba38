/*
 * Stand-in for the Expo modules host: the base of every module, which the host gives its
 * AppContext before it runs the module's definition.
 */
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData

  fun sendEvent(name: String, body: Map<String, Any?>? = null) = appContext.eventListener(name, body)
}
