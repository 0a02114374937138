/*
 * Checks the request path that MainActivity's start and each ApiService method produce, and that
 * the answers parse into the model classes. start launches the activity and reads its first
 * request, while call enqueues a canned body, executes synchronously and asserts the exact path
 * and query. The mock server hands out answers strictly in order, so the number of enqueued bodies
 * and the order of calls must line up.
 */
package com.pelravel.gondi;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.pelravel.gondi.services.ApiClient;
import com.pelravel.gondi.services.ApiService;
import com.pelravel.gondi.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;

/** The start and ApiService's calls against MockWebServer on the base URL's port. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * Query prefix expected on the database endpoints; the two ad endpoints are checked without
     * it.
     */
    private static final String DB = "dbname=exampleuser_GondiVideos";
    private static final String VIDEO = "{\"id\": \"3\", \"title\": \"Harvest song\"}";

    private final Application context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Built from the same base_url resource the activity uses, so both reach the mock server.
     */
    private final ApiService api = ApiClient.getApiService(context.getString(R.string.base_url));

    @Before
    public void setUp() throws Exception {
        // A fixed port is used because the base URL comes from a resource string; if the port is
        // busy, start throws and setUp fails.
        server.start(8080);
        // Fixes the ANDROID_ID so the registration query is known in advance.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String start(MockResponse... answers) throws Exception {
        for (MockResponse answer : answers) {
            server.enqueue(answer);
        }
        // setup runs onCreate, which sends its requests asynchronously; takeRequest waits up to 5
        // s, and a request that never comes yields null, failing on getPath.
        Robolectric.buildActivity(MainActivity.class).setup();
        return server.takeRequest(5, SECONDS).getPath();
    }

    /** Answers the call with body, checks that ApiService asked name.php with the query, gives the parsed answer. */
    private <T> T call(Call<T> call, String body, String name, String query) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        // execute runs on the test thread, so the recorded request is already there for
        // takeRequest.
        T answer = call.execute().body();
        assertEquals("/" + name + ".php?" + query, server.takeRequest().getPath());
        return answer;
    }

    @Test
    public void startRegistersTheDeviceAndSavesTheSettings() throws Exception {
        // First launch with nothing saved: getUserId answers 42, and the JSON body goes to the
        // follow-up getSettings, whose userid 42 and count 1 the next line checks.
        assertEquals("/getUserId.php?" + DB + "&deviceid=device-1",
                start(new MockResponse().setBody("42"), new MockResponse().setBody("{\"youtube_api_key\": \"key\"}")));
        assertEquals("/getSettings.php?" + DB + "&userid=42&count=1", server.takeRequest(5, SECONDS).getPath());
        // The save arrives in a callback, so the stored values are read only after waitForSettings
        // sees them.
        assertTrue(Launch.waitForSettings(context));
        assertEquals("42", Util.getUserId(context));
        assertEquals("key", Util.getYoutubeApiKey(context));
    }

    @Test
    public void savedUserIdIsNotAskedAgain() throws Exception {
        // A saved id skips getUserId, so the first request is already getSettings.
        Util.saveUserId(context, "7");
        assertEquals("/getSettings.php?" + DB + "&userid=7&count=1", start(new MockResponse().setBody("{}")));
    }

    @Test
    public void videoFeeds() throws Exception {
        // The query must list offset before filter.
        var video = call(api.getTrendingVideos(10, "gondi"), "[" + VIDEO + "]", "getTrendingVideos", DB + "&offset=10&filter=gondi").get(0);
        assertEquals("3 Harvest song", video.getId() + " " + video.getTitle());
        assertEquals("3", call(api.getNotificationVideo("7"), VIDEO, "getNotificationVideo", DB + "&userid=7").getId());
    }

    @Test
    public void categoriesAndSearch() throws Exception {
        var category = call(api.getCategories2(), "[{\"id\": 4, \"name\": \"Folk\", \"parent_id\": 1}]", "getCategories2", DB).get(0);
        assertEquals("4 Folk 1", category.getId() + " " + category.getName() + " " + category.getParent_id());
        // The space in the keyword is sent percent-encoded as %20.
        call(api.getSearchVideos("7", "rain song", 0), "[]", "getSearchVideos", DB + "&userid=7&keyword=rain%20song&offset=0");
    }

    @Test
    public void historyAndFavourites() throws Exception {
        assertEquals("ok", call(api.insertUserVideo("7", "3", "1"), "ok", "insertUserVideo", DB + "&userid=7&videoid=3&catid=1"));
        // removeHistory calls removeHistoryVideo.php and hands back the body unparsed, read here
        // with string().
        assertEquals("ok", call(api.removeHistory("7", "3", "p"), "ok", "removeHistoryVideo", DB + "&userid=7&videoid=3&package=p").string());
        assertEquals(1, call(api.setFavouriteVideo("7", "3"), "{\"favourite\": 1}", "setFavouriteVideo", DB + "&userid=7&videoid=3").getFavourite());
        // getSuggestedVideos calls getSuggestedVideos2.php and parses into Favourite, using its
        // videos list.
        var suggested = call(api.getSuggestedVideos("7", "3", 1, "p"), "{\"favourite\": 0, \"videos\": [" + VIDEO + "]}",
                "getSuggestedVideos2", DB + "&userid=7&videoid=3&categoryid=1&package=p");
        assertEquals("Harvest song", suggested.getVideos().get(0).getTitle());
    }

    @Test
    public void feedbackAndAbout() throws Exception {
        call(api.updateVideoError("no sound", "3", "7"), "ok", "updateVideoError", DB + "&reason=no%20sound&videoid=3&userid=7");
        assertEquals("About", call(api.aboutUs(), "About", "aboutus", DB));
    }

    @Test
    public void adFreeUserGetsSettingsWithoutAds() throws Exception {
        call(api.updateOnServerThatUserMadeAdFree("7"), "ok", "updateOnServerThatUserMadeAdFree", DB + "&userid=7");
        // count goes out as passed here, and an ads_visibility of 0 parses through.
        assertEquals(0, call(api.getSettings("7", 2), "{\"ads_visibility\": 0}", "getSettings", DB + "&userid=7&count=2").getAds_visibility());
    }

    @Test
    public void ads() throws Exception {
        // The ad endpoints use uid rather than userid and carry no database prefix.
        var ad = call(api.getAds("7", "p"), "{\"id\": \"1\", \"img_link\": \"a.png\", \"click_link\": \"a\"}", "getAdsForVideoApp", "uid=7&package=p");
        assertEquals("1 a.png a", ad.getId() + " " + ad.getImg_link() + " " + ad.getClick_link());
        call(api.updateAdsSeen("7", "p", "1"), "ok", "updateAdsSeen", "uid=7&package=p&adid=1");
    }
}
