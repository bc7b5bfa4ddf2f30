/*
 * Callback pair that reports whether a dialog was confirmed or cancelled, passing the section id
 * and an argument bundle.
 */
package belnetor.dma.ui.utils.dialogs;

import android.os.Bundle;

import belnetor.dma.models.obj_.util.SectionsId;

public interface OnDialogFragmentListener {
    void onOkCalled(SectionsId sectionsId, Bundle arguments);
    void onCancelCalled(SectionsId sectionsId, Bundle arguments);
}
