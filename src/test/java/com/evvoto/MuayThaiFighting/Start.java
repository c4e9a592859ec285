/*
 * Runs the whole flow once and asserts nothing; the only output is what the bus classes and
 * Framework log through Logger. The engine activity reaches resume and sees a landscape
 * configuration change. After that, the adapter is created and fed ad status changes, app JSON
 * carrying a test domain, the first activity and two analytic events, and then a final ad disable.
 * The activity is torn down last and low memory is raised.
 */
package com.evvoto.MuayThaiFighting;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.ad.bemetricadapter.BemetricAdapter;
import com.ad.wrapper.Rx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// The start: Robolectric boots the app; this plays the game engine (a plain Activity) and the ad framework
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> engine = Robolectric.buildActivity(Activity.class).create().start().resume();
        // Copies the current configuration so the only change is the orientation.
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(turned);

        // Created only after the app and engine are running, so the adapter learns of the activity
        // only through the activity_on_create published below.
        new BemetricAdapter();
        Rx.publish("ad_disabled", Map.of("sender", "ads"));
        Rx.publish("ad_enabled", Map.of("sender", "ads"));
        // Takes SsdApplication's own app JSON string and adds a test analytics domain under the
        // literal key.
        Rx.publish("app_json", new JSONObject(SsdApplication.appJson).put("test_analytics_domain", "https://test.example/events"));
        Rx.publish("activity_on_create", engine.get());
        // HashMap allows the null reward, which Map.of would reject.
        Map<String, Object> levelUp = new HashMap<>(Map.of("id", "1", "sender", "game", "level", 2));
        levelUp.put("reward", null);
        Rx.publish("analytic_log_event", levelUp);
        Rx.publish("analytic_ad_event", Map.of("id", "2", "sender", "ads", "placement", "banner"));
        // Sent after init, so this disable is forwarded right away instead of being held.
        Rx.publish("ad_disabled", Map.of("sender", "ads"));

        // Unlike SsdApplicationTest, this skips saveInstanceState and goes straight from stop to
        // destroy.
        engine.pause().stop().destroy();
        app.onLowMemory();
    }
}
