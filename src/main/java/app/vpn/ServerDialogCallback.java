package app.vpn;

import com.jallavan.master.vpn.ServerListActivity;

import app.dialog.ServerDialog;

public final class ServerDialogCallback implements ServerDialog.DialogCallback {
    public final ServerListActivity activity;
    public final ServerDialog dialog;

    @Override // app.dialog.ServerDialog.DialogCallback
    public void onConfirm() {
        // The event is posted before the selection is applied, and the dialog closes last.
        s.a.a.c.b().f(new ServerSelectedEvent());
        this.activity.getViewModel().applySelection();
        this.dialog.dismiss();
    }

    @Override // app.dialog.ServerDialog.DialogCallback
    public void onCancel() {
        // Cancel only closes the dialog and leaves the selection untouched.
        this.dialog.dismiss();
    }

    public ServerDialogCallback(ServerDialog dialog, ServerListActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
}
