/*
 * Three providers; NO_ONE is a constant of its own, separate from null.
 */
package belnetor.dma.models.obj_.util;

public enum SuperWifiProvider {
    PLUME, AIRTIES, NO_ONE
}
