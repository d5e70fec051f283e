/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as a 32-character lowercase hex
 * string, or null when there is no input or no digest.
 */
package com.ellevan.android.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object Md5Utils{


  private val HEX_DIGITS = charArrayOf(
    '0',
    '1',
    '2',
    '3',
    '4',
    '5',
    '6',
    '7',
    '8',
    '9',
    'A',
    'B',
    'C',
    'D',
    'E',
    'F'
  )

  /**
   * Masks each byte with 0xff to read it as 0..255 and pads values below 0x10 with a zero, so 0x0A
   * becomes 0a and every byte gives two characters.
   */
  private fun toHexString(bytes: ByteArray?): String? {
    if (bytes == null || bytes.isEmpty()) return null
    val buffer = StringBuffer(bytes.size * 2)
    var i = 0

    i = 0
    while (i < bytes.size) {
      if (bytes[i].toInt() and 0xff < 0x10) {
        buffer.append("0")
      }
      buffer.append((bytes[i].toInt() and 0xff).toString(16))
      i++
    }

    return buffer.toString()
  }

  /**
   * Returns an empty string for null input or when MD5 is unavailable.
   */
  private fun md5(bytes: ByteArray?): String {
    if (bytes == null) return ""
    val digest: MessageDigest
    try {
      digest = MessageDigest.getInstance("MD5")
      digest.update(bytes)
      return toHexString(digest.digest()) ?: ""
    } catch (ex: NoSuchAlgorithmException) {
      ex.printStackTrace()
    }

    return ""
  }

  /**
   * A null string or an empty result maps to null. Otherwise the result is lowercased with the
   * default locale.
   */
  fun md5Lcase(str: String?): String? {
    val bytes: ByteArray?
    if ((str != null)) {
      bytes = str.toByteArray(Charsets.UTF_8)
    } else {
      bytes = null
    }
    val result = md5(bytes)
    return (if (result.isBlank()) null else result.lowercase(
      Locale.getDefault()
    ))
  }
}
