package com.telvolor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Alerts with a single OK button.
 */
public class DialogUtil {

    public static void showAlertDialog(Activity activity, String message) {
        showAlertDialog(activity, message, null);
    }

    /**
     * The listener runs however the alert is closed: OK, back or a tap outside.
     */
    public static void showAlertDialog(Activity activity, String message,
                                       DialogInterface.OnDismissListener onDismissListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(onDismissListener)
                .show();
    }
}
