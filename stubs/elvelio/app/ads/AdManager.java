package elvelio.app.ads;

import android.app.Activity;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads and shows no ad, so every
 * "was an ad shown" answer is false and the app goes on as it does when no ad is available.
 */
public class AdManager {

    public enum AdProvider { TAPPX }

    public static AdManager instance = new AdManager();

    /** The provider that the last ad-enabled screen handed in. */
    public static AdProvider provider;

    public static void onCreate(Activity activity) {
    }

    public static void loadAd() {
    }

    public static void showAd(Activity activity) {
    }

    public static boolean showInterstitial(Activity activity) {
        return false;
    }

    public boolean showExitAd(Activity activity) {
        return false;
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
