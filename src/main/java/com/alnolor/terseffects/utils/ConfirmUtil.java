package com.alnolor.terseffects.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Short user messages: a toast, and a confirm dialog.
 */
public class ConfirmUtil {

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a dialog whose OK button runs {@code onPositive}; Cancel, Back or a tap outside only
     * close it.
     */
    public static void dialogAction(Context context, String title, String message,
                                    DialogInterface.OnClickListener onPositive) {
        // AlertDialog needs an Activity window, so the context must be an Activity; an application
        // context throws when the dialog is shown.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onPositive)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
