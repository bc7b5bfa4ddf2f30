/*
 * Realm record, keyed by serial, holding a discount status string, a speed threshold and a
 * next-request string. The nested enum maps status strings to constants, and unknown strings fall
 * back to OTHER.
 */
package belnetor.dma.models.obj_.cpe.athena

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import kotlin.jvm.JvmStatic

open class AthenaDiscount(
        var status : String? = null,
        var speed_threshold : Int = 0,
        var next_request : String? = null) : RealmObject() {
    @PrimaryKey var serial: String = ""

    companion object {
        /**
         * Builds a record whose status is "OTHER", with threshold 0, next_request null and an
         * empty serial.
         */
        @JvmStatic
        fun getAthenaDiscountError(): AthenaDiscount {
            return AthenaDiscount(status = AthenaDiscountStatus.OTHER.value)
        }
    }

    enum class AthenaDiscountStatus(val value: String) {
        ELIGIBLE("ELIGIBLE"),
        ALREADY_DISCOUNT("ALREADY_DISCOUNT"),
        UNDER_EVALUATION("UNDER_EVALUATION"),
        ABOVE_THRESHOLD("ABOVE_THRESHOLD"),
        NOT_ELIGIBLE("NOT_ELIGIBLE"),
        OUT_OF_CONTRACT("OUT_OF_CONTRACT"),
        STABILIZATION_PERIOD("STABILIZATION_PERIOD"),
        OTHER("OTHER"),
        PENDING_REQUEST("PENDING_REQUEST"),
        DENIED("DENIED");

        /**
         * True for six of the ten constants. OTHER, NOT_ELIGIBLE, OUT_OF_CONTRACT and
         * STABILIZATION_PERIOD give false.
         */
        val isValidState : Boolean
            get() = AthenaDiscountStatus.values()
                    .filter { listOf(ELIGIBLE, ALREADY_DISCOUNT, UNDER_EVALUATION, ABOVE_THRESHOLD, PENDING_REQUEST, DENIED).contains(this)  }
                    .contains(this)

        companion object {
            // Built once from every constant, keyed by its value string.
            private val map = AthenaDiscountStatus.values().associateBy(AthenaDiscountStatus::value)
            // getValue throws NoSuchElementException for a missing key, which is caught and turned
            // into OTHER. Keys are case-sensitive, so "eligible" maps to OTHER.
            fun fromValue(value: String) = try {
                map.getValue(value)
            }catch (e: Exception){
                OTHER
            }
        }
    }
}
