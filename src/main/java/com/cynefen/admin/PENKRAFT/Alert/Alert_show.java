package com.cynefen.admin.PENKRAFT.Alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Alert_show extends AlertDialog {
    /**
     * Creates a dialog window that uses the default dialog theme.
     * <p>
     * The supplied {@code context} is used to obtain the window manager and
     * base theme used to present the dialog.
     *
     * @param context       the context in which the dialog should run
     * @param cancelable    whether the dialog is cancelable
     * @param cancelListener the listener called when the dialog is canceled
     */
    protected Alert_show(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
