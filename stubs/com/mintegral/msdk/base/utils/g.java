// Stand-in for the Mintegral SDK's logger.
package com.mintegral.msdk.base.utils;

import android.util.Log;

public final class g {
    public static void c(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
