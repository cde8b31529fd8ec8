// Stand-in for the Mintegral SDK's controller: holds the context that the SDK was started with.
package com.mintegral.msdk.base.controller;

import android.content.Context;

public final class a {
    private static final a INSTANCE = new a();
    private Context context;

    public static a d() {
        return INSTANCE;
    }

    // The SDK's start.
    public void a(Context context) {
        this.context = context;
    }

    public Context h() {
        return context;
    }
}
