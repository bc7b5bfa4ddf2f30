/*
 * Collects a flow only for its side effects, passing each value to success and any failure to
 * error.
 */
package com.ixvoza.lib.seclibng.managers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

internal class CoroutineCollectBlock<in T>(
    private val flow: Flow<T>,
    private val success: suspend (T) -> Unit,
    private val error: (Throwable) -> Unit,
) {
    suspend operator fun invoke() {
        // Because catch comes after onEach, exceptions thrown by success also reach error, and
        // flowOn makes onEach run on Main.
        flow
            .onEach(CoroutineSuccessCallback(success)::invoke)
            .flowOn(Dispatchers.Main)
            .catch(CoroutineErrorCallback(error)::invoke)
            .collect()
    }
}
