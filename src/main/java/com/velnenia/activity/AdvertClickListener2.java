/*
 * Click handler for the splash advert background that opens the stored advert target and then
 * finishes NewLogoActivity. A non-empty web URL wins and is dispatched with type "2". Otherwise a
 * non-empty native URL is dispatched with type "1" and its native arguments. If both are null or
 * empty, the click does nothing.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.enterance.Fragment.ViewNavHelper;

final class AdvertClickListener2 implements android.view.View.OnClickListener {

    final AdvertAnimationListener parent;
    private final String webUrl;
    private final String nativeUrl;
    private final String loginFlag;
    private final String nativeArgs;
    private final int gesture;
    private final String webName;
    private final String webArgs;

    AdvertClickListener2(AdvertAnimationListener adanimationlistener, String webUrl,
                         String nativeUrl, String loginFlag, String nativeArgs, int gesture, String webName, String webArgs) {
        super();
        parent = adanimationlistener;
        this.webUrl = webUrl;
        this.nativeUrl = nativeUrl;
        this.loginFlag = loginFlag;
        this.nativeArgs = nativeArgs;
        this.gesture = gesture;
        this.webName = webName;
        this.webArgs = webArgs;
    }

    public final void onClick(View view) {
        if (webUrl != null && !"".equals(webUrl)) {
            // Both branches clear the activity's running flag before dispatching and finish the
            // activity afterwards.
            parent.activity.running = false;
            ViewNavHelper.dispatchJumpWithBackGesture(parent.activity, loginFlag, "2", null, null, webUrl, webName, webArgs, gesture, true);
            parent.activity.finish();
        } else if (nativeUrl != null && !"".equals(nativeUrl)) {
            parent.activity.running = false;
            // Web name and web arguments go in as null here, just as the native URL and arguments
            // do in the web branch.
            ViewNavHelper.dispatchJumpWithBackGesture(parent.activity, loginFlag, "1", nativeUrl, nativeArgs, null, null, null, gesture, true);
            parent.activity.finish();
        }
    }
}
