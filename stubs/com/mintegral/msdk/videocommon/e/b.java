// Stand-in for the Mintegral SDK's reward settings loader: the settings are loaded once.
package com.mintegral.msdk.videocommon.e;

public final class b {
    static final long DEFAULT_LIMIT = 60_000L;
    private static a settings;

    public static synchronized void a() {
        if (settings == null) {
            settings = new a(DEFAULT_LIMIT);
        }
    }

    public static a b() {
        return settings;
    }
}
