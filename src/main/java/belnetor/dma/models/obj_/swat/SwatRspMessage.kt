/*
 * Carries a response's id, duration and optional error text, and classifies the response as an
 * error or as a reply to a given subscription.
 */
package belnetor.dma.models.obj_.swat

import belnetor.dma.common.kext.KFunExtensions.isNotNull
import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SwatRspMessage(
    @JBindField("id")
    val id: String = "",
    @JBindField("duration")
    val duration: Int = 0,
    @JBindField("error")
    val error: String? = null,
): JEntityX() {

    override fun toString(): String {
        return """
            SwatRspMessage:
            id: $id
            duration: $duration
            error: $error
        """.trimIndent()
    }

    fun isErrorResponse() = error.isNotNull()

    /**
     * The comparison is exact, and because id is non-null a null subscriptionId never matches.
     */
    fun isSubscriptionResponse(subscriptionId: String?) = id == subscriptionId
}
