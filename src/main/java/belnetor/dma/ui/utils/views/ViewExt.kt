package belnetor.dma.ui.utils.views

import android.view.View

object ViewExt {
    /**
     * Needs ViewExt in scope, for example with(ViewExt), to call it on a View.
     */
    fun View.setViewIdForAutomaticTest(id: String){
        ViewUtils.setInfoForAutomaticTest(this, id)
    }
}
