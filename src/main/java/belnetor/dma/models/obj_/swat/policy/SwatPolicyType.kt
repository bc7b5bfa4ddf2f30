/*
 * Maps the policy type strings written to station JSON onto enum constants, falling back to
 * Unknown.
 */
package belnetor.dma.models.obj_.swat.policy

enum class SwatPolicyType(val jvalue: String) {
    On("on"), Off("off"), Schedule("schedule"), Unknown("Unknown");

    companion object {
        /**
         * Comparison is exact and case-sensitive, so "ON" matches no constant and yields Unknown.
         */
        fun parseString(str: String): SwatPolicyType = SwatPolicyType.values().find { str == it.jvalue } ?: SwatPolicyType.Unknown
    }
}
