/*
 * Models one node in a leaf-to-root chain (id, nickname, root flag, parent id, radio, channel,
 * medium) whose fields are tagged with JBindField keys, and which can be passed between Android
 * components as a Parcelable. Only id, nickname and isRoot go through the parcel, so parentId,
 * radio, channel and medium come back at their defaults after unparcelling. The radio label is
 * normalised once, at construction.
 */
package belnetor.dma.models.obj_.superwifi.nodes

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SWLeafToRoot(
    id: String? = null,
    nickname: String? = null,
    var isRoot: Boolean = false,
    @field:JBindField("parentId") private val _parentId: String? = null,
    radio: String? = null,
    @field:JBindField("channel") private val _channel: Int = 0,
    @field:JBindField("medium") private val _medium: String? = null
) : JEntityX(), Parcelable, Serializable {

    @JBindField("id")
    var id: String? = id
    @JBindField("nickname")
    var nickname: String? = nickname
    @JBindField("radio")
    var radio: String? = when {
        radio == null -> null
        radio.equals("5G", true) -> "5ghz"
        radio.equals("2.4G", true) -> "24ghz"
        else -> radio
    }

    /**
     * Reads in the same order writeToParcel writes (id, nickname, then one byte), and any non-zero
     * byte means root.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        nickname = parcel.readString()
        isRoot = parcel.readByte() != 0.toByte()
    }


    override fun toString(): String {
        return """
            id: $id
            isRoot: $isRoot
            nickname: $nickname
            parent Id: $_parentId
            radio: $radio
            channel: $_channel
            medium: $_medium
        """.trimIndent()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(nickname)
        parcel.writeByte(if (isRoot) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Substring match rather than equality: id "ABC123" matches serial "123", and a null id never
     * matches.
     */
    fun equalTo(serial:String):Boolean {
        if (id?.contains(serial) == true)
            return true
        return false
    }

    fun getParentId(): String? {
        return _parentId
    }

    fun getChannel(): Int {
        return _channel
    }

    fun getMedium(): String? {
        return _medium
    }

    /**
     * Uses the nickname when it is set and otherwise falls back to id.
     */
    fun getName(): String?{
        return nickname ?: id
    }

    companion object CREATOR : Parcelable.Creator<SWLeafToRoot> {

        override fun createFromParcel(parcel: Parcel): SWLeafToRoot {
            return SWLeafToRoot(parcel)
        }

        override fun newArray(size: Int): Array<SWLeafToRoot?> {
            return arrayOfNulls(size)
        }
    }
}
