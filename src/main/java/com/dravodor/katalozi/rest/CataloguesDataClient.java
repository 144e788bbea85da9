/*
 * Retrofit declaration of the GET request that returns the whole catalogue data model.
 */
package com.dravodor.katalozi.rest;

import com.dravodor.katalozi.model.JSONCataloguesModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CataloguesDataClient {

	@GET("catalogues-ver-2")
	Call<JSONCataloguesModel> jsonModel();

}
