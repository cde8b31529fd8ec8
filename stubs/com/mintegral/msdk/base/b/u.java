// Stand-in for the Mintegral SDK's table of unit ids by type (94 interstitial, 287 reward).
package com.mintegral.msdk.base.b;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class u {
    private final Map<String, Integer> types = new LinkedHashMap<>();

    public static u a(i store) {
        return store.units;
    }

    public synchronized List<String> a(int type) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : types.entrySet()) {
            if (entry.getValue() == type) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    public synchronized void a(String id, int type) {
        types.put(id, type);
    }

    public synchronized void a(String id) {
        Log.i("MintegralStore", "removed " + id);
        types.remove(id);
    }
}
