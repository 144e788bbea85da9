package com.dravodor.katalozi;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.services.DatamodelService;
import com.dravodor.katalozi.services.DownloadJSONTask;
import com.dravodor.katalozi.services.OnDownloadTaskCompleted;
import com.google.android.gms.ads.MobileAds;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.acra.ACRA;

/**
 * This activity is shown at the opening of the application.
 * It contains one bar showing the progress of the initialisation
 *
 */
public class SplashActivity extends AppCompatActivity implements OnDownloadTaskCompleted {
	private final static String TAG = "SplashActivity";
	private ProgressBar progressBar;
	private boolean showNewest;
	public static boolean isAppRunning;
	private boolean showForceDialog, showUpdateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the launcher reopens an app whose task already exists, this activity would sit on
		// top of the running task. Finishing it here returns the user to where they were instead
		// of running initialisation again.
		if (!isTaskRoot()
				&& getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& getIntent().getAction() != null
				&& getIntent().getAction().equals(Intent.ACTION_MAIN)) {

			finish();
			return;
		}

		setContentView(R.layout.splash);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26 (O). Notifications must use the ids "1" and
		// "2" to land in these channels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel("1", "Channel 1", NotificationManager.IMPORTANCE_HIGH);
			mChannel.setDescription("This is BNT");
			mChannel.setLightColor(Color.RED);
			mChannel.enableVibration(true);
			mChannel.setShowBadge(true);
			notificationManager.createNotificationChannel(mChannel);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel("2", "Channel 2", NotificationManager.IMPORTANCE_MIN);
			mChannel.setDescription("This is bTV");
			mChannel.setLightColor(Color.RED);
			mChannel.enableVibration(true);
			mChannel.setShowBadge(true);
			notificationManager.createNotificationChannel(mChannel);
		}

		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this, initializationStatus -> getString(R.string.admob_firebase_id));

		progressBar = findViewById(R.id.splash_progress_bar);
		progressBar.setProgress(0);
		progressBar.setVisibility(View.INVISIBLE);

		// The version check runs off the UI thread. Its onPostExecute either shows an update
		// dialog or starts the catalogue download, and the download's completion calls
		// onTaskCompleted.
		new VersionTask().execute();
	}

	/**
	 * Called when the catalogue download finishes. It forwards the show_new flag and finishes, so
	 * Back from MainActivity does not return to the splash.
	 */
	@Override
	public void onTaskCompleted() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra(Constants.SHOW_NEW, showNewest);

		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// hide menu button
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This task reads the latest version information and asks the user to update the
	 * application if needed; otherwise the catalogue data is downloaded.
	 *
	 */
	private class VersionTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			handleVersionUpdate();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The forced dialog has no cancel button. OK always leaves the app for the store and
			// finishes this activity, so the download is never started.
			if (showForceDialog) {
				new AlertDialog.Builder(getAct()).setTitle(R.string.must_update)
						.
								setMessage(R.string.must_update_message)
						.
								setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Forced to update

												// Try Google play
												String appPackageName = getPackageName();

												try {
													startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
												} catch (android.content.ActivityNotFoundException anfe) {
													startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
												}
												finish();
											}
										}

								).
								setIcon(R.drawable.fail).setCancelable(false).show();
			} else if (showUpdateDialog) {
				new AlertDialog.Builder(getAct()).setTitle(R.string.must_update).
						setMessage(R.string.must_update_message).
						setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void
									onClick(DialogInterface dialog, int whichButton) {
										// Try Google play
										String appPackageName = getPackageName();
										try {

											startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
										} catch (android.content.ActivityNotFoundException anfe) {
											startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
										}
										finish();
									}
								}).

						setNegativeButton("Odustani", new DialogInterface.OnClickListener() {
									public void
									onClick(DialogInterface dialog, int whichButton) {
										// Storing the current time suppresses the optional update
										// dialog for the rest of this calendar day, through the
										// isToday check in handleVersionUpdate.
										SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
										SharedPreferences.Editor editor = prefs.edit();
										editor.putLong(Constants.DAY_UPDATE_CHECK, Calendar.getInstance().getTimeInMillis());
										editor.commit();
										dialog.cancel();

										new DownloadJSONTask(getAct(), progressBar, getAct()).execute();
									}
								}).

						// Not cancellable: Back or a tap outside would leave the splash waiting for a
						// download that only the buttons start.
						setIcon(R.drawable.fail).setCancelable(false).show();
			} else
				new DownloadJSONTask(getAct(), progressBar, getAct()).execute();
		}

		@Override
		protected void onPreExecute() {

			DatamodelService.getInstance().removeAllSelectedFilters();

			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				// The extra is read as a string. Anything other than "true", in any case, gives
				// false.
				showNewest = Boolean.parseBoolean(extras.getString(Constants.SHOW_NEW, "false"));
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Runs on the background thread and only sets the dialog flags that onPostExecute reads
	 * afterwards. The expected format is "version;minInstalledVersion;minAPI;forceUpdate", e.g.
	 * "2.1;2.0;21;false". Fewer than four fields, or a non-numeric minAPI or part of
	 * minInstalledVersion, throws and is caught below. In that case no dialog flag is set and the
	 * normal download follows.
	 */
	private void handleVersionUpdate() {
		SharedPreferences prefs = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		try {
			String result = Constants.getLastVersionInfos(getAct());

			// A null result gets exactly one retry after 5 seconds. Sleeping is acceptable here
			// because this runs off the UI thread.
			if (result == null) {
				Thread.sleep(5000);
				result = Constants.getLastVersionInfos(getAct());
			}

			if (result != null && !"".equals(result)) {

				List<String> items = Lists.newArrayList(Splitter.on(";").split(result));

				String version = items.get(0);
				String minInstalledVersion = items.get(1);
				int minAPI = Integer.parseInt(items.get(2));
				boolean forceUpdate = Boolean.parseBoolean(items.get(3));

				String oldversion = prefs.getString(Constants.LATEST_VERSION, "");

				if ("".equals(version)) {
					throw new RuntimeException();
				}

				// update_needed becomes true whenever the advertised version differs from the last
				// one stored. An empty stored value counts as different.
				if (!oldversion.equals(version)) {
					editor.putString(Constants.LATEST_VERSION, version);
					editor.putBoolean(Constants.UPDATE_NEEDED, true);
				} else {
					editor.putBoolean(Constants.UPDATE_NEEDED, false);
				}
				// Check if update is needed
				if (isOlder(Constants.getAppVersionName(SplashActivity.this), minInstalledVersion)
						|| Constants.getAppVersion(SplashActivity.this) < 2) {
					// This is the min Android version supported
					if (Build.VERSION.SDK_INT >= minAPI) {

						// Check if update is important
						if (forceUpdate) {

							// Reached only when the installed version name is below
							// minInstalledVersion, or the version code is below 2, and the device
							// meets minAPI.
							showForceDialog = true;
						} else {
							// The 1900 default is never today, so the optional dialog appears
							// until the user has declined it once.
							long timestamp = prefs.getLong(Constants.DAY_UPDATE_CHECK,
									new GregorianCalendar(1900, 1, 1).getTimeInMillis());

							if (!DateUtils.isToday(timestamp)) {

								showUpdateDialog = true;
							}
						}
					}
				}
				editor.commit();
			}
		} catch (Exception ex) {

			// SocketException is not reported to ACRA. Every other failure is.
			if (!(ex instanceof java.net.SocketException)) {
				ACRA.getErrorReporter().handleException(ex);
			}
			editor.clear();
		}
	}

	/**
	 * Compares dotted version names part by part as numbers, so "3.0.10" is above "3.0.9" and a
	 * missing part counts as 0. A non-numeric part throws NumberFormatException.
	 */
	private static boolean isOlder(String installed, String minimum) {
		List<String> have = Splitter.on(".").splitToList(installed), need = Splitter.on(".").splitToList(minimum);
		for (int i = 0; i < Math.max(have.size(), need.size()); i++) {
			int compared = Integer.compare(i < have.size() ? Integer.parseInt(have.get(i)) : 0, i < need.size() ? Integer.parseInt(need.get(i)) : 0);
			if (compared != 0) {
				return compared < 0;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isAppRunning = false;
	}

	public SplashActivity getAct() {
		return this;
	}
}
