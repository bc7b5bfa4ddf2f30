/*
 * Page timing kinds; PageEvent stores the name as element description.
 */
package com.ixvoza.lib.seclibng.enums

enum class PageEventElement {
    PAGE_STAY_TIME, PAGE_LOAD_TIME
}
