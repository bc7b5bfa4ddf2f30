/*
 * Suspending step that deletes stored crashes through the storage manager.
 */
package com.ixvoza.lib.seclibng.managers

internal class DeleteCrashesBlock(
    private val impl: CoreManagerImpl,
) {
    suspend operator fun invoke() {
        impl.storageManager.deleteCrash()
    }
}
