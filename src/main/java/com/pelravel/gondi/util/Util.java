/*
 * Holds the app's static helpers for loading typefaces from assets, copying to the clipboard,
 * sharing text, and reading and writing one private SharedPreferences file. saveSetting copies a
 * server Setting into that file, and the getters and should-show checks read it back. Each read
 * falls back to a default or a string resource when its key was never written. The app-open
 * counter is raised by updateAppOpenCount and again by saveSetting, and the rate and local-ad
 * dialog checks decide from it with a modulo test. All writes use apply, which updates the
 * in-memory values at once and writes to disk asynchronously.
 */
package com.pelravel.gondi.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.Toast;

import com.pelravel.gondi.R;
import com.pelravel.gondi.model.Setting;

public class Util {

    /**
     * Name of the single preferences file that every method here opens in private mode.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    /**
     * Keys inside that file; renaming one strands values already stored under the old key on
     * installed devices.
     */
    public static final String USER_ID = "userid";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";

    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";

    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";

    /**
     * Font file names under assets/fonts, meant to be passed to getTypeface.
     */
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";

    /**
     * Loads a new Typeface from assets/fonts plus the given name on every call, with no caching,
     * so callers that reuse a font should keep the result.
     */
    public static Typeface getTypeface(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
    }

    public static void saveUserId(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    /**
     * An empty string means no id has been saved yet.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USER_ID, "");
    }

    /**
     * Reads the count with default 0 and writes count+1, so the first call stores 1. Because apply
     * updates the in-memory map immediately, back-to-back calls still see each other's increment.
     */
    public static void updateAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(APP_OPEN_COUNT, count + 1);
        editor.apply();
    }

    public static void saveYoutubeApiKey(Context context, String apiKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(YOUTUBE_API_KEY, apiKey);
        editor.apply();
    }

    /**
     * Defaults to 1 when nothing is stored, the same value the first increment would write.
     */
    public static int getAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(APP_OPEN_COUNT, 1);
    }

    /**
     * Falls back to the R.string.apiKey resource until saveYoutubeApiKey or saveSetting stores a
     * value.
     */
    public static String getYoutubeApiKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.apiKey));
    }

    /**
     * A null text is ignored with no toast; otherwise the clipboard's primary clip is replaced and
     * a short Copied toast is shown.
     */
    public static void copyText(final Context context, final String copyText) {
        if (copyText != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", copyText);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system chooser, titled by R.string.share_via, for a plain-text send. Nothing
     * happens when shareText is null, while a null subject is still put as an extra.
     */
    public static void shareIntent(final Context context, final String subject, final String shareText) {
        if (shareText != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_via)));
        }
    }

    public static String getExitImageLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(EXIT_IMAGE_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getExitImageClickLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(EXIT_IMAGE_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    /**
     * The local ad image and click links fall back to the same default resources as the exit ad
     * until saveSetting stores their own values.
     */
    public static String getLocalAdImageLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    public static String getLocalAdImageClickLink(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }

    /**
     * Defaults to "app" when saveSetting has never stored a type.
     */
    public static String getLocalAdImageType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_TYPE, "app");
    }

    /**
     * Ads show only when three things hold: the stored visibility flag is true (default true), the
     * ADS_VISIBILITY string resource is exactly YES, and the two share counts read are not both
     * zero. With nothing stored, the counts read 10 and 1 and the flag reads true, so a build
     * whose resource is YES shows ads.
     */
    public static boolean shouldShowAds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int shareCount = sharedPreferences.getInt(VIDEO_SHARE_COUNT, 10);
        int fbShareCount = sharedPreferences.getInt(VIDEO_SHARE_COUNT, 1);
        boolean adBanner;
        boolean adsVisibility;
        boolean adShare = false;

        if (shareCount == 0 && fbShareCount == 0) {
            adShare = false;
        } else {
            adShare = true;
        }

        adsVisibility = sharedPreferences.getBoolean(ADS_VISIBILITY, true);

        if (adsVisibility && adShare && context.getString(R.string.ADS_VISIBILITY).equals("YES")){
            adBanner = true;
        } else {
            adBanner = false;
        }
        return adBanner;
    }

    /**
     * Never shows once saveAppRatedToTrue has run. Otherwise it shows on every third open count:
     * counts 3, 6 and 9 show, while 4 and 5 do not. With no count stored, the default of 1 gives
     * no dialog.
     */
    public static boolean shouldShowRateDialog(Context context) {
        boolean showDialog = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        boolean isRated = sharedPreferences.getBoolean(IS_APP_RATED, false);
        if (!isRated) {
            int count = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
            if (count % 3 == 0) {
                showDialog = true;
            }
        }
        return showDialog;
    }

    /**
     * A stored frequency of 0, which is also the default, disables the dialog and keeps the modulo
     * from dividing by zero. With frequency 4, it shows at open counts 4, 8 and 12.
     */
    public static boolean shouldShowLocalAdsDialog(Context context) {
        boolean showDialog = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int frequency = sharedPreferences.getInt(LOCAL_AD_IMG_FREQUENCY, 0);
        if (frequency != 0) {
            int count = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
            if (count % frequency == 0) {
                showDialog = true;
            }
        }
        return showDialog;
    }

    public static void saveAppRatedToTrue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_APP_RATED, true);
        editor.apply();
    }

    /**
     * Writes every field of a server Setting in one editor batch. The setting must be non-null,
     * since its getters are called directly.
     */
    public static void saveSetting(Context context, Setting setting) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(EXIT_IMAGE_LINK, setting.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY, setting.getYoutube_api_key());

        editor.putString(LOCAL_AD_IMG_CLICK_LINK, setting.getLocal_ad_click_link());
        editor.putInt(LOCAL_AD_IMG_FREQUENCY, setting.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE, setting.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK, setting.getLocal_ad_img_link());

        // Any positive ads_visibility turns ads on, and zero or negative turns them off;
        // shouldShowAds reads this flag.
        if (setting.getAds_visibility() > 0){
            editor.putBoolean(ADS_VISIBILITY, true);
        } else {
            editor.putBoolean(ADS_VISIBILITY, false);
        }
        // Also increments the app-open count, so a launch that calls both this and
        // updateAppOpenCount raises it by two. That shifts both the every-third rate check and the
        // local-ad frequency check.
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        editor.putInt(APP_OPEN_COUNT, count + 1);
        editor.apply();
    }
}
