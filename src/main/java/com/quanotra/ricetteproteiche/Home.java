package com.quanotra.ricetteproteiche;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.visualview.SV;

/**
 * Splash screen: initialises the SV package, shows the home layout and opens the menu after a
 * delay.
 */
public class Home extends Activity{
	private InterstitialAd		interstitial;
	private Handler handler = new Handler();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// If the device does not support SV, the exception is only printed and the layout is still
    	// set.
    	SV sv = new SV();
        try {
            sv.initialize(this);
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_home);

        // Once a day AlarmBroadcastReceiver asks the service for the newest recipe.
        PendingIntent controllo = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmBroadcastReceiver.class), 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, controllo);
    }
    // Invoke displayInterstitial() when you are ready to display an interstitial.
	public void displayInterstitial() {
		Log.d("ADV","display");
		// Show only once the ad has finished loading; otherwise nothing is displayed.
		if (interstitial.isLoaded()) {
			Log.d("ADV","show");
			interstitial.show();
		}
	}
    /**
     * Unknown error codes return the empty string.
     */
    private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch(errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	@Override
    public void onResume() {
        super.onResume();
        // Posted on every resume and cancelled on pause, so the menu opens only after 2000 ms
        // spent on this screen.
   
        // Open the menu after a short splash delay
        handler.postDelayed(new Runnable() {
               public void run() {
            	   splash();
               }
        }, 2000);
    }

	@Override
	public void onPause() {
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	public void splash(){
		// Home is finished, so back from the menu does not come back to the splash.
		Intent menu_intent = new Intent(this, menu.class);
		startActivity(menu_intent);
		finish();

	}
}
