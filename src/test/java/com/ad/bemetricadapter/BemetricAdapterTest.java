/*
 * Drives BemetricAdapter the way the ad framework would and records everything it forwards onto
 * the framework's bus. The @Before hook subscribes to the framework bus first, appending one
 * "event sender [data]" string per event to the static seen list. It then creates the adapter and
 * publishes ad status changes, the app JSON and the first activity on the ad bus, in that order.
 * Because engine is static and checked first, this happens only once, and every test reads the
 * same recorded history. Each test filters that history by prefix, so events added by other tests
 * don't disturb it.
 */
package com.ad.bemetricadapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.ad.wrapper.Rx;
import com.eco.bemetrics.BeMetrics;
import com.eco.framework.Framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BemetricAdapterTest {

    /**
     * The seven analytic event names; each is both subscribed on the framework bus and published
     * on the ad bus by the analytic test.
     */
    static final String[] ANALYTICS = {"analytic_system_event", "analytic_log_event", "analytic_log_timed_event",
            "analytic_custom_event", "analytic_error_event", "analytic_ad_event", "analytic_tech_event"};
    // What reaches the framework's bus, in order, as "event sender [data]"
    static final List<String> seen = new ArrayList<>();
    static ActivityController<Activity> engine;

    /**
     * Distinct values for the three domains let a test tell which one ended up under which config
     * key; BemetricAdapterDebugTest reuses this.
     */
    static JSONObject appJson() throws JSONException {
        return new JSONObject().put(BemetricAdapter.MAIN_ANALYTICS_DOMAIN, "main")
                .put(BemetricAdapter.RESERVE_ANALYTICS_DOMAIN, "reserve")
                .put(BemetricAdapter.TEST_ANALYTICS_DOMAIN, "test");
    }

    /**
     * Keeps entries in arrival order; for example, seen("analytic_") returns only the analytic
     * lines and drops the app_config_json, ad_status_changed and activity lines.
     */
    static List<String> seen(String prefix) {
        return seen.stream().filter(x -> x.startsWith(prefix)).collect(Collectors.toList());
    }

    // Plays the ad framework once: loads the adapter, toggles ads, then hands it the config and the first activity
    @Before
    public void loadAdapterOnce() throws JSONException {
        if (engine != null) {
            return;
        }
        // List.of is immutable, so it is copied into an ArrayList before the remaining names are
        // added.
        List<String> events = new ArrayList<>(List.of(ANALYTICS));
        events.addAll(List.of("app_config_json", "ad_status_changed", "activity_on_create", "activity_on_resume"));
        for (String event : events) {
            // Subscribed before the adapter exists so nothing it forwards during init is lost.
            // Arrays.toString renders the data array, giving strings such as "[nothing]".
            com.eco.rxbase.Rx.subscribe(event)
                    .subscribe(x -> seen.add(event + " " + x.first + " " + Arrays.toString(x.second)));
        }
        new BemetricAdapter();
        // These three ad status events arrive before app_json, so the adapter has not initialised
        // yet; the ad status test expects them only after app_config_json.
        Rx.publish("ad_enabled", Map.of("sender", "a"));
        Rx.publish("ad_disabled", Map.of("sender", "a"));
        Rx.publish("ad_disabled", Map.of("sender", "b"));
        Rx.publish("app_json", appJson());
        // Only created here; start and resume follow the activity_on_create publish, so they
        // happen after the adapter knows the activity.
        engine = Robolectric.buildActivity(Activity.class).create();
        Rx.publish("activity_on_create", engine.get());
        // activity_on_start is not subscribed above, so only the resume from this line shows up in
        // seen.
        engine.start().resume();
    }

    @Test
    public void initGivesFrameworkBeMetricsAndOwnDomainsThenStubConfig() {
        // keySet order is the LinkedHashMap insertion order kept by Framework, so exactly one
        // integration, BeMetrics, is expected.
        assertEquals(List.of(BeMetrics.class), new ArrayList<>(Framework.integrations().keySet()));
        assertEquals("main", Framework.config().optString(BemetricAdapter.MAIN_ANALYTICS_DOMAIN));
        assertEquals("reserve", Framework.config().optString(BemetricAdapter.RESERVE_ANALYTICS_DOMAIN));
        // first of all, so before any ad_status_changed
        assertEquals("app_config_json bemetric-adapter "
                + "[{\"acs\":{\"options\":[{\"meta\":{\"config_group_id\":0},\"provider\":\"smartads_behaviour\"}]}}]", seen.get(0));
    }

    @Test
    public void adStatusWaitsForInitWithLatestThenEachGoes() {
        // Published after init, so these two go straight through and follow the two held entries.
        // Expected order is b [nothing], a [all], then c [nothing] and c [all].
        Rx.publish("ad_disabled", Map.of("sender", "c"));
        Rx.publish("ad_enabled", Map.of("sender", "c"));
        assertEquals(List.of("ad_status_changed b [nothing]", "ad_status_changed a [all]",
                "ad_status_changed c [nothing]", "ad_status_changed c [all]"), seen("ad_status_changed"));
    }

    @Test
    public void analyticEventsArriveFlatWithoutIdSenderAndNulls() {
        List<String> expected = new ArrayList<>();
        for (String type : ANALYTICS) {
            // HashMap, because Map.of rejects null values and the event needs a null reward.
            Map<String, Object> event = new HashMap<>(Map.of("id", "1", "sender", "game", "level", 3));
            event.put("reward", null);
            Rx.publish(type, event);
            // Worked example: {id=1, sender=game, level=3, reward=null} becomes sender "game" with
            // data [level, 3]; id and the null-valued reward are dropped.
            expected.add(type + " game [level, 3]");
        }
        assertEquals(expected, seen("analytic_"));
    }

    @Test
    public void firstActivityIsReplayedAndLaterLifecycleReported() {
        // The same activity string appears in both expected lines: the replayed create and the
        // later resume.
        String activity = " activity_callback [" + engine.get() + "]";
        assertEquals(List.of("activity_on_create" + activity, "activity_on_resume" + activity), seen("activity_on_"));
    }
}
