/*
 * Gives the whole process one Preferences DataStore under
 * PreferencesConstants.SHARED_PREFERENCE_NAME. Because the delegate keeps a single instance per
 * process, getDataStore returns that shared store for any Context passed in.
 */
package com.ixvoza.lib.seclibng.provider

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.ixvoza.lib.seclibng.managers.PreferencesConstants

/**
 * One preferences file, "config", for the whole process.
 */
private val Context.preferencesStore: DataStore<Preferences> by preferencesDataStore(
    name = PreferencesConstants.SHARED_PREFERENCE_NAME
)

internal fun getDataStore(context: Context): DataStore<Preferences> = context.preferencesStore
