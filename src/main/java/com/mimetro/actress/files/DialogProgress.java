/*
 * Builds an untitled dialog that holds only a spinning ProgressBar and cannot be cancelled; it is
 * returned unshown.
 */
package com.mimetro.actress.files;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class DialogProgress {

    /** A progress dialog that the caller shows while it waits and dismisses on the answer. */
    public Dialog DialogProgressInitialoz(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // Back presses and outside taps cannot close it, so only the caller's dismiss ends it.
        dialog.setCancelable(false);
        return dialog;
    }
}
