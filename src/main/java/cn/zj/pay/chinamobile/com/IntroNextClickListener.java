/*
 * Handles the next button on the ZJ_CHINAMOBILE_PAY_YewuJieshao activity. When its launching
 * intent carries isPay as true, the listener only closes the activity. Otherwise it forwards the
 * tongyi, qianyue and bankdata extras to ZJ_CHINAMOBILE_PAY_noterecharge, adds isYewujieshao set
 * to true, and finishes.
 */
package cn.zj.pay.chinamobile.com;

import android.content.Intent;
import android.view.View;

final class IntroNextClickListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_YewuJieshao activity;

    IntroNextClickListener(ZJ_CHINAMOBILE_PAY_YewuJieshao activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A missing isPay extra counts as false, so that case takes the forwarding branch.
        if (activity.getIntent().getBooleanExtra("isPay", false)) {
            // isPay为true时直接关闭页面
            activity.finish();
        } else {
            // The extras are copied unchanged; any that are absent are passed on as null.
            Intent intent = new Intent();
            intent.setClass(activity, ZJ_CHINAMOBILE_PAY_noterecharge.class);
            // 参数信息传递
            intent.putExtra("tongyi", activity.getIntent().getStringExtra("tongyi"));
            intent.putExtra("qianyue", activity.getIntent().getStringExtra("qianyue"));
            intent.putExtra("bankdata", activity.getIntent().getStringExtra("bankdata"));
            // 固定传递
            intent.putExtra("isYewujieshao", true);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
