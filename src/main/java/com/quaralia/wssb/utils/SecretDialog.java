/*
 * Builds a privacy-policy dialog that back presses and outside taps cannot dismiss. Agreeing
 * stores "secretagree" = "1" in the settings store and reports true. Disagreeing stores nothing
 * and reports false, so the dialog can be shown again on a later run. Only show touches the dialog
 * after construction.
 */
package com.quaralia.wssb.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quaralia.frame.R;
import com.quaralia.frame.core.c.a.a;

/**
 * 隐私政策弹窗：同意后记住，不同意不记
 */
public class SecretDialog {
    public interface secretCallback {
        void agree(Boolean isAgree);
    }

    private final AlertDialog dialog;

    public SecretDialog(Context context, final secretCallback callback) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.secret_title)
                .setMessage(R.string.secret_message)
                .setCancelable(false)
                .setPositiveButton(R.string.secret_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The flag is written before the callback, so code run from agree(true)
                        // can already read it.
                        a.a("secretagree", "1");
                        callback.agree(true);
                    }
                })
                .setNegativeButton(R.string.secret_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.agree(false);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
