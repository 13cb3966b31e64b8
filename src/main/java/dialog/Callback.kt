/*
 * It has one method only, so a Kotlin lambda can stand as a button action.
 */
package dialog

fun interface Callback {
  fun call()
}
