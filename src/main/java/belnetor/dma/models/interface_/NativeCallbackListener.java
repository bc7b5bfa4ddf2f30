/*
 * Single-method callback through which Native_Response objects reach a listener.
 */
package belnetor.dma.models.interface_;

import belnetor.dma.models.obj_.native_responses.Native_Response;

public interface NativeCallbackListener {
    void nativeResponseCallback(Native_Response nativeResponse);
}
