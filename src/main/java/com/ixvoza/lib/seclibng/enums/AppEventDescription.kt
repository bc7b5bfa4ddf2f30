/*
 * Application event descriptions, stored by name as the element description.
 */
package com.ixvoza.lib.seclibng.enums

enum class AppEventDescription {
    LAUNCH, FOREGROUND, BACKGROUND
}
