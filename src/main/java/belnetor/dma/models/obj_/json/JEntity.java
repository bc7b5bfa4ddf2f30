/*
 * An empty class with no fields or methods.
 */
package belnetor.dma.models.obj_.json;

public class JEntity  {
}
