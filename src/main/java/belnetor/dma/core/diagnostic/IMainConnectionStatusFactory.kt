/*
 * Returns the Cocus provider when isCocusBackend() holds and the default
 * MainConnectionStatusProvider otherwise, each built on the given context.
 */
package belnetor.dma.core.diagnostic

import android.content.Context

import belnetor.dma.core.conf.AppConfigurator

object IMainConnectionStatusFactory {
    fun create(ctx:Context): IMainConnectionStatusProvider {
        if(AppConfigurator.isCocusBackend())
            return CocusConnectionStatusProvider(ctx)
        else
            return MainConnectionStatusProvider(ctx)
    }
}
