/*
 * Builds AlertDialogs whose buttons all report to the Context passed in, so that Context must also
 * implement DialogInterface.OnClickListener. The overloads set a title and message plus one, two
 * or three buttons, and each returns this same builder for further chaining or for create and
 * show.
 */
package com.cynefen.admin.PENKRAFT.Alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Alert_BoxBuilder extends AlertDialog.Builder {
    Context context;

    public Alert_BoxBuilder(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public AlertDialog.Builder setCancelable(boolean cancelable) {
        // The argument is ignored and false is always forwarded, so callers cannot make these
        // dialogs cancelable through this method.
        return super.setCancelable(false);
    }

    public AlertDialog.Builder getAlertBox(String title, String msg, String positive_button) {
        this.setTitle(title);
        this.setMessage(msg);
        // The cast throws ClassCastException here if the context does not implement
        // OnClickListener; the shared listener tells the buttons apart by the which argument it
        // receives.
        this.setPositiveButton(positive_button, (DialogInterface.OnClickListener) context);
        return this;
    }

    public AlertDialog.Builder getAlertBox(String title, String msg, String positive_button, String negative_button) {
        this.setTitle(title);
        this.setMessage(msg);
        this.setPositiveButton(positive_button, (DialogInterface.OnClickListener) context);
        this.setNegativeButton(negative_button, (DialogInterface.OnClickListener) context);
        return this;
    }

    public AlertDialog.Builder getAlertBox(String title, String msg, String positive_button, String negative_button, String neutral_button) {
        this.setTitle(title);
        this.setMessage(msg);
        this.setPositiveButton(positive_button, (DialogInterface.OnClickListener) context);
        this.setNeutralButton(neutral_button, (DialogInterface.OnClickListener) context);
        this.setNegativeButton(negative_button, (DialogInterface.OnClickListener) context);
        return this;
    }

}
