/*
 * Twelve device categories; declaration order fixes each ordinal, Unknown last.
 */
package belnetor.dma.models.obj_.util;

public enum DeviceType {MobilePhone, PC, Tablet, TV, Extender, GameConsole, IoTDevice, Camera, WiFiSpeaker, VoiceAssistant, Wearable, Unknown}
