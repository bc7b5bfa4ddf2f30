package com.ixvoza.idtmlib.lib.ui.dagger;

import com.ixvoza.idtmlib.lib.ui.IdGatewayActivity;

/**
 * Per-activity part of the graph, made by AppComponent.plus for each IdGatewayActivity.
 */
public interface IdGatewayActivityComponent {

    void inject(IdGatewayActivity idGatewayActivity);
}
