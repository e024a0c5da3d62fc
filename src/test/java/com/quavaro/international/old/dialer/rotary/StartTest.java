/*
 * Finds the manifest's launcher activity through the package manager, starts it, draws its window
 * into a bitmap and saves that as a PNG. It then checks that the dial screen's main views are
 * shown, that the menu panel is hidden, and that the first start has stored sound and vibration as
 * on. Native graphics mode makes the draw produce real pixels.
 */
package com.quavaro.international.old.dialer.rotary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/*
 * Starts the app as Android does, from the manifest's launcher activity, and writes its screen
 * to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startsOnTheDialScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Returns null if the manifest declares no launcher activity, which would fail the test at
		// getComponent().
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		View screen = activity.getWindow().getDecorView();
		// The width and height come from the layout pass in setup(), and createBitmap throws if
		// either is zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		// The path is relative to the working directory, and opening the stream fails if the
		// target directory does not exist.
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Dial screen written to " + png.getAbsolutePath());

		for (int id : new int[] { R.id.PhoneNumber, R.id.RotatingPlate, R.id.btnDial, R.id.btnDel,
				R.id.btnStar, R.id.btnVibrate, R.id.btnSound, R.id.btnMenu }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertEquals(View.GONE, activity.findViewById(R.id.menuManager).getVisibility());
		// Both reads default to false, so these checks pass only if the dialer stored true on its
		// first start.
		assertTrue(activity.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("sound", false));
		assertTrue(activity.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("vibrate", false));
	}
}
