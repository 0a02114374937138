/*
 * Runs MainActivity once against the server that base_url names, then prints the stored user id,
 * exit image, ad flag and open count. waitForSettings, shared with ApiServiceTest, polls the
 * preferences because the save happens in a callback after setup returns.
 */
package com.pelravel.gondi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.pelravel.gondi.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start (not run by a plain `mvn test`): MainActivity against R.string.base_url's server. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws InterruptedException {
        Application context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "launch-device");
        Robolectric.buildActivity(MainActivity.class).setup();
        if (!waitForSettings(context)) {
            throw new AssertionError("no settings");
        }
        System.out.println("user id: " + Util.getUserId(context) + ", exit image: " + Util.getExitImageLink(context)
                + ", show ads: " + Util.shouldShowAds(context) + ", app opens: " + Util.getAppOpenCount(context));
    }

    /** Waits up to 5 s for the activity's Util.saveSetting on OkHttp's thread. */
    static boolean waitForSettings(Context context) throws InterruptedException {
        SharedPreferences prefs = context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE);
        // Up to 100 checks 50 ms apart, about 5 s in all; the ADS_VISIBILITY key is the sign that
        // saveSetting has run.
        for (int i = 0; i < 100 && !prefs.contains(Util.ADS_VISIBILITY); i++) {
            Thread.sleep(50);
        }
        // Checked once more so a save landing during the last sleep still counts.
        return prefs.contains(Util.ADS_VISIBILITY);
    }
}
