/*
 * Stand-in for the Expo modules host: marks an enum that crosses to JavaScript by its value.
 */
package expo.modules.kotlin.types

interface Enumerable
