package com.ixvoza.lib.seclibng.managers

/**
 * Handler for common API failure scenario: add to pending and execute additional error logic.
 */
internal class ApiFailureHandler(
    private val addToPending: (Boolean) -> Unit,
    private val error: (Throwable) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // The API is marked pending before the caller's error logic runs.
        addToPending(false)
        error(throwable)
    }
}
