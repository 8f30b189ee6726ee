/*
 * Shows an AlertDialog with the message, a 确定 button and a 取消 button, each forwarding the dialog
 * and the button code to the listener. Builder buttons dismiss the dialog themselves, so the
 * listener need not do it. The listener must be non-null. Closing with back or an outside tap
 * calls neither method, because no cancel listener is set.
 */
package com.elratia.mortgagecalculator.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtil {

    /**
     * Shows a message with a confirm and a cancel button, each reported to the listener.
     */
    public static void showConfirm(Context context, String message, final OnConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(dialog, which);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(dialog, which);
                    }
                })
                .show();
    }

    /**
     * which carries DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public interface OnConfirmListener {
        void onConfirm(DialogInterface dialog, int which);

        void onCancel(DialogInterface dialog, int which);
    }
}
