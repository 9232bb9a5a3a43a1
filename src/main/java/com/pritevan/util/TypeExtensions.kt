/*
 * Safe casts and version-aware Serializable lookups from Bundle and Intent extras, yielding null
 * on a type mismatch.
 */
package com.pritevan.util

import android.content.Intent
import android.os.Build
import android.os.Bundle
import java.io.Serializable

inline fun <reified T> Any.castTo(): T? = this as? T

/**
 * Runs the block only when the cast succeeds and returns the cast receiver.
 */
inline fun <reified T> Any.castToAndRun(runBlock: T.() -> Unit): T? = castTo<T>()?.apply {
    runBlock()
}

inline fun <reified T : Serializable> Bundle.serializable(key: String): T? = when {
    // API 33 and above use the class-checked getter; older versions cast the untyped result.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getSerializable(key, T::class.java)
    else -> @Suppress("DEPRECATION") getSerializable(key) as? T
}

inline fun <reified T : Serializable> Intent.serializable(key: String): T? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getSerializableExtra(key, T::class.java)
    else -> @Suppress("DEPRECATION") getSerializableExtra(key) as? T
}
