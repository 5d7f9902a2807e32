/*
 * Start screen of the app. It records the screen width in a static field, then loads a banner ad
 * when online or shows a no-connection snackbar otherwise. Four buttons each bump the shared click
 * count before opening the list screen, the publisher's store search, the app's store page or the
 * creations screen. The banner is paused, resumed and destroyed along with the activity. Each
 * resume may start loading an interstitial once the click count is a multiple of three and none is
 * loaded yet.
 */
package com.obnetec.calligraphyname;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetec.calligraphyname.util.ActivityHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class Dazzle_StartActivity extends Activity {

	public TextView startButton;
	public TextView moreAppsButton;
	public TextView rateUsButton;
	public TextView myCreationButton;
	public AdView adView;
	/**
	 * Filled in onCreate from the default display, and stays 0 until this activity has been
	 * created.
	 */
	public static int screenWidth = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dazzle_activity_start);
		ActivityHelper.INSTANCE.init(this,1);

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth(); // deprecated

		initViews();
	}
	
	public final void initViews(){
		
		startButton = findViewById(R.id.tv_start);
		moreAppsButton = findViewById(R.id.tv_moreapps);
		rateUsButton = findViewById(R.id.tv_rateus);
		myCreationButton = findViewById(R.id.tv_my_creation);
		adView = findViewById(R.id.adView);
        LinearLayout mainLayout = findViewById(R.id.llTop);
        // The banner is requested only when a mobile or Wi-Fi connection reports connected.
        if(AppConfig.isNetworkAvailable(this)) {
            adView.loadAd(AppConfig.buildAdRequest());
        }
        // Offline case: the long snackbar is anchored to the top layout, and its Ok action
        // dismisses it.
        if(!AppConfig.isNetworkAvailable(getApplicationContext())){
			Snackbar snackbar = Snackbar.make(mainLayout, "No internet connection.", Snackbar.LENGTH_LONG);
			snackbar.setAction("Ok", new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
			        
			    }
			});
	
			snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
			
			snackbar.show();
		}
		
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Counted before navigating, so onResume here sees the new total when the user
				// returns and can load an interstitial.
				AppConfig.incrementClickCount();
				Log.d("Sample", "Ripple completed");
				Intent intent = new Intent(Dazzle_StartActivity.this, ListFrame.class);
				startActivity(intent);
			}
		});
		moreAppsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tries the store app's market scheme first. If no activity handles it, it falls
				// back to the web search for the same publisher.
				try {
					AppConfig.incrementClickCount();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+ 
							getResources().getString(R.string.pub))));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:"+
							getResources().getString(R.string.pub))));
				}
			}
		});
		
		rateUsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppConfig.incrementClickCount();
				String appPackageName = getPackageName();
				try {
				    // If no app handles the market scheme, the same package's details page opens
				    // over https instead.
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
				}
			}
		});
		
		myCreationButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppConfig.incrementClickCount();
				// Creates a folder named after the app in external storage before opening the
				// creations screen. The mkdirs result is ignored, so an existing folder is fine.
				String root = Environment.getExternalStorageDirectory().toString();
				File file = new File(root + "/" + getResources().getString(R.string.app_name));
				file.mkdirs();
					Intent intent = new Intent(Dazzle_StartActivity.this,
							MycreationActivity.class);
					startActivity(intent);
			}
		});
		
	}
	
	
	  @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Releases the banner with the activity. The null check covers the activity being
	        // destroyed before initViews ran.
	        if (adView != null) {
	            adView.destroy();
	        }
	    }
	    
	    @Override
	    public void onPause() {
	        super.onPause();
	        if (adView != null) {
	            adView.pause();
	        }
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        if (adView != null) {
	            adView.resume();
	        }
	        
	        // Loads ahead of time only when online, on a multiple-of-three count, and with no ad
	        // loaded yet, so a loaded ad is never replaced. For example, after the third click,
	        // returning here starts a load.
	        if(AppConfig.isNetworkAvailable(this) && AppConfig.shouldShowInterstitial()
	        		&& !AppConfig.isInterstitialLoaded()){
	        	AppConfig.loadInterstitialAd(Dazzle_StartActivity.this);
	        }
	    }

}
