/*
 * Exercises Util's preference-backed getters and checks on a fresh Robolectric application per
 * test, so every test starts with empty preferences. Settings are stored through saveSetting with
 * a Setting parsed from lenient JSON. The tests then read back saved values and defaults, the
 * show-or-not decisions for ads, the rate dialog and the local ad dialog, and the clipboard and
 * share helpers.
 */
package com.pelravel.gondi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;

import com.google.gson.Gson;
import com.pelravel.gondi.R;
import com.pelravel.gondi.model.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Gson's lenient parsing accepts the unquoted keys and values; only the frequency and ads
     * visibility vary, and the fixed letters are what later asserts expect.
     */
    private void saveSetting(int frequency, int adsVisibility) {
        Util.saveSetting(context, new Gson().fromJson("{exit_image_link: e, exit_image_click_link: ec, local_ad_img_link: l,"
                + " local_ad_click_link: lc, local_ad_img_type: web, local_ad_frequency: " + frequency
                + ", ads_visibility: " + adsVisibility + "}", Setting.class));
    }

    @Test
    public void fontsLoadFromAssets() {
        // Each font constant must resolve to a non-null Typeface.
        for (String font : new String[]{Util.MUKTAVANI_BOLD, Util.MUKTAVANI_SEMIBOLD, Util.MUKTAVANI_MEDIUM}) {
            assertNotNull(Util.getTypeface(context, font));
        }
    }

    @Test
    public void settingsReadBackWithStringDefaultsBeforeAny() {
        // Before any save, the links fall back to string resources and the ad type to "app"; the
        // local ad link shares the exit ad's default resource.
        assertEquals(context.getString(R.string.exit_ad_image_default_link), Util.getLocalAdImageLink(context));
        assertEquals(context.getString(R.string.exit_ad_image_click_default_link), Util.getExitImageClickLink(context));
        assertEquals("app", Util.getLocalAdImageType(context));
        saveSetting(4, 1);
        assertEquals("e ec l lc web", String.join(" ", Util.getExitImageLink(context), Util.getExitImageClickLink(context),
                Util.getLocalAdImageLink(context), Util.getLocalAdImageClickLink(context), Util.getLocalAdImageType(context)));
    }

    @Test
    public void youtubeApiKeyDefaultsToTheString() {
        // The apiKey resource is returned until a key is saved.
        assertEquals(context.getString(R.string.apiKey), Util.getYoutubeApiKey(context));
        Util.saveYoutubeApiKey(context, "saved");
        assertEquals("saved", Util.getYoutubeApiKey(context));
    }

    @Test
    public void rateDialogEveryThirdOpenUntilRated() {
        // Two opens leave the dialog off and the third turns it on; saveAppRatedToTrue then turns
        // it off again.
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        assertFalse(Util.shouldShowRateDialog(context));
        Util.updateAppOpenCount(context);
        assertEquals(3, Util.getAppOpenCount(context));
        assertTrue(Util.shouldShowRateDialog(context));
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void localAdDialogEveryNthOpenNeverForZero() {
        // With frequency 2 the check is false after one save and true after a second; a frequency
        // of 0 gives false.
        saveSetting(2, 1);
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        saveSetting(2, 1);
        assertTrue(Util.shouldShowLocalAdsDialog(context));
        saveSetting(0, 1);
        assertFalse(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void adsShownUntilSettingsTurnThemOff() {
        // With nothing saved, ads show; ads_visibility 0 hides them and 1 shows them again.
        assertTrue(Util.shouldShowAds(context));
        saveSetting(0, 0);
        assertFalse(Util.shouldShowAds(context));
        saveSetting(0, 1);
        assertTrue(Util.shouldShowAds(context));
    }

    @Test
    public void copyTextAndNullDoesNothing() {
        // A null text leaves no toast, while real text becomes the clipboard's first item and
        // shows a "Copied" toast.
        Util.copyText(context, null);
        assertNull(ShadowToast.getLatestToast());
        Util.copyText(context, "link");
        assertEquals("link", context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIntentOpensAChooserAndNullDoesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null text starts no activity; otherwise the started chooser has share_via as its title
        // and wraps an intent carrying the text as EXTRA_TEXT.
        Util.shareIntent(activity, "subject", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Util.shareIntent(activity, "subject", "watch this");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(context.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("watch this", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
