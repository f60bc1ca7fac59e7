/*
 * On click, launches ZJ_CHINAMOBILE_NOCLOSE_MainActivity from the ZJ_CHINAMOBILE_PAY_YewuJieshao
 * activity. It copies the tongyi, qianyue, bankdata and test extras from that activity's launching
 * intent and adds isYewujieshao set to true. It then finishes the YewuJieshao activity.
 */
package cn.zj.pay.chinamobile.com;

import android.content.Intent;
import android.view.View;

import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;

final class IntroOpenServiceClickListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_YewuJieshao activity;

    IntroOpenServiceClickListener(ZJ_CHINAMOBILE_PAY_YewuJieshao activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
        // 参数信息传递
        intent.putExtra("tongyi", activity.getIntent().getStringExtra("tongyi"));
        intent.putExtra("qianyue", activity.getIntent().getStringExtra("qianyue"));
        intent.putExtra("bankdata", activity.getIntent().getStringExtra("bankdata"));
        // 固定传递
        intent.putExtra("isYewujieshao", true);
        // 主界面参数传递
        intent.putExtra("test", activity.getIntent().getStringExtra("test"));
        activity.startActivity(intent);
        activity.finish();
    }
}
