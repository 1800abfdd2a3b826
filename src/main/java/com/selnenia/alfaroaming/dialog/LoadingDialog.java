package com.selnenia.alfaroaming.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.selnenia.alfaroaming.R;

/**
 * One loading dialog at a time, shown over the given activity until hide is called.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        hide();
        dialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading), true, false);
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
