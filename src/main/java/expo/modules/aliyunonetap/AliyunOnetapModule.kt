/*
 * Bridges a one-tap login backend to JavaScript by registering five async functions (init,
 * checkEnv, accelerate, getToken, quit) on a builder inside definition(). Each handler reads and
 * casts its arguments on the calling thread. It then posts the backend call to mainHandler, which
 * lazily creates and caches one OnetapBackend. Each converter array lists one entry per args index
 * the matching handler reads, in the same order. Results return through the promise: booleans for
 * init, checkEnv and accelerate, a map for getToken and null for quit.
 */
package expo.modules.aliyunonetap

import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.util.Log
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.AsyncFunctionWithPromiseComponent
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.kotlin.types.AnyType
import expo.modules.kotlin.types.AnyTypeProvider
import kotlin.reflect.KType
import kotlin.reflect.typeOf

// Expo module that bridges OnetapBackend (one-tap login) to JS. Every call is posted
// onto the main thread; a failing call resolves `false`, or an `ok: false` map for getToken.
class AliyunOnetapModule() : Module() {

    /**
     * Filled by backend() and touched only inside runnables posted to mainHandler, so it is only
     * ever read and written on the main looper.
     */
    private var backend: OnetapBackend? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    // Created lazily from the application context of the current React context;
    // null when no React context is available yet.
    private fun backend(): OnetapBackend? {
        backend?.let { return it }
        // A null here makes every caller's backend()!! throw inside runCatching. For example, init
        // then resolves false and getToken resolves code "exception".
        val ctx = appContext.reactContext?.applicationContext ?: run {
            Log.w("AliyunOnetap", "react context unavailable")
            return null
        }
        // Cached only after construction succeeds, so a constructor that throws is tried again on
        // the next call.
        return OnetapBackend(ctx).also { backend = it }
    }

    // Uses the converter registered for the argument class, else one built from its Kotlin type.
    private fun argumentType(lookup: Class<*>, type: KType, builder: ModuleDefinitionBuilder): AnyType =
        AnyTypeProvider.typesMap[Pair(lookup.kotlin, false)] ?: AnyType(type)

    @Suppress("UNCHECKED_CAST")
    override fun definition(): ModuleDefinitionData {
        Trace.beginSection("[ExpoModulesCore] " + AliyunOnetapModule::class.java.simpleName + ".ModuleDefinition")
        try {
            val builder = ModuleDefinitionBuilder()
            builder.name = "AliyunOnetap"

            builder.Constants("available" to true)

            // The cast runs before posting and outside runCatching, so a non-String args[0] throws
            // here instead of resolving false.
            val init: (Array<Any?>, Promise) -> Unit = { args, promise ->
                val secret = args[0] as String
                mainHandler.post {
                    // The Boolean returned by init resolves the promise. Any throw, including a
                    // missing backend, resolves false.
                    runCatching { backend()!!.init(secret) }
                        .onSuccess { ok -> promise.resolve(ok) }
                        .onFailure { promise.resolve(false) }
                }
            }
            // There is one converter because the handler reads only args[0].
            builder.functions.put(
                "init",
                AsyncFunctionWithPromiseComponent("init", arrayOf(argumentType(String::class.java, typeOf<String>(), builder)), init)
            )

            val checkEnv: (Array<Any?>, Promise) -> Unit = { _, promise ->
                mainHandler.post {
                    // Here only a synchronous throw from checkEnv resolves false. Otherwise the
                    // callback's value resolves the promise.
                    runCatching { backend()!!.checkEnv { ok -> promise.resolve(ok) } }
                        .onFailure { promise.resolve(false) }
                }
            }
            builder.functions.put("checkEnv", AsyncFunctionWithPromiseComponent("checkEnv", arrayOf<AnyType>(), checkEnv))

            // Reading the argument as Number and calling toInt truncates, so 3000.7 becomes 3000.
            val accelerate: (Array<Any?>, Promise) -> Unit = { args, promise ->
                val timeout = (args[0] as Number).toInt()
                mainHandler.post {
                    runCatching { backend()!!.accelerate(timeout) { ok -> promise.resolve(ok) } }
                        .onFailure { promise.resolve(false) }
                }
            }
            builder.functions.put(
                "accelerate",
                AsyncFunctionWithPromiseComponent(
                    "accelerate",
                    arrayOf(argumentType(Int::class.javaObjectType, typeOf<Int>(), builder)),
                    accelerate
                )
            )

            // The Map cast is unchecked, so entries are not verified to be String to Any here.
            val getToken: (Array<Any?>, Promise) -> Unit = { args, promise ->
                val timeout = (args[0] as Number).toInt()
                val uiConf = args[1] as Map<String, Any?>
                mainHandler.post {
                    val activity = appContext.currentActivity
                    // With no activity, the backend is neither created nor called, and the map
                    // gets code no_activity.
                    if (activity == null) {
                        promise.resolve(mapOf("ok" to false, "code" to "no_activity"))
                        return@post
                    }
                    runCatching {
                        // The callback's string is the token on success and the error code
                        // otherwise. For example, (true, "x") gives {ok: true, token: "x"} and
                        // (false, "x") gives {ok: false, code: "x"}.
                        backend()!!.getToken(activity, timeout, uiConf) { ok: Boolean, value: String ->
                            promise.resolve(
                                if (ok) mapOf("ok" to true, "token" to value)
                                else mapOf("ok" to false, "code" to value)
                            )
                        }
                    }.onFailure { promise.resolve(mapOf("ok" to false, "code" to "exception")) }
                }
            }
            builder.functions.put(
                "getToken",
                AsyncFunctionWithPromiseComponent(
                    "getToken",
                    arrayOf(
                        argumentType(Int::class.javaObjectType, typeOf<Int>(), builder),
                        argumentType(
                            Map::class.java,
                            typeOf<Map<String, Any?>>(),
                            builder
                        )
                    ),
                    getToken
                )
            )

            val quit: (Array<Any?>, Promise) -> Unit = { _, promise ->
                mainHandler.post {
                    runCatching { backend()!!.quit() }
                    // This runs even when quit throws or no backend exists, so quit always
                    // resolves null.
                    promise.resolve(null)
                }
            }
            builder.functions.put("quit", AsyncFunctionWithPromiseComponent("quit", arrayOf<AnyType>(), quit))

            return builder.buildModule()
        } finally {
            // This runs whether building succeeds or throws, so the trace section is ended on
            // every exit path.
            Trace.endSection()
        }
    }
}
