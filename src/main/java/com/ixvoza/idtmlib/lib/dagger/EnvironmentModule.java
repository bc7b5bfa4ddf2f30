/*
 * Keeps the environment type given at construction and pairs it with a Device to make a new
 * Environment each time createEnvironment is called.
 */
package com.ixvoza.idtmlib.lib.dagger;

import com.ixvoza.idtmlib.EnvironmentType;
import com.ixvoza.idtmlib.lib.network.Environment;
import com.ixvoza.idtmlib.lib.utils.Device;

public class EnvironmentModule {
    private EnvironmentType environmentType;

    public EnvironmentModule(EnvironmentType environmentType) {
        this.environmentType = environmentType;
    }

    public Environment createEnvironment(Device device) {
        return new Environment(device, environmentType);
    }
}
