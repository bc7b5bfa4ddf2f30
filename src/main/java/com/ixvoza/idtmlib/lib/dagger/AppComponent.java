/*
 * The component has two entry points: inject fills an IdtmLib's fields, and plus extends the graph
 * with IdGatewayActivity's module.
 */
package com.ixvoza.idtmlib.lib.dagger;

import com.ixvoza.idtmlib.IdtmLib;
import com.ixvoza.idtmlib.lib.ui.dagger.IdGatewayActivityComponent;
import com.ixvoza.idtmlib.lib.ui.dagger.IdGatewayActivityModule;

/**
 * The library's object graph; DaggerAppComponent is its implementation.
 */
public interface AppComponent {

    IdGatewayActivityComponent plus(IdGatewayActivityModule idGatewayActivityModule);

    void inject(IdtmLib idtmLib);
}
