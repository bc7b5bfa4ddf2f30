/*
 * Wraps a suspending success callback so it can be passed to Flow.onEach.
 */
package com.ixvoza.lib.seclibng.managers

internal class CoroutineSuccessCallback<in T>(
    private val success: suspend (T) -> Unit,
) {
    suspend operator fun invoke(value: T) {
        success(value)
    }
}
