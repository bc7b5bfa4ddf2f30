/*
 * Maps the integer rl_type attribute values to label styles.
 */
package com.ixvoza.source.ui.roundedlabel

enum class RoundedLabelType(val id: Int){
    NoType(id = 0),
    FilterType1(id = 1),
    FilterType2(id = 2),
    LabelType1(id = 3),
    LabelType2(id = 4);

    companion object {
        /**
         * Scans values in order and throws IllegalArgumentException when no id matches.
         */
        fun fromId(id: Int): RoundedLabelType {
            for (type in values()) if(type.id == id) return type
            throw IllegalArgumentException()
        }
    }
}
