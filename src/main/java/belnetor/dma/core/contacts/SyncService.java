/*
 * Creates one SyncAdapter shared by all instances of this service and returns its binder on every
 * bind.
 */
package belnetor.dma.core.contacts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/*
 * Binds SyncAdapter for the system's sync manager. One adapter serves every bind.
 */

public class SyncService extends Service {

    private static final Object syncAdapterLock = new Object();
    private static SyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        // The lock keeps concurrent onCreate calls from making two adapters; the adapter gets the
        // application context.
        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
