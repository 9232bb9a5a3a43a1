/*
 * Copies a JSONArray's elements, in order, into a new mutable list.
 */
package com.pritevan.util

import org.json.JSONArray

fun JSONArray.toMutableList(): MutableList<Any> = MutableList(length()) { get(it) }
