// Stand-in for the Mintegral SDK's campaign cache: when each unit last loaded.
package com.mintegral.msdk.base.b;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class f {
    private final Map<String, Long> loaded = new HashMap<>();

    public static f a(i store) {
        return store.campaigns;
    }

    // -1 when the id is no unit id, 0 when the unit loaded within the last limit ms, else 1.
    public synchronized int a(String id, long limit) {
        try {
            Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
        Long last = loaded.get(id);
        return last != null && SystemClock.elapsedRealtime() - last < limit ? 0 : 1;
    }

    // Records a load of the unit now.
    public synchronized void a(String id) {
        loaded.put(id, SystemClock.elapsedRealtime());
    }
}
