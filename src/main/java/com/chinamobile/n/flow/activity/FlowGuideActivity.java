/*
 * Runs a four-step overlay guide for FlowMainActivity. logicDispose positions each step's tap
 * image using screen coordinates held in FlowMainActivity's static arrays, shifted by fractions of
 * the display size. Tapping a step's button or image hides its layer and shows the next one. The
 * last step writes the guide flag to prefs and closes. Pressing back before that flag is written
 * also finishes FlowMainActivity through its static context.
 */
package com.chinamobile.n.flow.activity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

public class FlowGuideActivity extends BaseActivity3 implements OnClickListener{
    
    private RelativeLayout rl_1,rl_2,rl_3,rl_4;
    private Button btn_1,btn_2,btn_3,btn_4,btn_22;
    private TextView tv_2,tv_22;
    private ImageView iv_1_c,iv_2_c,iv_3_c,iv_4_c,iv_2_a,iv_22_a;
    /**
     * Set only when the final step is tapped; onKeyDown uses it to decide whether FlowMainActivity
     * is also closed.
     */
    private boolean isDone = false;
    
    @Override
    public void initView() {
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        iv_1_c = (ImageView) findViewById(R.id.iv_1_c);
        iv_2_c = (ImageView) findViewById(R.id.iv_2_c);
        iv_3_c = (ImageView) findViewById(R.id.iv_3_c);
        iv_4_c = (ImageView) findViewById(R.id.iv_4_c);
        btn_1 = (Button) findViewById(R.id.btn_1);
        btn_3 = (Button) findViewById(R.id.btn_3);
        btn_4 = (Button) findViewById(R.id.btn_4);

        iv_2_a = (ImageView) findViewById(R.id.iv_2_a);
        iv_22_a = (ImageView) findViewById(R.id.iv_22_a);
        btn_2 = (Button) findViewById(R.id.btn_2);
        btn_22 = (Button) findViewById(R.id.btn_22);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_22 = (TextView) findViewById(R.id.tv_22);
    }

    @Override
    public void listener() {
        iv_1_c.setOnClickListener(this);
        iv_2_c.setOnClickListener(this);
        iv_3_c.setOnClickListener(this);
        iv_4_c.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_22.setOnClickListener(this);
        
    }

    @Override
    public void logicDispose() {
        DisplayMetrics dm = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        // The stored coordinates must already be filled in by FlowMainActivity, or the margins
        // fall back to whatever the arrays hold.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) iv_1_c.getLayoutParams();
        params1.leftMargin=FlowMainActivity.tasksViewLocation[0];
        // Offsets use integer division of the display height; for example, a 1920-pixel height
        // adds 1920/14 = 137 pixels below the tasks view.
        params1.topMargin=FlowMainActivity.tasksViewLocation[1]+dm.heightPixels/14;
        System.out.println("params1"+params1.leftMargin+"  "+params1.topMargin);
        
        // Displays 1200 pixels tall or less swap step two's arrow, button and text for alternate
        // views. btn_22 advances the guide exactly like btn_2.
        if (dm.heightPixels <= 1200) {
            iv_2_a.setVisibility(View.GONE);
            iv_22_a.setVisibility(View.VISIBLE);
            btn_2.setVisibility(View.GONE);
            btn_22.setVisibility(View.VISIBLE);
            tv_2.setVisibility(View.GONE);
            tv_22.setVisibility(View.VISIBLE);
        } 
        
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iv_2_c.getLayoutParams();
        params2.leftMargin=FlowMainActivity.xianshiLocation[0];
        // Step two's and step three's targets are raised above their anchors, by height/16 and
        // height/14 respectively.
        params2.topMargin=FlowMainActivity.xianshiLocation[1]-dm.heightPixels/16;
        System.out.println("params2"+params2.leftMargin+"  "+params2.topMargin);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) iv_3_c.getLayoutParams();
        params3.leftMargin=FlowMainActivity.flowOrderLocation[0];
        params3.topMargin=FlowMainActivity.flowOrderLocation[1]-dm.heightPixels/14;
        System.out.println("params3"+params3.leftMargin+"  "+params3.topMargin);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) iv_4_c.getLayoutParams();
        // Step four is also shifted left by a twentieth of the width; for example, 54 pixels on a
        // 1080-pixel-wide display.
        params4.leftMargin=FlowMainActivity.wenhaoLocation[0]-dm.widthPixels/20;
        params4.topMargin=FlowMainActivity.wenhaoLocation[1]-dm.heightPixels/18;
        System.out.println("params4"+params4.leftMargin+"  "+params4.topMargin);
    }

    @Override
    public void setupViewLayout() {
        this.setContentView(R.layout.activity_guide);
    }

    @Override
    public void onClick(View v) {
        
        // A step's button and its image share a case, so either one advances the guide.
        switch (v.getId()) {
        case R.id.btn_1:
        case R.id.iv_1_c:
            rl_1.setVisibility(View.GONE);
            rl_2.setVisibility(View.VISIBLE);
            break;
        case R.id.btn_2:
        case R.id.btn_22:
        case R.id.iv_2_c:
            rl_2.setVisibility(View.GONE);
            rl_3.setVisibility(View.VISIBLE);
            break;
        case R.id.btn_3:
        case R.id.iv_3_c:
            rl_3.setVisibility(View.GONE);
            rl_4.setVisibility(View.VISIBLE);
            break;
        case R.id.btn_4:
        case R.id.iv_4_c:
            // Writing this value before finishing records that the guide has been completed.
            PrefsHelper.putString(this, "guide", "flowguide", "flowguide");
            isDone = true;
            finish();
            break;

        default:
            break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
     // Back consumes the key and closes the guide. If the guide is unfinished, it first finishes
     // FlowMainActivity, so the user leaves both screens.
     if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (!isDone) {
             ((Activity) FlowMainActivity.context).finish();
         }
         finish();
         return true;
     } 
     return super.onKeyDown(keyCode, event);
    }
}
