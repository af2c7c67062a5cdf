/*
 * Forwards clicks on a ServerDialog's buttons to its callback. The callback is read at click time,
 * so one set after the listener is attached is still used.
 */
package unnamed;

import android.view.View;

import app.dialog.ServerDialog;

/**
 * Buttons of a ServerDialog: kind 0 forwards a confirm to the callback, and kind 1 forwards a cancel.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Cast to ServerDialog on every click, so it must be one.
     */
    public final Object owner;

    public ToggleClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ServerDialog.DialogCallback dialogCallback = ((ServerDialog) owner).callback;
                // With no callback set, the click is ignored.
                if (dialogCallback != null) {
                    dialogCallback.onConfirm();
                    return;
                }
                return;
            }
            case 1: {
                ServerDialog.DialogCallback dialogCallback = ((ServerDialog) owner).callback;
                // As with confirm, a missing callback makes the cancel click do nothing.
                if (dialogCallback != null) {
                    dialogCallback.onCancel();
                    return;
                }
                return;
            }
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }
}
