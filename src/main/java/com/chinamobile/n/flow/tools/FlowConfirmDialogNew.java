/*
 * Shows a dialog describing a flow package, filled from either a FaFlowProduct or a
 * FaFlowRecommend depending on which constructor built it. onCreate inflates the layout and writes
 * the name, tier and description lines. For a recommendation with the check flag set, it shows the
 * now/next timing choice and the alternate button pair. It then sizes the title layout to nine
 * tenths of the screen width.
 */
package com.chinamobile.n.flow.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.utils.LogUtils;
import com.chinamobile.n.flow.bean.FaFlowProduct;
import com.chinamobile.n.flow.bean.FaFlowRecommend;
import com.example.businesshall.R;

public class FlowConfirmDialogNew extends Dialog {
	private Context context;
	private int theme;
	private FaFlowProduct product;
	private FaFlowRecommend recommend;
	Button btn_left, btn_right, btn_left1, btn_right1;
	private TextView now, next;
	private LinearLayout ly_next, ly_now, ly_check, ly_no_check;
	private EditText et_inrite;
	private String sucess_time;

	/**
	 * In the product variant recommend stays null, so onCreate takes the product branch and needs
	 * product to be non-null.
	 */
	public FlowConfirmDialogNew(Context context, int theme,
			FaFlowProduct product) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.product = product;
	}

	/**
	 * In the recommendation variant a non-null recommend makes onCreate ignore product entirely.
	 */
	public FlowConfirmDialogNew(Context context, int theme,
			FaFlowRecommend recommend) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.recommend = recommend;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_confirm_layout_new);
		View ll = findViewById(R.id.layout_title);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right1 = (Button) findViewById(R.id.btn_right1);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left1 = (Button) findViewById(R.id.btn_left1);
		ly_check = (LinearLayout) findViewById(R.id.ly_check);
		ly_no_check = (LinearLayout) findViewById(R.id.ly_no_check);
		ly_next = (LinearLayout) findViewById(R.id.ly_next);
		ly_now = (LinearLayout) findViewById(R.id.ly_now);
		now = (TextView) findViewById(R.id.now);
		next = (TextView) findViewById(R.id.next);
		TextView time = (TextView) findViewById(R.id.sucess_time);
		TextView name = (TextView) findViewById(R.id.tv_name);
		TextView level = (TextView) findViewById(R.id.tv_level);
		TextView content = (TextView) findViewById(R.id.tv_desc);
		findViewById(R.id.et_inrite);
		if (recommend != null) {
			name.setText("业务名称：" + recommend.getProductname());
			level.setText("档次：" + recommend.getFee()
					+ "元"
					+ com.chinamobile.flow.tool.Helper.formatSize(Float.parseFloat(recommend
							.getFreesource())));
			content.setText("业务介绍：" + recommend.getDesc1());
			// The check flag swaps layouts: the timing rows, the checked panel and
			// btn_left1/btn_right1 appear while btn_left/btn_right and the unchecked panel hide,
			// and the else branch and the product branch set the exact opposite.
			if (recommend.isIscheck()) {
				time.setVisibility(View.VISIBLE);
				ly_next.setVisibility(View.VISIBLE);
				ly_now.setVisibility(View.VISIBLE);
				now.setVisibility(View.VISIBLE);
				next.setVisibility(View.VISIBLE);
				ly_check.setVisibility(View.VISIBLE);
				btn_left1.setVisibility(View.VISIBLE);
				btn_right1.setVisibility(View.VISIBLE);
				btn_left.setVisibility(View.GONE);
				btn_right.setVisibility(View.GONE);
				ly_no_check.setVisibility(View.GONE);
				// getSucesstime picks which timing option looks selected: "0" marks next, "1"
				// marks now, and any other value leaves both backgrounds as the layout defines
				// them.
				if ("0".equals(recommend.getSucesstime())) {
					next.setBackgroundResource(R.drawable.checkbox_click);
					now.setBackgroundResource(R.drawable.checkbox_normal);
				} else if ("1".equals(recommend.getSucesstime())) {
					now.setBackgroundResource(R.drawable.checkbox_click);
					next.setBackgroundResource(R.drawable.checkbox_normal);
				}
			} else {
				time.setVisibility(View.GONE);
				ly_next.setVisibility(View.GONE);
				ly_now.setVisibility(View.GONE);
				now.setVisibility(View.GONE);
				next.setVisibility(View.GONE);
				ly_check.setVisibility(View.GONE);
				ly_no_check.setVisibility(View.VISIBLE);
				btn_left1.setVisibility(View.GONE);
				btn_right1.setVisibility(View.GONE);
				btn_left.setVisibility(View.VISIBLE);
				btn_right.setVisibility(View.VISIBLE);
			}
		} else {
			name.setText("业务名称：" + product.getProductName());
			level.setText("档次：" + product.getFee()
					+ "元"
					+ com.chinamobile.flow.tool.Helper.formatSize(product.getUnit()));
			content.setText("业务介绍：" + product.getDesc());
			time.setVisibility(View.GONE);
			ly_next.setVisibility(View.GONE);
			ly_now.setVisibility(View.GONE);
			now.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
			ly_check.setVisibility(View.GONE);
			ly_no_check.setVisibility(View.VISIBLE);
			btn_left1.setVisibility(View.GONE);
			btn_right1.setVisibility(View.GONE);
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.VISIBLE);
		}
		// The width comes from the default display metrics, not from the dialog window's own size.
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		ViewGroup.LayoutParams params = ll.getLayoutParams();
		// Multiplication runs before the integer division, so a 1080 px screen gives 9720 / 10 =
		// 972 px and a 720 px screen gives 648 px.
		params.width = width * 9 / 10;
		ll.setLayoutParams(params);
		LogUtils.debugWithTag("输出布局的宽度", ">>>>>>>>>>" + params.width);
	}

}
