/*
 * Screen orientation on events and crash reports; events default to PORTRAIT.
 */
package com.ixvoza.lib.seclibng.enums

enum class Orientation {
    PORTRAIT, LANDSCAPE, PORTRAIT_MULTI_WINDOW, LANDSCAPE_MULTI_WINDOW
}
