/*
 * Sends the device's push registration id to the server and keeps a copy in the shared preferences
 * file named MainActivity. Both requests run asynchronously through Retrofit. The stored id
 * changes only after a successful response; failed responses, network errors and exceptions are
 * ignored.
 */
package com.dravodor.katalozi.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.rest.FCMClient;
import com.dravodor.katalozi.rest.ServiceGenerator;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FCMService {


    /**
     * Stores regId, with the current app version, only when the server accepts it.
     */
    public static void register(final Context context, final String regId) {
        try {
            final Call<ResponseBody> call = ServiceGenerator.createService(FCMClient.class).register(regId);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()) {
                        storeRegistrationId(context, regId);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });

        } catch(Exception e) {

        }
    }

    public static void unRegister(final Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
            // Sends the stored id, or an empty id when none is stored.
            String registration_id = sp.getString(Constants.PROPERTY_REG_ID, "");

            final Call<ResponseBody> call = ServiceGenerator.createService(FCMClient.class).unregister(registration_id);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()) {
                        // After a successful unregister the stored id is reset to empty.
                        storeRegistrationId(context, "");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });

        } catch(Exception e) {

        }
    }

    /**
     * Writes the id and the current app version together with commit, which writes synchronously.
     */
    private static void storeRegistrationId(Context context, final String regId) {
        final SharedPreferences prefs = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        int appVersion = Constants.getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Constants.PROPERTY_REG_ID, regId);
        editor.putInt(Constants.VERSION, appVersion);
        editor.commit();
    }

}
