/*
 * Reverses a list in place by delegating to Collections.reverse.
 */
package app.util

import java.util.Collections

fun <T> List<T>.reverse() {
    Collections.reverse(this)
}
