/*
 * Holds one voice line of a profile as a Realm object that can also be sent through an Android
 * Parcel and sorted by its ids. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package belnetor.dma.models.obj_.cpe.pjsip

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class CPE_VoiceLine : RealmObject, Comparable<CPE_VoiceLine>, Parcelable{

    /**
     * -1 marks ids left unset by the no-argument constructor, which Realm requires.
     */
    var profileId : Int = -1
    var lineId : Int = -1
    var lineName : String? = null
    var lineStatus : Boolean = false
    var lineNumber : String? = null

    constructor() : super()
    constructor(profileId: Int, lineId : Int, lineName : String?, lineStatus : Boolean, lineNumber : String?) : super(){
        this.profileId = profileId
        this.lineId = lineId
        this.lineName = lineName
        this.lineStatus = lineStatus
        this.lineNumber = lineNumber
    }
    /**
     * Reads two ints, the name, a status byte where any nonzero value means true, then the number.
     */
    constructor(parcel : Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readByte()!=0.toByte(), parcel.readString())

    /**
     * Orders by profileId, then lineId; e.g. (1,2) sorts before (2,0), and (1,1) before (1,2).
     */
    override fun compareTo(other: CPE_VoiceLine): Int {
        var ret = this.profileId.compareTo(other.profileId)
        if (ret == 0)
            ret = this.lineId.compareTo(other.lineId)
        return ret
    }

    companion object CREATOR : Parcelable.Creator<CPE_VoiceLine> {
        override fun createFromParcel(parcel: Parcel): CPE_VoiceLine {
            return CPE_VoiceLine(parcel)
        }

        override fun newArray(size: Int): Array<CPE_VoiceLine?> {
            return arrayOfNulls(size)
        }
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.profileId)
        parcel.writeInt(this.lineId)
        parcel.writeString(this.lineName)
        parcel.writeByte(if (this.lineStatus) 1 else 0)
        parcel.writeString(this.lineNumber)
    }
    override fun describeContents(): Int {
        return 0
    }
}
