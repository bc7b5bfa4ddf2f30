/*
 * Callbacks through which a permission screen reports a request's outcome or a back press.
 */
package belnetor.dma.ui.permissions.concretes;

public interface OnPermissionRequest {
    void onPermissionRequestResult(int request, boolean result);
    void onBackButtonPressed();
}
