/*
 * Four profiles with lowercase names, so name() returns e.g. "administrator".
 */
package belnetor.dma.models.obj_.util;

public enum UserProfile {
    administrator, parent, kid, unknown
}
