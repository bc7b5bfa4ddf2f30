/*
 * Three Wi-Fi types with lowercase names, so name() returns e.g. "all_type".
 */
package belnetor.dma.models.obj_.util;

public enum WifiType {
    main, guest, all_type;
}
