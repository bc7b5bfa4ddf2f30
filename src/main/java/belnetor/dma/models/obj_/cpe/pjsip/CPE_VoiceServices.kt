/*
 * Holds the voice service settings of one line: SMS notification, call forwarding, voicemail and
 * call waiting. The secondary constructor accepts the forwarding and voicemail modes as enum
 * names. clone builds a new instance from every field, so the copy shares the same strings and
 * enum values.
 */
package belnetor.dma.models.obj_.cpe.pjsip

import belnetor.dma.models.obj_.util.VoiceServiceType

class CPE_VoiceServices @JvmOverloads constructor(var profileId : Int, var lineId : Int, var SMSnotificationEnable : Boolean, var SMSnotificationNumber : String?, var callForwardingEnable : VoiceServiceType, var callForwardingNumber_onBusy : String?, var callForwardingNumber_noAnswer : String?, var voicemailEnable : VoiceServiceType, var callWaitingEnable : Boolean) {

    /**
     * VoiceServiceType.valueOf throws IllegalArgumentException when a string matches no constant
     * name exactly, e.g. when the case differs.
     */
    constructor(profileId: Int, lineId: Int, SMSnotificationEnable: Boolean, SMSnotificationNumber: String?, callForwardingEnable: String, callForwardingNumber_onBusy: String?, callForwardingNumber_noAnswer: String?, voicemailEnable: String, callWaitingEnable: Boolean) : this(profileId, lineId, SMSnotificationEnable, SMSnotificationNumber, VoiceServiceType.valueOf(callForwardingEnable), callForwardingNumber_onBusy, callForwardingNumber_noAnswer, VoiceServiceType.valueOf(voicemailEnable), callWaitingEnable)

    fun clone() : CPE_VoiceServices{
        return CPE_VoiceServices(profileId, lineId, SMSnotificationEnable, SMSnotificationNumber, callForwardingEnable, callForwardingNumber_onBusy, callForwardingNumber_noAnswer, voicemailEnable, callWaitingEnable)
    }

    /**
     * NONE gives null, ALWAYS and BUSY both give the on-busy number, and TIMING gives the
     * no-answer number.
     */
    fun getCallForwardingNumber() : String?{
        return when(callForwardingEnable){
            VoiceServiceType.NONE -> null
            VoiceServiceType.ALWAYS -> callForwardingNumber_onBusy //ALWAYS shares the on-busy number
            VoiceServiceType.BUSY -> callForwardingNumber_onBusy
            VoiceServiceType.TIMING -> callForwardingNumber_noAnswer
        }
    }
}
