/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface, each method returning an
 * unexecuted Call that the caller runs with execute or enqueue. Every endpoint is a GET, and its
 * relative path resolves against whatever base URL the Retrofit instance was built with. All
 * video, user, favourite and settings endpoints carry the fixed dbname query built from the shared
 * constant, while the three ad endpoints send none. Paged lists take an integer offset that is
 * passed through unchanged, so the server decides the page step.
 */
package com.pelravel.gondi.services;

import com.pelravel.gondi.model.Ad;
import com.pelravel.gondi.model.Category;
import com.pelravel.gondi.model.Favourite;
import com.pelravel.gondi.model.Setting;
import com.pelravel.gondi.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    String name = "exampleuser_GondiVideos";

    @GET("getSettings.php?dbname="+name)
    Call<Setting> getSettings(@Query("userid") String userId,
                              @Query("count") int count);

    @GET("getUserId.php?dbname="+name)
    Call<String> getUserId(@Query("deviceid") String deviceId);

    /**
     * The String parameter named audio is sent as the filter query. The trending, latest, home,
     * category and notification lists all use this same offset-plus-filter pattern.
     */
    @GET("getTrendingVideos.php?dbname="+name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset,
                                             @Query("filter") String audio);

    @GET("getLatestVideos.php?dbname="+name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset,
                                           @Query("filter") String audio);

    @GET("getHomeVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userid,
                                         @Query("offset") int offset,
                                         @Query("filter") String audio);

    /**
     * History calls send the package name alongside the user id. removeHistory takes the videoid
     * of one item and returns the raw reply.
     */
    @GET("getHistoryVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userId,
                                            @Query("offset") int offset,
                                            @Query("package") String packageName);

    /**
     * Endpoints typed Call<ResponseBody> skip deserialization, so the caller receives the raw body
     * and, per OkHttp, must close it to release the connection.
     */
    @GET("removeHistoryVideo.php?dbname="+name)
    Call<ResponseBody> removeHistory(@Query("userid") String userId,
                                     @Query("videoid") String videoId,
                                     @Query("package") String packageName);

    @GET("getFavouriteVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userId,
                                              @Query("package") String packageName);

    /**
     * setFavouriteVideo sends no package and its reply is deserialized into a Favourite, whereas
     * add and remove below send package and return raw bodies.
     */
    @GET("setFavouriteVideo.php?dbname="+name)
    Call<Favourite> setFavouriteVideo(@Query("userid") String userId,
                                      @Query("videoid") String videoId);

    /**
     * Query parameters are appended in parameter order, so these send userid, package, videoid
     * after dbname.
     */
    @GET("addFavouriteVideo.php?dbname="+name)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String userId,
                                         @Query("package") String packageName,
                                         @Query("videoid") String videoId);

    @GET("removeFavouriteVideo.php?dbname="+name)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String userId,
                                            @Query("package") String packageName,
                                            @Query("videoid") String videoId);

    @GET("getSearchVideos.php?dbname="+name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userId,
                                           @Query("keyword") String keyword,
                                           @Query("offset") int offset);

    @GET("getCategories.php?dbname="+name)
    Call<ArrayList<Category>> getCategories();

    @GET("getCategories2.php?dbname="+name)
    Call<ArrayList<Category>> getCategories2();

    @GET("getHomeVideosByCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset,
                                                     @Query("categoryid") int categoryId,
                                                     @Query("filter") String audio);

    @GET("getHomeVideosBySubCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset,
                                                        @Query("subcategoryid") int subCategoryId,
                                                        @Query("filter") String audio);

    /**
     * Suggested videos are deserialized into a Favourite rather than a list of Video, so callers
     * read them through that model.
     */
    @GET("getSuggestedVideos2.php?dbname="+name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String userId,
                                       @Query("videoid") String videoId,
                                       @Query("categoryid") int categoryId,
                                       @Query("package") String packageName);


    /**
     * Endpoints typed Call<String> need a converter on the Retrofit instance that can turn the
     * body into a String.
     */
    @GET("insertUserVideo.php?dbname="+name)
    Call<String> insertUserVideo(@Query("userid") String userId,
                                 @Query("videoid") String videoId,
                                 @Query("catid") String catId);

    @GET("updateVideoError.php?dbname="+name)
    Call<String> updateVideoError(@Query("reason") String reason,
                                  @Query("videoid") String videoId,
                                  @Query("userid") String userId);

    @GET("saveReview.php?dbname="+name)
    Call<String> saveReview(@Query("userid") String userId,
                            @Query("review") String review);

    @GET("aboutus.php?dbname="+name)
    Call<String> aboutUs();

    @GET("updateOnServerThatUserMadeAdFree.php?dbname="+name)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userId);

    @GET("getNotificationVideo.php?dbname="+name)
    Call<Video> getNotificationVideo(@Query("userid") String userid);

    @GET("getNotificationVideos.php?dbname="+name)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userid,
                                                 @Query("offset") int offset,
                                                 @Query("filter") String audio);

    @GET("getHDVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    /**
     * Ad endpoints omit dbname and name the user id query uid instead of userid.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String userId,
                    @Query("package") String packageName);

    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String userId,
                                     @Query("package") String packageName,
                                     @Query("adid") String adId);


    /**
     * Takes the same three queries as updateAdsSeen and differs only in the path it hits.
     */
    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String userId,
                                         @Query("package") String packageName,
                                         @Query("adid") String adId);
}
