/*
 * Five interface kinds; all is lowercase, so name() returns "all".
 */
package belnetor.dma.models.obj_.util;

public enum InterfaceType {
    EthernetSwitch, USB, Guest, Main, all
}
