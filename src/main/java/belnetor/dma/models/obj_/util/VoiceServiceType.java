/*
 * Four service types; NONE is a constant, separate from a null reference.
 */
package belnetor.dma.models.obj_.util;

public enum VoiceServiceType {BUSY,TIMING,ALWAYS,NONE}
