/*
 * Stand-in for the Expo modules host: marks a class whose @Field properties cross to JavaScript.
 */
package expo.modules.kotlin.records

interface Record

annotation class Field(val key: String = "")
