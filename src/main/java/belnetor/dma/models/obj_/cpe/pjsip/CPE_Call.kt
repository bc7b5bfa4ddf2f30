/*
 * Realm call-log entry that keeps the phone, type and date as byte arrays and decodes them into
 * string and CallType fields. Calls are compared by callDate and can be cloned.
 */
package belnetor.dma.models.obj_.cpe.pjsip

import io.realm.RealmObject

import java.io.Serializable
import java.util.Date

import belnetor.dma.models.obj_.util.CallType

open class CPE_Call(var id: Int = 0,
                    var lineIdx: Int = 0,
                    var profileIdx: Int = 0,
                    var phone: ByteArray? = null,
                    var type: ByteArray? = null,
                    var date: ByteArray? = null,
                    var duration: Int = 0,
                    var displayed: Boolean = false,
                    ): RealmObject(), Serializable, Comparable<CPE_Call>, Cloneable {

    var callDate: Date? = null
    /**
     * Derived lazily from the type bytes when unset, and cached. A name that matches no CallType
     * becomes MISSING.
     */
    var callType: CallType? = null
        get() {
            if (field == null && type != null) {
                try {
                    field = CallType.valueOf(String(type!!))
                } catch (e: IllegalArgumentException) {
                    field = CallType.MISSING
                }
            }
            return field
        }

    var phoneNumber: String? = null
    var callTimeStamp: String? = null

    /**
     * Kotlin's String(ByteArray) decodes as UTF-8, the same charset toByteArray uses, so strings
     * passed to the secondary constructors come back unchanged.
     */
    init {
        if (phone != null) {
            phoneNumber = String(phone!!)
        }
        if (date != null) {
            callTimeStamp = String(date!!)
        }
        if (type != null) {
            try {
                callType = CallType.valueOf(String(type!!))
            } catch (e: IllegalArgumentException) {
                callType = CallType.MISSING
            }

        }
    }

    /**
     * Sets lineIdx and profileIdx to 0, date to null, duration to 0 and displayed to true, so
     * callTimeStamp stays null.
     */
    constructor(id: Int,
                phone: String,
                type: CallType,
                ): this(id = id, 0, 0,
            phone = phone.toByteArray(),
            type = type.toString().toByteArray(), null, 0, true)

    constructor(id: Int,
                lineIdx: Int,
                phone: String,
                type: CallType,
                date: String,
                duration: Int,
                displayed: Boolean): this(id, lineIdx, 0,
            phone.toByteArray(), type.toString().toByteArray(), date.toByteArray(), duration, displayed)

    /**
     * Returns 0 when either callDate is null, so such calls rank equal to every other call. No
     * constructor sets callDate.
     */
    override fun compareTo(other: CPE_Call): Int {
        var comparison = 0
        if (other.callDate != null && callDate != null)
            comparison = callDate!!.compareTo(other.callDate!!)

        return comparison
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the byte arrays.
     */
    public override fun clone(): Any {
        return try {
            super.clone()
        } catch (e: CloneNotSupportedException) {
            //theoretically can't happen
            throw RuntimeException(e)
        }
    }
}
