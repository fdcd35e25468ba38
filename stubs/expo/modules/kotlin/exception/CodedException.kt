/*
 * Stand-in for the Expo modules host: an error that reaches JavaScript with its own code.
 */
package expo.modules.kotlin.exception

open class CodedException(val code: String, message: String?, cause: Throwable?) : Exception(message, cause)
