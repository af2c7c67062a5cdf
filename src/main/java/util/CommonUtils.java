/*
 * Launches outside apps through implicit intents and catches ActivityNotFoundException, so a
 * missing handler leaves the app running with nothing opened.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jallavan.master.R;

/**
 * Store and feedback actions shared by the dialogs and the drawer.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * Opens a store page: target is either a full URL or a package name, which goes to the
     * market app, or to the Play web page when no market app is installed.
     */
    public static void openMarket(Context context, String target) {
        // A package name such as com.example.app has no scheme separator, so it goes to the market
        // scheme; target must not be null.
        boolean isUrl = target.contains("://");
        Uri uri = Uri.parse(isUrl ? target : "market://details?id=" + target);
        try {
            // NEW_TASK lets this start from a non-activity context.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // A full URL has no package to rebuild a web link from, so its failure ends here.
            if (isUrl) {
                return;
            }
            Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + target);
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, web).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
                // neither a store nor a browser is installed
            }
        }
    }

    /** Opens a mail to the app's contact address, with the app name as the subject. */
    public static void sendFeedback(Activity activity) {
        // SENDTO with a mailto URI limits the choice to mail apps; the subject is the
        // feedback_subject format filled with the app name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.app_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject, activity.getString(R.string.app_name)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no mail app: nothing to hand the mail to
        }
    }
}
