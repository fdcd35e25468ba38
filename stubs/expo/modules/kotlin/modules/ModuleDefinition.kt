/*
 * Stand-in for the Expo modules host: the definition DSL. It stores each function by name with
 * the converters for its declared argument types, the constants, the event names and the
 * lifecycle blocks, which the host calls and fires.
 */
package expo.modules.kotlin.modules

import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.types.AnyType
import kotlin.reflect.KType
import kotlin.reflect.typeOf

enum class EventName {
  MODULE_CREATE,
  MODULE_DESTROY,
  ACTIVITY_ENTERS_FOREGROUND,
  ACTIVITY_ENTERS_BACKGROUND,
  ACTIVITY_DESTROYS,
}

/** A function with its argument converters; a body that takes no promise resolves with its return. */
class AsyncFunctionWithPromiseComponent(
  val name: String,
  val desiredArgsTypes: Array<AnyType>,
  val body: (Array<Any?>, Promise) -> Unit,
) {
  fun call(args: List<Any?>, promise: Promise) {
    try {
      // A missing trailing argument becomes null in this stub rather than failing the call; the
      // Expo host checks the number of arguments it receives against the declared ones.
      body(Array(desiredArgsTypes.size) { desiredArgsTypes[it].convert(args.getOrNull(it)) }, promise)
    } catch (e: CodedException) {
      promise.reject(e.code, e.message, e)
    } catch (e: Throwable) {
      promise.reject("ERR_UNEXPECTED", e.message, e)
    }
  }
}

class ModuleDefinitionData(
  val name: String?,
  val constants: Map<String, Any?>,
  val eventNames: List<String>,
  val functions: Map<String, AsyncFunctionWithPromiseComponent>,
  val eventListeners: Map<EventName, () -> Unit>,
)

@Suppress("FunctionName")
inline fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).buildModule()

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinitionBuilder {
  var name: String? = null
  var constantsProvider: () -> Map<String, Any?> = { emptyMap() }
  var eventNames: List<String> = emptyList()
  val functions = mutableMapOf<String, AsyncFunctionWithPromiseComponent>()
  val eventListeners = mutableMapOf<EventName, () -> Unit>()

  fun buildModule() = ModuleDefinitionData(name, constantsProvider(), eventNames, functions, eventListeners)

  fun Name(name: String) {
    this.name = name
  }

  fun Constants(vararg constants: Pair<String, Any?>) {
    constantsProvider = { constants.toMap() }
  }

  fun Events(vararg names: String) {
    eventNames = names.toList()
  }

  fun OnCreate(body: () -> Unit) = eventListeners.put(EventName.MODULE_CREATE, body)

  fun OnDestroy(body: () -> Unit) = eventListeners.put(EventName.MODULE_DESTROY, body)

  fun OnActivityEntersForeground(body: () -> Unit) = eventListeners.put(EventName.ACTIVITY_ENTERS_FOREGROUND, body)

  fun OnActivityEntersBackground(body: () -> Unit) = eventListeners.put(EventName.ACTIVITY_ENTERS_BACKGROUND, body)

  fun OnActivityDestroys(body: () -> Unit) = eventListeners.put(EventName.ACTIVITY_DESTROYS, body)

  /** A Promise declared last is handed the call's promise instead of an argument. */
  fun register(name: String, vararg types: KType, body: (Array<Any?>) -> Any?) {
    val takesPromise = types.lastOrNull()?.classifier == Promise::class
    val argTypes = types.toList().dropLast(if (takesPromise) 1 else 0).map { AnyType(it) }
    functions[name] = AsyncFunctionWithPromiseComponent(name, argTypes.toTypedArray()) { args, promise ->
      // A body that returns Unit answers JavaScript with undefined, given here as null.
      if (takesPromise) body(args + promise) else promise.resolve(body(args).takeUnless { it == Unit })
    }
  }

  /**
   * Both Function overloads register like AsyncFunction, so the result reaches the caller through
   * the promise; in Expo, Function declares a synchronous function whose result JavaScript gets
   * directly.
   */
  fun Function(name: String, body: () -> Any?) = register(name) { body() }

  inline fun <reified R, reified P0, reified P1, reified P2> Function(
    name: String,
    crossinline body: (P0, P1, P2) -> R,
  ) = register(name, typeOf<P0>(), typeOf<P1>(), typeOf<P2>()) { body(it[0] as P0, it[1] as P1, it[2] as P2) }

  fun AsyncFunction(name: String, body: () -> Any?) = register(name) { body() }

  inline fun <reified R, reified P0> AsyncFunction(name: String, crossinline body: (P0) -> R) =
    register(name, typeOf<P0>()) { body(it[0] as P0) }

  inline fun <reified R, reified P0, reified P1> AsyncFunction(name: String, crossinline body: (P0, P1) -> R) =
    register(name, typeOf<P0>(), typeOf<P1>()) { body(it[0] as P0, it[1] as P1) }

  inline fun <reified R, reified P0, reified P1, reified P2> AsyncFunction(
    name: String,
    crossinline body: (P0, P1, P2) -> R,
  ) = register(name, typeOf<P0>(), typeOf<P1>(), typeOf<P2>()) { body(it[0] as P0, it[1] as P1, it[2] as P2) }

  inline fun <reified R, reified P0, reified P1, reified P2, reified P3> AsyncFunction(
    name: String,
    crossinline body: (P0, P1, P2, P3) -> R,
  ) = register(name, typeOf<P0>(), typeOf<P1>(), typeOf<P2>(), typeOf<P3>()) {
    body(it[0] as P0, it[1] as P1, it[2] as P2, it[3] as P3)
  }
}
