/*
 * Application-wide setup and shared helpers. On startup it initializes ads and analytics, opens
 * the private preferences store, registers a test device for ad requests and keeps one editor.
 * Static methods then count clicks in those preferences, decide from the count when an
 * interstitial is due, load and show that interstitial, and check for a mobile or Wi-Fi
 * connection. The click helpers need onCreate to have filled sharedPrefs and prefsEditor first.
 */
package com.obnetec.calligraphyname;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.obnetec.calligraphyname.analytics.AnalyticsInitializer;
import com.obnetec.calligraphyname.ads.AdCloseCallback;
import com.obnetec.calligraphyname.ads.AdRequest;
import com.obnetec.calligraphyname.ads.AdsInitializer;
import com.obnetec.calligraphyname.ads.InterstitialAdManager;
import com.obnetec.calligraphyname.ads.RequestConfig;

import java.util.Arrays;
import java.util.List;

public class AppConfig extends MultiDexApplication{
	/**
	 * Set once in onCreate and read by the static click helpers, which fail with a null reference
	 * if they run before it.
	 */
	public static SharedPreferences sharedPrefs;
	public static SharedPreferences.Editor prefsEditor;
	public static InterstitialAdManager interstitialAd;
	
	@Override
    public void onCreate() {
        super.onCreate();
        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
        AdsInitializer.initialize(this, getString(R.string.appid));
        new AnalyticsInitializer(this);
		sharedPrefs = getApplicationContext().
				getSharedPreferences("StcikerApp", MODE_PRIVATE);
		
		// The listed device ID goes into the ads request configuration as a test device before any
		// request is built.
		List<String> testDeviceIds = Arrays.asList("927AFF2C972FD4152A541768E988979E");
		RequestConfig.Builder requestConfiguration = new RequestConfig.Builder();
		requestConfiguration.setTestDeviceIds(testDeviceIds);
		AdsInitializer.setRequestConfiguration(requestConfiguration.build());
		// Made after the preferences are opened, and reused by every incrementClickCount call.
		prefsEditor = sharedPrefs.edit();
    }
	public static void incrementClickCount(){
		
		// Reads the stored count, defaulting to 0, and writes it back plus one. commit writes
		// synchronously, so shouldShowInterstitial sees the new value at once.
		int clickCount = sharedPrefs.getInt("click_event_ad", 0) + 1;
		prefsEditor.putInt("click_event_ad", clickCount);
		prefsEditor.commit();
	}
	// True on every third counted click
	public static boolean shouldShowInterstitial() {
		int clickCount = sharedPrefs.getInt("click_event_ad", 0);
		// A count of 0 is excluded because 0 % 3 is also 0. Counts 3 and 6 return true, and 4
		// returns false.
		if(clickCount != 0 && clickCount % 3 == 0) return true;
		return false;
	}
	
	public static void loadInterstitialAd(Context mContext){
		// Each call replaces the previous manager, so showInterstitialAd and isInterstitialLoaded
		// act on the most recently requested ad.
		interstitialAd = new InterstitialAdManager(mContext);
		interstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstitial_ad_unit_id));
		AdRequest adRequest = buildAdRequest();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdCloseCallback(){
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}
		});
	}
	
	public static void showInterstitialAd(){
		// Does nothing if no ad was ever requested or the current one has not finished loading.
		if(interstitialAd != null && interstitialAd.isLoaded())
			interstitialAd.show();
	}
	
	public static boolean isInterstitialLoaded(){
		if(interstitialAd != null && interstitialAd.isLoaded())
			return true;
		return false;
	}
	
	public static AdRequest buildAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		return builder.build();
	}
	
	/**
	 * Checks the mobile network first and falls back to Wi-Fi. Any exception is printed and leaves
	 * the result false.
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		boolean isConnected = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileNwInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNwInfo != null && mobileNwInfo.getState() == NetworkInfo.State.CONNECTED) {
				isConnected = true;
			}
			else {
				NetworkInfo wifiNwInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiNwInfo != null && wifiNwInfo.getState() == NetworkInfo.State.CONNECTED)
					isConnected = true;
			}				
		}
		catch (Exception e) {
			e.printStackTrace();	
		}
		return isConnected;
	}
}
