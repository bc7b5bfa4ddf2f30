/*
 * Plain token model extending JEntityX, each property tagged by JBindField with its external name;
 * SWPasswordLessTokenByEmail_DB turns it into a Realm record.
 */
package belnetor.dma.models.obj_.superwifi

import java.util.ArrayList

import belnetor.dma.models.obj_.json.JBindField
import belnetor.dma.models.obj_.json.JEntityX

class SWPasswordLessTokenByEmail : JEntityX()
{
    @JBindField("id")
    var id: String? = null

    @JBindField("ttl")
    var ttl: Int = 0

    @JBindField("scopes")
    var scopes: ArrayList<String>? = null

    @JBindField("created")
    var created: String? = null

    @JBindField("userId")
    var userId: String? = null

    @JBindField("expireAt")
    var expireAt: String? = null
}
