package com.quavaro.international.old.dialer.rotary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MainDialer extends Activity implements TextWatcher,
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

	private InterstitialAd interstitialAd;

	// Degrees
	final float maxStep = 90; // Max step allowed.
	final float minAngle = 30; // Angle must be over 30
	final float jitterThreshold = 5;
	final float baseAngle = 0;
	final int shortVibrate = 70, longVibrate = shortVibrate * 10;

	LinearLayout menuLayout;

	RotateAnimation rotateAnimation;

	int soundId;

	Drawable numberBackground;

	EditText numberInput;
	ImageView dialButton;
	ImageButton shareButton;
	boolean touching;
	ImageButton moreButton;
	ImageButton soundButton, vibrateButton, phoneBookButton;
	// Current angle
	float currentAngle = 0;
	float lastAngle = 0;
	// Angle were touching started.
	float startAngle = 0;

	// Angle were to stop rotating
	float targetAngle;
	boolean rotating;
	boolean vibrateEnabled = true, soundEnabled = true;
	int dialRadiusSq, innerRadiusSq;

	// Ratio of the inner (dial button) area to the whole dial area.
	final float innerRatio = 0.1914063f; // 49/256f

	// Degrees per digit on the plate
	final float stepAngle = 27.69f;
	int dialedDigit = -1;
	Context ctx;

	// Play the dial sound with the next back rotation
	boolean animSoundPending;
	String phoneNumber = "";
	SoundPool soundPool;
	ImageView plateView;
	SharedPreferences prefs;
	float streamVolume;
	ArrayList<long[]> vibratePatterns = new ArrayList<long[]>();

	boolean menuOpen = false;

	private void addToContacts() {
		Intent intent = new Intent(android.content.Intent.ACTION_INSERT_OR_EDIT);
		try {
			intent.setType("vnd.android.cursor.item/person");
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(), "Contacts not supported",
					1000).show();
		}
	}

	/*
	 * Animates a rotation of the plate view.
	 */
	private void animateRotation(float fromDegree, float toDegree, long time) {
		// The plate turns about its own center.
		rotateAnimation = new RotateAnimation(fromDegree, toDegree,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// After a sounded back rotation, the pool is released and rebuilt. soundId is
				// replaced each time and must be read fresh before every play.
				if (soundEnabled && animSoundPending) {
					soundPool.pause(soundId);
					soundPool.release();
					soundPool.unload(soundId);
					soundPool = null;
					soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 2);
					soundId = soundPool.load(getApplicationContext(),
							R.raw.sound, 0);
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				if (soundEnabled && animSoundPending) {
					AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					streamVolume = audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC)
							/ (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					soundPool.play(soundId, streamVolume, streamVolume, 1, 0,
							1.0f);
				}
			}
		});
		rotateAnimation.setDuration(time);
		rotateAnimation.setFillEnabled(true);
		rotateAnimation.setFillAfter(true);
		plateView.startAnimation(rotateAnimation);
	}

	
	private long[] createVibratePattern(int length) {
		long[] vibratePattern = new long[length];
		// The first element is the delay before the first pulse, and the rest alternate on and
		// off. length must be at least 1.
		vibratePattern[0] = longVibrate;

		for (int i = 1; i < vibratePattern.length; i += 1) {
			vibratePattern[i] = shortVibrate;

		}

		return vibratePattern;
	}

	private void callNumber() {
		// In a URI, '#' starts a fragment, so it is encoded as %23 to stay part of the number.
		// ACTION_CALL needs the CALL_PHONE permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber.replace("#", "%23"))));
	}

	

	private void vibrateFor(int patternIndex) {
		if(vibrateEnabled){
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(vibratePatterns.get(patternIndex), -1);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the picker is cancelled. requestCode and resultCode are not checked.
		if (null != data) {
			Uri contactData = data.getData();
			Cursor c = null;
			try {
				if (null != contactData) {
					c = getContentResolver().query(
							contactData,
							new String[] {
									Phone.NUMBER,
									Phone.TYPE }, null, null, null);
					if (null != c) {
						if (c.moveToFirst()) {
							// Column 0 is Phone.NUMBER, and only the first row is read.
							numberInput.setText(c.getString(0));
						}
					}
					if (null != c)
						c.close();
				}

			} catch (Throwable e) {
				if (null != c)
					c.close();

			}
		}
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.btnPhoneBook:

			Intent intentPhone = new Intent(Intent.ACTION_GET_CONTENT);
			intentPhone.setType(CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			startActivityForResult(intentPhone, 1);
			break;

	
		case R.id.btnmore:

			intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(getResources().getString(R.string.more)));
			startActivity(intent);
			break;

		case R.id.btnShare:

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
		
			share.putExtra(Intent.EXTRA_SUBJECT, "Circular Dialer");
			share.putExtra(Intent.EXTRA_TEXT, "Dial numbers in old style way. it fun to use thi dialer"
					+ " \n\nDownload:\nhttps://play.google.com/store/apps/details?id="
					+ getPackageName());
		
			startActivity(Intent.createChooser(share, "Share via"));
			
			break;
		case R.id.btnAdd: // Add To Contact
			// An empty field keeps the previously stored phoneNumber.
			if (numberInput.length() > 0) {
				phoneNumber = numberInput.getText().toString();
			}

			addToContacts();
			break;

		case R.id.btnStar: // Dial *
		
			load();
			numberInput.append("*");
			break;

		case R.id.btnHash: // Dial #
			
			load();

			numberInput.append("#");
			break;

		case R.id.btnDel:

         load();
			// Removes only the last character; a long press clears the whole field.
			if (numberInput.length() > 0) {
				numberInput.setText(numberInput.getText().toString().substring(
						0, numberInput.length() - 1));
			}
			break;

		case R.id.btnPlus:
			
			numberInput.append("+");
			break;

		case R.id.btnMessag: // SMS

			Intent intentMSG = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numberInput.getText().toString()));
			intentMSG.putExtra("compose_mode", true);
			startActivity(intentMSG);
			break;

		case R.id.btnVibrate:

			load();
			if (vibrateEnabled) {
				vibrateEnabled = false;
				vibrateButton.setBackgroundResource(R.drawable.btn_vibrate_off);
			} else {
				vibrateEnabled = true;
				vibrateButton.setBackgroundResource(R.drawable.btn_vibrate_on);
			}
			// Saved under the same key that onCreate reads.
			SharedPreferences sPrefs = getSharedPreferences(
					getApplicationContext().getPackageName(),
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sPrefs.edit();
			editor.putBoolean("vibrate", vibrateEnabled);
			editor.commit();
			break;

		case R.id.btnSound:

			load();
			if (soundEnabled) {
				soundEnabled = false;
				soundButton.setBackgroundResource(R.drawable.sound_off);
			} else {
				soundEnabled = true;
				soundButton.setBackgroundResource(R.drawable.sound_on);
			}
			SharedPreferences sharedPreferences = getSharedPreferences(
					getApplicationContext().getPackageName(),
					Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = sharedPreferences.edit();
			mEditor.putBoolean("sound", soundEnabled);
			mEditor.commit();
			break;

		case R.id.btnMenu:
			if (menuOpen) {
				menuOpen = false;
				menuLayout.setVisibility(View.GONE);
			} else {
				menuOpen = true;
				menuLayout.setVisibility(View.VISIBLE);
			}
			break;

		}
	}

	
	public void load(){
        // Each call builds a new interstitial and shows it as soon as it loads. It runs on create
        // and on several button presses.
        interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
 
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
 
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        
        interstitialAd.loadAd(adRequest);
      
	}
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		load();
		

		prefs = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());

		ImageButton deleteButton = findViewById(R.id.btnDel);

		numberInput = findViewById(R.id.PhoneNumber);

		plateView = findViewById(R.id.RotatingPlate);
		plateView.setDrawingCacheEnabled(true);
		dialButton = findViewById(R.id.btnDial);

		numberBackground = getResources().getDrawable(R.drawable.number_bg);

		// Builds patterns of length 2 to 20, one for each digit index 0 to 9.
		for (int i = 1; i < 11; i++) {
			vibratePatterns.add(createVibratePattern(i * 2));
		}

		deleteButton.setOnLongClickListener(this);

		

		vibrateButton = findViewById(R.id.btnVibrate);

		soundButton = findViewById(R.id.btnSound);

		
		menuLayout = findViewById(R.id.menuManager);

		shareButton = findViewById(R.id.btnShare);

		moreButton = findViewById(R.id.btnmore);

		menuLayout.setVisibility(View.GONE);

		dialButton.setOnTouchListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The dial radius is taken as densityDpi pixels. With innerRatio 49/256, the inner radius
		// is 7/16 of it. At 320 dpi this gives 102400 and 19600, a 140-pixel center.
		dialRadiusSq = (dm.densityDpi * dm.densityDpi); // radius * radius
		innerRadiusSq = Math.round(dialRadiusSq * innerRatio); // radius * radius
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 2);
		soundId = soundPool.load(this, R.raw.sound, 0);
		SharedPreferences sharedPreferences = getSharedPreferences(
				getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		// A missing "sound" key marks the first run, when both defaults are written. These toggles
		// live in a store named after the package, apart from the default preferences held in
		// prefs.
		if (!sharedPreferences.contains("sound")) {
			vibrateEnabled = true;
			soundEnabled = true;
			SharedPreferences.Editor mEditor = sharedPreferences.edit();
			mEditor.putBoolean("vibrate", vibrateEnabled);
			mEditor.putBoolean("sound", soundEnabled);
			mEditor.commit();

		} else {
			vibrateEnabled = sharedPreferences.getBoolean("vibrate", true);
			soundEnabled = sharedPreferences.getBoolean("sound", true);
		}
		if (soundEnabled) {
			soundButton.setBackgroundResource(R.drawable.sound_on);
		} else {
			soundButton.setBackgroundResource(R.drawable.sound_off);
		}

		if (vibrateEnabled) {
			vibrateButton.setBackgroundResource(R.drawable.btn_vibrate_on);
		} else {
			vibrateButton.setBackgroundResource(R.drawable.btn_vibrate_off);
		}

		
	}

	@Override
	protected void onDestroy() {
		try {
			// Any failure here is ignored, so super.onDestroy always runs.
			soundPool.unload(soundId);
			soundPool.release();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens ExitActivity and is turned into KEYCODE_1, so the default handler does
			// not finish this activity. Back is reported as handled; other keys are left to the window.
			keyCode = KeyEvent.KEYCODE_1;
			Intent intent = new Intent(this, ExitActivity.class);
			startActivity(intent);

		}

		return super.onKeyDown(keyCode, event)
				|| event.getKeyCode() == KeyEvent.KEYCODE_BACK;
	}

	public boolean onLongClick(View v) {
		boolean handled = false;

		switch (v.getId()) {
		case R.id.btnDel:
			
			numberInput.getText().clear();
			
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case R.id.preferences:

			Intent intent = new Intent();
			intent.setClass(this, Preferences.class);
			startActivity(intent);
			handled = true;
		}

		return handled;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		numberInput.addTextChangedListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public boolean onTouch(View v, MotionEvent event) {
		System.out.println(v);
		// Coordinates for the center of the main appliance part.
		float cX = plateView.getWidth() / 2;
		// Touch coordinates come from the dial button, but the center comes from the plate. Both
		// views must share the same size and position.
		float cY = plateView.getHeight() / 2;

		float x = event.getX();
		float y = event.getY();

		// Calculate the distance from center to touched point.
		double d = Math.pow(x - cX, 2) + Math.pow(y - cY, 2); // d = dx}2 + dy}2

		System.out.println("d:" + d);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			animSoundPending = false;
			prefs.getBoolean(
					getResources().getString(R.string.quick_key), false);
			// Only a touch on the ring between the inner and outer radius starts a rotation. It
			// also cancels any back animation still running.
			if (dialRadiusSq > d && d > innerRadiusSq) {

				plateView.clearAnimation();

				// Angle of the touched point relative to the center.
				currentAngle = calculateAngle(x - cX, y - cY);
				lastAngle = currentAngle;
				startAngle = currentAngle;
				rotating = true;
				targetAngle = currentAngle;

				System.out.println("FF:...................." + targetAngle);
			}

			// Touch within the center of the buttons
			if (innerRadiusSq >= d) {
				dialButton.setImageResource(R.drawable.btn_dial_pressed);
				touching = true;
			}

			break;
		case MotionEvent.ACTION_UP:
			// The user removed the finger from the screen

			dialButton.setImageResource(R.drawable.btn_dial_normal);

			// A call is placed only when the press began inside the center. If the field is empty,
			// the number kept from the last call or add-to-contacts is used.
			if (innerRadiusSq >= 1 && touching) {
				if (numberInput.length() > 0) {
					phoneNumber = numberInput.getText().toString();
				}
				if (phoneNumber.length() > 0) {
					callNumber();

				}
			}

			// Dialing
			if (currentAngle != startAngle) {
				// Each stepAngle of travel past the start adds one digit, less one for the first
				// step. For example, 100 degrees gives floor(100 / 27.69) - 1 = 2. Only results 1
				// to 10 are dialed, and 10 is written as "0".
				dialedDigit = (int) Math
						.floor((currentAngle - startAngle) / stepAngle) - 1;
				if (rotating) {
					animSoundPending = true;
					// Animate the back rotation with duration 4x the
					// current angle
					animateRotation(currentAngle - startAngle, 0, 4
							* Math.round(currentAngle));
				} else {
					// Rotating backwise is continous, so add the full
					// distance to the
					// digit
					dialedDigit = 10 - dialedDigit;
				}
				if (dialedDigit > 0 && dialedDigit < 11) {
					// Digit 0 is located at 10 in the list
					numberInput.append(Integer.toString(dialedDigit % 10));
					// Index p holds a pattern of length 2(p + 1). So digit d gives d short pulses
					// after the long first delay, and "0" gives ten.
					vibrateFor(dialedDigit - 1);
				}

				dialedDigit = -1;
				// Reset rotation for next dial
				startAngle = 0;
				lastAngle = 0;
				currentAngle = 0;

			}
			rotating = false;
			touching = false;
			break;

		case MotionEvent.ACTION_MOVE:
			// User is currently touching the screen and dragging the finger
			if (rotating) {
				// Read the current angle
				currentAngle = calculateAngle(x - cX, y - cY);

				// While the start angle is under minAngle, it follows the finger. A drag begun
				// there counts from its latest move event.
				if (startAngle < minAngle) {
					startAngle = currentAngle;
				}

				// Angle is fixed at 0 and we need to stop here. We might
				// have accidentally triggered from the center.
				if (0 < currentAngle && currentAngle < minAngle) {
					// Each rejected move restores currentAngle to the last accepted angle, so
					// ACTION_UP computes the digit from that angle.
					currentAngle = lastAngle;
					break;
				}
				// Don't process backward motions. User could circle trough the
				// finger but we should move stop.
				if (currentAngle < startAngle) {
					currentAngle = lastAngle;
					break;
				}
				// If the jitter is smaller than the threshold don't do anything
				if (Math.abs(currentAngle - lastAngle) < jitterThreshold) {
					currentAngle = lastAngle;
					break;
				}
				// Don't allow step larger than the degrees per step
				if (Math.abs(currentAngle - lastAngle) > maxStep) {
					currentAngle = lastAngle;
					break;
				}
				// A duration of 0 with fill-after sets the plate to the dragged angle at once and
				// holds it there.
				animateRotation(currentAngle - startAngle, currentAngle
						- startAngle, 0);
				lastAngle = currentAngle;
				// targetAngle holds the absolute angle at touch-down. When the relative rotation
				// equals it, rotating stops, and ACTION_UP counts the digit from 10 instead of
				// animating back.
				if (targetAngle == currentAngle - startAngle) {
					System.out.println(" andgle animate :----"
							+ (currentAngle - startAngle));
					rotating = false;
				}
			}
			break;
		}

		return true;
	}

	/*
	 * Calculates the angle of point. Point must be relative to the center.
	 */
	public static float calculateAngle(float x, float y) {
		// Returns the angle clockwise from straight up, with screen y growing downward, then
		// shifts it by 220 and wraps it. A point straight down (x 0, y 50) gives 180 + 220 - 360 =
		// 40. The center (0, 0) matches no branch and gives 220, the same as straight up. Results
		// lie in [0, 360].
		float degree = 0;

		if (x > 0 && y < 0) { // q1
			degree = (float) (0 + Math.toDegrees(Math.atan(Math.abs(x / y))));
		}


		if (x > 0 && y >= 0) { // q4
			degree = (float) (90 + Math.toDegrees(Math.atan(Math.abs(y / x))));
		}

		if (x < 0 && y >= 0) { // q3
			degree = (float) (180 + Math.toDegrees(Math.atan(Math.abs(x / y))));
		}

		// q2
		if (x < 0 && y < 0) {
			degree = (float) (270 + Math.toDegrees(Math.atan(Math.abs(y / x))));
		}
if(y != 0 && x==0) {
	
		   
	        if(y > 0){
	        	
	            degree=180; 
	            
	        }else{
	            degree=0;
	        }
	    }
				
		// Offset by 220 degrees to match the rotation of the plate
		if (degree + 220 <= 360) {
			degree = degree + 220;
		} else {
			degree = degree + 220 - 360;
		}

		return degree;
	}

}
