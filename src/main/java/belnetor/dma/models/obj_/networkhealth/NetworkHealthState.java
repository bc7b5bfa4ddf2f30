/*
 * Three-level network health rating, declared from GOOD down to BAD.
 */
package belnetor.dma.models.obj_.networkhealth;

public enum NetworkHealthState {
    GOOD,
    MEDIUM,
    BAD
}
