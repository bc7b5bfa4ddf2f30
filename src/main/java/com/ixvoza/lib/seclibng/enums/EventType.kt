package com.ixvoza.lib.seclibng.enums

/**
 * The kind of an event. DynamicPII rules name the types they mask.
 */
enum class EventType {
    UI_CUSTOM, UI_CLICKS, UI_CHANGE, UI_SWIPE, NETWORK, APPLICATION, PAGE, TIMER, COMPONENTS
}
