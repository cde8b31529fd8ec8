// Stand-in for the Mintegral SDK's reward settings.
package com.mintegral.msdk.videocommon.e;

public final class a {
    private final long limit;

    a(long limit) {
        this.limit = limit;
    }

    // How long, in ms, a loaded unit is not loaded again.
    public long e() {
        return limit;
    }
}
