/*
 * Supplies the FragmentUiConfig that an implementer wants applied.
 */
package belnetor.dma.ui.uicomm;

public interface OnUiUpdateSetupListener {
    FragmentUiConfig onGetFragmentUiconfig();
}
