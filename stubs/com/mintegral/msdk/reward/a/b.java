// Stand-in for the Mintegral SDK's load callback.
package com.mintegral.msdk.reward.a;

public interface b {
    void a();

    // The load failed.
    void a(String message);

    // The load completed.
    void b();
}
