/*
 * Six device filter values; reordering them changes every ordinal.
 */
package belnetor.dma.models.obj_.util;

public enum DevicesFilter {
    Main, Guest, Premium, USB, EthernetSwitch, InterfaceTypeNotHandled
}
