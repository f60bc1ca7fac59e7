/*
 * Lets the user choose a fee plan for a virtual network and submit the enrolment. onCreate copies
 * the phone, network name and id, code, serial id and plan list from the launching intent. The
 * first plan starts as the shown and submitted choice. Tapping a grid cell moves the red highlight
 * and replaces fee_id. The submit button sends action 3 to OpVirtual.do with a signed and
 * encrypted vcode, and VirtualBanliCallback handles the reply. A static instance reference lets
 * other screens close this one.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.adapter.VirtualGearAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.MyGridView;
import com.velnenia.model.VirtualService;
import com.velnenia.model.parser.VirtualParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

/**
 * 这是虚拟网首次办理时选择套餐对应的界面
 */
public class VirtualBanliActivity extends BaseActivity3 implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Points at the live screen. It is set in onCreate and cleared in onDestroy only while it
	 * still points here. VirtualDetailActivity uses it to finish this screen.
	 */
	public static VirtualBanliActivity instance = null;
	
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvZifei;
	private MyGridView choose_gridview;
	private Button btn_go;
	private ImageView btnBack;
	private View view_button;
	
	private List<VirtualService.VirtualNetRecordItem> list;
	private VirtualGearAdapter adapter;
	private String vpmn_phone;
	private String vpmn_name;
	private String vpmn_id;
	/**
	 * Plan id sent on submit: it starts as the first list item's id and changes only when a
	 * different cell is tapped.
	 */
	private String fee_id;
	private String fee_disc;
	private String code;
	private String serialId;
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.virtual_banli);
	}

	@Override
	public void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_identity_title);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvZifei = (TextView) findViewById(R.id.tv_zifei);
		choose_gridview = (MyGridView) findViewById(R.id.choose_gridview);
		btn_go = (Button) findViewById(R.id.btn_banli_do);
		btnBack = (ImageView) findViewById(R.id.btnBussinessBack);
		view_button = findViewById(R.id.view_button);
	
		//添加列表元素至GridView
		adapter = new VirtualGearAdapter(context,list);
		choose_gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		//获取上一页传过来的数据并赋值
		tvContent.setText(vpmn_name);
		// The intent must supply a non-empty list, because item 0 provides the default fee text
		// and fee id.
		VirtualService.VirtualNetRecordItem item = list.get(0);
		fee_disc = item.getFee_disc();
		fee_id = item.getFee_id();
		tvZifei.setText(fee_disc);
		tvTitle.setText(vpmn_phone);
	}

	@Override
	public void listener() {
		btn_go.setOnClickListener(this);
		choose_gridview.setOnItemClickListener(this);
		btnBack.setOnClickListener(this);
	}
	@Override
	public void logicDispose() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		Intent intent = this.getIntent();
		vpmn_phone = intent.getStringExtra("vpmn_phone");
		vpmn_name = intent.getStringExtra("vpmn_name");
		vpmn_id = intent.getStringExtra("vpmn_id");
		code = intent.getStringExtra("code");
		serialId = intent.getStringExtra("serialid");
		// These values are read before super.onCreate so they exist before the base class's
		// creation logic runs.
		list = (List<VirtualService.VirtualNetRecordItem>) intent.getSerializableExtra("list");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// An older instance being destroyed must not clear a reference that a newer instance has
		// already taken over.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击办理按钮
		case R.id.btn_banli_do:{
			// A TreeMap iterates its keys in sorted order, whatever order they are put in.
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("vpmn_phone", vpmn_phone);
			params.put("vpmn_id", vpmn_id);
			params.put("fee_id", fee_id);
			params.put("code", code);
			params.put("serialid", serialId);
			params.put("action", "3");
			params.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
			params.put("session",PrefsHelper.getString2(this, "user", "session", ""));
        	// The sign source is "3" followed by phone, network id and fee id. For example, phone
        	// "p", id "v" and fee "f" give "3pvf". The result is stored in prefs under
        	// "OpVirtual.do" before encryption.
        	String permission_check = CommonUtils.buildSignSource(context, "3"+vpmn_phone+vpmn_id+fee_id);
        	PrefsHelper.putString(context, "user", "OpVirtual.do", permission_check);
			
			LogUtils.debugWithTag("vcode","未加密vcode字段："+permission_check);
			
			// 加密失败时不提交
			String vcode = permission_check;
			// If encryption throws, the click returns before any request is built, so nothing is
			// sent. The unencrypted sign source has already been saved in prefs.
			try {
				vcode = CryptoUtils.encrypt(permission_check);
				LogUtils.debugWithTag("vcode","加密后vcode字段："+vcode);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			params.put("vcode", vcode);
		
			DataRequest dataRequest=new DataRequest();
			dataRequest.url=AppConfig.baseUrl+"OpVirtual.do";
			dataRequest.showDialgFlag=true;
			dataRequest.jsonParse=new VirtualParse();
			dataRequest.requestParams = new RequestParams(params);
			// This activity is passed twice: once as the screen the callback updates and once as
			// the BaseActivity3 its superclass is bound to.
			buildData(dataRequest,(new VirtualBanliCallback(this, this)));
			}
			break;
		case R.id.btnBussinessBack:
			this.finish();
			break;						
		default:
			break;
		}
		
	}
	
	/**
	 * A selectedIndex of -1 means no tap yet, while item 0 is still shown as selected by default.
	 */
	boolean selected = false;
	private int selectedIndex = -1;
	private VirtualService.VirtualNetRecordItem selectItem;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(list!=null && list.size()>0){
			selectItem=list.get(position);
			tvZifei.setText(selectItem.getFee_disc());
			selected = true;
			
			// Tapping the selected cell again only refreshes the fee text. Example: after taps on
			// 2 and then 4, cells 2 and 0 turn grey, cell 4 turns red, and selectedIndex becomes
			// 4.
			if(selectedIndex!=position){
				if(selectedIndex >= 0){
					updateItemBackground(selectedIndex, 2);
				}
	
				// 第一项默认选中，需要一并复位
				updateItemBackground(0, 2);		
				updateItemBackground(position, 1);
				
				selectedIndex = position;
				fee_id=list.get(position).getFee_id();
			}
		}
	}
	
	/**
	 * The position is used as a child index of the grid view. Flag 1 draws the red selected border
	 * and flag 2 the grey one; any other flag leaves the background as it is.
	 */
	private void updateItemBackground(int position,int flag){
		LinearLayout linear = (LinearLayout) choose_gridview.getChildAt(position)
				.findViewById(R.id.linear_gprs);
		switch(flag){
			case 1:
				linear.setBackgroundResource(R.drawable.shape_corner_zhijiao_red_line2);
				break;
			case 2:
				linear.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
				break;
		}
	}

}
