package elvelio.laser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class DialogUtil {

    /**
     * Default for any button that has text but no listener. It only closes the dialog.
     */
    private static final android.content.DialogInterface.OnClickListener dismissListener =
            new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };

    // 1.- Classic dialog and his variations
    public static AlertDialog createDialog(Activity activity, boolean bool,
                                           String titleText, String messageText, String text1, String text2, String text3,
                                           DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2,
                                           DialogInterface.OnClickListener listener3) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);

        // Set Dialog Title
        builder.setTitle(titleText);
        // Set Dialog Message
        builder.setMessage(messageText);

        builder.setCancelable(bool);

        if (text1 != null) {
            builder.setPositiveButton(text1, listener1 != null ? listener1
                    : dismissListener);
        }

        if (text2 != null) {
            builder.setNegativeButton(text2, listener2 != null ? listener2
                    : dismissListener);
        }

        if (text3 != null) {
            builder.setNeutralButton(text3, listener3 != null ? listener3
                    : dismissListener);
        }

        return builder.create();
    }

    public static AlertDialog createSimpleDialog(Activity activity,
                                                 boolean bool, String titleText, String messageText, String simpleText,
                                                 DialogInterface.OnClickListener listenerSimple) {
        return createDialog(activity, bool, titleText, messageText, simpleText, null, null, listenerSimple, null, null);
    }

    public static AlertDialog createDialogWithNegative(Activity activity,
                                                       boolean bool, String titleText, String messageText,
                                                       String simpleText, String negativeText,
                                                       DialogInterface.OnClickListener listenerSimple,
                                                       DialogInterface.OnClickListener listenerNeutral) {
        return createDialog(activity, bool, titleText, messageText, simpleText, negativeText, null, listenerSimple, listenerNeutral, null);
    }

    /**
     * Tries the store app first. If no activity handles market: URIs, it opens the web page
     * instead. An ActivityNotFoundException from that second attempt reaches the caller.
     */
    public static void openStorePage(Activity activity, String appPackage) {
        Uri uri = Uri.parse("market://details?id=" + appPackage);

        Intent in = new Intent(Intent.ACTION_VIEW, uri);

        try {
            activity.startActivity(in);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + appPackage)));
        }
    }

}
