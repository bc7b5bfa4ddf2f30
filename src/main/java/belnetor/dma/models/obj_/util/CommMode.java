package belnetor.dma.models.obj_.util;

/**
 * Enumeration of the possible communication modes
 */
public enum CommMode  {

    /**
     * Fixed per CPEModel, because its communicationMode field is final.
     */
    LOCAL, REMOTE, OFFLINE
}
