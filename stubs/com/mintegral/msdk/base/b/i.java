// Stand-in for the Mintegral SDK's store: one for each context that it is opened with.
package com.mintegral.msdk.base.b;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public final class i {
    private static final Map<Context, i> stores = new WeakHashMap<>();
    final u units = new u();
    final f campaigns = new f();

    public static synchronized i a(Context context) {
        return stores.computeIfAbsent(context, c -> new i());
    }
}
