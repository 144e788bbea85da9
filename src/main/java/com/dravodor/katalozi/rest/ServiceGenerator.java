package com.dravodor.katalozi.rest;

import com.dravodor.katalozi.constants.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds Retrofit clients for the catalogue server at Constants.BASE_URL; bodies are read and
 * written with Jackson.
 */
public class ServiceGenerator {

	private static final Retrofit retrofit = new Retrofit.Builder()
			.baseUrl(Constants.BASE_URL)
			.addConverterFactory(JacksonConverterFactory.create())
			.build();

	public static <S> S createService(Class<S> serviceClass) {
		return retrofit.create(serviceClass);
	}

}
