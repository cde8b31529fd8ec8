// Stand-in for the Mintegral SDK's loader of one unit: a load is recorded in the campaign cache
// and completes at once.
package com.mintegral.msdk.reward.a;

import android.content.Context;
import android.util.Log;

import com.mintegral.msdk.base.b.f;
import com.mintegral.msdk.base.b.i;

public final class c {
    private final Context context;
    private final String unitId;
    private boolean rewardMode;
    private b listener;

    public c(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void a(boolean rewardMode) {
        this.rewardMode = rewardMode;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    public void f() {
        Log.i("MintegralLoader", "load " + unitId + (rewardMode ? " reward" : " interstitial"));
        f.a(i.a(context)).a(unitId);
        if (listener != null) {
            listener.b();
        }
    }
}
