package com.quavaro.international.old.dialer.rotary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/*
 * Opened by Back on the dialer. Yes closes the app with the dialer under it, No returns to it.
 */
public class ExitActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnYes) {
			finishAffinity();
		} else {
			finish();
		}
	}
}
