package com.quavaro.international.old.dialer.rotary;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/*
 * Settings screen. Its check box is stored under quick_key in the default preferences that
 * MainDialer reads.
 */
public class Preferences extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
