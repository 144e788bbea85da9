/*
 * Runs the bulk data insert off the UI thread when UPDATE_NEEDED is set in the app preferences.
 * While it runs, INSERTING_DATA_BACKGROUND is true, which the catalogue grid reads to refuse
 * opening a catalogue. When an insert is pending, the menu item also shows a spinner and the
 * window ignores touches. onPostExecute clears both flags and restores the UI whether or not an
 * insert happened.
 */
package com.dravodor.katalozi.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.WindowManager;

import com.dravodor.katalozi.MainActivity;
import com.dravodor.katalozi.R;
import com.dravodor.katalozi.constants.Constants;

public class InsertDataTask extends AsyncTask<Boolean, Integer, Void> {

	private MainActivity mainActivity;
	private boolean parseData;
	private SharedPreferences sharedPreferences;
	private MenuItem dataMenuItem;

	public InsertDataTask(MainActivity mainActivity, MenuItem dataMenuItem) {
		super();
		this.mainActivity = mainActivity;
		this.dataMenuItem = dataMenuItem;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		sharedPreferences = mainActivity.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
		// Read on the UI thread before doInBackground starts, so the background step works from a
		// decision fixed at launch.
		parseData = sharedPreferences.getBoolean(Constants.UPDATE_NEEDED, false);
		sharedPreferences.edit().putBoolean(Constants.INSERTING_DATA_BACKGROUND, true).commit();
		if (parseData) {
			dataMenuItem.setVisible(true);
			dataMenuItem.setActionView(R.layout.action_progressbar);
			dataMenuItem.expandActionView();
			// FLAG_NOT_TOUCHABLE blocks all touch input on the activity window until onPostExecute
			// clears it.
			mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);			
			
		}

	}

	@Override
	protected Void doInBackground(Boolean... params) {
		// The insert runs before the list cleanup; the Boolean params passed to execute are not
		// read.
		if (parseData) {
			DatamodelService.getInstance().insertAllData();
			DatamodelService.getInstance().cleanDataLists();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		dataMenuItem.setActionView(null);
		dataMenuItem.setVisible(false);
		// Resetting UPDATE_NEEDED keeps the next run of this task from inserting the same data
		// again.
		sharedPreferences.edit().putBoolean(Constants.UPDATE_NEEDED, false).commit();
		sharedPreferences.edit().putBoolean(Constants.INSERTING_DATA_BACKGROUND, false).commit();
		super.onPostExecute(result);
	}

}
