/*
 * Saves the settings it was built with through the manager's storage manager when invoked, and
 * does nothing when they are null.
 */
package com.ixvoza.lib.seclibng.managers

import com.ixvoza.lib.seclibng.models.Settings

/**
 * Persists the retrieved settings, if any.
 */
internal class SettingsSaveAction(
    private var settings: Settings?,
    private val manager: CoreManagerImpl
) : suspend () -> Unit {

    override suspend fun invoke() {
        settings?.let {
            manager.storageManager.saveSettings(it)
        }
    }
}
