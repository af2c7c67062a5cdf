/*
 * Handles the two buttons of a ServerDialog shown from HomeActivity, with behaviour set by the
 * GlobalConfig force fields. Confirm opens the app market for forceJumpPkg, or for this app's own
 * package when that string is empty. Cancel closes the dialog and, when forceUpdate is 1, ends the
 * process.
 */
package app.home;

import android.content.Context;

import app.dialog.ServerDialog;
import app.globalconfig.GlobalConfig;

import com.jallavan.master.home.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

import util.CommonUtils;

public final class ExitDialogListener implements ServerDialog.DialogCallback {

    public final ServerDialog dialog;
    public final HomeActivity activity;


    @Override
    public void onConfirm() {

        // The dialog stays open after the positive button unless forceUpdate is 0.
        if (GlobalConfig.forceUpdate == 0) {
            dialog.dismiss();
        }

        // An empty forceJumpPkg falls back to this app's own package name.
        if (GlobalConfig.forceJumpPkg.length() == 0) {
            Context context = activity;
            String packageName = context.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
            CommonUtils.openMarket(context, packageName);
        } else {
            CommonUtils.openMarket(activity, GlobalConfig.forceJumpPkg);
        }
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        // Only a forceUpdate of exactly 1 ends the process on cancel; any other value just closes
        // the dialog.
        if (GlobalConfig.forceUpdate == 1) {
            System.exit(0);
            // System.exit does not return, so this throw runs only if the exit is blocked.
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
    }

    public ExitDialogListener(ServerDialog dialog, HomeActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
}
