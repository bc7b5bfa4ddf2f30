/*
 * Foreground or background; application events store its name as context.
 */
package com.ixvoza.lib.seclibng.enums

enum class AppState {
    FOREGROUND, BACKGROUND
}
