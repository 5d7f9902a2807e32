/*
 * Robolectric tests of the home screen that the launcher starts, covering its banner, the offline
 * snackbar, what counts as online, the store links with their web fallback, and the click counter
 * that loads an interstitial. launch() resolves the launch intent from the manifest and builds the
 * activity through setup(), so each test sees the screen a phone would show first. AppConfig holds
 * static state, such as sharedPrefs and interstitialAd, that lasts across tests, so setUp clears
 * the ad after host() prepares the providers.
 */
package com.obnetec.calligraphyname;

import static com.obnetec.calligraphyname.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.obnetec.calligraphyname.ads.AdsInitializer;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        host();
        // AppConfig.interstitialAd is static, so an ad loaded by one test would still be there in
        // the next test without this reset.
        AppConfig.interstitialAd = null;
    }

    public ActivityController<Dazzle_StartActivity> launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Checking the resolved class proves that the manifest's launcher entry is
        // Dazzle_StartActivity, rather than trusting the class passed to buildActivity.
        assertEquals(Dazzle_StartActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Dazzle_StartActivity.class, launch).setup();
    }

    @Test
    public void startShowsTheHomeScreenAndItsBanner() {
        Dazzle_StartActivity home = launch().get();
        // Runs the work posted to the main looper, such as the banner request, before the checks
        // read its results.
        idle();
        assertNotNull(AppConfig.sharedPrefs);
        assertEquals(app().getString(R.string.appid), AdsInitializer.appId);
        assertNotNull(AdsInitializer.requestConfiguration.testDeviceIds);
        for (TextView button : new TextView[]{home.startButton, home.myCreationButton, home.moreAppsButton, home.rateUsButton}) {
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        assertEquals("Start", home.startButton.getText().toString());
        assertNotNull(home.adView.request);
        // Online, none of the screen's text reads as the offline message.
        assertNull(findText(home.getWindow().getDecorView(), "No internet connection."));
    }

    @Test
    public void offlineShowsTheRedSnackbarAndRequestsNoBanner() {
        // Connectivity is cut before launch, so the screen starts with neither mobile nor wifi.
        offline();
        Dazzle_StartActivity home = launch().get();
        idle();
        assertNull(home.adView.request);
        assertNotNull(findText(home.getWindow().getDecorView(), "No internet connection."));
        TextView ok = findText(home.getWindow().getDecorView(), "Ok");
        assertEquals(home.getResources().getColor(android.R.color.holo_red_light), ok.getCurrentTextColor());
        // The Ok text's grandparent is a SnackbarLayout, which ties the red action to a snackbar.
        assertTrue(ok.getParent().getParent() instanceof Snackbar.SnackbarLayout);
    }

    @Test
    public void wifiAloneCountsAsOnline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        offline();
        // After offline() clears both types, only wifi is reported as connected, yet
        // isNetworkAvailable answers true and a banner is requested.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppConfig.isNetworkAvailable(app()));
        assertNotNull(launch().get().adView.request);
    }

    @Test
    public void moreAppsOpensTheStoreOrTheWeb() {
        Dazzle_StartActivity home = launch().get();
        home.moreAppsButton.performClick();
        Intent store = next(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:" + home.getString(R.string.pub), store.getDataString());

        // With browserOnly() in force, the market: intent finds no handler, so the same click is
        // expected to fall back to an http search address.
        browserOnly();
        home.moreAppsButton.performClick();
        assertEquals("http://play.google.com/store/search?q=pub:" + home.getString(R.string.pub), next(home).getDataString());
    }

    @Test
    public void rateUsOpensTheStoreOrTheWeb() {
        Dazzle_StartActivity home = launch().get();
        home.rateUsButton.performClick();
        assertEquals("market://details?id=com.obnetec.calligraphyname", next(home).getDataString());

        // The fallback here is expected to use https, while the more-apps fallback above uses
        // http.
        browserOnly();
        home.rateUsButton.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.obnetec.calligraphyname", next(home).getDataString());
    }

    @Test
    public void everyThirdClickLoadsAnInterstitialOnReturn() {
        ActivityController<Dazzle_StartActivity> controller = launch();
        Dazzle_StartActivity home = controller.get();
        // Each click is counted under click_event_ad in sharedPrefs, and pause then resume stands
        // for the return from the screen it opened.
        home.startButton.performClick();
        controller.pause().resume();
        home.myCreationButton.performClick();
        controller.pause().resume();
        // After two clicks the count is 2 and no interstitial has been loaded.
        assertEquals(2, AppConfig.sharedPrefs.getInt("click_event_ad", 0));
        assertNull(AppConfig.interstitialAd);

        home.rateUsButton.performClick();
        controller.pause().resume();
        // The third click's return loads the interstitial.
        assertTrue(AppConfig.isInterstitialLoaded());

        home.moreAppsButton.performClick();
        // The ad is cleared before the fourth return, so any new load would show as a non-null
        // field; none is expected.
        AppConfig.interstitialAd = null;
        controller.pause().resume();
        assertNull(AppConfig.interstitialAd);
    }
}
