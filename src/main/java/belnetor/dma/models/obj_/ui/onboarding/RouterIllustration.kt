/*
 * Holds four int values for one router illustration and builds a list of them from four arrays,
 * matched by index.
 */
package belnetor.dma.models.obj_.ui.onboarding

class RouterIllustration {
    var qrCode: Int
    var wifiPassword: Int
    var routerPassword: Int
    var ocrLabel: Int

    constructor(qrCode: Int, wifiPassword: Int, routerPassword: Int, ocrLabel: Int) {
        this.routerPassword = routerPassword
        this.wifiPassword = wifiPassword
        this.qrCode = qrCode
        this.ocrLabel = ocrLabel
    }

    companion object {
        /**
         * Builds one entry per element of qrCodeList. Shorter arrays leave -1 in the missing
         * fields, and entries past qrCodeList's length are dropped. For example, sizes 3, 2, 3 and
         * 1 give three entries: wifiPassword is -1 in the third, and ocrLabel is -1 in the second
         * and third.
         */
        fun createIllustrationList(
            qrCodeList: IntArray, wifiPasswordList: IntArray,
            routerPasswordList: IntArray, ocrList: IntArray
        ): ArrayList<RouterIllustration> {
            val list = ArrayList<RouterIllustration>()
            for (i in qrCodeList.indices) {
                // -1 marks a field whose array has no value at this index.
                val illustration = RouterIllustration(-1, -1, -1, -1)
                if (qrCodeList.size > i)
                    illustration.qrCode = qrCodeList[i]
                if (wifiPasswordList.size > i)
                    illustration.wifiPassword = wifiPasswordList[i]
                if (routerPasswordList.size > i)
                    illustration.routerPassword = routerPasswordList[i]
                if (ocrList.size > i)
                    illustration.ocrLabel = ocrList[i]
                list.add(illustration)
            }
            return list
        }
    }
}
