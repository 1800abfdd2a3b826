/*
 * Returns a plain Toast with the given text and duration; the caller still has to call show on it.
 */
package com.selnenia.alfaroaming.widget;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    public static Toast makeCustomText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
