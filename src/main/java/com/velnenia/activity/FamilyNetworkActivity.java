/*
 * Runs the family-network screen as one activity that switches among six panels: title, zuwang
 * (building a new network), parent, member, add/edit and change. Which panel shows depends on the
 * current user's entry in familyItems. logicDispose sends action 0 to OpFamily.do, and each later
 * button in onClick builds another OpFamily.do request with its own handler and parser. Every
 * request follows one recipe: a TreeMap of params, a sign source made of the action digit plus its
 * fields, that plain source saved in preferences, then encryption into vcode. The static helpers
 * take the activity as an argument and change its list and panels. Local member copies go through
 * a DataStore that each helper creates, uses once and resets.
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.ShortNumberAdapter;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.Family;
import com.velnenia.model.FamilyAdd;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.FamilyAddCheckParse;
import com.velnenia.model.parser.FamilyAddParse;
import com.velnenia.model.parser.FamilyParse;
import com.velnenia.model.parser.FamilyUpgradeParser;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.ClickDebouncer;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.InputMethodRelativeLayout;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 亲情网页面
 */
public class FamilyNetworkActivity extends BaseActivity3 implements View.OnClickListener, AdapterView.OnItemClickListener, InputMethodRelativeLayout.OnSizeChangedListener {
	/**
	 * Static so the static helpers can read the typed number without an instance. onDestroy nulls
	 * it only while it still belongs to the activity being destroyed.
	 */
	public static EditText numberInput;
	public static EditText changeNumberInput;
	/**
	 * Name kept for the number being added. addPendingMember and addParentMember use it only while
	 * the trimmed input still equals defaultName; otherwise they blank it and give the item an
	 * empty name.
	 */
	public static String pendingName;
	public static String defaultName;
	private ImageView backTitleButton;
	private TextView titleInfoText;
	/**
	 * Inflated once in initView and shared by every confirmation popup; updateConfirmTexts
	 * rewrites its title and message before each show.
	 */
	View confirmPopupView;
	View confirmTitleLayout;
	private Button zuwangButton;
	private ImageView addMemberButton;
	private LinearLayout phoneLine;
	View zuwangPanel;
	private Button changeButton;
	private TextView memberCountText;
	private ImageView changeAddButton;
	private ImageView parentBackButton;
	private LinearLayout changePhoneLine;
	View parentPanel;
	ListView parentListView;
	ParentListAdapter parentAdapter;
	FamilyGridAdapter pendingAdapter;
	FamilyOpenedListAdapter memberAdapter;
	FamilyAdd familyAdd;
	private ImageView memberBackButton;
	TextView memberShortNumText;
	View memberPanel;
	ListView memberListView;
	/**
	 * Working member list, passed by reference to every adapter built here, so a change shows
	 * after notifyDataSetChanged or after a new adapter is set. The string position tags on row
	 * buttons index into it.
	 */
	List<Family.FamilyItem> familyItems;
	/**
	 * Position in familyItems of the member being edited. The name-only save path removes and
	 * reinserts at this index so the row keeps its place.
	 */
	int editIndex;
	View addPanel;
	Button deleteButton;
	private Button saveButton;
	private View editNumView;
	private ImageView backAddButton = null;
	/**
	 * Read with inChangeMode by onKeyUp to decide whether back finishes the activity or only
	 * returns to the parent or member panel. Panel switches here clear both flags; only the change
	 * button sets inChangeMode.
	 */
	boolean inModifyMode = false;
	private InputMethodRelativeLayout rootLayout;
	/**
	 * Loaded once in initView. Gray marks fixed or already-upgraded text and white marks an active
	 * upgrade button; black is used for an editable short number.
	 */
	ColorStateList grayTextColor;
	private ColorStateList whiteTextColor;
	//标题
	RelativeLayout titleLayout;
	private RelativeLayout headerLayout;
	private RelativeLayout zuwangTextLayout;
	private RelativeLayout parentTextLayout;
	TextView addNumText;
	TextView titleNumText;
	EditText nameInput;
	EditText numInput;

	private LinearLayout contentLayout;

	boolean inChangeMode = false;
	View changePanel;
	Button upgradeButton1;
	Button upgradeButton2;
	private Button withdrawButton;
	private ImageView backChangeButton;
	//提示框
	private TextView confirmContentText;
	private TextView confirmTitleText;
	private Button confirmButton;
	private Button cancelButton;
	//选择框
	private Button phoneOptionButton;
	private Button simOptionButton;
	View selectTitleLayout;
	/**
	 * Phone-or-SIM chooser inflated in initView, where its title is sized to the screen width.
	 */
	View selectPopupView;
	ColorStateList blackTextColor;
	//短号选择框
	private GridView shortNumGrid;
	private ShortNumberAdapter shortNumAdapter;
	/**
	 * Rebuilt on each short-number picker open; onItemClick checks it for null before dismissing.
	 */
	PopupWindow shortNumPopup;
	View shortNumPopupView;
	PopupWindow confirmPopup;
	/**
	 * Anchor for the confirmation popup. The popup is full-screen and centred at offset 0,0, so
	 * only the anchor's window matters for placement.
	 */
	private View popupAnchor;
	//0 组网 1退网 2拆网 3删除
	int operationType;
	/**
	 * Index of the entry whose phone equals currentUserNum, set by showMemberLayout. The member
	 * panel reads the user's short number through it.
	 */
	int currentIndex;
	String memberPhone;//删除时使用的当前成员手机号
	/**
	 * Short number the edit panel opened with. btn_save compares the trimmed input with it to
	 * choose between a local name update and a server short-number change.
	 */
	String originalShortNum;
	/**
	 * Flag of the user's own entry. "0" sends the back, save and change-back paths to the parent
	 * panel and "1" sends them to the member panel. Those branches leave panels alone for any
	 * other value.
	 */
	String currentFlag;
	/**
	 * Value "0" to "3" read by updateChangeButtons: "1" marks the first upgrade as done, "2" the
	 * second, and "3" both.
	 */
	String upgradeStatus;
	String currentUserNum;
	String tempNum;
	String memberName;
	String memberFlag;
	/**
	 * Business description texts for the intro screen. Both intro links do nothing while it is
	 * null.
	 */
	Family.Info familyInfo;
	Family family;
	/**
	 * Int copies of upgradeStatus, set only in updateChangeButtons. At -1 an upgrade tap sends
	 * nothing, because the onClick checks accept only 0, 1 or 2.
	 */
	private int upgradeLevel1 = -1;
	private int upgradeLevel2 = -1;
	/**
	 * The code and serialid extras from the launching intent, echoed into every OpFamily.do
	 * request. getStringExtra gives null when an extra is absent.
	 */
	private String businessCode;
	private String serialId;

	private ImageView backButton;

	TextView title4InfoText;
	ListView relationListView;
	RelativeLayout hiddenLayout;

	/**
	 * Comma-joined phone list kept after the create request is built; the same text fills the
	 * member param and follows "1" in the sign source.
	 */
	private String memberPhoneList;

	/**
	 * 将核验通过的号码作为成员加入列表并保存
	 */
	static void addParentMember(FamilyNetworkActivity activity) {
		Family.FamilyItem item = new Family.FamilyItem();
		// pendingName applies only if the number field still holds exactly defaultName. Any other
		// text clears pendingName and gives the new item an empty name, so a stale name never
		// attaches to a different number.
		if(changeNumberInput.getText().toString().trim().equals(defaultName)) {
			if(pendingName != null) {
				item.setName(pendingName);
			} else {
				item.setName("");
			}
		} else {
			LogUtils.debugWithTag("输出是否运行到这一步", ">>>>>>>>>>>>");
			pendingName = "";
			item.setName("");
		}
		// Phone and short number come from familyAdd, not from the input, so familyAdd must hold
		// the verified reply before this call. Flag "1" marks an ordinary member. The item is
		// appended to the list first and then written to the local store.
		item.setPhonenum(activity.familyAdd.getMember());
		item.setShortnum(activity.familyAdd.getShortnum());
		item.setFlag("1");
		activity.familyItems.add(item);
		activity.saveNewMember(item);
	}

	/**
	 * 清空本地保存的成员
	 */
	static void clearStoredMembers(FamilyNetworkActivity activity) {
		DataStore dataStore = DataStoreFactory.create(activity);
		dataStore.initSimContacts(activity.context);
		dataStore.reset();
	}

	/**
	 * 将输入的号码作为待组网成员加入列表并保存
	 */
	static void addPendingMember(FamilyNetworkActivity activity) {
		Family.FamilyItem item = new Family.FamilyItem();
		// Same name rule as addParentMember, but tested against numberInput on the zuwang panel.
		if(numberInput.getText().toString().trim().equals(defaultName)) {
			if(pendingName != null) {
				item.setName(pendingName);
			} else {
				item.setName("");
			}
		} else {
			LogUtils.debugWithTag("输出是否运行到这一步", ">>>>>>>>>>>>");
			pendingName = "";
			item.setName("");
		}
		// The phone is the trimmed input itself and the short number stays empty. The pending grid
		// hides short-number views, so nothing reads this field there.
		item.setPhonenum(numberInput.getText().toString().trim());
		item.setShortnum("");
		item.setFlag("1");
		activity.familyItems.add(item);
		activity.saveNewMember(item);
	}

	static void setExitOperation(FamilyNetworkActivity activity) {
		// The next confirmation becomes an exit: updateConfirmTexts shows the exit wording and
		// btn_ersure_now sends action 5.
		activity.operationType = 1;
	}

	static void clearChangeMode(FamilyNetworkActivity activity) {
		// With inModifyMode also false, a back press handled by onKeyUp then finishes the activity
		// instead of switching panels.
		activity.inChangeMode = false;
	}

	/**
	 * 把当前成员信息填入编辑界面
	 */
	static void fillEditPanel(FamilyNetworkActivity activity) {
		// Reads memberPhone, originalShortNum and memberName, so they must be set before the call.
		// The short number is black for a flag "0" user and gray for "1"; view_edit_num opens the
		// picker only for flag "0".
		activity.addNumText.setText(activity.memberPhone);
		activity.numInput.setText(activity.originalShortNum);
		activity.nameInput.setText(activity.memberName);
		if(activity.currentFlag.equals("0")) {
			activity.titleNumText.setTextColor(activity.blackTextColor);
			activity.numInput.setTextColor(activity.blackTextColor);
		} else if(activity.currentFlag.equals("1")) {
			activity.titleNumText.setTextColor(activity.grayTextColor);
			activity.numInput.setTextColor(activity.grayTextColor);
		}
	}

	static void clearConfirmPopup(FamilyNetworkActivity activity) {
		// Drops the reference so dismissConfirmPopup does nothing later. showConfirmPopup builds a
		// fresh popup on each call.
		activity.confirmPopup = null;
	}

	static void clearShortNumPopup(FamilyNetworkActivity activity) {
		// Drops the reference so onItemClick neither dismisses nor clears after this point.
		activity.shortNumPopup = null;
	}

	/**
	 * 从本地读取成员列表
	 */
	static void loadStoredMembers(FamilyNetworkActivity activity) {
		DataStore dataStore = DataStoreFactory.create(activity);
		// The current list is handed in and the returned list replaces the field. Adapters built
		// earlier keep the list they were given, so rebuild them if a different object comes back.
		activity.familyItems = dataStore.loadFamilyItems(activity.context, activity.familyItems);
		dataStore.reset();
	}

	/**
	 * 根据当前用户在亲情网中的身份切换界面
	 */
	static void showMemberLayout(FamilyNetworkActivity activity) {
		// Walks every item. Each short number is appended to usedShortNums for the collision check
		// in btn_save. The entry matching currentUserNum picks the panel: flag "0" shows the
		// parent panel and its count line, and any other flag shows the member panel with the
		// user's short number. A non-empty list with no match leaves the panels as they were.
		if(activity.familyItems != null && activity.familyItems.size() > 0) {
			for(int i = 0; i < activity.familyItems.size(); i++) {
				activity.usedShortNums.add(activity.familyItems.get(i).getShortnum());
				if(activity.familyItems.get(i).getPhonenum().equals(activity.currentUserNum)) {
					activity.currentIndex = i;
					activity.currentFlag = activity.familyItems.get(i).getFlag();
					if(activity.familyItems.get(i).getFlag().equals("0")) {
						activity.inModifyMode = false;
						activity.inChangeMode = false;
						activity.titleLayout.setVisibility(View.GONE);
						activity.zuwangPanel.setVisibility(View.GONE);
						activity.memberPanel.setVisibility(View.GONE);
						activity.addPanel.setVisibility(View.GONE);
						activity.changePanel.setVisibility(View.GONE);
						activity.parentPanel.setVisibility(View.VISIBLE);
						activity.refreshMemberCountText();
					} else {
						activity.inModifyMode = false;
						activity.inChangeMode = false;
						activity.titleLayout.setVisibility(View.GONE);
						activity.zuwangPanel.setVisibility(View.GONE);
						activity.parentPanel.setVisibility(View.GONE);
						activity.addPanel.setVisibility(View.GONE);
						activity.changePanel.setVisibility(View.GONE);
						activity.memberPanel.setVisibility(View.VISIBLE);
						activity.memberShortNumText.setText(activity.familyItems.get(activity.currentIndex).getShortnum());
					}
				}
			}
			return;
		}
		// Reached only for a null or empty list. refreshMemberHint also blanks numberInput, so the
		// zuwang panel opens with an empty field and the "1 present, 18 left" hint.
		activity.refreshMemberHint();
		activity.inModifyMode = false;
		activity.inChangeMode = false;
		activity.titleLayout.setVisibility(View.GONE);
		activity.parentPanel.setVisibility(View.GONE);
		activity.memberPanel.setVisibility(View.GONE);
		activity.addPanel.setVisibility(View.GONE);
		activity.changePanel.setVisibility(View.GONE);
		activity.zuwangPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_family);
	}

	/**
	 * 隐藏软件盘
	 */
	void hideSoftKeyboard() {
		// getCurrentFocus returns null when no view has focus; the exception this raises is caught
		// and printed, and the keyboard stays as it is.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		LogUtils.debugWithTag("客户端：", "隐藏软件盘：" + imm.isActive());
		if(imm.isActive()) {
			try {
				imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void sendOperation(int level) {
		// Sends action 6 with option set to the tapped level, 1 or 2. The sign source is "6" plus
		// the level, so level 2 gives "62". Its plain form is stored under the OpFamily.do
		// preference key before encryption. If encryption throws, the method returns before any
		// request is built. FamilyUpgradeHandler is given the level along with the parsed reply.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("action", "6");
		params.put("num", currentUserNum);
		params.put("code", businessCode);
		params.put("serialid", serialId);
		params.put("option", String.valueOf(level));
		params.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		String sign = "6" + level;
		String vcode = CommonUtils.buildSignSource(context, sign);
		PrefsHelper.putString(context, "user", "OpFamily.do", vcode);
		LogUtils.debugWithTag("zyf", "未加密vcode字段：" + vcode);
		try {
			vcode = CryptoUtils.encrypt(vcode);
			LogUtils.debugWithTag("zyf", "加密后vcode字段：" + vcode);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		params.put("vcode", vcode);
		DataRequest req = new DataRequest();
		req.url = AppConfig.baseUrl + "OpFamily.do";
		req.showDialgFlag = true;
		req.jsonParse = new FamilyUpgradeParser();
		req.requestParams = new RequestParams(params);
		buildData(req, new FamilyUpgradeHandler(this, this, level));
	}

	/**
	 * Rows for the member panel. The row whose phone equals the stored userName is labelled "我"
	 * and shows only delete; every other row shows only edit with its own name. Flag "0" rows get
	 * the parent icon.
	 */
	public final class FamilyOpenedListAdapter extends BaseAdapter {
		final FamilyNetworkActivity activity = FamilyNetworkActivity.this;
		private Context context;
		List<Family.FamilyItem> items;
		private LayoutInflater inflater;

		public FamilyOpenedListAdapter(Context context, List<Family.FamilyItem> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public final int getCount() {
			// A null or empty list counts as 0 rows, so the list shows nothing instead of failing
			// in getItem or getView.
			if(items != null && items.size() > 0) {
				return items.size();
			} else {
				return 0;
			}
		}

		@Override
		public final Object getItem(int position) {
			if(items != null && items.size() > 0) {
				return items.get(position);
			} else {
				return null;
			}
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// len is read once to hide the divider on the last row. Rows are recycled, so every
			// visibility and text is set on every bind; leaving one out would carry state over
			// from another position.
			int len = getCount();
			OpenedViewHolder holder = null;
			if(convertView == null) {
				holder = new OpenedViewHolder();
				convertView = inflater.inflate(R.layout.list_item_banli_page, null);
				holder.lineView = convertView.findViewById(R.id.line_bottom);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.numberText = (TextView) convertView.findViewById(R.id.number);
				holder.shortNumText = (TextView) convertView.findViewById(R.id.short_num);
				holder.titleShortText = (TextView) convertView.findViewById(R.id.title_short_num);
				holder.identifyImage = (ImageView) convertView.findViewById(R.id.img_family_identify);
				holder.deleteButton = (Button) convertView.findViewById(R.id.family_zuwang_delete);
				holder.editButton = (Button) convertView.findViewById(R.id.family_editor);
				convertView.setTag(holder);
			} else {
				holder = (OpenedViewHolder) convertView.getTag();
			}
			String userName = PrefsHelper.getString2(context, "user", "userName", "");
			//分割线
			if(position == len - 1) {
				holder.lineView.setVisibility(View.GONE);
			} else {
				holder.lineView.setVisibility(View.VISIBLE);
			}
			if(items.get(position).getFlag().equals("0")) {
				holder.identifyImage.setImageResource(R.drawable.img_parent);
			} else {
				holder.identifyImage.setImageResource(R.drawable.img_mumber);
			}
			//自己只能删除（退网），其他成员只能编辑
			if(items.get(position).getPhonenum().equals(userName)) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.editButton.setVisibility(View.INVISIBLE);
				holder.nameText.setText("我");
			} else {
				holder.deleteButton.setVisibility(View.INVISIBLE);
				holder.editButton.setVisibility(View.VISIBLE);
				holder.nameText.setText(items.get(position).getName());
			}
			holder.numberText.setText(items.get(position).getPhonenum());
			holder.shortNumText.setText(items.get(position).getShortnum());
			holder.titleShortText.setText("短号");
			// The position goes into both button tags as a string, and each bind attaches new
			// listeners built with this adapter.
			holder.deleteButton.setTag(String.valueOf(position));
			holder.editButton.setTag(String.valueOf(position));
			holder.deleteButton.setOnClickListener(new FamilyButtonClickListener(this));
			holder.editButton.setOnClickListener(new FamilyItemEditClickListener(this));
			return convertView;
		}

		/**
		 * Holds a row's views so a recycled row skips findViewById.
		 */
		final class OpenedViewHolder {
			View lineView;
			TextView nameText;
			TextView numberText;
			TextView shortNumText;
			TextView titleShortText;
			ImageView identifyImage;
			Button deleteButton;
			Button editButton;
		}

	}

	/**
	 * Rows for the parent panel. Delete is always hidden, and edit is hidden on row 0 and shown on
	 * all others. Flag "0" rows read "我" with the parent icon; other rows show their stored name.
	 */
	public final class ParentListAdapter extends BaseAdapter {
		final FamilyNetworkActivity activity = FamilyNetworkActivity.this;
		private Context context;
		List<Family.FamilyItem> items;
		private LayoutInflater inflater;

		public ParentListAdapter(Context context, List<Family.FamilyItem> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public final int getCount() {
			if(items != null && items.size() > 0) {
				return items.size();
			} else {
				return 0;
			}
		}

		@Override
		public final Object getItem(int position) {
			if(items != null && items.size() > 0) {
				return items.get(position);
			} else {
				return null;
			}
		}
		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ParentViewHolder holder = null;
			int len = getCount();
			if(convertView == null) {
				holder = new ParentViewHolder();
				convertView = inflater.inflate(R.layout.list_item_banli_page, null);
				holder.lineView = convertView.findViewById(R.id.line_bottom);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.numberText = (TextView) convertView.findViewById(R.id.number);
				holder.shortNumText = (TextView) convertView.findViewById(R.id.short_num);
				holder.titleShortText = (TextView) convertView.findViewById(R.id.title_short_num);
				holder.identifyImage = (ImageView) convertView.findViewById(R.id.img_family_identify);
				holder.deleteButton = (Button) convertView.findViewById(R.id.family_zuwang_delete);
				holder.editButton = (Button) convertView.findViewById(R.id.family_editor);
				convertView.setTag(holder);
			} else {
				holder = (ParentViewHolder) convertView.getTag();
			}
			//删除成员
			holder.deleteButton.setVisibility(View.INVISIBLE);
			//编辑
			if(position == 0) {
				holder.editButton.setVisibility(View.INVISIBLE);
			} else {
				holder.editButton.setVisibility(View.VISIBLE);
			}
			//分割线
			if(position == len - 1) {
				holder.lineView.setVisibility(View.GONE);
			} else {
				holder.lineView.setVisibility(View.VISIBLE);
			}
			if(items.get(position).getFlag().equals("0")) {
				holder.identifyImage.setImageResource(R.drawable.img_parent);
				holder.nameText.setText("我");
			} else {
				holder.identifyImage.setImageResource(R.drawable.img_mumber);
				holder.nameText.setText(items.get(position).getName());
			}
			holder.numberText.setText(items.get(position).getPhonenum());
			holder.shortNumText.setText(items.get(position).getShortnum());
			holder.titleShortText.setText("短号");
			holder.editButton.setTag(String.valueOf(position));
			holder.editButton.setOnClickListener(new FamilyItemSelectClickListener(this));
			return convertView;
		}

		final class ParentViewHolder {
			View lineView;
			TextView nameText;
			TextView numberText;
			TextView shortNumText;
			TextView titleShortText;
			ImageView identifyImage;
			Button deleteButton;
			Button editButton;
		}

	}

	/**
	 * Rows for the pending list on the zuwang panel. The short-number views and the plain number
	 * view are hidden, and number1Text shows the phone. Every row offers delete through
	 * FamilyRemoveClickListener and never edit.
	 */
	public final class FamilyGridAdapter extends BaseAdapter {
		final FamilyNetworkActivity activity = FamilyNetworkActivity.this;
		private Context context;
		private List<Family.FamilyItem> items;
		private LayoutInflater inflater;

		public FamilyGridAdapter(Context context, List<Family.FamilyItem> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public final int getCount() {
			if(items != null && items.size() > 0) {
				return items.size();
			} else {
				return 0;
			}
		}

		@Override
		public final Object getItem(int position) {
			if(items != null && items.size() > 0) {
				return items.get(position);
			} else {
				return null;
			}
		}
		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			PendingViewHolder holder = null;
			int len = getCount();
			if(convertView == null) {
				holder = new PendingViewHolder();
				convertView = inflater.inflate(R.layout.list_item_banli_page, null);
				holder.lineView = convertView.findViewById(R.id.line_bottom);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.numberText = (TextView) convertView.findViewById(R.id.number);
				holder.number1Text = (TextView) convertView.findViewById(R.id.number1);
				holder.shortNumText = (TextView) convertView.findViewById(R.id.short_num);
				holder.titleShortText = (TextView) convertView.findViewById(R.id.title_short_num);
				holder.identifyImage = (ImageView) convertView.findViewById(R.id.img_family_identify);
				holder.deleteButton = (Button) convertView.findViewById(R.id.family_zuwang_delete);
				holder.editButton = (Button) convertView.findViewById(R.id.family_editor);
				convertView.setTag(holder);
			} else {
				holder = (PendingViewHolder) convertView.getTag();
			}
			// These texts are cleared first because the name and phone below are written only when
			// non-empty; otherwise a recycled row would keep another entry's name.
			holder.nameText.setText("");
			holder.numberText.setText("");
			holder.shortNumText.setText("");
			holder.titleShortText.setText("");
			//删除成员
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.shortNumText.setVisibility(View.GONE);
			holder.titleShortText.setVisibility(View.GONE);
			holder.numberText.setVisibility(View.GONE);
			holder.number1Text.setVisibility(View.VISIBLE);
			holder.editButton.setVisibility(View.INVISIBLE);
			holder.identifyImage.setImageResource(R.drawable.img_mumber);
			//分割线
			if(position == len - 1) {
				holder.lineView.setVisibility(View.GONE);
			} else {
				holder.lineView.setVisibility(View.VISIBLE);
			}
			if(items.get(position).getName() != null && !items.get(position).getName().equals("")) {
				holder.nameText.setText(items.get(position).getName());
			}
			if(items.get(position).getPhonenum() != null && !items.get(position).getPhonenum().equals("")) {
				holder.number1Text.setText(items.get(position).getPhonenum());
			}
			holder.deleteButton.setTag(String.valueOf(position));
			holder.deleteButton.setOnClickListener(new FamilyRemoveClickListener(this));
			return convertView;
		}

		final class PendingViewHolder {
			View lineView;
			TextView nameText;
			TextView numberText;
			TextView number1Text;
			TextView shortNumText;
			TextView titleShortText;
			ImageView identifyImage;
			Button deleteButton;
			Button editButton;
		}

	}

	final void refreshMemberHint() {
		// Zuwang hint with a cap of 19. An empty list is shown as 1 present and 18 left, counting
		// the user. Otherwise the size is used, so 5 items read 5 present and 14 left.
		if(familyItems.size() == 0) {
			titleInfoText.setText(Html.fromHtml("最多19人，已有<font color='#e20076'>1</font>人，还可以加<font color='#e20076'>18</font>人"));
		} else {
			titleInfoText.setText(Html.fromHtml("最多19人，已有<font color='#e20076'>" + familyItems.size() + "</font>人，还可以加<font color='#e20076'>" + (19 - familyItems.size()) + "</font>人"));
		}
		numberInput.setText("");
	}

	final void saveNewMember(Family.FamilyItem item) {
		// Adds one entry through a fresh DataStore that is reset right after; updateMember and
		// deleteMember below follow the same pattern.
		DataStore dataStore = DataStoreFactory.create(FamilyNetworkActivity.this);
		dataStore.addFamilyMember(context, item);
		dataStore.reset();
	}

	final void updateMember(Family.FamilyItem item) {
		DataStore dataStore = DataStoreFactory.create(FamilyNetworkActivity.this);
		dataStore.updateFamilyMember(context, item);
		dataStore.reset();
	}

	final void refreshMemberCountText() {
		// Parent-panel count with the same cap of 19 but no empty-list case: 3 items read 3
		// present and 16 left.
		memberCountText.setText(Html.fromHtml("最多" +19+ "人，已有<font color='#e20076'>" + familyItems.size() + "</font>人，还可以加<font color='#e20076'>" + (19 - familyItems.size()) + "</font>人"));
	}

	final void updateChangeButtons() {
		// Acts only for a flag "0" user, whose withdraw button then reads "拆网". Both levels take
		// the status number. A button whose upgrade is still open is blue with "升级"; a done one is
		// gray with "已升级". Status "2", for example, leaves button one blue and button two gray. A
		// status outside "0" to "3" leaves buttons and levels unchanged.
		if(currentFlag.equals("0")) {
			withdrawButton.setText("拆网");
			if(upgradeStatus.equals("0")) {
				upgradeLevel1 = 0;
				upgradeLevel2 = 0;
				upgradeButton1.setBackgroundResource(R.drawable.shape_blue);
				upgradeButton2.setBackgroundResource(R.drawable.shape_blue);
				upgradeButton1.setText("升级");
				upgradeButton2.setText("升级");
				upgradeButton1.setTextColor(whiteTextColor);
				upgradeButton2.setTextColor(whiteTextColor);
			} else if(upgradeStatus.equals("1")) {
				upgradeLevel1 = 1;
				upgradeLevel2 = 1;
				upgradeButton1.setBackgroundResource(R.drawable.shape_hui_1);
				upgradeButton2.setBackgroundResource(R.drawable.shape_blue);
				upgradeButton1.setText("已升级");
				upgradeButton2.setText("升级");
				upgradeButton1.setTextColor(grayTextColor);
				upgradeButton2.setTextColor(whiteTextColor);
			} else if(upgradeStatus.equals("2")) {
				upgradeLevel1 = 2;
				upgradeLevel2 = 2;
				upgradeButton1.setBackgroundResource(R.drawable.shape_blue);
				upgradeButton2.setBackgroundResource(R.drawable.shape_hui_1);
				upgradeButton1.setText("升级");
				upgradeButton2.setText("已升级");
				upgradeButton1.setTextColor(whiteTextColor);
				upgradeButton2.setTextColor(grayTextColor);
			} else if(upgradeStatus.equals("3")) {
				upgradeLevel1 = 3;
				upgradeLevel2 = 3;
				upgradeButton1.setBackgroundResource(R.drawable.shape_hui_1);
				upgradeButton2.setBackgroundResource(R.drawable.shape_hui_1);
				upgradeButton1.setText("已升级");
				upgradeButton2.setText("已升级");
				upgradeButton1.setTextColor(grayTextColor);
				upgradeButton2.setTextColor(grayTextColor);
			}
		}
	}

	final void deleteMember(Family.FamilyItem item) {
		DataStore dataStore = DataStoreFactory.create(FamilyNetworkActivity.this);
		dataStore.deleteFamilyMember(context, item);
		dataStore.reset();
	}

	final void updateConfirmTexts() {
		// Picks the title and message for operationType. For exit (1) and delete (3), a list of
		// two or fewer, such as the user plus one other, gets wording warning that the network
		// will be dismantled.
		if(operationType == 0) {
			confirmTitleText.setText("组网提示");
			confirmContentText.setText("确定要将以上成员组成亲情网吗？");
		} else if(operationType == 1) {
			if(familyItems.size() <= 2) {
				confirmTitleText.setText("退网提示");
				confirmContentText.setText("您属于亲情网最后一名成员，退网后即拆除亲情网，请确认");
			} else {
				confirmTitleText.setText("退网提示");
				confirmContentText.setText("确定退出家庭亲情网吗？");
			}
		} else if(operationType == 2) {
			confirmTitleText.setText("拆网提示");
			confirmContentText.setText("确定拆除家庭亲情网吗？");
		} else if(operationType == 3) {
			if(familyItems.size() <= 2) {
				confirmTitleText.setText("删除提示");
				confirmContentText.setText("您即将删除最后一名成员，会导致亲情网拆除，请确认");
			} else {
				confirmTitleText.setText("删除提示");
				confirmContentText.setText("确定删除该成员吗？");
			}
		}
	}

	final void showConfirmPopup() {
		// Builds a full-screen PopupWindow around the shared view on each call and replaces the
		// view's touch listener each time; the constructor's focusable true is set to false after
		// showing.
		confirmPopup = new PopupWindow(confirmPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		confirmPopupView.setOnTouchListener(new DismissPopupTouchListener(this));
		confirmPopup.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
		confirmPopup.setOutsideTouchable(false);
		confirmPopup.setFocusable(false);
	}

	@Override
	public void initView() {
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title_family);
		backTitleButton = (ImageView) findViewById(R.id.btn_title_back_family);
		titleInfoText = (TextView)findViewById(R.id.tv_title_info2);
		title4InfoText = (TextView) findViewById(R.id.tv_title_info4);
		numberInput = (EditText) findViewById(R.id.edt_userNum);
		backButton = (ImageView) findViewById(R.id.btn_back);
		zuwangButton = (Button)findViewById(R.id.btn_zuwang_1);
		addMemberButton = (ImageView) findViewById(R.id.banli_page_add_mem);
		phoneLine = (LinearLayout) findViewById(R.id.line_telephone);
		hiddenLayout = (RelativeLayout) findViewById(R.id.rela_family_layout5);
		zuwangPanel = findViewById(R.id.include_family_zuwang);
		relationListView = (ListView) findViewById(R.id.banli_relation_net_list);

		// Start with empty texts and hide the extra title line and hiddenLayout; the load response
		// fills these in later.
		titleInfoText.setText("");
		numberInput.setText("");
		title4InfoText.setVisibility(View.GONE);
		hiddenLayout.setVisibility(View.GONE);

		changeButton = (Button)findViewById(R.id.btn_back_biangeng);
		memberCountText = (TextView)findViewById(R.id.tv_title_num_mumber);
		changeNumberInput = (EditText)findViewById(R.id.edt_userNum_1);
		changeAddButton = (ImageView) findViewById(R.id.banli_page_add_mem_1);
		parentBackButton = (ImageView)findViewById(R.id.btn_back_parent);
		changePhoneLine = (LinearLayout)findViewById(R.id.line_telephone_1);
		parentPanel = findViewById(R.id.include_family_parnet);
		parentListView = (ListView)findViewById(R.id.banli_relation_net_list_1);
		memberCountText.setText("");
		changeNumberInput.setText("");

		memberBackButton = (ImageView)findViewById(R.id.btn_back_member);
		memberShortNumText = (TextView)findViewById(R.id.tv_num_2);
		memberPanel = findViewById(R.id.include_family_member);
		memberListView = (ListView)findViewById(R.id.family_member_list);
		memberShortNumText.setText("");

		popupAnchor = findViewById(R.id.view_1);
		editNumView = findViewById(R.id.view_edit_num);
		//添加界面
		backAddButton = (ImageView)findViewById(R.id.btn_back_add);
		saveButton = (Button)findViewById(R.id.btn_save);
		deleteButton = (Button)findViewById(R.id.btn_delete);
		addNumText = (TextView)findViewById(R.id.tv_num_add);
		titleNumText = (TextView)findViewById(R.id.tv_title_num);
		nameInput = (EditText)findViewById(R.id.edit_name);
		numInput = (EditText)findViewById(R.id.edit_num);
		addPanel = findViewById(R.id.include_family_add);
		addNumText.setText("");
		nameInput.setText("");
		numInput.setText("");
		//改组
		backChangeButton = (ImageView)findViewById(R.id.btn_back_change);
		withdrawButton = (Button)findViewById(R.id.btn_tui_cai);
		upgradeButton1 = (Button)findViewById(R.id.img_xuanfuchuang_1);
		upgradeButton2 = (Button)findViewById(R.id.img_xuanfuchuang_2);
		changePanel = findViewById(R.id.include_family_change);
		grayTextColor = getResources().getColorStateList(R.color.two_ensure_content);
		whiteTextColor = getResources().getColorStateList(R.color.white);
		blackTextColor = getResources().getColorStateList(R.color.bgblack);
		confirmPopupView = layoutInflater.inflate(R.layout.pop_ersure_layout, null);
		confirmTitleLayout = confirmPopupView.findViewById(R.id.ersure_layout_title);
		confirmTitleText = (TextView)confirmPopupView.findViewById(R.id.ersure_tv_title);
		confirmContentText = (TextView)confirmPopupView.findViewById(R.id.ersure_tv_stands);
		confirmButton = (Button)confirmPopupView.findViewById(R.id.btn_ersure_now);
		cancelButton = (Button)confirmPopupView.findViewById(R.id.btn_ersure_later);
		selectPopupView = layoutInflater.inflate(R.layout.select_phone_or_sim, null);
		selectTitleLayout = selectPopupView.findViewById(R.id.update_layout_title);
		phoneOptionButton = (Button)selectPopupView.findViewById(R.id.btn_phone);
		simOptionButton = (Button)selectPopupView.findViewById(R.id.btn_sim);
		shortNumPopupView = layoutInflater.inflate(R.layout.pop_select_shortnum, null);
		shortNumGrid = (GridView)shortNumPopupView.findViewById(R.id.grid_shortnum);
		//获取屏幕像素，设置弹窗宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int len = dm.widthPixels;
		ViewGroup.LayoutParams params = selectTitleLayout.getLayoutParams();
		ViewGroup.LayoutParams confirmTitleParams = confirmTitleLayout.getLayoutParams();
		params.width = len * 9 / 10;
		confirmTitleParams.width = len * 9 / 10;
		selectTitleLayout.setLayoutParams(params);
		confirmTitleLayout.setLayoutParams(confirmTitleParams);
		// Only the title layout shows at start; the other five panels stay hidden until a panel
		// switch.
		titleLayout.setVisibility(View.VISIBLE);
		zuwangPanel.setVisibility(View.GONE);
		memberPanel.setVisibility(View.GONE);
		parentPanel.setVisibility(View.GONE);
		addPanel.setVisibility(View.GONE);
		changePanel.setVisibility(View.GONE);

		rootLayout = (InputMethodRelativeLayout) findViewById(R.id.family_layout);
		headerLayout = (RelativeLayout)findViewById(R.id.linear_family_layout_2);
		zuwangTextLayout = (RelativeLayout) findViewById(R.id.zuwang_family_layout_text1);
		parentTextLayout = (RelativeLayout) findViewById(R.id.panent_family_layout_text2);
		contentLayout = (LinearLayout) findViewById(R.id.linear_family_layout);

	}

	@Override
	public void listener() {
		// Every clickable view routes to onClick, which switches on the view id. The short-number
		// grid uses onItemClick, and rootLayout reports keyboard changes to
		// onKeyboardStateChanged.
		backTitleButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		zuwangButton.setOnClickListener(this);
		addMemberButton.setOnClickListener(this);
		phoneLine.setOnClickListener(this);
		parentBackButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		changeAddButton.setOnClickListener(this);
		changePhoneLine.setOnClickListener(this);
		memberBackButton.setOnClickListener(this);
		backAddButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		backChangeButton.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		upgradeButton1.setOnClickListener(this);
		upgradeButton2.setOnClickListener(this);
		zuwangTextLayout.setOnClickListener(this);
		parentTextLayout.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		editNumView.setOnClickListener(this);
		shortNumGrid.setOnItemClickListener(this);
		rootLayout.setOnSizeChangedListenner(this);
	}

	@Override
	public void logicDispose() {
		// The activity is pushed onto ActivityStack only when the intent carries extras; isBack
		// also comes from those extras.
		Intent intent = getIntent();
		if (intent != null) {
			businessCode = intent.getStringExtra("code");
			serialId = intent.getStringExtra("serialid");
			if (intent.getExtras() != null) {
				returnToMain = intent.getExtras().getBoolean("isBack");
				ActivityStack.getInstance().push(this);
			}
		}
		// Serves as the num param in every request and as the key for finding the user's own
		// entry.
		currentUserNum = PrefsHelper.getString2(this, "user", "userName", "");

		// Load request: action 0 with sign source "0", parsed by FamilyParse and handled by
		// FamilyLoadHandler. If encryption throws, no request is sent and the screen keeps its
		// title layout.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("action", "0");
		params.put("num", currentUserNum);
		params.put("code", businessCode);
		params.put("serialid", serialId);
		params.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		String vcode = CommonUtils.buildSignSource(context, "0");
		PrefsHelper.putString(context, "user", "OpFamily.do", vcode);
		LogUtils.debugWithTag("zyf", "未加密vcode字段：" + vcode);
		try {
			vcode = CryptoUtils.encrypt(vcode);
			LogUtils.debugWithTag("zyf", "加密后vcode字段：" + vcode);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		params.put("vcode", vcode);
		DataRequest req = new DataRequest();
		req.url = AppConfig.baseUrl + "OpFamily.do";
		req.showDialgFlag = true;
		req.jsonParse = new FamilyParse();
		req.requestParams = new RequestParams(params);
		buildData(req, new FamilyLoadHandler(this, this));
	}

	/**
	 * Set from onKeyboardStateChanged.
	 */
	private boolean keyboardShown = false;
	/**
	 * From the isBack extra. When true, the four back buttons and onKeyDown start NewMainActivity
	 * before finishing.
	 */
	private boolean returnToMain = false;

	@Override
	public final void onKeyboardStateChanged(boolean shown) {
		// While the keyboard is up, the header and both intro links are hidden; all three come
		// back when it closes.
		if(shown) {
			keyboardShown = true;
			headerLayout.setVisibility(View.GONE);
			zuwangTextLayout.setVisibility(View.GONE);
			parentTextLayout.setVisibility(View.GONE);
		} else {
			keyboardShown = false;
			headerLayout.setVisibility(View.VISIBLE);
			zuwangTextLayout.setVisibility(View.VISIBLE);
			parentTextLayout.setVisibility(View.VISIBLE);
		}
	}

	private void dismissConfirmPopup() {
		// Covers taps before any popup exists and after clearConfirmPopup.
		if(confirmPopup != null) {
			confirmPopup.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The four back buttons act alike: open NewMainActivity when returnToMain is set, then
		// finish.
		case R.id.btn_title_back_family:
			if(returnToMain) {
				startActivity(new Intent(FamilyNetworkActivity.this, NewMainActivity.class));
			}
			finish();
			break;
		case R.id.btn_back_member:
			if(returnToMain) {
				startActivity(new Intent(FamilyNetworkActivity.this, NewMainActivity.class));
			}
			finish();
			break;
		case R.id.btn_back_parent:
			if(returnToMain) {
				startActivity(new Intent(FamilyNetworkActivity.this, NewMainActivity.class));
			}
			finish();
			break;
		case R.id.btn_back:
			if(returnToMain) {
				startActivity(new Intent(FamilyNetworkActivity.this, NewMainActivity.class));
			}
			finish();
			break;
		case R.id.btn_back_add:
			// Leaves the add/edit panel for the panel matching currentFlag and hides the keyboard.
			// With any other flag only the keyboard is hidden.
			if(currentFlag.equals("0")) {
				inModifyMode = false;
				inChangeMode = false;
				parentPanel.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				memberPanel.setVisibility(View.GONE);
				zuwangPanel.setVisibility(View.GONE);
				addPanel.setVisibility(View.GONE);
				changePanel.setVisibility(View.GONE);
			} else if(currentFlag.equals("1")) {
				inModifyMode = false;
				inChangeMode = false;
				memberPanel.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				parentPanel.setVisibility(View.GONE);
				zuwangPanel.setVisibility(View.GONE);
				addPanel.setVisibility(View.GONE);
				changePanel.setVisibility(View.GONE);
			}
			hideSoftKeyboard();
			break;
		case R.id.view_edit_num:
			// Only flag "0" users get the picker. The candidates are 662–669 and 680–689, 18 in
			// all, appended to availableShortNums. Candidates equal to a current member's short
			// number are then removed.
			if(currentFlag.equals("0")) {
				//刷新短号
				for(int a = 662; a <= 669; a++) {
					availableShortNums.add(String.valueOf(a));
				}
				for(int b = 680; b <= 689; b++) {
					availableShortNums.add(String.valueOf(b));
				}
				for(int c = 0; c < familyItems.size(); c++) {
					for(int d = 0; d < availableShortNums.size(); d++) {
						if(familyItems.get(c).getShortnum().equals(availableShortNums.get(d))) {
							availableShortNums.remove(d);
						}
					}
				}
				shortNumAdapter = new ShortNumberAdapter(FamilyNetworkActivity.this, availableShortNums);
				shortNumGrid.setAdapter(shortNumAdapter);
				shortNumAdapter.notifyDataSetChanged();
				// The popup drops down under numInput; picking a cell goes to onItemClick.
				shortNumPopup = new PopupWindow(shortNumPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				shortNumPopupView.setOnTouchListener(new DismissPopupTouchListener2(this));
				shortNumPopup.showAsDropDown(numInput, 0, 0);
				shortNumPopup.setOutsideTouchable(false);
				shortNumPopup.setFocusable(false);
			}
			break;
		case R.id.btn_save:
			hideSoftKeyboard();
			String tempString = numInput.getText().toString().trim();
			String nameData = nameInput.getText().toString().trim();
			// Compared with the values the edit panel opened with: if nothing changed, the list is
			// redrawn; if only the name changed, it is updated locally; if the short number
			// changed, the change goes to the server.
			if(originalShortNum.equals(tempString) && memberName.equals(nameData)) {
				if(currentFlag.equals("0")) {
					parentAdapter = new ParentListAdapter(FamilyNetworkActivity.this, familyItems);
					parentListView.setAdapter(parentAdapter);
					parentAdapter.notifyDataSetChanged();
					inModifyMode = false;
					inChangeMode = false;
					parentPanel.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					memberPanel.setVisibility(View.GONE);
					addPanel.setVisibility(View.GONE);
					changePanel.setVisibility(View.GONE);
					zuwangPanel.setVisibility(View.GONE);
				} else {
					memberAdapter = new FamilyOpenedListAdapter(FamilyNetworkActivity.this, familyItems);
					memberListView.setAdapter(memberAdapter);
					memberAdapter.notifyDataSetChanged();
					inModifyMode = false;
					inChangeMode = false;
					memberPanel.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					parentPanel.setVisibility(View.GONE);
					addPanel.setVisibility(View.GONE);
					changePanel.setVisibility(View.GONE);
					zuwangPanel.setVisibility(View.GONE);
				}
				ToastUtil.showToastText(context, "保存成功", false);
			} else if(originalShortNum.equals(tempString) && !memberName.equals(nameData)){
				// Name-only edit: the entry at editIndex is replaced by a copy with the new name,
				// keeping its phone, short number and flag. It is written with updateMember and no
				// request is sent.
				familyItems.remove(editIndex);
				Family.FamilyItem item = new Family.FamilyItem();
				item.setPhonenum(memberPhone);
				item.setShortnum(originalShortNum);
				item.setName(nameData);
				item.setFlag(memberFlag);
				familyItems.add(editIndex, item);
				updateMember(item);
				if(currentFlag.equals("0")) {
					parentAdapter = new ParentListAdapter(FamilyNetworkActivity.this, familyItems);
					parentListView.setAdapter(parentAdapter);
					parentAdapter.notifyDataSetChanged();
					inModifyMode = false;
					inChangeMode = false;
					parentPanel.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					memberPanel.setVisibility(View.GONE);
					addPanel.setVisibility(View.GONE);
					changePanel.setVisibility(View.GONE);
					zuwangPanel.setVisibility(View.GONE);
				} else {
					memberAdapter = new FamilyOpenedListAdapter(FamilyNetworkActivity.this, familyItems);
					memberListView.setAdapter(memberAdapter);
					memberAdapter.notifyDataSetChanged();
					inModifyMode = false;
					inChangeMode = false;
					memberPanel.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					parentPanel.setVisibility(View.GONE);
					addPanel.setVisibility(View.GONE);
					changePanel.setVisibility(View.GONE);
					zuwangPanel.setVisibility(View.GONE);
				}
				ToastUtil.showToastText(context, "保存成功", false);
			} else if(!originalShortNum.equals(tempString)) {
				//修改短号，先判断是否能修改
				boolean adding = false;
				// A new short number found in usedShortNums is refused. Otherwise action 8 is sent
				// with sign source "8" plus the new short number plus the member's phone, so "665"
				// gives "8665" followed by the phone.
				for(int a = 0; a < usedShortNums.size(); a++) {
					if(usedShortNums.get(a).equals(tempString)) {
						adding = true;
					}
				}
				if(adding) {
					ToastUtil.showToastText(context, "家庭亲情网短号已被占用,请重新输入", false);
				} else {
					String phoneNumber = memberPhone;
					TreeMap<String, String> params = new TreeMap<String, String>();
					params.put("action", "8");//修改名称和短号字段
					params.put("num", currentUserNum);
					params.put("member", phoneNumber);
					params.put("shortnum", tempString);
					params.put("code", businessCode);
					params.put("serialid", serialId);
					params.put("session", PrefsHelper.getString2(FamilyNetworkActivity.this, "user", "session", ""));
					String sign = "8" + tempString + phoneNumber;
					String vcode = CommonUtils.buildSignSource(context, sign);
					PrefsHelper.putString(context, "user", "OpFamily.do", vcode);
					LogUtils.debugWithTag("zyf", "未加密vcode字段：" + vcode);
					try {
						vcode = CryptoUtils.encrypt(vcode);
						LogUtils.debugWithTag("zyf", "加密后vcode字段：" + vcode);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					params.put("vcode", vcode);
					DataRequest req = new DataRequest();
					req.url = AppConfig.baseUrl + "OpFamily.do";
					req.showDialgFlag = true;
					req.jsonParse = new FamilyAddParse();
					req.requestParams = new RequestParams(params);
					buildData(req, new FamilyAddSaveHandler(FamilyNetworkActivity.this, FamilyNetworkActivity.this));
				}
			}
			break;
		case R.id.btn_delete:
			//删除成员
			operationType = 3;
			// operationType is set before the texts and popup because both the wording and the
			// later confirm action read it.
			updateConfirmTexts();
			showConfirmPopup();
			break;
		case R.id.btn_back_change:
			// Leaves the change panel for the panel matching currentFlag.
			if(currentFlag.equals("0")) {
				inModifyMode = false;
				inChangeMode = false;
				parentPanel.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				memberPanel.setVisibility(View.GONE);
				zuwangPanel.setVisibility(View.GONE);
				addPanel.setVisibility(View.GONE);
				changePanel.setVisibility(View.GONE);
			} else if(currentFlag.equals("1")) {
				inModifyMode = false;
				inChangeMode = false;
				memberPanel.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				parentPanel.setVisibility(View.GONE);
				zuwangPanel.setVisibility(View.GONE);
				addPanel.setVisibility(View.GONE);
				changePanel.setVisibility(View.GONE);
			}
			break;
		case R.id.img_xuanfuchuang_1:
			// Sends level 1 only while upgradeLevel1 is 0 or 2, meaning the first upgrade is not
			// done. The values 1, 3 and the initial -1 send nothing.
			if(upgradeLevel1 == 0 || upgradeLevel1 == 2) {
				//升级
				sendOperation(1);
			}
			break;
		case R.id.img_xuanfuchuang_2:
			// Sends level 2 only while upgradeLevel2 is 0 or 1, meaning the second upgrade is not
			// done.
			if(upgradeLevel2 == 0 || upgradeLevel2 == 1) {
				//升级
				sendOperation(2);
			}
			break;
		case R.id.btn_tui_cai:
			//拆网
			operationType = 2;
			// A split confirmation sends action 4 once confirmed.
			updateConfirmTexts();
			showConfirmPopup();
			break;
		case R.id.btn_back_biangeng:
			//改组
			updateChangeButtons();
			// Button states are refreshed before the change panel shows. inChangeMode makes a back
			// press in onKeyUp return to the parent or member panel.
			inModifyMode = false;
			inChangeMode = true;
			changePanel.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
			parentPanel.setVisibility(View.GONE);
			memberPanel.setVisibility(View.GONE);
			zuwangPanel.setVisibility(View.GONE);
			addPanel.setVisibility(View.GONE);
			break;
		case R.id.line_telephone_1:
			//跳手机通讯录
			Intent intent = new Intent(FamilyNetworkActivity.this, AddressBookActivity.class);
			// Opens the address book with type "0".
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		case R.id.btn_ersure_now:
			// Dismisses the popup, then sends the request for operationType: 0 creates (action 1),
			// 1 exits (5), 2 splits (4) and 3 deletes (3). Each uses the shared signed-request
			// recipe with its own handler.
			dismissConfirmPopup();
			if (operationType == 0) {
				// Starts from the first entry and adds a comma plus each later phone, so three
				// entries A, B and C give "A,B,C".
				memberPhoneList = familyItems.get(0).getPhonenum();
				if(familyItems.size() > 0) {
					for (int a = 1; a < familyItems.size(); a++) {
						memberPhoneList += ",";
						memberPhoneList += familyItems.get(a).getPhonenum();
					}
				}

				TreeMap<String, String> params = new TreeMap<String, String>();
				params.put("action", "1");
				params.put("member", memberPhoneList);
				params.put("num", currentUserNum);
				params.put("code", businessCode);
				params.put("serialid", serialId);
				params.put("session", PrefsHelper.getString2(FamilyNetworkActivity.this, "user", "session", ""));
				String sign = "1" + memberPhoneList;
				String vcode = CommonUtils.buildSignSource(context, sign);
				PrefsHelper.putString(context, "user", "OpFamily.do", vcode);
				LogUtils.debugWithTag("zyf", "未加密vcode字段：" + vcode);
				try {
					vcode = CryptoUtils.encrypt(vcode);
					LogUtils.debugWithTag("zyf", "加密后vcode字段：" + vcode);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				params.put("vcode", vcode);
				DataRequest req = new DataRequest();
				req.url = AppConfig.baseUrl + "OpFamily.do";
				req.showDialgFlag = true;
				req.jsonParse = new FamilyParse();
				req.requestParams = new RequestParams(params);
				buildData(req, new FamilyCreateHandler(FamilyNetworkActivity.this, FamilyNetworkActivity.this));
			} else if (operationType == 1) {
				//退出亲情网
				TreeMap<String, String> params = new TreeMap<String, String>();
				params.put("action", "5");
				params.put("num", currentUserNum);
				params.put("code", businessCode);
				params.put("serialid", serialId);
				params.put("session", PrefsHelper.getString2(FamilyNetworkActivity.this, "user", "session", ""));
				String vcode = CommonUtils.buildSignSource(context, "5");
				PrefsHelper.putString(context, "user", "OpFamily.do", vcode);
				LogUtils.debugWithTag("zyf", "未加密vcode字段：" + vcode);
				try {
					vcode = CryptoUtils.encrypt(vcode);
					LogUtils.debugWithTag("zyf", "加密后vcode字段：" + vcode);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				params.put("vcode", vcode);
				DataRequest req = new DataRequest();
				req.url = AppConfig.baseUrl + "OpFamily.do";
				req.showDialgFlag = true;
				req.jsonParse = new BaseDataParse();
				req.requestParams = new RequestParams(params);
				buildData(req, new FamilyExitHandler(FamilyNetworkActivity.this, FamilyNetworkActivity.this));
			} else if (operationType == 2) {
				//拆网
				TreeMap<String, String> params = new TreeMap<String, String>();
				params.put("action", "4");
				params.put("num", currentUserNum);
				params.put("code", businessCode);
				params.put("serialid", serialId);
				params.put("session", PrefsHelper.getString2(FamilyNetworkActivity.this, "user", "session", ""));
				String vcode = CommonUtils.buildSignSource(context, "4");
				PrefsHelper.putString(context, "user", "OpFamily.do", vcode);
				LogUtils.debugWithTag("zyf", "未加密vcode字段：" + vcode);
				try {
					vcode = CryptoUtils.encrypt(vcode);
					LogUtils.debugWithTag("zyf", "加密后vcode字段：" + vcode);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				params.put("vcode", vcode);
				DataRequest req = new DataRequest();
				req.url = AppConfig.baseUrl + "OpFamily.do";
				req.showDialgFlag = true;
				req.jsonParse = new BaseDataParse();
				req.requestParams = new RequestParams(params);
				buildData(req, new FamilySplitHandler(FamilyNetworkActivity.this, FamilyNetworkActivity.this));
			} else if (operationType == 3) {
				//删除成员
				String phoneNumber = memberPhone;
				TreeMap<String, String> params = new TreeMap<String, String>();
				params.put("action", "3");
				params.put("num", currentUserNum);
				params.put("member", phoneNumber);
				params.put("code", businessCode);
				params.put("serialid", serialId);
				params.put("session", PrefsHelper.getString2(FamilyNetworkActivity.this, "user", "session", ""));
				String sign = "3" + phoneNumber;
				String vcode = CommonUtils.buildSignSource(context, sign);
				PrefsHelper.putString(context, "user", "OpFamily.do", vcode);
				LogUtils.debugWithTag("zyf", "未加密vcode字段：" + vcode);
				try {
					vcode = CryptoUtils.encrypt(vcode);
					LogUtils.debugWithTag("zyf", "加密后vcode字段：" + vcode);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				params.put("vcode", vcode);
				DataRequest req = new DataRequest();
				req.url = AppConfig.baseUrl + "OpFamily.do";
				req.showDialgFlag = true;
				req.jsonParse = new BaseDataParse();
				req.requestParams = new RequestParams(params);
				buildData(req, new FamilyDeleteMemberHandler(FamilyNetworkActivity.this, FamilyNetworkActivity.this));
			}
			break;
		case R.id.btn_ersure_later:
			dismissConfirmPopup();
			break;
		// Parent-panel add. It rejects an empty number, the user's own number, a number already in
		// familyItems, and any list of 19 or more. A new number goes out as action 2, with "2"
		// plus the number as sign source, to FamilyAddMemberHandler.
		case R.id.banli_page_add_mem_1:
			//添加亲情网成员，先判断是否已存在
			if(changeNumberInput.getText().toString().trim() == null || changeNumberInput.getText().toString().trim().equals("")) {
				ToastUtil.showToastText(context, "请输入号码", false);
			} else if(changeNumberInput.getText().toString().trim().equals(currentUserNum)) {
				ToastUtil.showToastText(context, "不能添加自己为成员", false);
			} else if(familyItems.size() < 19) {
				boolean adding = false;
				for(int a = 0; a < familyItems.size(); a++) {
					if(familyItems.get(a).getPhonenum().equals(changeNumberInput.getText().toString().trim())) {
						adding = true;
					}
				}
				if(adding) {
					ToastUtil.showToastText(context, "该号码已加入亲情网", false);
				} else {
					//请求接口进行判断
					String tempNum = changeNumberInput.getText().toString().trim();
					TreeMap<String, String> params = new TreeMap<String, String>();
					params.put("action", "2");
					params.put("num", currentUserNum);
					params.put("member", tempNum);
					params.put("code", businessCode);
					params.put("serialid", serialId);
					params.put("session", PrefsHelper.getString2(FamilyNetworkActivity.this, "user", "session", ""));
					String sign = "2" + tempNum;
					String vcode = CommonUtils.buildSignSource(context, sign);
					PrefsHelper.putString(context, "user", "OpFamily.do", vcode);
					LogUtils.debugWithTag("zyf", "未加密vcode字段：" + vcode);
					try {
						vcode = CryptoUtils.encrypt(vcode);
						LogUtils.debugWithTag("zyf", "加密后vcode字段：" + vcode);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					params.put("vcode", vcode);
					DataRequest req = new DataRequest();
					req.url = AppConfig.baseUrl + "OpFamily.do";
					req.showDialgFlag = true;
					req.jsonParse = new FamilyAddParse();
					req.requestParams = new RequestParams(params);
					buildData(req, new FamilyAddMemberHandler(FamilyNetworkActivity.this, FamilyNetworkActivity.this));
				}
				hideSoftKeyboard();
			} else if(familyItems.size() >= 19) {
				ToastUtil.showToastText(context, "亲情网人数不得多于19人", false);
			}
			// The button is briefly disabled after every path, including rejections, so repeated
			// taps cannot queue duplicate requests.
			ClickDebouncer.disableClickTemporarily(v);
			break;
		case R.id.btn_zuwang_1:
			//组网
			if (familyItems != null && familyItems.size() > 0) {
				operationType = 0;
				updateConfirmTexts();
				showConfirmPopup();
			} else {
				ToastUtil.showToastText(context, "至少添加一个成员", false);
			}
			break;
		case R.id.line_telephone:
			//跳手机通讯录
			Intent addressBookIntent = new Intent(FamilyNetworkActivity.this, AddressBookActivity.class);
			addressBookIntent.putExtra("type", "0");
			startActivity(addressBookIntent);
			break;
		// Zuwang-panel add. It has the same empty and self checks; for a non-empty list it also
		// rejects 19 or more entries and duplicates. A null or empty list skips those two checks.
		// Accepted numbers go out as action 9, with "9" plus the number as sign source, parsed by
		// FamilyAddCheckParse.
		case R.id.banli_page_add_mem:
			//添加亲情网成员，先判断是否已存在
			if (numberInput.getText().toString().trim() == null || numberInput.getText().toString().trim().equals("")) {
				ToastUtil.showToastText(context, "请输入号码", false);
			} else if (numberInput.getText().toString().trim().equals(currentUserNum)) {
				ToastUtil.showToastText(context, "不能添加自己为成员", false);
			} else {
				boolean canAdd = true;
				if (familyItems != null && familyItems.size() > 0) {
					if (familyItems.size() >= 19) {
						ToastUtil.showToastText(context, "成员数不得多于18人", false);
						canAdd = false;
					} else {
						boolean adding = false;
						for (int a = 0; a < familyItems.size(); a++) {
							if (familyItems.get(a).getPhonenum().equals(numberInput.getText().toString().trim())) {
								adding = true;
							}
						}
						if (adding) {
							ToastUtil.showToastText(context, "不能重复添加号码", false);
							canAdd = false;
						}
					}
				}

				if (canAdd) {
					String tempNum = numberInput.getText().toString().trim();
					TreeMap<String, String> params = new TreeMap<String, String>();
					params.put("action", "9");
					params.put("code", businessCode);
					params.put("serialid", serialId);
					params.put("num", currentUserNum);
					params.put("member", tempNum);
					params.put("session", PrefsHelper.getString2(FamilyNetworkActivity.this, "user", "session", ""));
					String sign = "9" + tempNum;
					String vcode = CommonUtils.buildSignSource(context, sign);
					PrefsHelper.putString(context, "user", "OpFamily.do", vcode);
					LogUtils.debugWithTag("zyf", "未加密vcode字段：" + vcode);
					try {
						vcode = CryptoUtils.encrypt(vcode);
						LogUtils.debugWithTag("zyf", "加密后vcode字段：" + vcode);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					params.put("vcode", vcode);
					DataRequest req = new DataRequest();
					req.url = AppConfig.baseUrl + "OpFamily.do";
					req.showDialgFlag = true;
					req.jsonParse = new FamilyAddCheckParse();
					req.requestParams = new RequestParams(params);
					buildData(req, new FamilyAddCheckHandler(FamilyNetworkActivity.this, FamilyNetworkActivity.this));
				}

				hideSoftKeyboard();
			}
			ClickDebouncer.disableClickTemporarily(v);
			break;
		case R.id.zuwang_family_layout_text1:
			//跳转到业务介绍
			if (familyInfo != null) {
				Intent introIntent = new Intent(FamilyNetworkActivity.this, IntroduceBusinessActivity.class);
				introIntent.putExtra("marketname", familyInfo.getMarketname());
				introIntent.putExtra("longdesc", familyInfo.getLongdesc());
				introIntent.putExtra("feedesc", familyInfo.getFeedesc());
				introIntent.putExtra("transactdesc", familyInfo.getTransactdesc());
				startActivity(introIntent);
			}
			break;
		case R.id.panent_family_layout_text2:
			//跳转到业务介绍
			if (familyInfo != null) {
				Intent introIntent = new Intent(FamilyNetworkActivity.this, IntroduceBusinessActivity.class);
				introIntent.putExtra("marketname", familyInfo.getMarketname());
				introIntent.putExtra("longdesc", familyInfo.getLongdesc());
				introIntent.putExtra("feedesc", familyInfo.getFeedesc());
				introIntent.putExtra("transactdesc", familyInfo.getTransactdesc());
				startActivity(introIntent);
			}
			break;
		case R.id.linear_family_layout:
			// A tap on the background hides the keyboard.
			hideSoftKeyboard();
			break;
		default:
			break;
		}
	}

	/**
	 * Short numbers gathered by showMemberLayout; btn_save refuses any new short number found
	 * here.
	 */
	ArrayList<String> usedShortNums = new ArrayList<String>();
	/**
	 * Candidate list behind the picker grid: view_edit_num fills it and onItemClick clears it.
	 */
	ArrayList<String> availableShortNums = new ArrayList<String>();
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes availableShortNums, which backs the grid's adapter. After a pick
		// the popup closes and the list is cleared, because view_edit_num appends the candidates
		// again on the next open.
		numInput.setText(availableShortNums.get(position));
		if(shortNumPopup != null) {
			shortNumPopup.dismiss();
			availableShortNums.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		// Back is consumed on key down: go to NewMainActivity if returnToMain is set, then finish.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(returnToMain) {
				startActivity(new Intent(FamilyNetworkActivity.this, NewMainActivity.class));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, ev);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent ev) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// With neither mode set, back finishes. Otherwise both modes are cleared and the panel
			// matching currentFlag returns.
			if (!inModifyMode && !inChangeMode) {
				finish();
			} else if (currentFlag.equals("0")) {
				inModifyMode = false;
				inChangeMode = false;
				parentPanel.setVisibility(View.VISIBLE);
				addPanel.setVisibility(View.GONE);
				titleLayout.setVisibility(View.GONE);
				zuwangPanel.setVisibility(View.GONE);
				memberPanel.setVisibility(View.GONE);
				changePanel.setVisibility(View.GONE);
			} else if (currentFlag.equals("1")) {
				inModifyMode = false;
				inChangeMode = false;
				memberPanel.setVisibility(View.VISIBLE);
				parentPanel.setVisibility(View.GONE);
				addPanel.setVisibility(View.GONE);
				titleLayout.setVisibility(View.GONE);
				zuwangPanel.setVisibility(View.GONE);
				changePanel.setVisibility(View.GONE);
			}
			return true;
		}
		return super.onKeyUp(keyCode, ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static inputs are nulled only when their context is this activity, so a newer
		// instance that already replaced them keeps its views. Nulling also stops the static
		// fields from holding views of the finished activity.
		if(numberInput != null && numberInput.getContext() == this) {
			numberInput = null;
		}
		if(changeNumberInput != null && changeNumberInput.getContext() == this) {
			changeNumberInput = null;
		}
	}
}
