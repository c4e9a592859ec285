/*
 * Checks that the adapter writes the test analytics domain into both the main and reserve domain
 * keys of the framework config when the first activity's package gives no readable build type. The
 * adapter is constructed first, then the app JSON and the activity are published on the ad
 * framework's bus. The order matters because that bus is a PublishSubject, which drops anything
 * published before a subscription exists.
 */
package com.ad.bemetricadapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.ad.wrapper.Rx;
import com.eco.framework.Framework;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BemetricAdapterDebugTest {

    // An activity whose package has no BuildConfig, so the build type can't be read
    public static class ForeignActivity extends Activity {
        @Override
        public String getPackageName() {
            return "org.example.game";
        }
    }

    @Test
    public void testDomainReplacesBothWhereBuildTypeCantBeRead() throws JSONException {
        new BemetricAdapter();
        Rx.publish("app_json", BemetricAdapterTest.appJson());
        Rx.publish("activity_on_create", Robolectric.buildActivity(ForeignActivity.class).get());
        // appJson maps the test domain to "test", so both keys read "test" here, not the "main"
        // and "reserve" that BemetricAdapterTest expects.
        assertEquals("test", Framework.config().optString(BemetricAdapter.MAIN_ANALYTICS_DOMAIN));
        assertEquals("test", Framework.config().optString(BemetricAdapter.RESERVE_ANALYTICS_DOMAIN));
    }
}
