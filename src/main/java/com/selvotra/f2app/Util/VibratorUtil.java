package com.selvotra.f2app.Util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    /**
     * Vibrates once for milliseconds.
     */
    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * The same, from a service, which has only the application as context.
     */
    public static void Vibrate2(Context context, long milliseconds) {
        Vibrate(context, milliseconds);
    }
}
