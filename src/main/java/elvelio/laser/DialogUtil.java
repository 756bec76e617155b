/*
 * Builds AlertDialogs with up to three buttons, and opens the app's store page. createDialog does
 * all the building. The two shorter variants fill only its positive slot, or its positive and
 * negative slots, and pass null for the rest. Every dialog is returned without being shown, so
 * callers must call show() themselves.
 */
package elvelio.laser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class DialogUtil {

    /**
     * Used for a button that has text but no listener; it only closes the dialog.
     */
    private static final DialogInterface.OnClickListener dismissListener =
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };

    // 1.- Classic dialog and his variations
    public static AlertDialog createDialog(Activity activity, boolean cancelable,
                                           String titleText, String messageText, String positiveText, String negativeText, String neutralText,
                                           DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
                                           DialogInterface.OnClickListener neutralListener) {

        // Title, message and the cancelable flag are always set. With cancelable false, the back
        // key does not cancel the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);

        // Set Dialog Title
        builder.setTitle(titleText);
        // Set Dialog Message
        builder.setMessage(messageText);

        builder.setCancelable(cancelable);

        // A button appears only when its text is non-null, so null text drops the button even when
        // a listener is given. For example, createSimpleDialog yields a single positive button.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener != null ? positiveListener
                    : dismissListener);
        }

        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener != null ? negativeListener
                    : dismissListener);
        }

        if (neutralText != null) {
            builder.setNeutralButton(neutralText, neutralListener != null ? neutralListener
                    : dismissListener);
        }

        return builder.create();
    }

    public static AlertDialog createSimpleDialog(Activity activity,
                                                 boolean cancelable, String titleText, String messageText, String simpleText,
                                                 DialogInterface.OnClickListener listenerSimple) {
        return createDialog(activity, cancelable, titleText, messageText, simpleText, null, null, listenerSimple, null, null);
    }

    public static AlertDialog createDialogWithNegative(Activity activity,
                                                       boolean cancelable, String titleText, String messageText,
                                                       String simpleText, String negativeText,
                                                       DialogInterface.OnClickListener listenerSimple,
                                                       DialogInterface.OnClickListener listenerNegative) {
        // simpleText fills the positive slot and negativeText the negative one; the neutral slot
        // stays empty.
        return createDialog(activity, cancelable, titleText, messageText, simpleText, negativeText, null, listenerSimple, listenerNegative, null);
    }

    public static void openStorePage(Activity activity, String appPackage) {
        // Tries the store app's market: scheme first. If no activity handles it,
        // ActivityNotFoundException leads to the same details page being opened as a web URL by
        // whatever handles http links.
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
