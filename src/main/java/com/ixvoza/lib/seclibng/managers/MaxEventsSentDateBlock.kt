/*
 * Stores the current wall-clock time, in milliseconds, as the max-events-sent date.
 */
package com.ixvoza.lib.seclibng.managers

import java.util.Calendar

internal class MaxEventsSentDateBlock(
    private val impl: CoreManagerImpl,
) {
    suspend operator fun invoke() = impl.storageManager.setMaxEventsSentDate(
            Calendar.getInstance().timeInMillis
    )
}
