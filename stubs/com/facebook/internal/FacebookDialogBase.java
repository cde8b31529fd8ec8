// Stand-in for the Facebook dialogs' base: show logs the content and reports success at once.
package com.facebook.internal;

import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private FacebookCallback<RESULT> callback;

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public void show(CONTENT content) {
        Log.i(getClass().getSimpleName(), "show " + content);
        if (callback != null) {
            callback.onSuccess(result());
        }
    }

    protected abstract RESULT result();
}
