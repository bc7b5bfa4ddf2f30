/*
 * Holds one speed test reading: a status decoded from bytes into SpeedTestStatus, plus the
 * download and upload speeds as received. Only the status can change after construction.
 */
package belnetor.dma.models.obj_.cpe.network_map;

import java.nio.charset.Charset;

public class CPE_NetworkSpeedTestResult
{
    public enum SpeedTestStatus
    {
        STARTING, DOWNLOADING, UPLOADING, ERROR, ERROR_WAIT, FINISHED;
    }

    private SpeedTestStatus status;
    private int downloadSpeed;
    private int uploadSpeed;

    public CPE_NetworkSpeedTestResult() {
    }

    /**
     * The bytes are decoded as UTF-8 and must spell a constant name exactly, because valueOf is
     * case-sensitive. For example "FINISHED" maps to FINISHED, while "finished" or any other text
     * falls back to ERROR.
     */
    public CPE_NetworkSpeedTestResult(byte[] status, int downloadSpeed, int uploadSpeed){
        try{
            this.status = SpeedTestStatus.valueOf(new String(status, Charset.forName("UTF-8")));
        } catch (IllegalArgumentException e){
            this.status = SpeedTestStatus.ERROR;
        }
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public SpeedTestStatus getStatus() {
        return status;
    }

    public void setStatus(SpeedTestStatus status) {
        this.status = status;
    }

    public int getUploadSpeed() {
        return uploadSpeed;
    }
}
