/*
 * Maps exactly 0.0 to null and keeps every other value.
 */
package com.pritevan.util

fun Double.nullable(): Double? {
    return if (this == 0.0) null else this
}
