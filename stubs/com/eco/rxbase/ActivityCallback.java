// Stand-in for the maker's framework SDK: publishes each activity lifecycle callback on the framework's bus.
package com.eco.rxbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityCallback implements Application.ActivityLifecycleCallbacks {

    private static final String SENDER = "activity_callback";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Rx.publish("activity_on_create", SENDER, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Rx.publish("activity_on_start", SENDER, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Rx.publish("activity_on_resume", SENDER, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Rx.publish("activity_on_pause", SENDER, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Rx.publish("activity_on_stop", SENDER, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Rx.publish("activity_on_save_instance_state", SENDER, activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Rx.publish("activity_on_destroy", SENDER, activity);
    }
}
