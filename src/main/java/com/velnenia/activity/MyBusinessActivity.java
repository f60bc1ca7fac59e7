/*
 * Shows the signed-in user's ordered services in a four-tab list and lets the user unsubscribe
 * from one of them. logicDispose reads the starting tab from the intent and calls
 * requestOrderList, which hands the request and an OrderedServiceCallback to the inherited
 * buildData. Each row built by OrderedServiceAdapter shows a service's name and dates, plus an
 * unsubscribe button that opens a TuidingConfirmDialog when the item allows it. The static
 * unsubscribe method builds the cancellation request. Both requests store a plain sign source in
 * the "user" preferences under the endpoint name, encrypt it with CryptoUtils and send it as
 * "vcode".
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.OrderedService;
import com.velnenia.model.parser.OrderdeServiceParse;
import com.velnenia.model.parser.TuiDingServiceParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.TuidingConfirmDialog;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

/**
 * 我的业务主界面
 */
public class MyBusinessActivity extends BaseActivity3 implements View.OnClickListener {

	/** 返回按钮 */
	private ImageView backButton = null;
	/** 标题 */
	private TextView titleView = null;

	/** 显示订购业务列表 */
	ListView listView;

	/** 退定Dialog */
	TuidingConfirmDialog unsubscribeDialog;

	TextView infoView;

	/** 四个Tab按钮 */
	private TextView tab1Button;
	private TextView tab2Button;
	private TextView tab3Button;
	private TextView tab4Button;
	/** 当前Tab */
	int currentTab = 1;
	long createTime = System.currentTimeMillis();

	/**
	 * One adapter per tab; onClick attaches a tab's adapter to listView only when that tab's list
	 * below is non-null and non-empty.
	 */
	OrderedServiceAdapter tab1Adapter;
	OrderedServiceAdapter tab2Adapter;
	OrderedServiceAdapter tab3Adapter;
	OrderedServiceAdapter tab4Adapter;

	/** 所有业务列表 */
	List<OrderedService.OrderedServiceItem> services;
	/**
	 * Per-tab service lists; an empty or null list makes onClick call requestOrderList instead of
	 * showing an adapter.
	 */
	List<OrderedService.OrderedServiceItem> tab1Services;
	List<OrderedService.OrderedServiceItem> tab2Services;
	List<OrderedService.OrderedServiceItem> tab3Services;
	List<OrderedService.OrderedServiceItem> tab4Services;
	
	/** 从返回界面过来添加的标志位 */
	private boolean fromBack = false;

	/**
	 * 将字符串的每个字符转为四位大写十六进制并拼接，空串返回null
	 */
	private static String getHexString(String hexString) {
		// Starts as null, so an empty input returns null; the first character assigns and later
		// ones append. Example: "AB" gives "0041" then "00410042".
		String result = null;
		for (int i = 0; i < hexString.length(); i++) {
			if (i == 0) {
				result = padHex(Integer.toHexString(hexString.charAt(i))
						.toUpperCase());
			} else {
				result += padHex(Integer.toHexString(hexString.charAt(i))
						.toUpperCase());
			}
		}
		return result;
	}

	/**
	 * 左侧补零至四位
	 */
	private static String padHex(String hex) {
		// Left-pads with zeros up to four digits: "41" runs the loop for i = 2 and 3, giving "00"
		// and then "0041". Input of four or more digits is returned unchanged, and a Java char
		// never gives more than four hex digits.
		String padded = "";
		for (int i = hex.length(); i < 4; i++) {
			if (i == hex.length()) {
				padded = "0";
			} else {
				padded += "0";
			}
		}
		padded += hex;
		return padded;
	}

	/**
	 * 已定业务列表Adapter
	 */
	public final class OrderedServiceAdapter extends BaseAdapter {
		/**
		 * Keeps the list reference it was given; getView and the click listener both read it at
		 * the moment they run.
		 */
		List<OrderedService.OrderedServiceItem> items;
		private Context context;

		public OrderedServiceAdapter(Context context,
				List<OrderedService.OrderedServiceItem> items) {
			this.context = context;
			this.items = items;
		}

		public final int getCount() {

			// A null list counts as zero rows, so the adapter works before any data has arrived.
			if (items != null && items.size() > 0)
				return items.size();
			else
				return 0;

		}

		public final Object getItem(int position) {
			// Returns the boxed Integer 0, not an item, when the list is null or empty.
			if (items != null && items.size() > 0)
				return items.get(position);
			else
				return 0;
		}

		public final long getItemId(int position) {
			return position;
		}

		/** 当前显示的业务项 */
		private OrderedService.OrderedServiceItem currentItem;

		/**
		 * Reuses recycled rows through the ViewHolder stored as the view's tag, so findViewById
		 * runs only when a row is first inflated.
		 */
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_orderedservice, null);
				holder.container = (RelativeLayout) convertView
						.findViewById(R.id.ll_orderedservice);

				holder.serviceName = (TextView) convertView
						.findViewById(R.id.service_name);
				holder.startTime = (TextView) convertView
						.findViewById(R.id.starttime);
				holder.endTime = (TextView) convertView
						.findViewById(R.id.overtime);
				holder.expireTitle = (TextView) convertView
						.findViewById(R.id.overtimetitle);
				holder.cancelIcon = (TextView) convertView
						.findViewById(R.id.iv_tuiding);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (items != null && items.size() > 0) {
				// Overwritten on every getView call, so it holds whichever row was bound last, not
				// the row that is clicked.
				currentItem = items.get(position);
				System.out.println("position=" + position + ";name="
						+ currentItem.getName() + ";"
						+ currentItem.getUnsubscribe());

				// 计算结束时间与开始时间的差值，留作条件判断用
				String temp = currentItem.getBegintime().replaceAll("-", "");
				// Dates with dashes removed are subtracted as plain integers. Example: 2015-03-01
				// to 2015-06-01 gives 20150601 − 20150301 = 300, so the end date is shown.
				// 2015-03-01 to 2099-12-31 gives 840930, which is above 100000, so the end date
				// and its label are blanked. Both dates must parse as int.
				int markTime = Integer.parseInt(currentItem.getEndtime()
						.replaceAll("-", ""))
						- Integer.parseInt(temp);
				if (markTime > 100000) {
					holder.endTime.setText("");
					holder.expireTitle.setText("");
				} else {
					holder.endTime.setText(currentItem.getEndtime());
					holder.expireTitle.setText("失效时间：");
				}

				holder.serviceName.setText(currentItem.getName());
				holder.startTime.setText(currentItem.getBegintime());

				// 填充退订按钮
				if (currentItem.getUnsubscribe()) {
					// The listener captures only the position, and the item is looked up again
					// when the button is clicked.
					holder.cancelIcon.setVisibility(View.VISIBLE);
					holder.cancelIcon
							.setOnClickListener(new UnsubscribeClickListener(
									position));
				} else {
					// INVISIBLE rather than GONE keeps the button's space, so rows stay aligned.
					holder.cancelIcon.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

		/**
		 * 已定业务列表中每一项的退订按钮的点击事件
		 *
		 */
		final class UnsubscribeClickListener implements View.OnClickListener {

			/**
			 * Row index into the adapter's items list at bind time.
			 */
			private int position;

			UnsubscribeClickListener(int position) {
				super();
				this.position = position;
			}

			@Override
			public final void onClick(View v) {
				LogUtils.debugWithTag("客户端",
						String.valueOf(position));

				OrderedService.OrderedServiceItem osItem = null;
				if (items != null && items.size() > 0) {
					// Reads the item when the click happens; with a null or empty list, osItem
					// stays null.
					osItem = items.get(position);
				}
				LogUtils.debugWithTag("客户端", "position= "
						+ position + "osItem.getName() =" + osItem.getName());

				// 填充退订弹出框dialog
				MyBusinessActivity activity = getActivity();
				// The dialog receives the item and a ServiceItemClickListener built from the
				// activity and the same item. The dialog is kept in the activity's
				// unsubscribeDialog field.
				activity.unsubscribeDialog = new TuidingConfirmDialog(activity,
						new ServiceItemClickListener(activity, osItem),
						osItem);
				activity.unsubscribeDialog.show();
			}

		}

		/**
		 * 已定业务列表的ViewHodler定义
		 *
		 */

		final class ViewHolder {

			RelativeLayout container;
			TextView serviceName;
			TextView startTime;
			TextView endTime;
			TextView expireTitle;
			TextView cancelIcon;
		}

		/**
		 * Gives the nested listener access to the enclosing activity instance.
		 */
		final MyBusinessActivity getActivity() {
			return MyBusinessActivity.this;
		}
	}

	/**
	 * 请求已订业务列表
	 */
	final void requestOrderList() {
		// 请求数据
		TreeMap<String, String> params = new TreeMap<String, String>();
		// The phone number comes from the "user" preferences, with an empty string when it is
		// absent.
		params.put(
				"num",
				PrefsHelper.getString2(MyBusinessActivity.this, "user",
						"userName", ""));
		// Signs an empty source. The unencrypted value is saved under the endpoint name before
		// encryption is tried.
		String encryStr = CommonUtils.buildSignSource(context, "");
		PrefsHelper.putString(context, "user", "OpOrderList.do",
				encryStr);
		LogUtils.debugWithTag("debug_tag", "未加密vcode字段：" + encryStr);
		try {
			// If encryption throws, nothing is sent.
			encryStr = CryptoUtils.encrypt(encryStr);
			LogUtils.debugWithTag("debug_tag", "加密后vcode字段：" + encryStr);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Only the encrypted form is sent as vcode.
		params.put("vcode", encryStr);
		DataRequest req = new DataRequest();

		req.url = new StringBuilder(String.valueOf(AppConfig.baseUrl))
				.append("OpOrderList.do").toString();
		// Sets the request's URL, a true showDialgFlag, the OrderdeServiceParse parser and the
		// sorted parameters.
		req.showDialgFlag = true;
		req.jsonParse = new OrderdeServiceParse();
		req.requestParams = new RequestParams(params);

		// The response is handled by OrderedServiceCallback, which is given this activity in both
		// arguments.
		buildData(req, new OrderedServiceCallback(
				MyBusinessActivity.this, MyBusinessActivity.this));
		return;
	}

	/**
	 * 请求退订指定业务
	 */
	static void unsubscribe(MyBusinessActivity activity,
			OrderedService.OrderedServiceItem item) {
		// Static, so the caller must pass the activity whose context, preferences and buildData
		// are used.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num",
				PrefsHelper.getString2(activity, "user", "userName", ""));
		params.put("session",
				PrefsHelper.getString2(activity, "user", "session", ""));
		params.put("prodid", item.getProdid());
		params.put("name", item.getName());
		// "newname" carries the name as four-digit hex per character, from getHexString.
		params.put("newname", getHexString(item.getName()));
		// Example: prodid "P1" and name "A" give the source "P10041". A name of "" makes
		// getHexString return null, which the StringBuilder appends as "null".
		String signSource = new StringBuilder(String.valueOf(item.getProdid()))
				.append(getHexString(item.getName())).toString();
		String encryStr = CommonUtils.buildSignSource(activity.context,
				signSource);
		PrefsHelper.putString(activity.context, "user", "OpUnsubscribe.do",
				encryStr);
		LogUtils.debugWithTag("debug_tag", "未加密vcode字段：" + encryStr);
		try {
			encryStr = CryptoUtils.encrypt(encryStr);
			LogUtils.debugWithTag("debug_tag", "加密后vcode字段：" + encryStr);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		params.put("vcode", encryStr);
		DataRequest req = new DataRequest();

		req.url = new StringBuilder(String.valueOf(AppConfig.baseUrl))
				.append("OpUnsubscribe.do").toString();
		req.showDialgFlag = true;
		req.jsonParse = new TuiDingServiceParse();
		req.requestParams = new RequestParams(params);

		// The result goes to UnsubscribeCallback, which receives the activity twice.
		activity.buildData(req, new UnsubscribeCallback(activity, activity));
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initView() {
		// Binds the shared title bar, the list and the four tab buttons from activity_mybusiness.
		this.backButton = (ImageView) this.findViewById(R.id.tv_commonback);
		this.titleView = (TextView) this.findViewById(R.id.tv_commontitle);

		titleView.setText("已订业务");

		this.listView = (ListView) this.findViewById(R.id.ordered_listview);

		tab1Button = (TextView) findViewById(R.id.btn_1);
		tab2Button = (TextView) findViewById(R.id.btn_2);
		tab3Button = (TextView) findViewById(R.id.btn_3);
		tab4Button = (TextView) findViewById(R.id.btn_4);

		/**
		 * 填充Header
		 */
		LayoutInflater.from(this).inflate(
				R.layout.orderedservice_listview_header, null);
		// Looked up in the activity's own layout.
		infoView = (TextView) this.findViewById(R.id.ordered_service_info_b);
	}

	/**
	 * 注册监听
	 */
	@Override
	public void listener() {
		this.backButton.setOnClickListener(this);

		tab1Button.setOnClickListener(this);
		tab2Button.setOnClickListener(this);
		tab3Button.setOnClickListener(this);
		tab4Button.setOnClickListener(this);
	}

	/**
	 * 逻辑处理
	 */
	@Override
	public void logicDispose() {

		Intent intent = getIntent();
		if (null != intent) {
			// The "type" extra must be a numeric string; it chooses the first highlighted tab, 1
			// to 4.
			currentTab = Integer.parseInt(intent.getStringExtra("type"));
			// 如果是从返回界面过来的
			if (null != intent.getExtras()) {
				// When extras exist, isBack is read (default false) and the activity is pushed
				// onto ActivityStack.
				fromBack = intent.getExtras().getBoolean("isBack");
				ActivityStack.getInstance().push(MyBusinessActivity.this);
			}
		}

		// The list is requested on every entry, and the tab highlight is updated without waiting
		// for the response.
		requestOrderList();
		selectTab(currentTab);
	}

	@Override
	public void onClick(View view) {
		// Each tab click records currentTab, shows cached data or asks the server again, then
		// updates the highlight.
		switch (view.getId()) {
		case R.id.btn_1:
			currentTab = 1;
			if (tab1Services != null && tab1Services.size() > 0) {
				listView.setAdapter(tab1Adapter);
				tab1Adapter.notifyDataSetChanged();
			} else {
				requestOrderList();
			}
			selectTab(1);
			break;
		case R.id.btn_2:
			currentTab = 2;
			if (tab2Services != null && tab2Services.size() > 0) {
				listView.setAdapter(tab2Adapter);
				tab2Adapter.notifyDataSetChanged();
			} else {
				requestOrderList();
			}
			selectTab(2);
			break;
		case R.id.btn_3:
			currentTab = 3;
			if (tab3Services != null && tab3Services.size() > 0) {
				listView.setAdapter(tab3Adapter);
				tab3Adapter.notifyDataSetChanged();
			} else {
				requestOrderList();
			}
			selectTab(3);
			break;
		case R.id.btn_4:
			currentTab = 4;
			if (tab4Services != null && tab4Services.size() > 0) {
				listView.setAdapter(tab4Adapter);
				tab4Adapter.notifyDataSetChanged();
			} else {
				requestOrderList();
			}
			selectTab(4);
			break;
		// When opened with isBack, the back button starts NewMainActivity before finishing;
		// otherwise it only finishes.
		case R.id.tv_commonback:
			if (fromBack) {
				Intent mainIntent = new Intent(MyBusinessActivity.this,
						NewMainActivity.class);
				startActivity(mainIntent);
			}
			finish();
			break;
		}
	}

	// 要显示的指定界面xml
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_mybusiness);
	}

	/**
	 * 返回键处理
	 *
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key the same way as the back button and returns true to consume it;
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromBack) {
				Intent mainIntent = new Intent(MyBusinessActivity.this,
						NewMainActivity.class);
				startActivity(mainIntent);
			}
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Gives only the matching tab the selected background and text colour and resets the other
	 * three; a value outside 1 to 4 leaves all four in the normal state.
	 */
	private void selectTab(int tab) {
		tab1Button
				.setBackgroundResource(tab == 1 ? R.drawable.newmain_server_tab_selected
						: R.drawable.newmain_server_tab_normal);
		tab2Button
				.setBackgroundResource(tab == 2 ? R.drawable.newmain_server_tab_selected
						: R.drawable.newmain_server_tab_normal);
		tab3Button
				.setBackgroundResource(tab == 3 ? R.drawable.newmain_server_tab_selected
						: R.drawable.newmain_server_tab_normal);
		tab4Button
				.setBackgroundResource(tab == 4 ? R.drawable.newmain_server_tab_selected
						: R.drawable.newmain_server_tab_normal);

		tab1Button
				.setTextColor(tab == 1 ? getResources().getColor(
						R.color.menu_text_selected) : getResources().getColor(
						R.color.menu_text_normal));
		tab2Button
				.setTextColor(tab == 2 ? getResources().getColor(
						R.color.menu_text_selected) : getResources().getColor(
						R.color.menu_text_normal));
		tab3Button
				.setTextColor(tab == 3 ? getResources().getColor(
						R.color.menu_text_selected) : getResources().getColor(
						R.color.menu_text_normal));
		tab4Button
				.setTextColor(tab == 4 ? getResources().getColor(
						R.color.menu_text_selected) : getResources().getColor(
						R.color.menu_text_normal));
	}
}
