/*
 * Records a KPI error event: it copies the base fields of an existing KPIEvent and attaches a
 * Native_Response.
 */
package belnetor.dma.models.obj_.KPI;

import belnetor.dma.models.obj_.native_responses.Native_Response;

public class KPIError extends KPIEvent {
    /**
     * The field has no setter, so it stays as set by the constructor.
     */
    private Native_Response nativeResponse;

    public KPIError(KPIEvent kpiEvent, Native_Response nativeResponse) {
        super(kpiEvent.getSourceFile(), kpiEvent.getOs(), kpiEvent.getOsVersion(), kpiEvent.getVoxSerialNumber(),
                kpiEvent.getVoxFirmwareVersion(), kpiEvent.getAppVersion(), kpiEvent.getMacAddress(), kpiEvent.getSessionId(),
                kpiEvent.getTimeStamp(), kpiEvent.getOpco());
        this.nativeResponse = nativeResponse;
    }

    public Native_Response getNativeResponse() {
        return nativeResponse;
    }
}
