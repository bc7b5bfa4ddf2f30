package belnetor.dma.ui.utils.dialogs;

/**
 * Lets an implementer provide the OnDialogFragmentListener that callers should use.
 */
public interface OnGetDialogFragmentListener {
    OnDialogFragmentListener getOnDialogFragmentListener();
}
