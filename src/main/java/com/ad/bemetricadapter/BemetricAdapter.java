/*
 * Bridges the app's internal event bus to the BeMetrics analytics integration by wiring static Rx
 * pipelines that run once, when the class is loaded. The first `app_json` config is paired with
 * the first activity creation, possibly redirected to test domains, and passed to
 * `Framework.init`. That init then releases the gated ad status pipelines through
 * `awaitedInitFramework`. Analytic events are flattened and republished under their own type, and
 * application lifecycle callbacks are registered on the first activity.
 */
package com.ad.bemetricadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.eco.bemetrics.BeMetrics;
import com.eco.framework.Framework;
import com.eco.rxbase.ActivityCallback;
import com.eco.rxbase.ComponentCallback;
import com.ssd.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class BemetricAdapter extends Wrapper {

    private static final String BEMETRIC_ADAPTER = "bemetric-adapter";
    /**
     * Shared so that the zip below and any other subscriber use one upstream lifecycle
     * subscription; it is only consumed by the `app_json` pipeline.
     */
    private static final Observable<Activity> onCreate = Rx.subscribeToLifecycle("activity_on_create").share();
    /**
     * Acts as the init gate: it stays empty until `Framework.init` has run, and as a
     * `BehaviorSubject` it replays that one value to pipelines that subscribe later.
     */
    static BehaviorSubject<String> awaitedInitFramework = BehaviorSubject.create();
    static final String MAIN_ANALYTICS_DOMAIN = "main_analytics_domain";
    static final String RESERVE_ANALYTICS_DOMAIN = "reserve_analytics_domain";
    static final String TEST_ANALYTICS_DOMAIN = "test_analytics_domain";

    /**
     * Integration classes handed to `Framework.init` together with the config string.
     */
    static Class<? extends com.eco.rxbase.Wrapper>[] integrationClass = new Class[]{
            BeMetrics.class
    };

    static {
        // Because `combineLatest` holds the latest value from each side, `ad_disabled` events that
        // arrive before init are not dropped. Only the most recent one is emitted once the gate
        // opens, and each later event passes through. It is republished with its sender and the
        // value `nothing`.
        Observable.combineLatest(awaitedInitFramework.take(1), Rx.subscribe("ad_disabled"), (s, o) -> o)
                .doOnNext(x -> com.eco.rxbase.Rx.publish("ad_status_changed", x.get("sender").toString(), "nothing"))
                .subscribe(x -> {
                    Logger.d(BEMETRIC_ADAPTER, "sent disable_ad to bemetrics");
                });

        // Mirrors the disable pipeline, but republishes with the value `all`.
        Observable.combineLatest(awaitedInitFramework.take(1), Rx.subscribe("ad_enabled"), (s, o) -> o)
                .doOnSubscribe(() -> Logger.d(BEMETRIC_ADAPTER, " ad_enabled subscribe "))
                .doOnNext(x -> com.eco.rxbase.Rx.publish("ad_status_changed", x.get("sender").toString(), "all"))
                .subscribe(x -> {
                    Logger.d(BEMETRIC_ADAPTER, "sent enable_ad to bemetrics");
                });

        // Forward every analytic event type to the bemetrics side, tagged with its type
        Observable.merge(
                Rx.subscribe("analytic_system_event").map(event -> Pair.create("analytic_system_event", event)),
                Rx.subscribe("analytic_log_event").map(event -> Pair.create("analytic_log_event", event)),
                Rx.subscribe("analytic_log_timed_event").map(event -> Pair.create("analytic_log_timed_event", event)),
                Rx.subscribe("analytic_custom_event").map(event -> Pair.create("analytic_custom_event", event)),
                Rx.subscribe("analytic_error_event").map(event -> Pair.create("analytic_error_event", event)),
                Rx.subscribe("analytic_ad_event").map(event -> Pair.create("analytic_ad_event", event)),
                Rx.subscribe("analytic_tech_event").map(event -> Pair.create("analytic_tech_event", event)))
                .doOnNext(event -> {
                    rePublish(event.first, event.second);
                })
                .doOnError(x -> {
                    Logger.d(BEMETRIC_ADAPTER, "error republish to bemetrics" + x.getMessage());
                })
                .subscribe();

        // The zip pairs the first config with the first activity created. `take(1)` then ends the
        // chain, so the framework is initialised at most once, even if `app_json` is published
        // again.
        Rx.subscribe("app_json", JSONObject.class)
                .zipWith(onCreate, (appJson, activity) -> checkDebug(appJson, activity))
                .take(1)
                .doOnNext(appjson -> {
                    // Runs once, for the first pairing, with the config that checkDebug returns.
                    Framework.init(appjson.toString(), integrationClass);
                })
                .doOnNext(appjson -> {
                    // Publishes a fixed placeholder config after init, in place of a fetched one.
                    com.eco.rxbase.Rx.publish("app_config_json", BEMETRIC_ADAPTER, getStubAppConfig());
                })
                .subscribe(appjson -> {
                    // Opening the gate here, after both steps above, ensures that ad status events
                    // reach bemetrics only once the framework exists.
                    awaitedInitFramework.onNext("init framework");
                }, e -> {
                    Logger.e(BEMETRIC_ADAPTER, "Error bemetric-adapter: " + e.getMessage());
                });

        Rx.subscribeToLifecycle("activity_on_create")
                .take(1)
                .subscribe(activity -> {
                    ActivityCallback activityCallback = new ActivityCallback();
                    activity.getApplication().registerActivityLifecycleCallbacks(activityCallback);
                    activity.getApplication().registerComponentCallbacks(new ComponentCallback());
                    // The callbacks are registered while the first activity is already being
                    // created, so they would miss that event; it is replayed by hand with an empty
                    // bundle.
                    activityCallback.onActivityCreated(activity, new Bundle());
                }, e -> {
                    Logger.e(BEMETRIC_ADAPTER, "Error bemetric-adapter: " + e.getMessage());
                });
    }

    // Flattens the event map into alternating key/value entries, without id and sender
    private static void rePublish(String type, Map<String, Object> eventData) {
        // The copy keeps the removals below from changing the map the caller published.
        Map<String, Object> event = new HashMap<>(eventData);
        String id = event.get("id").toString();
        String sender = event.get("sender").toString();
        event.remove("id");
        event.remove("sender");

        // The array is sized for all entries, but entries with null values are skipped, so only
        // the filled part is published.
        Object[] analyticObjects = new Object[event.size() * 2];
        // Write index into `analyticObjects`; after the loop it equals the number of filled slots.
        // For `{id, sender, name="x", value=null}`, two entries remain after removal and the array
        // has 4 slots. Only `name` is written, so `i` ends at 2 and `["name","x"]` is published.
        int i = 0;
        for (Map.Entry<String, Object> entry : event.entrySet()) {
            if (entry.getValue() != null) {
                analyticObjects[i] = entry.getKey();
                analyticObjects[i + 1] = entry.getValue();
                i += 2;
            }
        }
        // Republishes under the original event type and sender.
        com.eco.rxbase.Rx.publish(type, sender, Arrays.copyOf(analyticObjects, i));
    }


    private static JSONObject checkDebug(JSONObject appJson, Activity activity) {
        // Modifies the passed config in place: in debug builds with a test domain, the main and
        // reserve domains are both overwritten with the test URL.
        if (appJson.has(TEST_ANALYTICS_DOMAIN) && isDebugBuild(activity)) {
            String testurl = appJson.optString(TEST_ANALYTICS_DOMAIN);
            try {
                appJson.put(MAIN_ANALYTICS_DOMAIN, testurl);
                appJson.put(RESERVE_ANALYTICS_DOMAIN, testurl);
                Logger.d(BEMETRIC_ADAPTER, "change analytic url: " + appJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return appJson;
    }


    /**
     * Builds
     * `{"acs":{"options":[{"meta":{"config_group_id":0},"provider":"smartads_behaviour"}]}}`. On a
     * JSON error, whatever was built so far is returned.
     */
    private static JSONObject getStubAppConfig() {
        JSONObject stubAppConfig = new JSONObject();
        JSONObject acs = new JSONObject();
        JSONObject provider = new JSONObject();
        JSONObject meta = new JSONObject();
        JSONArray options = new JSONArray();
        try {
            meta.put("config_group_id", 0);
            provider.put("meta", meta);
            provider.put("provider", "smartads_behaviour");
            options.put(provider);
            acs.put("options", options);
            stubAppConfig.put("acs", acs);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(BEMETRIC_ADAPTER, "app_config_json create error " + e.getMessage());
        }

        return stubAppConfig;
    }


    // Reads the app's BuildConfig.DEBUG by reflection; treated as debug when it can't be read
    private static boolean isDebugBuild(Context context) {
        // Starts as true, so any reflection failure below leaves the build treated as debug.
        boolean debug = true;
        try {
            debug = (Boolean) Class.forName(context.getPackageName() + ".BuildConfig").getField("DEBUG").get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return debug;
    }

}
