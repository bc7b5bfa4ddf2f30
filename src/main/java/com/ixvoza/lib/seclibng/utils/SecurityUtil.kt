/*
 * Turns an Event into protobuf bytes and seals them with Tink AEAD, and reverses this on
 * decryption. Both directions pass null associated data, so they must match.
 */
package com.ixvoza.lib.seclibng.utils

import com.google.crypto.tink.Aead
import com.ixvoza.lib.seclibng.models.Event
import kotlinx.serialization.protobuf.ProtoBuf

internal class SecurityUtil(private val aead: Aead) {

    /**
     * aead.decrypt throws if the ciphertext fails authentication.
     */
    fun decryptData(encryptedData: ByteArray): Event {
        // empty input is decoded as is, without decryption
        val decryptedInput = if (encryptedData.isEmpty()) encryptedData
        else aead.decrypt(encryptedData, null)
        return ProtoBuf.decodeFromByteArray(Event.serializer(), decryptedInput)
    }

    fun encryptData(event: Event): ByteArray {
        val input = ProtoBuf.encodeToByteArray(Event.serializer(), event)
        return aead.encrypt(input, null)
    }
}
