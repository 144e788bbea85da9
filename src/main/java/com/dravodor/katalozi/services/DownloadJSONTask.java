/*
 * Background task that refreshes the catalogue database when the app version has changed or the
 * stored update flag asks for it. It compares the stored app version with the current one. If an
 * update is needed, it downloads the catalogue model, hands it to DatamodelService for parsing and
 * inserts the catalogues. Progress steps go to an optional progress bar. The listener runs on the
 * UI thread when the work ends, whether or not a download happened.
 */
package com.dravodor.katalozi.services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.model.JSONCataloguesModel;
import com.dravodor.katalozi.rest.CataloguesDataClient;
import com.dravodor.katalozi.rest.ServiceGenerator;

import org.acra.ACRA;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadJSONTask extends AsyncTask<Void, Integer, Integer> {

	protected Activity mainActivity;
	protected SharedPreferences sharedPreferences;
	protected boolean updateAviable;
	protected boolean updateNeeded;
    private boolean downloadJSON;
	private OnDownloadTaskCompleted listener;
	private ProgressBar progressBar;

    private JSONCataloguesModel cataloguesDatamodel;

	public DownloadJSONTask(Activity mainActivity, OnDownloadTaskCompleted listener) {
		this.mainActivity = mainActivity;
		this.listener = listener;
		this.sharedPreferences = mainActivity.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
	}

	public DownloadJSONTask(Activity mainActivity, ProgressBar progressBar, OnDownloadTaskCompleted listener) {
		this.mainActivity = mainActivity;
		this.listener = listener;
		this.sharedPreferences = mainActivity.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
		this.progressBar = progressBar;
	}

    @Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Only a task built with a progress bar clears the saved filters and staging sets here,
		// and only when an update is already flagged.
		if (progressBar != null && sharedPreferences.getBoolean(Constants.UPDATE_NEEDED, false)) {
            DatamodelService.getInstance().removeAllSelectedFilters();
            DatamodelService.getInstance().cleanDataLists();
            progressBar.setVisibility(View.VISIBLE);
        }
	}

	@Override
	protected Integer doInBackground(Void... params) {
		publishProgress(0);

		// a missing or changed stored app version forces a data update
        int version = sharedPreferences.getInt(Constants.VERSION, 0);
		int appVersion = Constants.getAppVersion(mainActivity);

		// A stored 0 means no version was saved, and any other stored value that differs from the
		// current one, such as 3 against 4, also forces an update; the new version is saved at
		// once.
		if (version == 0 || version > 0 && version != appVersion) {

			final SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(Constants.VERSION, appVersion);
			updateNeeded = true;
            editor.commit();

		}
		publishProgress(5);

		downloadJSON = sharedPreferences.getBoolean(Constants.UPDATE_NEEDED, false);
		try {
			if (downloadJSON || updateNeeded) {
                DatamodelService.getInstance().removeAllSelectedFilters();
				// The flag is set before the download starts and this class never clears it, so a
				// later run downloads again.
				sharedPreferences.edit().putBoolean(Constants.UPDATE_NEEDED, true).commit();
				final Call<JSONCataloguesModel> call = ServiceGenerator.createService(
                        CataloguesDataClient.class).jsonModel();
                publishProgress(20);
                final Response<JSONCataloguesModel> response = call.execute();

                // Retrofit gives a null body for an unsuccessful response, and
                // parseCataloguesJsonModel then does nothing.
                cataloguesDatamodel = response.body();

				publishProgress(40);


				DatamodelService.getInstance().parseCataloguesJsonModel(cataloguesDatamodel);

				publishProgress(75);

				// Only catalogues are inserted here; the other staged entities stay in the staging
				// sets for insertAllData.
				DatamodelService.getInstance().insertCatalogues();

			}
			publishProgress(90);
        } catch (Exception e) {
            // Any failure is reported and the task still finishes, so the listener is still
            // called.
            ACRA.getErrorReporter().handleException(e);
        }

		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {

		listener.onTaskCompleted();
	}

	@Override
	protected void onProgressUpdate(final Integer... values) {
		super.onProgressUpdate(values);
		if (progressBar != null) {
			// values[0] is the percentage passed to publishProgress.
			progressBar.setProgress(values[0]);
		}
	}

	public JSONCataloguesModel getCataloguesDatamodel() {
		return cataloguesDatamodel;
	}

}
