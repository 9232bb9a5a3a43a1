/*
 * Hashes a string with MD5 and returns the digest as a lowercase hex string.
 */
package com.pritevan.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object MD5 {

    fun getMd5(s: String): String {
        try {
            // Create MD5 Hash
            val digest = MessageDigest
                .getInstance("MD5")
            digest.update(s.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking with 0xFF turns the signed byte into 0..255, e.g. -1 gives "ff"; 10
                // gives "a", padded to "0a", so the 16 bytes always give 32 characters.
                var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                while (h.length < 2)
                    h = "0$h"
                hexString.append(h)
            }
            return hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        // Reached only when MD5 is unavailable.
        return ""
    }

}
