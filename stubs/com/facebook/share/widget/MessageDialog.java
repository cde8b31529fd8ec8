// Stand-in for the Facebook Messenger dialog, which can show only where Messenger is installed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class MessageDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {
    public MessageDialog(Activity activity) {
    }

    /**
     * Ignores the content type, which the Facebook SDK also checks.
     */
    public static boolean canShow(Class<?> contentType) {
        try {
            FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.orca", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected Sharer.Result result() {
        return new Sharer.Result();
    }
}
