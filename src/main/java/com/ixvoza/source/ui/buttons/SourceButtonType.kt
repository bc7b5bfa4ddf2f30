/*
 * Button styles that SourceBaseButton.setType maps to background and text-color resources.
 */
package com.ixvoza.source.ui.buttons

enum class SourceButtonType {
    Primary, Primary2, Secondary, Tertiary, Tertiary2
}
