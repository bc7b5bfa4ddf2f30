/*
 * Tags each KPI event kind; toString returns the lowercase text held in value.
 */
package belnetor.dma.models.obj_.KPI

enum class KPIFeatureType(private val value: String) {
    Active("active"),
    Passive("passive"),
    ErrorReport("error");

    override fun toString(): String {
        return this.value
    }

}
