/*
 * Android entry point of the game. onCreate builds one RelativeLayout: the libGDX game view goes
 * in first, and the ads manager then adds its banner box over it and starts loading an
 * interstitial. Lifecycle events are passed on to the ads manager. The Leaderboard methods are the
 * game's calls into the platform: ad state is read straight from ADSManagerAndroid's fields, store
 * and share links go out as intents, and toasts and banner moves are posted to the UI thread. The
 * rest covers connectivity, the device id, the child-directed ad tag, and image downloads through
 * Gdx.net, whose result is handed back on the render thread.
 */
package com.zenvirix.babydriver;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.net.HttpStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.LoadImageListenner;
import ralvavio.hsmobile.commons.MyOSType;

/**
 * Android start: the game view with the ads manager's banner over it in one layout, and the
 * platform services the game asks for through Leaderboard.
 */
public class AndroidLauncher extends AndroidApplication implements Leaderboard {
    static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    ADSManagerAndroid adsManager;
    RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // w takes the long side and h the short side, so the game is laid out landscape whatever
        // orientation is reported at creation; a 1080x2340 screen gives w=2340, h=1080.
        int w = Math.max(dm.widthPixels, dm.heightPixels);
        int h = Math.min(dm.widthPixels, dm.heightPixels);
        // The camera keeps the design height and widens with the screen's aspect ratio.
        float cameraWidth = 720f * w / h;

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        layout = new RelativeLayout(this);
        // With w=2340, h=1080 the camera is 720*2340/1080 = 1560 wide, and the x scale passed on
        // is 1560/1280 = 1.21875. The game view is added first so that the banner box added later
        // by InitAD lies above it.
        layout.addView(initializeForView(new MyGdxGame(MyOSType.ANDROID, cameraWidth, 720, cameraWidth / 1280f, 1, this), config));

        adsManager = new ADSManagerAndroid(false, false, INTERSTITIAL_ID, true, BANNER_ID,
                ADSManagerAndroid.BannerType.Medium, false, w, h, 0, 0, 0, 0, this);
        // InitAD puts the banner into layout before the layout becomes the content view. The load
        // reports of both ads arrive later through the main looper, so the loaded flags are still
        // false when onCreate returns.
        adsManager.InitAD(layout);
        adsManager.InitInterstitial();
        setContentView(layout);
    }

    @Override
    protected void onPause() {
        // Ads stop before the activity does on the way down (here and in onDestroy), and start
        // after it on the way up in onResume.
        adsManager.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume();
    }

    @Override
    protected void onDestroy() {
        adsManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public Boolean F_InterstitalIsLoaded() {
        // The null check keeps this false before InitInterstitial has created an ad; a shown
        // interstitial reports false until its replacement has loaded.
        return adsManager.mInterstitial != null && adsManager.mInterstitial.isLoaded();
    }

    @Override
    public Boolean F_BannerIsLoaded() {
        // A plain read of the manager's flag, so it stays false until the banner's load report has
        // run on the main looper.
        return adsManager.banner_IsLoaded;
    }

    @Override
    public void F_HideADS(ADSType adsType) {
        // Only the banner can be hidden; any other type is ignored.
        if (adsType == ADSType.Banner) {
            adsManager.hideBanner();
        }
    }

    @Override
    public void F_ShowADS(ADSType adsType) {
        // Types other than Banner and Interstitial do nothing; whether an ad really appears is
        // left to the ads manager, which can refuse, for example when premium is set.
        if (adsType == ADSType.Banner) {
            adsManager.showBanner();
        } else if (adsType == ADSType.Interstitial) {
            adsManager.showInterstitial();
        }
    }

    @Override
    public void F_OpenMoreAppStore(String ID) {
        try {
            // The market URI opens an installed store app. When no activity handles it, the
            // ActivityNotFoundException is caught and the same id is opened as a web link built
            // from STORE_LINK.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ID)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK + ID)));
        }
    }

    @Override
    public void F_ShowToast(final String message) {
        // Toasts must be made on the UI thread, while the game calls in from its render thread, so
        // the work is posted; message is final so the runnable can read it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AndroidLauncher.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public Boolean F_CheckInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both end as false rather than
        // throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void F_Share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The shared text is the store link of this app's own package.
        send.putExtra(Intent.EXTRA_TEXT, STORE_LINK + getPackageName());
        startActivity(Intent.createChooser(send, "Share"));
    }

    @Override
    public String F_GetDeviceID() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void F_SubmitUnderAge(boolean isUnderAge) {
        // Rebuilds the current global request configuration with only the child-directed tag
        // changed, so the other settings are kept; it applies to ad requests made afterwards.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(isUnderAge
                        ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                        : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .build());
    }

    /**
     * Moves a Top or Bottom banner; a Medium banner, centred in its own box, stays.
     */
    @Override
    public void F_SetAlignADS(final Boolean isBottom) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-null rl_AdView means the banner sits in its own box, which is left where
                // it is. Both vertical rules are removed first, because a view with both top and
                // bottom rules in a RelativeLayout is stretched between them.
                if (adsManager.rl_AdView == null && adsManager.mAdView != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adsManager.mAdView.getLayoutParams();
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(isBottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
                    adsManager.mAdView.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * The listener hears on the render thread: a Pixmap of the image, or null when it could not be had.
     */
    @Override
    public void getImageFromUrlForGWT(String url, final LoadImageListenner loadimagelistenner) {
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        request.setUrl(url);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Any status other than 200 is handled like a failure or a cancel, so each request
                // ends in exactly one onLoaded call. These callbacks run off the render thread,
                // and deliver posts the result over to it.
                deliver(httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK ? httpResponse.getResult() : null);
            }

            @Override
            public void failed(Throwable t) {
                deliver(null);
            }

            @Override
            public void cancelled() {
                deliver(null);
            }

            void deliver(final byte[] bytes) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Pixmap pixmap = null;
                        try {
                            if (bytes != null) {
                                // An empty or undecodable body throws here and is caught, so the
                                // listener gets null instead.
                                pixmap = new Pixmap(bytes, 0, bytes.length);
                            }
                        } catch (Exception e) {
                            pixmap = null;
                        }
                        loadimagelistenner.onLoaded(pixmap);
                    }
                });
            }
        });
    }
}
