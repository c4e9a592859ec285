// Stand-in for the maker's framework SDK: publishes configuration changes and low memory on the framework's bus.
package com.eco.rxbase;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

public class ComponentCallback implements ComponentCallbacks {

    private static final String SENDER = "component_callback";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Rx.publish("on_configuration_changed", SENDER, newConfig);
    }

    @Override
    public void onLowMemory() {
        Rx.publish("on_low_memory", SENDER);
    }
}
