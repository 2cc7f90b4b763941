/*
 * Puts AdMob banner and interstitial ads on top of a libGDX Android app, using settings fixed in
 * the constructor. InitAD builds the banner, wrapping it in a padded container for the Medium
 * type. It also installs a process-wide uncaught-exception handler, adds the banner to the
 * caller's layout and starts loading it; InitInterstitial creates and loads the interstitial.
 * showBanner, hideBanner and the banner's load listener share banner_AcceptShow and isPremium and
 * post visibility changes to the UI thread, so the latest show or hide request decides what a
 * later load does. showInterstitial limits how often the interstitial appears, and onPause,
 * onResume and onDestroy pass activity lifecycle events to the banner.
 */
package com.zenvirix.babydriver;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ADSManagerAndroid {


    /**
     * Gives the application context for the ad views and runOnUiThread for every visibility change
     * made off the UI thread.
     */
    AndroidApplication androidApplication;
    InterstitialAd mInterstitial;
    AdView mAdView;
    /**
     * rl_AdView is created only for the Medium type and stays null for Top and Bottom, which is
     * why every use checks it for null.
     */
    RelativeLayout rl_AdView, rl_parent;
    private Boolean isPortrait = true;
    private Boolean isTest = false;
    private String interstitial_ID = "";
    private String banner_ID = "";
    private BannerType bannerType = BannerType.Medium;
    /**
     * Public and writable by callers; when true, showBanner, showInterstitial and the banner load
     * listener do not show anything, while hideBanner still hides.
     */
    public Boolean isPremium = false;

    public enum BannerType {
        Top,
        Bottom,
        Medium
    }

    /**
     * Holds the last requested banner visibility, so a banner that finishes loading after
     * hideBanner stays hidden.
     */
    private Boolean banner_AcceptShow = false;
    Boolean banner_IsLoaded = false;
    private double padding_left = 0;
    private double padding_right = 0;
    private double padding_top = 0;
    private double padding_bottom = 0;
    /**
     * Full size of the Medium container before the paddings are subtracted; unused for Top and
     * Bottom.
     */
    private double w = 0;
    private double h = 0;

    private Boolean interstitial_AcceptReload = true;
    /**
     * Zero means no interstitial has been shown yet, which lets the first show skip the
     * five-minute check.
     */
    private long interstitial_TimeLastShow = 0;

    /**
     * Only stores the settings; no views or ads exist until InitAD and InitInterstitial run. Note
     * that bottom padding comes before top padding in the parameter list.
     */
    public ADSManagerAndroid(final Boolean _isPortrait, final Boolean _isTest, final String _interstitial_ID,
                             final Boolean _interstitial_AcceptReload, final String _banner_ID,
                             final BannerType _bannerType, final Boolean _banner_AcceptShow,
                             final double _w, final double _h,
                             final double _padding_left, final double _padding_right,
                             final double _padding_bottom, final double _padding_top,
                             final AndroidApplication _androidApplication) {
        isPortrait = _isPortrait;
        isTest = _isTest;
        interstitial_ID = _interstitial_ID;
        interstitial_AcceptReload = _interstitial_AcceptReload;
        banner_ID = _banner_ID;
        bannerType = _bannerType;
        banner_AcceptShow = _banner_AcceptShow;
        w = _w;
        h = _h;
        padding_left = _padding_left;
        padding_right = _padding_right;
        padding_bottom = _padding_bottom;
        padding_top = _padding_top;
        androidApplication = _androidApplication;

    }

    /**
     * Creates views and adds them to rl_parent, so it must run on the UI thread, as Android
     * requires for view changes.
     */
    public void InitAD(RelativeLayout _rl_parent) {
        rl_parent = _rl_parent;

        // Top and Bottom banners keep SMART_BANNER; only Medium switches to MEDIUM_RECTANGLE
        // below.
        AdSize adSize = AdSize.SMART_BANNER;
        if (bannerType == BannerType.Medium) {
            rl_AdView = new RelativeLayout(androidApplication.getApplicationContext());
            // Each value is cast to int before subtracting; for example w=1080, h=600,
            // left=right=40 and top=bottom=20 give a 1000 by 560 container, and w=10.7 with
            // padding 0.6 gives 10, not 10.1.
            RelativeLayout.LayoutParams lp_adView_layout = new RelativeLayout.LayoutParams(
                    (int) w - (int) padding_left - (int) padding_right,
                    (int) h - (int) padding_bottom - (int) padding_top);
            lp_adView_layout.setMargins((int) padding_left,
                    (int) padding_top, (int) padding_right, (int) padding_bottom);
            rl_AdView.setLayoutParams(lp_adView_layout);
            adSize = AdSize.MEDIUM_RECTANGLE;
        }


        try {
            // The previous handler is captured first so crashes on non-ad threads still reach it
            // after the replacement.
            final Thread.UncaughtExceptionHandler defaultHandler
                    = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(
                    new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread thread,
                                                      Throwable ex) {
                            // Exceptions from the ad worker threads are only logged
                            if (thread.getName().startsWith("AdWorker")) {
                                Log.w("ADMOB", "AdWorker thread thrown an exception.", ex);
                                return;
                            }

                            if (defaultHandler != null) {
                                defaultHandler.uncaughtException(thread, ex);
                            } else {
                                // With no earlier handler to delegate to, the exception is
                                // rethrown wrapped on the failing thread.
                                throw new RuntimeException("No default uncaught exception handler.", ex);
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            mAdView = new AdView(androidApplication.getApplicationContext());


                // Render the banner view in software
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }





            mAdView.setAdUnitId(banner_ID);
            mAdView.setAdSize(adSize);
            // Visibility is decided when the load completes, from the flags at that moment rather
            // than at request time.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    banner_IsLoaded = true;

                    // If either condition fails, both views are set to GONE, even if they were
                    // visible before.
                    if (banner_AcceptShow && !isPremium) {
                        try {
                            androidApplication.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    {
                                        try {
                                            if (rl_AdView != null)
                                                rl_AdView.setVisibility(View.VISIBLE);
                                            if (mAdView != null) {
                                                mAdView.setVisibility(View.VISIBLE);
                                                // Raises the banner above its sibling views in the
                                                // parent so it is drawn over the other content.
                                                mAdView.bringToFront();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            androidApplication.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    {
                                        try {
                                            if (mAdView != null)
                                                mAdView.setVisibility(View.GONE);
                                            if (rl_AdView != null)
                                                rl_AdView.setVisibility(View.GONE);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            });
                        } catch (Exception ignored) {
                        }
                    }
                }
            });

            // WRAP_CONTENT sizes the view to the ad itself; the rules below place it inside the
            // container for Medium and inside rl_parent otherwise.
            RelativeLayout.LayoutParams lp_adView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (bannerType == BannerType.Top) {
                lp_adView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            if (bannerType == BannerType.Bottom) {
                lp_adView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            // Medium is centred both ways, while Top and Bottom also get horizontal centring on
            // top of their edge alignment.
            if (bannerType == BannerType.Medium) {
                lp_adView.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                lp_adView.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }


            mAdView.setLayoutParams(lp_adView);

            // For Medium the container's visibility follows banner_AcceptShow at once, before any
            // ad loads; a Top or Bottom AdView is added visible until onAdLoaded or hideBanner
            // changes it.
            if (bannerType == BannerType.Medium) {
                rl_AdView.addView(mAdView);
                rl_parent.addView(rl_AdView);
                if (banner_AcceptShow)
                    rl_AdView.setVisibility(View.VISIBLE);
                else rl_AdView.setVisibility(View.GONE);
            } else rl_parent.addView(mAdView);

            // In test mode the listed devices are added to the request with addTestDevice;
            // otherwise a plain request is sent.
            if (isTest) {
                mAdView.loadAd(new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("0879CFE0CD36C50AED4F3E8D2ABC2B5D")
                        .addTestDevice("CA04F2A37D117DA92E5B236DAF518E71")
                        .addTestDevice("5D68CBA0F30BB1F1C6A2381A139CFE8B")
                        .build());
            } else {
                mAdView.loadAd(new AdRequest.Builder().build());
            }
            mAdView.bringToFront();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must be called before showInterstitial does anything, because mInterstitial stays null until
     * then.
     */
    public void InitInterstitial() {
        try {
            mInterstitial = new InterstitialAd(androidApplication.getApplicationContext());
            mInterstitial.setAdUnitId(interstitial_ID);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // With reloading off, nothing is loaded again after the first close, so
                    // isLoaded stays false and later showInterstitial calls do nothing.
                    if (interstitial_AcceptReload) {
                        // Load the next interstitial, with the same request as the first.
                        loadInterstitial();
                    }
                }
            });

            loadInterstitial();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Assumes mInterstitial is already created; it is only called from InitInterstitial and from
     * that method's listener.
     */
    private void loadInterstitial() {
        if (isTest)
            mInterstitial.loadAd(new AdRequest.Builder()
                    .addTestDevice("0879CFE0CD36C50AED4F3E8D2ABC2B5D")
                    .addTestDevice("CA04F2A37D117DA92E5B236DAF518E71")
                    .addTestDevice("5D68CBA0F30BB1F1C6A2381A139CFE8B")
                    .build());
        else mInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Can be called from any thread since the work is posted to the UI thread; it does nothing
     * when no ad is loaded or when the last show was too recent.
     */
    public void showInterstitial() {
        if (!isPremium) {
            if (androidApplication != null) {
                androidApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        {
                            if (mInterstitial != null && mInterstitial.isLoaded()) {
                                long timeNow = System.currentTimeMillis();
                                // Show at most once every five minutes
                                if (interstitial_TimeLastShow != 0) {
                                    // The check is strict and a skipped call leaves the timestamp
                                    // alone: after a show at 1,000,000 ms, a call at 1,300,000 is
                                    // skipped and one at 1,300,001 shows.
                                    if (timeNow - interstitial_TimeLastShow > 300000) {
                                        interstitial_TimeLastShow = timeNow;
                                        mInterstitial.show();
                                    }
                                } else {
                                    interstitial_TimeLastShow = timeNow;
                                    mInterstitial.show();
                                }
                            }

                        }
                    }
                });
            }
        }


    }

    /**
     * The flag is set before posting, so a banner that finishes loading later is also shown;
     * unlike onAdLoaded, this does not bring the banner to the front.
     */
    public void showBanner() {
        if (!isPremium) {
            banner_AcceptShow = true;
            try {
                if (androidApplication != null) {
                    androidApplication.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                if (rl_AdView != null)
                                    rl_AdView.setVisibility(View.VISIBLE);
                                if (mAdView != null) {
                                    mAdView.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Clears the flag whatever isPremium is, so a later load also keeps the banner hidden.
     */
    public void hideBanner() {
        banner_AcceptShow = false;
        try {
            if (androidApplication != null) {
                androidApplication.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (mAdView != null) mAdView.setVisibility(View.GONE);
                            if (rl_AdView != null) rl_AdView.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Meant to follow the activity's onPause; it does nothing before InitAD has created the
     * banner.
     */
    public void onPause() {
        try {
            if (mAdView != null) {
                mAdView.pause();
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Reverses onPause for the banner and does nothing if InitAD has not run.
     */
    public void onResume() {
        try {
            if (mAdView != null) {
                mAdView.resume();
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * The destroyed AdView stays in mAdView and in the layout, so later show or hide calls still
     * act on it.
     */
    public void onDestroy() {
        try {
            if (mAdView != null) {
                mAdView.destroy();
            }
        } catch (Exception ignored) {
        }
    }
}
