package app.vpn;

import com.jallavan.master.vpn.ServerListActivity;

import app.dialog.ServerDialog;

import org.greenrobot.eventbus.EventBus;

public final class ServerDialogCallback implements ServerDialog.DialogCallback {
    public final ServerListActivity activity;
    public final ServerDialog dialog;

    @Override // app.dialog.ServerDialog.DialogCallback
    public void onConfirm() {
        // The event is posted, and the dialog closes last. The selection itself is applied by
        // ServerSelectListener, the confirm callback the server list uses.
        EventBus.getDefault().post(new ServerSelectedEvent());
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
