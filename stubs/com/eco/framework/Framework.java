// Stand-in for the maker's framework: reads the app's JSON config and starts each integration once.
package com.eco.framework;

import com.eco.rxbase.Wrapper;
import com.ssd.utils.Logger;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Framework {

    private static final String TAG = "framework";
    private static final Map<Class<? extends Wrapper>, Wrapper> integrations = new LinkedHashMap<>();
    private static JSONObject config;

    public static synchronized void init(String appJson, Class<? extends Wrapper>[] integrationClasses) {
        try {
            config = new JSONObject(appJson);
        } catch (JSONException e) {
            Logger.e(TAG, "bad app json: " + e.getMessage());
            return;
        }
        for (Class<? extends Wrapper> integration : integrationClasses) {
            if (!integrations.containsKey(integration)) {
                try {
                    integrations.put(integration, integration.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    Logger.e(TAG, "can't start " + integration.getName() + ": " + e);
                }
            }
        }
        Logger.d(TAG, "init build " + config.optString("build_name") + " with " + Arrays.toString(integrationClasses));
    }

    public static synchronized JSONObject config() {
        return config;
    }

    public static synchronized Map<Class<? extends Wrapper>, Wrapper> integrations() {
        return integrations;
    }
}
