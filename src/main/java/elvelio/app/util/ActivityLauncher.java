package elvelio.app.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

/** Starts screens and shares, and keeps the player's points. */
public class ActivityLauncher {

    /** The key of the points total in the default shared preferences. */
    public static final String POINTS_KEY = "points";

    public static void launch(Activity activity, Class<? extends Activity> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /** Sends a plain-text share through a chooser titled chooserTitle. */
    public static void share(Activity activity, String chooserTitle, String subject, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(share, chooserTitle));
    }

    /** Adds points to the kept total and, when notify is set, tells the user in a Toast. */
    public static void awardPoints(Activity activity, float points, boolean notify) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putFloat(POINTS_KEY, prefs.getFloat(POINTS_KEY, 0f) + points).commit();
        if (notify) {
            Toast.makeText(activity, "+" + Math.round(points), Toast.LENGTH_SHORT).show();
        }
    }
}
