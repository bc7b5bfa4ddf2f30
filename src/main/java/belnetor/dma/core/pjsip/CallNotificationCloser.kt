/*
 * Receives broadcasts, but its onReceive handler takes no action on any intent.
 */
package belnetor.dma.core.pjsip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CallNotificationCloser:BroadcastReceiver(){
    override fun onReceive(ctx: Context?, intent: Intent) {
    }
}
