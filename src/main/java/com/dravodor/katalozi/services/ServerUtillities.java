package com.dravodor.katalozi.services;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP calls outside Retrofit.
 */
public class ServerUtillities {

	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * Returns the body of a GET on url as text. A non-2xx answer throws IOException.
	 */
	public static String HTTPGetCall(String url) throws IOException {
		Request request = new Request.Builder().url(url).build();
		try (Response response = client.newCall(request).execute()) {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " for " + url);
			}
			return response.body().string();
		}
	}

}
