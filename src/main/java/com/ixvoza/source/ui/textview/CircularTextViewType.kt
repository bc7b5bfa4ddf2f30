package com.ixvoza.source.ui.textview

/**
 * Maps the integer ctv_type XML attribute to a badge style. Unknown ids make fromId throw.
 */
enum class CircularTextViewType(val id: Int) {
    NoType(0), Type1(1), RedBadge(2), HourType(3), Transparent(4);

    companion object {
        fun fromId(id: Int) = values().firstOrNull { it.id == id } ?: throw IllegalArgumentException()
    }
}
