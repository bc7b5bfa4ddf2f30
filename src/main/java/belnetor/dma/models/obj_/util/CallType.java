package belnetor.dma.models.obj_.util;

/**
 * History Call Type
 */
public enum CallType {
    /**
     * History call kinds. VOICE_MAIL is distinct from MISSING.
     */
    IN, OUT, MISSING, VOICE_MAIL
}
