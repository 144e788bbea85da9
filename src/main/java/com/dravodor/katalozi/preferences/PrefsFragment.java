/*
 * Settings screen that loads its entries from the preferences XML resource, shows the app version
 * name as the summary of the about entry, and opens a chooser of apps that handle a mailto address
 * when the email entry is tapped.
 */
package com.dravodor.katalozi.preferences;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dravodor.katalozi.R;
import com.dravodor.katalozi.constants.Constants;

public class PrefsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener{

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);


        // Both lookups are null-checked, so a resource without either key still loads; only the
        // email entry gets this fragment as its click listener.
        Preference aboutPreference = findPreference("prefAbout");
        if (aboutPreference != null) {
            aboutPreference.setSummary("" + Constants.getAppVersionName(getActivity()));
        }
        Preference prefEmail = findPreference("prefEmail");
        if (prefEmail != null) {
            prefEmail.setOnPreferenceClickListener(this);
        }


    }




    @Override
    public boolean onPreferenceClick(Preference preference) {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
        startActivity(Intent.createChooser(emailIntent, "Odaberite Email klijent :"));
        // Returning true marks the click as handled.
        return true;
    }
}
