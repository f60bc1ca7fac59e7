/*
 * Turns a caller-owned list of card rows into list items and manages which row is selected and how
 * a card is deleted. Each row is a map whose keys match view names: an Integer drawable resource,
 * a card number string and an optional AgreementTypeId. Checking a row's radio button stores its
 * index in clickposition, sets the static BankSelectFlag and redraws every row. The delete button
 * asks for confirmation. Rows without AgreementTypeId are removed locally, and the rest are
 * removed only after mBankCancelTask posts the shared request JSON and gets a success code. After
 * any removal, setListViewHeightBasedOnChildren resizes the list, with a row limit taken from the
 * static flag.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogTwo;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fuction：ListView适配器
 * */
public class Listview_adapter_noclose extends BaseAdapter {
	Context context;
	/**
	 * The caller's own list is kept, and deletions remove rows from it directly.
	 */
	ArrayList<HashMap<String, Object>> data ;

	/**
	 * Replaced by the constructor argument; the delete path writes into its existing
	 * AdvPay.BusiData and AdvPay.PubInfo objects, so fastjson returns null and put throws if
	 * either is absent.
	 */
	JSONObject jsonobject = new JSONObject();
	/**
	 * Shared by every mBankCancelTask of this adapter; doInBackground puts the request into it and
	 * then replaces it with the helper's result.
	 */
	private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();//通信返回Bean

	private LayoutInflater mInflater = null;
	/**
	 * Index of the checked row; starting at 0 checks the first row on the first draw.
	 */
	public int clickposition = 0;
	public static boolean BankSelectFlag = false;//判断是否确定了选中的某项，默认情况为FALSE,未选中任一项。
	public static int FLAG_BackPayActivity = 0;//银行卡支付界面调用的本类Adapter.
	public static int FLAG_Noter = 1;///其他界面调用的本类Adapter.
	// 调用本类Adapter的界面标识
	static int flag;
	ZJ_CHINAMOBILE_PAY_AlertDialogOne adone;//提示框
	ZJ_CHINAMOBILE_PAY_AlertDialogTwo adtwo;//选择框
	ListView listview;//适配器传进来的ListView数据
	CheckBox checkbox = null;//适配器传进来的CheckBox数据
	/**
	 * Matches no row index, so no radio button is checked once the list is empty.
	 */
	public static final int NONESELECT = -1;//银行卡列表默认不选中。
	/**
	 * Cleared only after a successful cancel of a row whose AgreementTypeId is "7".
	 */
	public static boolean BindStateflag = false;/** 信用充值或充值宝绑定状态的全局变量*/

	/**
	 * Leaves checkbox null, so selecting a row touches no external checkbox.
	 */
	public Listview_adapter_noclose(Context context,
					 ArrayList<HashMap<String, Object>> data,JSONObject jsonobject,ListView listview,int flag) {
		this.context = context;
		this.data = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.jsonobject = jsonobject;
		this.listview = listview;

		this.flag = flag;
	}

	public Listview_adapter_noclose(Context context,
					 ArrayList<HashMap<String, Object>> data,JSONObject jsonobject,ListView listview,CheckBox checkbox,int flag) {
		this.context = context;
		this.data = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.jsonobject = jsonobject;
		this.listview = listview;
		this.checkbox = checkbox;
		this.flag = flag;
	}
	/**
	 * Adds 0.5 so a later int cast rounds; 10 dp at density 2.0 gives 20.5, which truncates to 20.
	 */
	public static float Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return  dp * scale + 0.5f;
	}
	/*
	 * 使ScrollView数据展开*/
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		Listview_adapter_noclose listAdapter = (Listview_adapter_noclose) listView.getAdapter();
		// Measures only the first row and assumes every row has that height; the adapter must be
		// this class or the cast throws.
		View listItem = null;
		if(listAdapter.getCount() > 0){
			listItem = listAdapter.getView(0, null, listView);
		}
		int totalHeight = 0;
		if(listItem != null){
			// Zero specs are UNSPECIFIED, so the row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight(); // 计算子项的高度
		}else{
			// Fallback height in pixels when the list has no rows to measure.
			totalHeight = 50;
		}
		if (listAdapter != null) {
			// 银行卡界面限制高度
			int adaHeight;
			// The bank card screen shows up to 4 full rows, other screens up to 2.
			if (flag == FLAG_BackPayActivity)
				adaHeight = 4;
			else
				adaHeight = 2;
			// 若是银行卡Size超过限制值，则取上述设定值，否则取Size值
			int size = (listAdapter.getCount() < adaHeight + 1) ? listAdapter
					.getCount() : adaHeight;
			// Row height times visible rows: a 100 px row plus 2 px divider with 6 rows and flag 0
			// gives 4 × 102 = 408, and since 6 > 4, half a row (51, by integer division) is added,
			// making 459.
			float allsize = 0;
			for (int i = 0; i < size; i++) {
				allsize += totalHeight;
			}
			float totalsize = (listAdapter.getCount() > adaHeight) ? allsize + totalHeight/2 : allsize;
			ViewGroup.LayoutParams params  = listView.getLayoutParams();
			// The cast truncates any fraction.
			params.height  = (int) totalsize;
			listView.setLayoutParams(params);
		}
	}
	@Override
	public int getCount() {
		return data.size();
	}
	public ArrayList<HashMap<String, Object>> getData() {
		return data;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as its id, so ids shift when a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder_lanjie holder = null;
		if (convertView == null) {
			holder = new ViewHolder_lanjie();
			// Inflates once per new row, then caches its views in a holder kept as the view's tag;
			// recycled rows skip the lookups.
			convertView = mInflater.inflate(
					MResource.getIdByName(context, "layout", "zjchinamobilepay_list_item_01"), null);
			holder.zjchinamobilepay_imageView_01 = (ImageView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"zjchinamobilepay_imageView_02_01"));
			holder.zjchinamobilepay_textview_01 = (TextView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"zjchinamobilepay_textview_02_01"));
			holder.zjchinamobilepay_textview_02 = (TextView) convertView
					.findViewById(MResource.getIdByName(
              context, "id", "zjchinamobilepay_textview_02_02"));
			holder.zjchinamobilepay_imageView_03 = (RadioButton) convertView.findViewById(MResource.getIdByName(context, "id",
					"zjchinamobilepay_imageView_02_03"));
			holder.ib_delete =(ImageButton)convertView.findViewById(MResource.getIdByName(context, "id","ib_delete"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_lanjie) convertView.getTag();
		}

		// The stored value must be an Integer drawable resource id, or the cast throws.
		holder.zjchinamobilepay_imageView_01.setBackgroundResource((Integer) data.get(position).get("zjchinamobilepay_imageView_01"));
		// A fixed asterisk prefix shown before the card number text.
		holder.zjchinamobilepay_textview_01.setText("****  ****  ****  ");
		holder.zjchinamobilepay_textview_02.setText((String) data.get(position).get("zjchinamobilepay_textview_01"));
		// The listener is replaced on every bind because recycled rows change position. The radio
		// state is set from clickposition before the listener is attached, so only one row stays checked.
		holder.zjchinamobilepay_imageView_03.setOnCheckedChangeListener(null);
		if (clickposition == position) {
			holder.zjchinamobilepay_imageView_03.setChecked(true);
		} else {
			holder.zjchinamobilepay_imageView_03.setChecked(false);
		}
		holder.zjchinamobilepay_imageView_03
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
                         boolean isChecked) {
						// Only checking acts; the redraw rebinds every row so that only the row at
						// clickposition stays checked.
						if (isChecked) {
							clickposition = position;
							BankSelectFlag = true;//当用户选中之后，置为true
							// With an external checkbox present, choosing a card unchecks it and
							// makes it unclickable.
							if (checkbox != null) {//若充值列表不为空。
								checkbox.setChecked(false);
								checkbox.setClickable(false);
								listview.setFocusable(true);
							}
							Listview_adapter_noclose.this.notifyDataSetChanged();
						}
					}
				});

		// Only the two known flag values set visibility; any other value keeps whatever state the
		// inflated or recycled view has.
		if(Listview_adapter_noclose.flag == FLAG_BackPayActivity){
			holder.ib_delete.setVisibility(View.VISIBLE);
		}
		if(Listview_adapter_noclose.flag == FLAG_Noter){
			holder.ib_delete.setVisibility(View.GONE);
		}

		holder.ib_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps that isFastDoubleClick reports are ignored.
				if(buttonUtils.isFastDoubleClick()){
					return;
				}else{

					adtwo = new ZJ_CHINAMOBILE_PAY_AlertDialogTwo(context);
					adtwo.setTitle("是否删除该银行卡信息？");
					// An AgreementTypeId of "7" replaces the title with a warning that deleting
					// also cancels the bound service.
					if(data.get(position).get("AgreementTypeId")!=null&&data.get(position).get("AgreementTypeId").equals("7")){
						adtwo.setTitle("此银行卡已签约开通\"充值宝\"业务。若删除，\"充值宝\"业务自动取消。");
					}
					adtwo.setPositiveButton("确定删除", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							adtwo.dismiss();
							// Rows without AgreementTypeId need no server call and are dropped at
							// once.
							if(data.get(position).get("AgreementTypeId")==null){
								data.remove(position);
								if (data.size() == 0) {
									// The selection falls back to the first row, or to NONESELECT
									// when nothing is left.
									clickposition = NONESELECT;
								} else {
									clickposition = 0;
								}
								Listview_adapter_noclose.this.notifyDataSetChanged(); // 刷新当前数据
								Listview_adapter_noclose.setListViewHeightBasedOnChildren(listview);
							}else{
								// Fills the card fields and business code into the shared template
								// before it is serialized for the cancel request.
								jsonobject.getJSONObject("AdvPay")
										.getJSONObject("BusiData")
										.put("AccountType", "1");
								jsonobject.getJSONObject("AdvPay")
										.getJSONObject("BusiData")
										.put("BankCardNo",data.get(position).get("zjchinamobilepay_textview_01"));
								jsonobject.getJSONObject("AdvPay")
										.getJSONObject("BusiData")
										.put("BankCardType", "1");
								jsonobject.getJSONObject("AdvPay")
										.getJSONObject("PubInfo")
										.put("BusiCode", "3029");

								// The catch only covers exceptions from starting the task; request
								// failures are reported in onPostExecute.
								try {
									new mBankCancelTask(position).execute(jsonobject
											.toJSONString());
								} catch (Exception e) {
									adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
									adone.setTitle("网络连接错误");
									adone.setPositiveButton("确定",
                       new View.OnClickListener() {
											@Override
											public void onClick(View v) {
											  adone.dismiss();
											}
										});
								}
							}
						}
					});
					adtwo.setNegativeButton("关闭窗口",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								  adtwo.dismiss();
								}
							});
				}
			}
		});

		return convertView;
	}

	/**
	 * Sends the cancel request off the UI thread and removes the row only when the server reports
	 * success.
	 */
	class mBankCancelTask extends AsyncTask<String, Void, HttpRequestResultUtil> {
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		private int position;
		/**
		 * The row index captured when the user confirmed; on success the row at this index is
		 * removed.
		 */
		public mBankCancelTask(int position) {
			this.position = position;
		}
		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			// The serialized request travels in rusultdata, and the helper's returned object
			// carries the response in the same field.
			httprequestresult.rusultdata = params[0];
			try {
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(httprequestresult,context);
			} catch (Exception e) {
				// A null rusultdata tells onPostExecute that the request failed.
				httprequestresult.rusultdata = null;
				return httprequestresult;
			}
			return httprequestresult;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if(result.rusultdata == null){
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
				adone.setTitle("服务器未知异常");
				adone.setPositiveButton("确定",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							  adone.dismiss();
							}
						});
				return;
			}
			JSONObject resultjson = JSON.parseObject(result.rusultdata);
			// Success needs both checkstatus and a ReturnCode containing "0000"; otherwise the
			// server's ReturnMsg becomes the dialog title.
			if (result.checkstatus && resultjson.getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")) {
				// AgreementTypeId is never null here, because rows without it were removed locally
				// and never reach this task.
				if(data.get(position).get("AgreementTypeId").equals("7")){
					BindStateflag = false;//当只要当前取消的是充值宝的时候，才禁掉
				}

				data.remove(position);
				if (data.size() == 0) {
					clickposition = NONESELECT;
				} else {
					clickposition = 0;
				}
				Listview_adapter_noclose.this.notifyDataSetChanged(); // 刷新银行卡界面之后。
				Listview_adapter_noclose.setListViewHeightBasedOnChildren(listview);
			} else {
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
				adone.setTitle(resultjson.getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
				adone.setPositiveButton("确定",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							  adone.dismiss();
							}
						});
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before doInBackground runs and dismissed in onPostExecute.
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(context);
			dialog.setTitle("银联解绑,连接中...          ");
		}
	}
}
