/*
 * Pull-to-refresh task that first compares the remote catalogue version with the one stored in
 * preferences, then runs the inherited JSON download. A changed version is saved, UPDATE_NEEDED is
 * set and updateAviable becomes true. That makes onPostExecute clear the selected filters,
 * recreate MainActivity and report success; otherwise it reports that no update is available.
 * Either way the given layout's refresh spinner is stopped.
 */
package com.dravodor.katalozi.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravodor.katalozi.MainActivity;
import com.dravodor.katalozi.R;
import com.dravodor.katalozi.constants.Constants;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.net.SocketException;
import java.util.List;

import org.acra.ACRA;

public class SyncData extends DownloadJSONTask {

	private SwipeRefreshLayout mSwipeRefreshLayout;

	public SyncData(MainActivity mainActivity, SwipeRefreshLayout mSwipeRefreshLayout) {
		super(mainActivity, null);
		this.mainActivity = mainActivity;
		this.mSwipeRefreshLayout = mSwipeRefreshLayout;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(final Void... params) {
		SharedPreferences sharedPreferences = mainActivity.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		try {
			// The version info is split on ";" and its first field is the version; e.g. "12;x"
			// gives remote "12", and a stored "11" takes the update path. An empty string skips
			// the comparison entirely.
			String latestVersion = Constants.getLastVersionInfos(mainActivity);
			if (!"".equals(latestVersion)) {

				List<String> parts = Lists.newArrayList(Splitter.on(";").split(latestVersion));
				String remoteVersion = parts.get(0);
				String localVersion = sharedPreferences.getString(Constants.LATEST_VERSION, "");
				if ("".equals(remoteVersion)) {
					// An empty first field is treated as an error and goes to the catch block.
					throw new RuntimeException();
				}
				if (!localVersion.equals(remoteVersion)) {
					// novi katalozi imaju drugu versiju
					editor.putString(Constants.LATEST_VERSION, remoteVersion);
					editor.putBoolean(Constants.UPDATE_NEEDED, true);
					updateAviable = true;

				} else {
					editor.putBoolean(Constants.UPDATE_NEEDED, false);
				}
			}
			editor.commit();
		} catch (Exception e) {
			// Socket errors are not sent to ACRA; every other exception is reported before the
			// editor is cleared.
			if (!(e instanceof SocketException)) {
				ACRA.getErrorReporter().handleException(e);
			}
			editor.clear();
		}

		// The download runs after the version check even when that check threw.
		return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		Toast toast;

		if (updateAviable) {
			DatamodelService.getInstance().removeAllSelectedFilters();
			mainActivity.recreate();
			toast = Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.update_complete),
					Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.update_unaviable),
					Toast.LENGTH_LONG);
		}

		mSwipeRefreshLayout.setRefreshing(false);
		toast.show();
	};

}
