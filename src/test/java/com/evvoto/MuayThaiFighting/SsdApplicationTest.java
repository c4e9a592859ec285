/*
 * Checks that Robolectric boots the manifest's application class, SsdApplication, and that it
 * initialises Framework with its app config and three integrations. It also checks that activity
 * and component callbacks arrive on the framework bus in lifecycle order. The application is
 * created before each test runs, so Framework is already set up when the assertions read it.
 */
package com.evvoto.MuayThaiFighting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eco.amplitude.AmplitudeAdapter;
import com.eco.bemetrics.BeMetrics;
import com.eco.framework.Framework;
import com.eco.gdpr.GDPRManager;
import com.eco.rxbase.Rx;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SsdApplicationTest {

    @Test
    public void startInitialisesFrameworkWithAppConfigAndIntegrations() {
        assertEquals(SsdApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals("1.3.1", Framework.config().optString("build_name"));
        // The order is the insertion order of Framework's LinkedHashMap, which follows the class
        // array passed to init.
        assertEquals(List.of(AmplitudeAdapter.class, BeMetrics.class, GDPRManager.class),
                new ArrayList<>(Framework.integrations().keySet()));
    }

    @Test
    public void activityLifecycleReachesFrameworkBus() {
        List<String> events = List.of("activity_on_create", "activity_on_start", "activity_on_resume",
                "on_configuration_changed", "on_low_memory", "activity_on_pause", "activity_on_stop",
                "activity_on_save_instance_state", "activity_on_destroy");
        // Records only event names; it subscribes before the activity is built, since the bus does
        // not replay earlier events.
        List<String> seen = new ArrayList<>();
        for (String event : events) {
            Rx.subscribe(event).subscribe(x -> seen.add(event));
        }
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create().start().resume();
        // Called on the application directly; the expected list needs these two between resume and
        // pause, so they must run after resume() and before pause().
        app.onConfigurationChanged(new Configuration());
        app.onLowMemory();
        // saveInstanceState follows stop so that it matches the order of the events list.
        activity.pause().stop().saveInstanceState(new Bundle()).destroy();
        assertEquals(events, seen);
    }
}
