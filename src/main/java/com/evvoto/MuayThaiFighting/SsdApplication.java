/*
 * Initializes a framework once, when the application class is loaded, from a JSON configuration
 * string and a fixed list of integration classes. On creation it registers activity lifecycle and
 * component callbacks with the application. The static block runs before onCreate, so the
 * framework is initialized before either callback is registered.
 */
package com.evvoto.MuayThaiFighting;

import android.app.Application;

import com.eco.amplitude.AmplitudeAdapter;
import com.eco.bemetrics.BeMetrics;
import com.eco.framework.Framework;
import com.eco.gdpr.GDPRManager;
import com.eco.rxbase.ActivityCallback;
import com.eco.rxbase.ComponentCallback;
import com.eco.rxbase.Wrapper;

public class SsdApplication extends Application {
    /**
     * Filled by the assignment inside the static initializer, so it holds the same array that is
     * passed to Framework.init.
     */
    static Class<? extends Wrapper>[] integrationClass;
    /**
     * Holds orientation, GDPR, analytics and privacy endpoint settings plus per-module version
     * entries, all kept as one escaped string literal.
     */
    static String appJson = "{\"orientation\":\"landscape\",\"inner_id\":\"YOUR_INNER_ID\",\"build_name\":\"1.3.1\",\"platform\":\"android\",\"gdpr_support\":\"default\",\"auth_gdpr\":false,\"company_id\":32,\"public_api_key\":\"YOUR_PUBLIC_API_KEY\",\"main_privacy_domain\":\"https://privacy0.company.example/api/v3/privacy/\",\"reserve_privacy_domain\":\"https://privacy1.company.example/api/v3/privacy/\",\"build_tech_version\":123,\"main_analytics_domain\":\"https://bh0.company.example/receiver/api/v2/events\",\"reserve_analytics_domain\":\"https://bh1.company.example/receiver/api/v2/events\",\"versions\":{\"rxbase\":\"2.6.1\",\"sadmanager\":\"5.4.9\",\"acsconfig\":\"1.2.7\",\"adfactory\":\"2.4.4\",\"crosspromovideo\":\"2.1.6\",\"crosspromofs\":\"3.3.2\",\"crosspromonative\":\"2.3.0\",\"crosspromohtml\":\"1.0.0\",\"standardbannerbase\":\"2.2.6\",\"crosspromobanner\":\"2.1.5\",\"launchscreen\":\"6.0.7\",\"internalfs\":\"1.2.1\",\"analytic-base\":\"3.4.2\",\"amplitude\":\"1.2.2\",\"bemetrics\":\"3.5.0\",\"framework-full\":\"5.7.10\",\"unity-analytic\":\"1.2.1\",\"unity-preference-storage\":\"1.0.0\",\"unity-sadmanager\":\"5.0.1\",\"unity-internetcheck\":\"1.0.1\",\"gdpr-unity\":\"3.2.1\",\"unity-gdpr\":\"2.1.1\",\"sadpurchase-google\":\"3.3.1\",\"unity-sadpurchase\":\"3.3.0\"},\"AmplitudeID\":\"YOUR_AMPLITUDE_ID\",\"InnerID\":\"YOUR_INNER_ID\",\"project_type\":\"unity\"}";

    static {
        // Runs once per class load, before any instance of the application exists.
        Framework.init(appJson,
            integrationClass = new Class[]{
                AmplitudeAdapter.class,
                BeMetrics.class,
                GDPRManager.class
            }
        );
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered during onCreate so the callbacks see each activity created afterward.
        registerActivityLifecycleCallbacks(new ActivityCallback());
        registerComponentCallbacks(new ComponentCallback());

    }
}
