/*
 * Stand-in for the Expo modules host: the promise through which a function answers JavaScript.
 */
package expo.modules.kotlin

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?, cause: Throwable?)
}
