/*
 * Dialog-binding callback that only keeps a reference to a version dialog.
 */
package app.ui.dialog;

import app.common.callback.Callbacks;

public class DialogBinder implements Callbacks.DialogBinding {
    public final VersionDialog holder;

    public DialogBinder(VersionDialog holder) {
        super();
        this.holder = holder;
    }
}
