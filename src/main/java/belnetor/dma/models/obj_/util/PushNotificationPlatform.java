/*
 * Four push platforms; declaration order fixes each constant's ordinal value.
 */
package belnetor.dma.models.obj_.util;

public enum PushNotificationPlatform {APNS, GCM, FCM, AIRSHIP}
