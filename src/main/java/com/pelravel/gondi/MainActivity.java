/*
 * On every create, makes sure the app holds a server-issued user id and then downloads and stores
 * the settings for it. A saved id goes straight to getSettings. Without one, the device's
 * ANDROID_ID is first sent to getUserId, and getSettings runs only from that call's success
 * callback, so the two requests never overlap.
 */
package com.pelravel.gondi;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.pelravel.gondi.model.Setting;
import com.pelravel.gondi.services.ApiClient;
import com.pelravel.gondi.services.ApiService;
import com.pelravel.gondi.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends Activity {

    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSettings reads this field, so it must be set before either branch below runs.
        apiService = ApiClient.getApiService(getString(R.string.base_url));
        String userId = Util.getUserId(this);
        if (userId.isEmpty()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            apiService.getUserId(deviceId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only a successful response is saved and passed on; an error status or
                    // onFailure stores nothing and skips getSettings.
                    if (response.isSuccessful()) {
                        Util.saveUserId(MainActivity.this, response.body());
                        getSettings(response.body());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        } else {
            getSettings(userId);
        }
    }

    private void getSettings(String userId) {
        // The stored app-open count travels with the id, and the returned Setting is saved only on
        // success.
        apiService.getSettings(userId, Util.getAppOpenCount(this)).enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (response.isSuccessful()) {
                    Util.saveSetting(MainActivity.this, response.body());
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {
            }
        });
    }
}
