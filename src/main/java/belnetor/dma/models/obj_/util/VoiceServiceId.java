/*
 * Four voice service ids; reordering them changes every ordinal value.
 */
package belnetor.dma.models.obj_.util;

public enum VoiceServiceId {    MISSED_CALL_NOTIFY, CALL_FORWARDING, VOICEMAIL, CALL_WAITING}
