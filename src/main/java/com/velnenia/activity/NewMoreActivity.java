/*
 * Builds the "更多" screen as two grids of service entries, handling and query, taken from
 * HomeDefaults.getDefaultService, four cells per row, each with an icon, a red-dot badge and a
 * name. logicDispose fills the handling grid first, then the query grid. Before each grid it sets
 * currentListKey, because createItemView reads a per-list first-show flag under "FNewMoreR" plus
 * that key. Each item's badge state is kept in PrefsHelper under its m_id, and PrefsHelper
 * counters are raised or lowered as badges appear or are withdrawn.
 */
package com.velnenia.activity;

import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.enterance.Fragment.HomeFragment;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.NewService;
import com.velnenia.model.NewService.NewServiceItem;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.SystemUtils;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.custom.view.ViewAdapter;
import com.example.businesshall.R;

import java.util.List;

public class NewMoreActivity extends BaseActivity3 implements View.OnClickListener {

	private LinearLayout handleLayout=null;
	private LinearLayout queryLayout=null;
	private TextView handleText=null;
	private TextView queryText=null;
	private ImageView backButton=null;
	private TextView titleView=null;
	/**
	 * Side length in pixels of each square grid cell, a quarter of the screen width. It is set in
	 * logicDispose and must be set before showItems builds any cells.
	 */
	private int itemWidth=0;
	private int redPointSize;
	/**
	 * Suffix for the per-list first-show preference key that createItemView reads. It holds
	 * "morehandlelist" or "morequerylist" only while that list's cells are being built.
	 */
	private String currentListKey="";
	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);//返回
		titleView= (TextView) findViewById(R.id.tv_commontitle);//标题
		queryText= (TextView) findViewById(R.id.tv_query);//缴费查询标题
		handleText=(TextView) findViewById(R.id.tv_handle);//业务办理标题
		handleLayout=(LinearLayout) findViewById(R.id.ll_handle);//办理布局
		queryLayout=(LinearLayout) findViewById(R.id.ll_query);//查询布局
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		titleView.setText("更多");
		// 红点大小设置
		redPointSize = (int) getResources().getDimension(R.dimen.red_point);
		// Integer division, so a 1080 px wide screen gives 270 px cells and a 1081 px screen also
		// gives 270.
		itemWidth=ViewAdapter.getScreenWidth()/4;
		try {
			// Any exception in this block, such as a null list reaching size(), is logged and ends
			// the block, so the query grid is skipped if the handling grid throws.
			NewService  newService = HomeDefaults.getDefaultService(NewMoreActivity.this);
			List<NewServiceItem> queryslist = newService.getMorequerylist();// 常用查询
			List<NewServiceItem> handlelist = newService.getMorehandlelist();// 常用业务
			if (handlelist.size() > 0) {// 办理业务有数据
				handleText.setVisibility(View.VISIBLE);
				currentListKey="morehandlelist";
				showItems(handleLayout, handlelist);
				// This runs after showItems, so the cells just built read the list flag as it
				// stood before this call.
				if (HomeFragment.hasSpenterData()) {
					PrefsHelper.setFirstShow(NewMoreActivity.this , "FNewMoreR"+currentListKey);
				}
			}
			if (queryslist.size() > 0) {// 查询有数据
				queryText.setVisibility(View.VISIBLE);
				currentListKey="morequerylist";
				showItems(queryLayout, queryslist);
				if (HomeFragment.hasSpenterData()) {
					PrefsHelper.setFirstShow(NewMoreActivity.this, "FNewMoreR"+currentListKey);
				}
			}
			// Cleared once both grids are built, so the list key does not carry past them.
			currentListKey="";
		} catch (Exception e) {
			LogUtils.error("getData=" + e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_commonback:
				finish();//点击返回按钮
				break;
			default:
				break;
		}
	}
	
	/**
	 * Splits the list into horizontal rows of four and appends them to the given layout. A null or
	 * empty list adds nothing. Ten items give rows starting at i = 0, 4 and 8: the first two rows
	 * are added when the next row begins, and the last row, holding two items, is added after the
	 * loop.
	 */
	private void showItems(LinearLayout layout, List<NewServiceItem> list) {
		try {
			if (list == null) {
				return;
			}
			int max = list.size();
			LinearLayout nodeGroup = null;
			int num = 4;// 每排个数
			for (int i = 0; i < max; i++) {
				if (i % num == 0) {
					if (nodeGroup != null) {
						layout.addView(nodeGroup);
					}
					nodeGroup = new LinearLayout(this, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					nodeGroup.setOrientation(LinearLayout.HORIZONTAL);
					nodeGroup.setLayoutParams(params);
					// The 20 px bottom padding is raw pixels and separates one row from the next.
					nodeGroup.setPadding(0, 0, 0, 20);
				}
				nodeGroup.addView(createItemView(list.get(i)));
			}

			// The loop only adds a row when a new one starts, so this call adds the final,
			// possibly partial, row.
			if (nodeGroup != null)
				layout.addView(nodeGroup);
		} catch (Exception e) {
			LogUtils.error("ShowNodeS=" + e.toString());
		}
	}
	
	// 创建item视图
	private ViewGroup createItemView(NewServiceItem model) {
		LinearLayout entranceView = new LinearLayout(this);
		try {
			RelativeLayout iconCon=new RelativeLayout(this);
			
			// The square cell is itemWidth by itemWidth. Four such cells fill one row.
			entranceView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,itemWidth));
			entranceView.setOrientation(LinearLayout.VERTICAL);
			entranceView.setGravity(Gravity.CENTER);
			iconCon.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			iconCon.setBackgroundResource(R.drawable.fragment_serveritem);
			final String icon = model.getImage();
			final String name = model.getName();

			MyImageView iconView = new MyImageView(this);
			// 85 px is raw pixels, so the icon's size does not follow screen density.
			RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(85, 85);
			rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rl.topMargin=10;
			// The red dot and the name position themselves against this id, so it must match the
			// id used in their layout rules.
			iconView.setId(com.fenneza.appstore.sdk.R.id.image);
			ViewNavHelper.setViewBackground(iconView, icon,R.drawable.app_icon);
			iconView.setLayoutParams(rl);
			
			MyTextView tipView=new MyTextView(this);
			RelativeLayout.LayoutParams tipLayoutParams=new RelativeLayout.LayoutParams(redPointSize, redPointSize);
			// The negative margins pull the dot 10 px left and up, so it overlaps the icon's
			// top-right corner.
			tipLayoutParams.leftMargin=-10;
			tipLayoutParams.topMargin=-10;
			tipLayoutParams.addRule(RelativeLayout.RIGHT_OF,com.fenneza.appstore.sdk.R.id.image);
			tipLayoutParams.addRule(RelativeLayout.ALIGN_TOP,com.fenneza.appstore.sdk.R.id.image);
			tipView.setLayoutParams(tipLayoutParams);
			tipView.setBackgroundResource(R.drawable.red_point_x);
			//一次性标记
			if(PrefsHelper.isFirstShow(NewMoreActivity.this, "FNewMoreR"+currentListKey)){
				PrefsHelper.setFirstShow(NewMoreActivity.this, "NewMoreR"+model.getM_id());
			}
			if(PrefsHelper.isFirstShow(NewMoreActivity.this, "NewMoreR"+model.getM_id())){
				if (model.getNewfunc()==1) {
					// A stored value of 2 marks a new badge. Its counter is raised once by
					// sw_type, and the value drops to 1, so the next build only shows the dot. In
					// this pass the dot keeps its default visibility, which for a new view is
					// VISIBLE.
					if (PrefsHelper.getRedPointMValue(NewMoreActivity.this,""+model.getM_id())==2) {
						if (model.getSw_type()==1) {//入口服务
							PrefsHelper.incrementRedPointMNumber(NewMoreActivity.this);
						}
						if (model.getSw_type()==0) {//入口弱业务  
							PrefsHelper.incrementRedPointMWeakNumber(NewMoreActivity.this);
						}
						PrefsHelper.setRedPointMValue(NewMoreActivity.this, ""+model.getM_id(), 1);
					}else if (PrefsHelper.getRedPointMValue(NewMoreActivity.this,""+model.getM_id())==1) {
						tipView.setVisibility(View.VISIBLE);
					}else {
						tipView.setVisibility(View.INVISIBLE);
					}
				}else {//入口没有小红点详情
					// When an item loses its new-function mark, the counter is only lowered if the
					// badge was still showing (value 1) and sw_type is 1. The value is then reset
					// to 0.
					if (PrefsHelper.getRedPointMValue(NewMoreActivity.this,""+model.getM_id())==1&&model.getSw_type()==1) {
						PrefsHelper.decrementRedPointMNumber(NewMoreActivity.this);
					}
					PrefsHelper.setRedPointMValue(NewMoreActivity.this, ""+model.getM_id(), 0);
					tipView.setVisibility(View.INVISIBLE);
				}
			}else {
				tipView.setVisibility(View.INVISIBLE);
				PrefsHelper.setRedPointMValue(NewMoreActivity.this, ""+model.getM_id(), 0);
				if(HomeFragment.hasSpenterData()){
					PrefsHelper.setFirstShow(NewMoreActivity.this, "NewMoreR"+model.getM_id());
				}
			}

			MyTextView nameView = new MyTextView(this);
			nameView.setText(name);
			nameView.setTextColor(getResources().getColor(R.color.menu_text_normal));
			// COMPLEX_UNIT_PX makes 29 a raw pixel size, not scaled by density or font settings.
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 29);
			nameView.setSingleLine(true);
			nameView.setEllipsize(TruncateAt.END);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = 20;
			layoutParams.addRule(RelativeLayout.BELOW, com.fenneza.appstore.sdk.R.id.image);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			nameView.setLayoutParams(layoutParams);

			iconCon.addView(iconView);
			iconCon.addView(tipView);
			iconCon.addView(nameView);
			entranceView.addView(iconCon);
			SystemUtils.bindClickAction(iconCon, iconView, new ServiceActionCallback(NewMoreActivity.this, model,tipView), HomeDefaults.homeVisible);
		} catch (Exception e) {
			LogUtils.error("createEntranceItem=" + e.toString());
		}
		return entranceView;
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.newmore);
	}

}
