/*
 * Shows PrefsFragment as the whole content area of the activity.
 */
package com.dravodor.katalozi.preferences;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the settings screen, PrefsFragment.
 */
public class PrefsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the existing fragment, so adding it only on
		// a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new PrefsFragment()).commit();
		}
	}
}
