/*
 * Retrofit declarations of two form-encoded POST requests that send a registration id, one to
 * register it and one to unregister it.
 */
package com.dravodor.katalozi.rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FCMClient {

    @FormUrlEncoded
    @POST("/catalogues/registration")
    Call<ResponseBody> register(@Field("regId") String regId);

    @FormUrlEncoded
    @POST("/catalogues/unregister")
    Call<ResponseBody> unregister(@Field("regId") String regId);
}
