/*
 * Drives the rotary dialer screen through Robolectric and checks what it does. Each test sends
 * touches, clicks, key events or activity results to a fresh MainDialer, then checks the number
 * field, the intents it starts, its vibration, its sound, its switches and its log. The helpers
 * turn plate angles into screen points on a circle of radius 110 around (160, 160), chain those
 * points into down-move-up gestures, and read back the field and the next started intent.
 * started() consumes that intent, so a test must read intents in the order they were launched. The
 * two nested classes give the dialer a contacts provider to query and an exit screen that records
 * how it closed.
 */
package com.quavaro.international.old.dialer.rotary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainDialerTest {

	MainDialer dialer;

	@Before
	public void start() {
		// Each test gets a newly created, started and resumed dialer, so field text and started
		// intents from one test are not seen by the next.
		dialer = Robolectric.setupActivity(MainDialer.class);
	}

	/* Sends one touch to btnDial at the plate's angle (as calculateAngle gives it), 110 px out. */
	void touch(int action, double angle) {
		// Undoes calculateAngle's 220 degree offset. Angle 220 gives raw 0 and the point (160, 50)
		// straight above the centre, and angle 40 gives raw -180 and the point (160, 270) straight
		// below it. These match calculateAngle(0, -50) = 220 and calculateAngle(0, 50) = 40.
		double raw = Math.toRadians(angle - 220);
		touchAt(action, 160 + 110 * Math.sin(raw), 160 - 110 * Math.cos(raw));
	}

	void touchAt(int action, double x, double y) {
		long now = SystemClock.uptimeMillis();
		// Coordinates are relative to btnDial, so the plate's centre is taken to be at (160, 160)
		// in that view.
		dialer.findViewById(R.id.btnDial).dispatchTouchEvent(
				MotionEvent.obtain(now, now, action, (float) x, (float) y, 0));
	}

	void turn(double... angles) {
		// An empty argument list throws at angles[0]. The up is sent at the last angle, so a
		// single angle gives a press and a release at one spot with no move.
		touch(MotionEvent.ACTION_DOWN, angles[0]);
		for (int i = 1; i < angles.length; i++) {
			touch(MotionEvent.ACTION_MOVE, angles[i]);
		}
		touch(MotionEvent.ACTION_UP, angles[angles.length - 1]);
	}

	/* Draws the screen once, as the next frame would, which runs the plate's animation. */
	void frame() {
		// The bitmap only needs to be a target for the draw pass. Idling the looper then runs
		// whatever the draw posted, and tests call this before checking the sound pool.
		dialer.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	String number() {
		return dialer.numberInput.getText().toString();
	}

	void click(int id) {
		dialer.findViewById(id).performClick();
	}

	Intent started() {
		return shadowOf(dialer).getNextStartedActivity();
	}

	@Test
	public void turningThePlateDialsADigitWithPulsesAndSound() {
		// The move point (64.7, 215) lies 110 px from the centre at plate angle 100, since
		// 110·sin(-120°) ≈ -95.3 and -110·cos(-120°) = 55. The gesture therefore turns the plate
		// from 40 to 100 degrees and dials 1.
		touchAt(MotionEvent.ACTION_DOWN, 160, 270);
		touchAt(MotionEvent.ACTION_MOVE, 64.7, 215);
		touchAt(MotionEvent.ACTION_UP, 64.7, 215);
		frame();
		assertEquals("1", number());
		assertArrayEquals(new long[] { 700, 70 }, shadowOf(dialer.getSystemService(Vibrator.class)).getPattern());
		assertTrue(shadowOf(dialer.soundPool).wasResourcePlayed(R.raw.sound));

		// This gesture turns the plate 310 degrees in steps of 45 to 70 degrees, and the dial
		// appends 0 to give "10". The vibration pattern then holds 20 values, against 2 for the
		// digit 1.
		turn(40, 100, 170, 240, 305, 350);
		assertEquals("10", number());
		assertEquals(20, shadowOf(dialer.getSystemService(Vibrator.class)).getPattern().length);
	}

	@Test
	public void pressingTheCentreCallsTheNumber() {
		dialer.numberInput.setText("1#2");
		// Pressing the centre swaps in the pressed dial image before release, and the release then
		// places the call.
		touchAt(MotionEvent.ACTION_DOWN, 160, 160);
		assertEquals(R.drawable.btn_dial_pressed, shadowOf(dialer.dialButton.getDrawable()).getCreatedFromResId());
		touchAt(MotionEvent.ACTION_UP, 160, 160);
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The '#' is percent-encoded as %23 in the tel: URI, so "1#2" becomes tel:1%232.
		assertEquals("tel:1%232", call.getDataString());
	}

	@Test
	public void emptyFieldCases() {
		touchAt(MotionEvent.ACTION_DOWN, 160, 160);
		touchAt(MotionEvent.ACTION_UP, 160, 160);
		// With an empty field and nothing entered before, a centre press starts no activity.
		assertNull(started());

		click(R.id.btnDel);
		assertEquals("", number());

		dialer.numberInput.setText("555");
		click(R.id.btnAdd);
		// Discards the contact-insert intent so that the next started() returns the call.
		started();
		dialer.numberInput.setText("");
		touchAt(MotionEvent.ACTION_DOWN, 160, 160);
		touchAt(MotionEvent.ACTION_UP, 160, 160);
		// After Add was pressed with 555 in the field, a centre press on an empty field calls 555.
		assertEquals("tel:555", started().getDataString());
	}

	@Test
	public void signButtonsAppendTheirSign() {
		click(R.id.btnStar);
		click(R.id.btnHash);
		click(R.id.btnPlus);
		assertEquals("*#+", number());
	}

	@Test
	public void deleteRemovesTheLastCharacterAndLongPressClears() {
		dialer.numberInput.setText("123");
		click(R.id.btnDel);
		assertEquals("12", number());
		dialer.findViewById(R.id.btnDel).performLongClick();
		assertEquals("", number());
	}

	/* The phone's contacts: answers the query for a picked phone item. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query returns the same single row, whatever the URI or selection. MatrixCursor's
		 * add-by-name fills only the columns present in the projection and skips the rest.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.newRow().add(Phone.NUMBER, "555 0101").add(Phone.TYPE, Phone.TYPE_MOBILE);
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickedContactFillsTheField() {
		// Registered under the contacts authority so that the dialer's query on the picked data
		// URI reaches this provider.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		click(R.id.btnPhoneBook);
		Intent pick = started();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals(Phone.CONTENT_ITEM_TYPE, pick.getType());

		// A cancelled pick leaves the field unchanged.
		shadowOf(dialer).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("", number());
		shadowOf(dialer).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7")));
		assertEquals("555 0101", number());
	}

	@Test
	public void addOpensContactsOrSaysTheyAreMissing() {
		dialer.numberInput.setText("123");
		click(R.id.btnAdd);
		Intent add = started();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, add.getAction());
		assertEquals("123", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		// With activity checks on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, and the dialer answers that with a toast.
		shadowOf(dialer.getApplication()).checkActivities(true);
		click(R.id.btnAdd);
		assertEquals("Contacts not supported", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageComposesAnSms() {
		dialer.numberInput.setText("123");
		click(R.id.btnMessag);
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:123", sms.getDataString());
		assertTrue(sms.getBooleanExtra("compose_mode", false));
	}

	@Test
	public void shareOffersTheStoreLink() {
		click(R.id.btnShare);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + dialer.getPackageName()));
	}

	@Test
	public void moreOpensTheMoreLink() {
		click(R.id.btnmore);
		Intent more = started();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(dialer.getString(R.string.more), more.getDataString());
	}

	/* The switches' backgrounds on this screen and on a restarted one. */
	void assertSwitches(int vibrate, int sound) {
		// The second activity is a newly created dialer. Matching backgrounds there show that the
		// switch state was stored, not only held by the first screen.
		for (Activity activity : new Activity[] { dialer, Robolectric.setupActivity(MainDialer.class) }) {
			assertEquals(vibrate, shadowOf(activity.findViewById(R.id.btnVibrate).getBackground()).getCreatedFromResId());
			assertEquals(sound, shadowOf(activity.findViewById(R.id.btnSound).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void vibrationOffStaysOffAndStopsThePulses() {
		click(R.id.btnVibrate);
		assertSwitches(R.drawable.btn_vibrate_off, R.drawable.sound_on);
		turn(40, 100);
		assertEquals("1", number());
		// A null pattern means no vibration was requested during the dial.
		assertNull(shadowOf(dialer.getSystemService(Vibrator.class)).getPattern());
	}

	@Test
	public void soundOffStaysOffAndSilencesTheDial() {
		click(R.id.btnSound);
		assertSwitches(R.drawable.btn_vibrate_on, R.drawable.sound_off);
		turn(40, 100);
		frame();
		assertEquals("1", number());
		assertFalse(shadowOf(dialer.soundPool).wasResourcePlayed(R.raw.sound));
	}

	@Test
	public void menuButtonOpensAndClosesThePanel() {
		click(R.id.btnMenu);
		assertEquals(View.VISIBLE, dialer.findViewById(R.id.menuManager).getVisibility());
		click(R.id.btnMenu);
		assertEquals(View.GONE, dialer.findViewById(R.id.menuManager).getVisibility());
	}

	@Test
	public void interstitialIsShownOnStartAndOnButtons() {
		String shown = "show " + dialer.getString(R.string.Admob_interstitial);
		// The interstitial's show() logs "show " plus its ad unit id under the InterstitialAd tag.
		// The first entry therefore comes from the start, and the click on btnStar adds a second.
		assertEquals(shown, ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
		click(R.id.btnStar);
		assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void calculateAngleQuadrantsAndWrap() {
		// Straight up is 220, and the angle grows clockwise: right is 310, down is 40, left is
		// 130, and it wraps past 360.
		assertEquals(220, MainDialer.calculateAngle(0, -50), 0.01);
		assertEquals(265, MainDialer.calculateAngle(50, -50), 0.01);
		assertEquals(355, MainDialer.calculateAngle(50, 50), 0.01);
		assertEquals(85, MainDialer.calculateAngle(-50, 50), 0.01);
		assertEquals(175, MainDialer.calculateAngle(-50, -50), 0.01);
		assertEquals(40, MainDialer.calculateAngle(0, 50), 0.01);
		assertEquals(310, MainDialer.calculateAngle(50, 0), 0.01);
		assertEquals(130, MainDialer.calculateAngle(-50, 0), 0.01);
		// The point (cos 51°, sin 51°) lies 141 degrees clockwise from straight up, so 220 + 141 =
		// 361, which wraps to 1.
		assertEquals(1, MainDialer.calculateAngle((float) Math.cos(Math.toRadians(51)), (float) Math.sin(Math.toRadians(51))), 0.01);
	}

	@Test
	public void movesThatOnTouchRejectsDialNothing() {
		touchAt(MotionEvent.ACTION_DOWN, 0, 0); // outside the plate
		touch(MotionEvent.ACTION_MOVE, 100);
		touch(MotionEvent.ACTION_UP, 100);
		turn(100, 70); // backwards
		turn(100, 103); // jitter
		turn(40, 140); // a step over 90 degrees
		turn(100, 140); // less than two steps
		// All five gestures are rejected, so the field stays empty.
		assertEquals("", number());
	}

	@Test
	public void settingsStoreTheQuickKeyThatTheDialerReads() {
		// Idling the main looper lets the options menu be built before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(dialer).getOptionsMenu().findItem(R.id.preferences).isVisible());
		shadowOf(dialer).clickMenuItem(R.id.preferences);
		Intent settings = started();
		assertEquals(Preferences.class.getName(), settings.getComponent().getClassName());

		Preferences preferences = Robolectric.buildActivity(Preferences.class, settings).setup().get();
		String key = dialer.getString(R.string.quick_key);
		assertFalse(((CheckBoxPreference) preferences.findPreference(key)).isChecked());
		ListView list = preferences.getListView();
		// Clicking the first list row toggles the check box, so this relies on the check box being
		// the first preference on the screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(dialer).getBoolean(key, false));
	}

	/* The exit screen, telling how it closed. */
	public static class Exit extends ExitActivity {
		/**
		 * Holds which close method ran, and stays null until one does.
		 */
		String closed;

		@Override
		public void finish() {
			closed = "finish";
			// Calls through so the screen still closes as ExitActivity would.
			super.finish();
		}

		@Override
		public void finishAffinity() {
			closed = "affinity";
			super.finishAffinity();
		}
	}

	@Test
	public void backOpensTheExitScreen() {
		// True means the dialer handled Back itself.
		assertTrue(dialer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Other keys, such as volume, are left to the window.
		assertFalse(dialer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		Intent exit = started();
		assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
		// The dialer stays open under the exit screen.
		assertFalse(dialer.isFinishing());

		// Built from the same intent but as the Exit subclass, so the test can see which close
		// method ran.
		Exit yes = Robolectric.buildActivity(Exit.class, exit).setup().get();
		yes.findViewById(R.id.btnYes).performClick();
		assertEquals("affinity", yes.closed);
		Exit no = Robolectric.buildActivity(Exit.class, exit).setup().get();
		no.findViewById(R.id.btnNo).performClick();
		assertEquals("finish", no.closed);
	}
}
