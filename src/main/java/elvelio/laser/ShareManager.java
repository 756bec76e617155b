package elvelio.laser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import laserapp.x3.f16.com.R;

/**
 * Shares the app to Twitter, Facebook or Google+ and reports the result to a
 * {@link ShareListener}.
 */
public class ShareManager {

    /**
     *
     * Name of the png file the launcher icon is saved to before sharing
     *
     */
    private static String shareFileName;
    private ShareListener listener;

    /**
     *
     * The activity used to start the share intents and read resources
     *
     */
    private Activity activity;

    /**
     * fileName is stored in a static field, so all instances use the last value passed. The icon
     * file is named after it plus ".png".
     */
    public ShareManager(Activity activity, String fileName, ShareListener s) {
        this.activity = activity;
        shareFileName = fileName;
        listener = s;
    }

    /**
     *
     * This method saves the launcher icon to an easy to reach position, the
     * legacy external directory
     * so we can transmit the file to other apps
     *
     * @param activity
     *            We need the activity object to access the assets right
     * @return File object with the saved file, or null if it failed
     */
    public static File saveLauncherIcon(Activity activity) {
        // Any failure, including a missing asset, gives null instead of an exception.
        File shareFile = null;
        try {
            shareFile = copyStreamToPng(activity.getResources().getAssets()
                    .open("ic_launcher.png"));
        } catch (Exception e) {
        }
        return shareFile;
    }

    /**
     *
     * Copies the stream of bytes to a png file in the external storage named
     * after shareFileName. An already existing file is returned untouched
     *
     * @param is
     *            The bytes of the data
     * @return File png file, or null on an I/O error
     */
    private static File copyStreamToPng(InputStream is) {
        try {
            File newFile = new File(Environment.getExternalStorageDirectory(),
                    shareFileName + ".png");

            // An existing file is returned as it is, so a changed asset is not written again until
            // that file is deleted.
            if (!newFile.exists()) {
                newFile.createNewFile();


                OutputStream outputStream = new FileOutputStream(newFile);
                byte buffer[] = new byte[1024];

                int dataSize = 0;

                // Copies 1024 bytes at a time until read returns -1 at the end of the stream.
                while ((dataSize = is.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, dataSize);
                }

                outputStream.close();
                is.close();

                return newFile;
            } else {
                is.close();
                return newFile;
            }

        } catch (IOException e) {
            System.out.println(e.getMessage());
            return null;
        }
    }

    /**
     *
     * As we use intents we need a new one in each invocation
     *
     * @param subjectText
     *            The subject
     * @param textLink
     *            The text placed before the store link
     * @return Intent object
     */
    private Intent buildShareIntent(String subjectText, String textLink, int sharingApp) {

        try {
            Intent share = new Intent(Intent.ACTION_SEND);

            share.setType("text/plain");

            share.putExtra(Intent.EXTRA_SUBJECT, subjectText);

            // Example: "Try it" becomes "\nTry it\n\n", followed by the store URL built from this
            // app's package name.
            textLink = "\n" + textLink + "\n\n";

            // Add data to the intent, the receiving app will decide
            // what to do with it.
            share.putExtra(Intent.EXTRA_TEXT, textLink
                    + "https://play.google.com/store/apps/details?id="
                    + activity.getPackageName() + " \n\n");

            // Facebook (88402) gets text only. Every other target also gets the saved launcher
            // icon as EXTRA_STREAM, when the icon could be written.
            if (sharingApp != 88402) { // 88402 is FB
                final File shareFile = saveLauncherIcon(this.activity);

                if (shareFile != null)
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
            }



            return share;
        } catch (Exception e) {
            // A null intent makes launchShareApp start nothing.
            return null;
        }
    }

    /**
     * sharingApp picks the target package and is also used as the request code, so onShareResult
     * can tell which share returned. Other values do nothing.
     */
    public void shareTo(String subjectText, String textLink, int sharingApp) {
        if (sharingApp == 88401) {
            launchShareApp(subjectText, textLink, "com.twitter.android",
                    sharingApp);
        } else if (sharingApp == 88402) {
            launchShareApp(subjectText, textLink, "com.facebook.katana",
                    sharingApp);
        }
    }

    /**
     * The same store URL is the call-to-action link and the content URL. The path-only form is
     * both the shown action text and the content deep-link id.
     */
    public void shareGooglePlus(String appNamePlus, String linkPlus,
                                String packageNamePlus) {
        if (isAppInstalled("com.google.android.apps.plus")) {
            sendPlusShare(appNamePlus,
                    linkPlus, "https://play.google.com/store/apps/details?id="
                    + packageNamePlus,
                    "/store/apps/details?id=" + packageNamePlus,
                    "https://play.google.com/store/apps/details?id="
                            + packageNamePlus,
                    "/store/apps/details?id=" + packageNamePlus);
        } else {
            Toast.makeText(
                    activity,
                    notInstalledMessage("Google Plus"),
                    Toast.LENGTH_LONG).show();
        }

    }

    // Twitter share
    public void shareTwitter(String subjectText, String textLink) {
        // When the app is not found, the user sees a toast instead of a share.
        if (isAppInstalled("com.twitter.android")) {
            shareTo(subjectText, textLink, 88401);
        } else {
            Toast.makeText(
                    activity,
                    notInstalledMessage("Twitter"),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void shareFacebook(String subjectText, String textLink) {
        // Check for the app before sharing
        if (isAppInstalled("com.facebook.katana")) {
            shareTo(subjectText, textLink, 88402);
        } else {
            Toast.makeText(
                    activity,
                    notInstalledMessage("Facebook"),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     *
     * Sending the Google Plus share; a toast is shown if it can't be started
     *
     */
    public void sendPlusShare(String shareText, String actionText,
                              String actionDeepLink, String actionDeepLinkShow, String contentUrl,
                              String gPlusDeepLinkId) {
        try {
            PlusShare.Builder build = new PlusShare.Builder(activity);

            build.addCallToAction(actionText, Uri.parse(actionDeepLink),
                    actionDeepLinkShow);
            build.setContentUrl(Uri.parse(contentUrl));
            build.setContentDeepLinkId(gPlusDeepLinkId, null, null, null);

            // Set the pre-filled message.
            build.setText(shareText);

            // onShareResult expects request code 88403 for Google+ results.
            activity.startActivityForResult(build.getIntent(), 88403);
        } catch (Exception e) {
            Toast.makeText(
                    activity,
                    "Please, make sure you have installed Google+ and your internet connection is working fine",
                    Toast.LENGTH_LONG).show();
        }

    }

    // Starts the first activity able to handle the share intent whose
    // package name contains shareAppName
    private void launchShareApp(String subjectText, String textLink,
                                String shareAppName, int sharingApp) {
        try {
            Intent shareIntent = buildShareIntent(subjectText, textLink,
                    sharingApp);

            if (shareIntent != null) {
                List<ResolveInfo> resInfo = activity.getPackageManager()
                        .queryIntentActivities(shareIntent, 0);

                // Matches a substring of the lowercased package name, and the first resolved
                // activity that matches wins. If none matches, nothing is started and no message
                // is shown.
                for (ResolveInfo ri : resInfo) {
                    if (ri.activityInfo.applicationInfo.packageName
                            .toLowerCase().contains(shareAppName)) {
                        ActivityInfo activityInfo = ri.activityInfo;
                        ComponentName name = new ComponentName(
                                activityInfo.applicationInfo.packageName,
                                activityInfo.name);


                        // The explicit component sends the intent straight to that activity, with
                        // no chooser.
                        shareIntent
                                .addCategory(Intent.CATEGORY_LAUNCHER);
                        shareIntent.setComponent(name);

                        activity.startActivityForResult(shareIntent,
                                sharingApp);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while building or starting the share ends in this dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(
                    R.string.asokdf_share_manager_title_err));
            builder.setMessage(activity.getResources().getString(
                    R.string.asokdf_share_manager_text_err));
            builder.create().show();
        }

    }

    public void onShareResult(int requestCode, int resultCode, Intent data) {
        try {
            // Every known result first reports state 0. Only Google+ then reports 2 on RESULT_OK
            // or 1 otherwise. Other request codes are ignored, and exceptions from the listener
            // are swallowed.
            if (requestCode == 88401) {
                listener.setShareState(0, 88401);
            } else if (requestCode == 88402) {
                listener.setShareState(0, 88402);
            } else if (requestCode == 88403) {
                listener.setShareState(0, 88403);
                if (resultCode == Activity.RESULT_OK) {
                    listener.setShareState(2, 88403);
                } else {
                    listener.setShareState(1, 88403);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     *
     * @param appName
     *            The name of the app shown in the message
     * @return String the formatted message do be sent to the user
     */
    String notInstalledMessage(String appName) {

        String one = activity.getResources().getString(
                R.string.asokdf_must_install);
        String two = activity.getResources().getString(
                R.string.asokdf_before_sharing);
        // Example: for "Twitter" the result is one + " Twitter " + two + " Twitter".
        return (one + " " + appName + " " + two + " " + appName);

    }

    /**
     *
     * We check if the user has the app installed to avoid having problems
     *
     * @param packageName
     *            The package name of the app we want to check
     * @return true if the package was found
     */
    public boolean isAppInstalled(String packageName) {
        PackageManager pm = activity.getPackageManager();
        boolean appInstalled = false;
        try {
            // An unknown package throws NameNotFoundException, which leaves the result false.
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if (info.toString().equals(packageName)) {
                appInstalled = false;
            } else {
                appInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInstalled;
    }

    // Handle the listener for the app sharing
    public interface ShareListener {
        /**
         * shareState is 0 when a result arrives, then 1 or 2 for Google+. whichApp is the request
         * code: 88401, 88402 or 88403.
         */
        public void setShareState(int shareState, int whichApp);
    }

}
