/*
 * Runs AndroidLauncher under Robolectric with graphics shadowed and the libGDX Android backend
 * instrumented, stepping the activity through its lifecycle with an ActivityController. Ad load
 * reports, toasts and UI-thread work wait on the main looper, so the tests idle it before
 * checking; start() runs full setup and then idles. The tests cover the order of the layout's
 * children and the camera sizes, lifecycle calls reaching the banner, showing and hiding the
 * banner, interstitial pacing and reloading, the premium flag, and the remaining platform
 * services.
 */
package com.zenvirix.babydriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_SELF;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.withSettings;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ralvavio.hsmobile.commons.Leaderboard;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own fresh activity.
     */
    ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);

    AndroidLauncher start() {
        AndroidLauncher launcher = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void launcherLaysOutTheGameViewAndAHiddenBanner() {
        // Only onCreate has run here; the rest of the lifecycle comes later in the test.
        AndroidLauncher launcher = controller.create().get();
        // the ads' reports of their loads are still queued on the main looper
        assertFalse(launcher.F_InterstitalIsLoaded());
        assertFalse(launcher.F_BannerIsLoaded());
        // The remaining lifecycle steps and then an idle main looper deliver the queued load
        // reports checked below.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout layout = launcher.layout;
        // Exactly two children: the game's SurfaceView at index 0 and the banner box at index 1,
        // which is drawn above it.
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof android.view.SurfaceView);
        assertEquals(launcher.adsManager.rl_AdView, layout.getChildAt(1));
        assertEquals(View.GONE, launcher.adsManager.rl_AdView.getVisibility());
        // the game sees the screen at design height, widened with its aspect ratio
        MyGdxGame game = (MyGdxGame) ((AndroidApplication) launcher).getApplicationListener();
        assertEquals(720f, game.mCameraHeight, 0);
        // The ratio holds whatever size Robolectric reports for the screen.
        assertEquals(game.mCameraWidth / 1280f, game.mScaleX, 0.0001f);
        assertTrue(launcher.F_InterstitalIsLoaded());
        assertTrue(launcher.F_BannerIsLoaded());
    }

    @Test
    public void pauseResumeAndDestroyReachTheBanner() {
        AndroidLauncher launcher = start();
        // The spy replaces the banner before any lifecycle call, so the manager's pause, resume
        // and destroy reach it and can be verified.
        AdView banner = spy(launcher.adsManager.mAdView);
        launcher.adsManager.mAdView = banner;
        controller.pause();
        verify(banner).pause();
        controller.resume();
        verify(banner).resume();
        // Pausing again before stop and destroy follows the order a real activity goes through.
        controller.pause().stop().destroy();
        verify(banner).destroy();
    }

    @Test
    public void bannerShowsWhenAskedAndHidesAgain() {
        AndroidLauncher launcher = start();
        launcher.F_ShowADS(Leaderboard.ADSType.Banner);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing has to make both the box and the AdView itself visible.
        assertEquals(View.VISIBLE, launcher.adsManager.rl_AdView.getVisibility());
        assertEquals(View.VISIBLE, launcher.adsManager.mAdView.getVisibility());
        launcher.F_HideADS(Leaderboard.ADSType.Banner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, launcher.adsManager.rl_AdView.getVisibility());

        // a banner that loads after a hide stays hidden
        launcher.adsManager.mAdView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, launcher.adsManager.rl_AdView.getVisibility());
    }

    @Test
    public void interstitialShowsOnceInFiveMinutesAndReloadsAfterClosing() {
        AndroidLauncher launcher = start();
        assertTrue(launcher.F_InterstitalIsLoaded());
        launcher.F_ShowADS(Leaderboard.ADSType.Interstitial);
        // Showing uses up the loaded ad, so the flag is false until the next one loads.
        assertFalse("shown", launcher.F_InterstitalIsLoaded());
        // closing it loads the next one
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.F_InterstitalIsLoaded());
        launcher.F_ShowADS(Leaderboard.ADSType.Interstitial);
        assertTrue("not shown again within five minutes", launcher.F_InterstitalIsLoaded());

        // in test mode the reload asks with the test devices too
        ADSManagerAndroid testAds = new ADSManagerAndroid(false, true, AndroidLauncher.INTERSTITIAL_ID, true,
                AndroidLauncher.BANNER_ID, ADSManagerAndroid.BannerType.Medium, false, 1280, 720, 0, 0, 0, 0, launcher);
        // mockConstruction catches every AdRequest.Builder made inside the try, and RETURNS_SELF
        // lets the builder's chained calls keep returning the mock.
        try (MockedConstruction<AdRequest.Builder> requests = mockConstruction(AdRequest.Builder.class,
                withSettings().defaultAnswer(RETURNS_SELF))) {
            testAds.InitInterstitial();
            shadowOf(Looper.getMainLooper()).idle();
            testAds.showInterstitial();
            shadowOf(Looper.getMainLooper()).idle();
            // Two requests are made: the first load and the reload after the interstitial closes.
            assertEquals(2, requests.constructed().size());
            for (AdRequest.Builder request : requests.constructed()) {
                verify(request, times(3)).addTestDevice(anyString());
            }
        }
    }

    @Test
    public void premiumBlocksBothAds() {
        AndroidLauncher launcher = start();
        // The flag is set directly on the running manager after startup.
        launcher.adsManager.isPremium = true;
        launcher.F_ShowADS(Leaderboard.ADSType.Banner);
        launcher.F_ShowADS(Leaderboard.ADSType.Interstitial);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, launcher.adsManager.rl_AdView.getVisibility());
        // Still loaded, because the blocked interstitial was never shown and so not used up.
        assertTrue(launcher.F_InterstitalIsLoaded());
    }

    @Test
    public void storeToastShareInternetDeviceIdAndAgeDoTheirPlatformWork() {
        AndroidLauncher launcher = start();
        // Robolectric records started activities instead of resolving them, so the market intent
        // goes through and no web fallback happens.
        launcher.F_OpenMoreAppStore("com.example.farmmatch");
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.farmmatch", store.getDataString());

        launcher.F_ShowToast("Hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());

        launcher.F_Share();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(AndroidLauncher.STORE_LINK + launcher.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));

        // The assertion relies on Robolectric's default shadow reporting an active, connected
        // network.
        assertTrue(launcher.F_CheckInternet());
        // A known id is stored first so the read has a value to compare against.
        android.provider.Settings.Secure.putString(launcher.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", launcher.F_GetDeviceID());

        // The configuration is global, so each call overwrites the tag the previous one set.
        launcher.F_SubmitUnderAge(true);
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
        launcher.F_SubmitUnderAge(false);
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
    }
}
