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
import unnamed.f74
import unnamed.fi6
import unnamed.i74
import unnamed.j74
import unnamed.ja3
import unnamed.jn
import unnamed.k05
import unnamed.od
import unnamed.ri3
import unnamed.sd
import unnamed.st7
import unnamed.uk5
import unnamed.uo6
import unnamed.z23

// Expo module that bridges OnetapBackend (one-tap login) to JS. Every call is posted
// onto the main thread; a failing call resolves `false`, or an `ok: false` map for getToken.
class AliyunOnetapModule() : f74() {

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
        val ctx = appContext.b.f()?.applicationContext ?: run {
            uo6.h("react context unavailable")
            return null
        }
        // Cached only after construction succeeds, so a constructor that throws is tried again on
        // the next call.
        return OnetapBackend(ctx).also { backend = it }
    }

    // Uses the converter registered for the argument class, else one built from its Kotlin type.
    private fun argumentType(lookup: Class<*>, type: ja3, builder: i74): od =
        sd.a[Pair(uk5.a.b(lookup), false)] as od? ?: od(fi6.K(type), builder.a)

    @Suppress("UNCHECKED_CAST")
    override fun definition(): j74 {
        ri3.u(".ModuleDefinition", "[ExpoModulesCore] ", AliyunOnetapModule::class.java)
        try {
            val builder = i74(this, false)
            builder.l = "AliyunOnetap"

            builder.b = z23(11, arrayOf<Pair<String, Any>>("available" to true))

            // The cast runs before posting and outside runCatching, so a non-String args[0] throws
            // here instead of resolving false.
            val init: (Array<Any?>, k05) -> Unit = { args, promise ->
                val secret = args[0] as String
                mainHandler.post {
                    // The Boolean returned by init resolves the promise. Any throw, including a
                    // missing backend, resolves false.
                    runCatching { backend()!!.init(secret) }
                        .onSuccess { ok -> promise.a(ok) }
                        .onFailure { promise.a(false) }
                }
            }
            // There is one converter because the handler reads only args[0].
            builder.f.put(
                "init",
                jn("init", arrayOf(argumentType(String::class.java, uk5.e(String::class.java), builder)), init, 0)
            )

            val checkEnv: (Array<Any?>, k05) -> Unit = { _, promise ->
                mainHandler.post {
                    // Here only a synchronous throw from checkEnv resolves false. Otherwise the
                    // callback's value resolves the promise.
                    runCatching { backend()!!.checkEnv { ok -> promise.a(ok) } }
                        .onFailure { promise.a(false) }
                }
            }
            builder.f.put("checkEnv", jn("checkEnv", arrayOf<od>(), checkEnv, 0))

            // Reading the argument as Number and calling toInt truncates, so 3000.7 becomes 3000.
            val accelerate: (Array<Any?>, k05) -> Unit = { args, promise ->
                val timeout = (args[0] as Number).toInt()
                mainHandler.post {
                    runCatching { backend()!!.accelerate(timeout) { ok -> promise.a(ok) } }
                        .onFailure { promise.a(false) }
                }
            }
            builder.f.put(
                "accelerate",
                jn(
                    "accelerate",
                    arrayOf(argumentType(Int::class.javaObjectType, uk5.e(Int::class.javaPrimitiveType!!), builder)),
                    accelerate,
                    0
                )
            )

            // The Map cast is unchecked, so entries are not verified to be String to Any here.
            val getToken: (Array<Any?>, k05) -> Unit = { args, promise ->
                val timeout = (args[0] as Number).toInt()
                val uiConf = args[1] as Map<String, Any?>
                mainHandler.post {
                    val activity = appContext.e()
                    // With no activity, the backend is neither created nor called, and the map
                    // gets code no_activity.
                    if (activity == null) {
                        promise.h(mapOf("ok" to false, "code" to "no_activity"))
                        return@post
                    }
                    runCatching {
                        // The callback's string is the token on success and the error code
                        // otherwise. For example, (true, "x") gives {ok: true, token: "x"} and
                        // (false, "x") gives {ok: false, code: "x"}.
                        backend()!!.getToken(activity, timeout, uiConf) { ok: Boolean, value: String ->
                            promise.h(
                                if (ok) mapOf("ok" to true, "token" to value)
                                else mapOf("ok" to false, "code" to value)
                            )
                        }
                    }.onFailure { promise.h(mapOf("ok" to false, "code" to "exception")) }
                }
            }
            builder.f.put(
                "getToken",
                jn(
                    "getToken",
                    arrayOf(
                        argumentType(Int::class.javaObjectType, uk5.e(Int::class.javaPrimitiveType!!), builder),
                        argumentType(
                            Map::class.java,
                            uk5.g(Map::class.java, st7.T(uk5.e(String::class.java)), st7.T(uk5.c(Any::class.java))),
                            builder
                        )
                    ),
                    getToken,
                    0
                )
            )

            val quit: (Array<Any?>, k05) -> Unit = { _, promise ->
                mainHandler.post {
                    runCatching { backend()!!.quit() }
                    // This runs even when quit throws or no backend exists, so quit always
                    // resolves null.
                    promise.resolve(null)
                }
            }
            builder.f.put("quit", jn("quit", arrayOf<od>(), quit, 0))

            return builder.n()
        } finally {
            // This runs whether building succeeds or throws, so the trace section is ended on
            // every exit path.
            Trace.endSection()
        }
    }
}
