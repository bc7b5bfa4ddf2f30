/*
 * Carries an Int permission value and a Boolean result through an Android Parcel; writeToParcel
 * and the Parcel constructor must keep the same field order, int first, then byte.
 */
package belnetor.dma.models.obj_

import android.os.Parcel
import android.os.Parcelable

class PermissionResult(
    val permission : Int,
    var result: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(permission)
        // The Boolean goes in as one byte, 1 or 0; on reading, any nonzero byte becomes true.
        parcel.writeByte(if (result) 1 else 0)
    }


    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readByte() != 0.toByte()) {

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PermissionResult> {
        override fun createFromParcel(parcel: Parcel): PermissionResult {
            return PermissionResult(parcel)
        }

        override fun newArray(size: Int): Array<PermissionResult?> {
            return arrayOfNulls(size)
        }
    }

}
