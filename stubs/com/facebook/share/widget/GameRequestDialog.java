// Stand-in for the Facebook game request dialog.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    /**
     * Holds no request id or recipients here.
     */
    public static final class Result {
    }

    public GameRequestDialog(Activity activity) {
    }

    @Override
    protected Result result() {
        return new Result();
    }
}
