/*
 * Exposes ViewUtils' test-id tagging through an object that callers can reach directly.
 */
package belnetor.dma.ui.utils.views

import android.view.View

object ViewExt {
    fun setViewIdForAutomaticTest(view: View?, id: String){
        ViewUtils.setInfoForAutomaticTest(view, id)
    }
}
