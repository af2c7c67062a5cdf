package unnamed;

import android.view.View;

import app.dialog.ServerDialog;

/**
 * Buttons of a ServerDialog: id 0 forwards a confirm to the callback, and id 1 forwards a cancel.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int $id;
    public final Object owner;

    public ToggleClickListener(int i, Object owner) {
        this.$id = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch ($id) {
            case 0: {
                ServerDialog.DialogCallback dialogCallback = ((ServerDialog) owner).callback;
                // With no callback set, the click does nothing. The callback is read at click
                // time, so one assigned later still applies.
                if (dialogCallback != null) {
                    dialogCallback.onConfirm();
                    return;
                }
                return;
            }
            case 1: {
                ServerDialog.DialogCallback dialogCallback = ((ServerDialog) owner).callback;
                if (dialogCallback != null) {
                    dialogCallback.onCancel();
                    return;
                }
                return;
            }
            default:
                // Any other $id throws a NullPointerException.
                throw null;
        }
    }
}
