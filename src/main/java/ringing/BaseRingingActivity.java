package ringing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.weltato.newringingclock.RingingApplication;
import com.weltato.newringingclock.android.R;

import java.util.Date;

import app.ui.util.DebugLogger;

/**
 * Base activity for app screens.
 * Loads and shows an AppOpen ad when the app comes to the foreground.
 */
public abstract class BaseRingingActivity extends AppCompatActivity {

    /**
     * Skips the first onStart so launch does not try to show an ad. The first ad is only loaded
     * after ads initialization reports back.
     */
    private boolean firstStart = true;

    /**
     * AppOpenAdManager instance.
     */
    private AppOpenAdManager appOpenAdManager;

    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    public interface OnShowAdCompleteListener {
        void onComplete();
    }

    /**
     * Creates the app open ad manager; the first ad is requested once the ads library reports back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appOpenAdManager = new AppOpenAdManager();

        // The first ad load starts from the callback, not from this line.
        MobileAds.initialize(this, this::showAdOnInit);
    }


    /**
     * Show the ad if one isn't already showing.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (firstStart) {
            firstStart = false;
            return;
        }

        if (!RingingApplication.Companion.getPreferences().isOnboardingShown())
            return;

        appOpenAdManager.showAdIfAvailable();
    }


    /**
     * onAdsInitialized runs before loadAd, so subclasses see initialization before any ad request.
     */
    private void showAdOnInit(InitializationStatus initializationStatus) {
        onAdsInitialized();
        appOpenAdManager.loadAd();
    }

    public abstract void onAdsInitialized();


    /**
     * Inner class that loads and shows app open ads.
     */
    private final class AppOpenAdManager {

        /**
         * App open ad.
         */
        private AppOpenAd appOpenAd;

        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        private long loadTime;

        /**
         * Set when a show is requested with no ad ready. The next successful load then shows the
         * ad straight away.
         */
        private boolean showAdWhenLoaded = false;

        private boolean isLoadingAd;
        private boolean isShowingAd;

        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // loadTime starts at 0, so before any load the difference is huge and the check fails.
            // Four hours is 14,400,000 ms.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /**
         * Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            // An ad older than four hours counts as missing, so loadAd fetches a replacement.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Request an ad.
         */
        public final void loadAd() {
            // Returning here leaves isLoadingAd false.
            if (RingingApplication.Companion.getPreferences().isPremium()) {
                DebugLogger.instance.logRingingTest(BaseRingingActivity.this, "User has premium. Ad will not be loaded");
                return;
            }
            // Blocks parallel requests, and blocks reloading while a fresh ad is held.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            BaseRingingActivity activity = BaseRingingActivity.this;
            AppOpenAd.load(BaseRingingActivity.this, BaseRingingActivity.this.getString(R.string.admob_on_app_open), request,
                    1, new AppOpenAd.AppOpenAdLoadCallback(){

                        /**
                         * Called when an app open ad has loaded.
                         */
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            // Cleared here and in the failure callback, so a later loadAd is not
                            // blocked.
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();

                            DebugLogger.instance.logRingingTest(activity, "onAdLoaded.");

                            if (showAdWhenLoaded) {
                                // Cleared first so each request shows only once. The ad just
                                // stored passes isAdAvailable.
                                showAdWhenLoaded = false;
                                showAdIfAvailable();
                            }
                        }

                        /**
                         * Called when an app open ad has failed to load.
                         */
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // showAdWhenLoaded is left set, so the next successful load still
                            // shows the ad.
                            isLoadingAd = false;

                            DebugLogger.instance.logRingingTest(activity, "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });

        }

        public final void setShowingAd(boolean showingAd) {
            isShowingAd = showingAd;
        }

        public void showAdIfAvailable() {
            showAd(new OnShowAdCompleteListener() {
                @Override
                public void onComplete() {
                }
            });
        }

        /**
         * Show the ad if one isn't already showing.
         */
        public void showAd(OnShowAdCompleteListener onShowAdCompleteListener) {
            if (RingingApplication.Companion.getPreferences().isPremium()) {
                DebugLogger.instance.logRingingTest(BaseRingingActivity.this, "User has premium. Ad will not shown");
                return;
            }

            if (isShowingAd) {
                DebugLogger.instance.logRingingTest(BaseRingingActivity.this, "The app open ad is already showing.");
                return;
            }

            if (!isAdAvailable()) {
                DebugLogger.instance.logRingingTest(BaseRingingActivity.this, "The app open ad is not ready yet.");
                showAdWhenLoaded = true;

                // The listener is called now, not after loading, so callers are never left waiting
                // on a load.
                onShowAdCompleteListener.onComplete();
                this.loadAd();
                return;
            }

            DebugLogger.instance.logRingingTest(BaseRingingActivity.this, "Will show ad.");

            // Set before showing so calls made in the meantime return early. The dismiss and
            // failure callbacks reset it.
            isShowingAd = true;
            if (appOpenAd != null) {
                BaseRingingActivity activity = BaseRingingActivity.this;
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    /**
                     * Called when fullscreen content is dismissed.
                     */
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dropping the shown ad makes isAdAvailable false, so the loadAd below
                        // fetches the next one.
                        appOpenAd = null;
                        setShowingAd(false);

                        DebugLogger.instance.logRingingTest(activity, "onAdDismissedFullScreenContent.");

                        onShowAdCompleteListener.onComplete();
                        loadAd();
                    }

                    /**
                     * Called when fullscreen content failed to show.
                     */
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        appOpenAd = null;
                        setShowingAd(false);
                        // The next ad that loads is shown straight away.
                        showAdWhenLoaded = true;

                        DebugLogger.instance.logRingingTest(activity, "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                        onShowAdCompleteListener.onComplete();
                        loadAd();
                    }

                    /**
                     * Called when fullscreen content is shown.
                     */
                    @Override
                    public void onAdShowedFullScreenContent() {
                        showAdWhenLoaded = false;

                        DebugLogger.instance.logRingingTest(activity, "onAdShowedFullScreenContent.");
                    }
                });
            }
            if (appOpenAd != null) {
                appOpenAd.show(BaseRingingActivity.this);
            }
        }
    }
}
