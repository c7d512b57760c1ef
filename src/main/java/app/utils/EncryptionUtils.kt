/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key derived by PBKDF2 from a
 * passphrase and a salt. The salt, IV and ciphertext are packed as Base64 parts joined by ']'.
 * encrypt takes a key that is already derived and only records the salt it is given. decrypt
 * derives the key again from the stored salt and the passphrase, so the encrypt key must come from
 * deriveKey with that same salt and passphrase.
 */
package app.utils

import android.util.Base64
import java.nio.charset.Charset
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object EncryptionUtils : LogTagged.LogTagBase("EncryptionUtils") {
    val random = SecureRandom()
    fun deriveKey(salt: ByteArray, passphrase: String): SecretKey {
        // The key length is in bits: 256 gives 32 key bytes, so the key is used as AES-256.
        val keySpec = PBEKeySpec(passphrase.toCharArray(), salt, 1000, 256)
        val keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        val keyBytes = keyFactory.generateSecret(keySpec).encoded
        return SecretKeySpec(keyBytes, "AES")
    }

    // Expects "salt]iv]cipherText", each part Base64-encoded
    fun decrypt(encryptedText: String, aesKey: String): String {
        // The Base64 alphabet has no ']', so a well-formed string always splits into exactly three
        // parts.
        val split = encryptedText.split(Regex("]")).toTypedArray()

        if (split.size != 3) {
            throw IllegalArgumentException("Invalid encrypted text format. encryptedText = [$encryptedText]")
        }
        val salt = decodeBase64(split[0])
        val iv = decodeBase64(split[1])
        val cipherText = decodeBase64(split[2])
        val key = deriveKey(salt, aesKey)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val spec = IvParameterSpec(iv)
        cipher.init(Cipher.DECRYPT_MODE, key, spec)
        val plaintext = cipher.doFinal(cipherText)
        return plaintext.toString(Charsets.UTF_8)
    }

    fun encrypt(text: String, secretKey: SecretKey, salt: ByteArray): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The IV is one cipher block long (16 bytes for AES) and random on every call, so the same
        // text encrypts differently each time.
        val iv = ByteArray(cipher.blockSize)
        random.nextBytes(iv)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
        val cipherText = cipher.doFinal(text.toByteArray(Charset.forName("UTF-8")))
        return String.format("%s%s%s%s%s", encodeBase64(salt), "]", encodeBase64(iv), "]", encodeBase64(cipherText))
    }

    fun decodeBase64(base64: String): ByteArray {
        // NO_WRAP matches encodeBase64, which emits no line breaks that could disturb the ']'
        // split.
        return Base64.decode(base64, Base64.NO_WRAP)
    }

    fun encodeBase64(bytes: ByteArray): String {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
