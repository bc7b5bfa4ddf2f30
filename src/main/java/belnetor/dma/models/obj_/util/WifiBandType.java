/*
 * Four band values; name() returns strings such as "band_2_4" or "not_split".
 */
package belnetor.dma.models.obj_.util;

public enum WifiBandType {band_2_4, band_5,band_6, not_split}
