/*
 * Lists the user's phone contacts or recent calls and shows which of them already belong to a
 * virtual network, with an invite button for eligible ones. Contact or call-log rows are cleaned
 * into JSON objects in contactList, and queryGroups then sends their numbers in batches to
 * OpVirtual.do. mergeGroupInfo copies each reply into the matching rows and marks them visited,
 * and showContactList or showRecommendList binds a list to an AddressBookAdapter. firstIndex and
 * lastIndex record the window of the latest batch so the merge step knows which rows to update.
 * Every request is signed the same way: build a sign source, store it in prefs, encrypt it, send
 * it as vcode.
 */
package com.velnenia.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.model.AddressBookNewList;
import com.velnenia.model.DataRequest;
import com.velnenia.model.VirtualNewService;
import com.velnenia.model.parser.AddressBookNewListParse;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.login.AsyncHttpClient;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.VirtualNetworkDialog;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookNewActivity2 extends BaseActivity3 implements OnClickListener, OnScrollListener{
	private ImageView backButton;
	/**
	 * "address" selects contacts mode; any other value, including null, selects call-log mode for
	 * loading, the title and the invite click lookup.
	 */
	String fromWhich;
	String vpmnId;
	String vpmnName;
	String cityId;
	/**
	 * Comes from a string extra through Boolean.valueOf, so only "true" in any letter case gives
	 * true; null or any other text gives false.
	 */
	boolean isWhite;
	/**
	 * Passed into each adapter when it is built, so a later change only shows once a new adapter
	 * is created. ItemClickListener reads the live value.
	 */
	int remainingInvites;
	VirtualNewService virtualService;	
	VirtualNewService newVirtualService;	
	ListView addressList;
	AddressBookAdapter contactAdapter;
	AddressBookAdapter recommendAdapter;
	/**
	 * Backing rows with keys name, number, shortnum, cityid, groupname, groupid and sometimes
	 * visited. Lists are indexed by the same positions the ListView uses.
	 */
	ArrayList<JSONObject> contactList;
	/**
	 * Holds at most five rows picked by buildRecommendList. These are shared references to
	 * contactList objects, not copies.
	 */
	ArrayList<JSONObject> recommendList;
	LinearLayout noListLayout;
	private TextView noListText;
	private TextView noFriendText;
	/**
	 * Start (inclusive) and end (exclusive) of the contactList window sent in the latest batch
	 * query. They are written only when a request is actually sent.
	 */
	int firstIndex = 0;
	int lastIndex = 0;
	
	String cityName;
	private String billId;
	private String shortNo;
	private String validCount;
	String code;
	String serialId;
	String pendingText;
    VirtualNetworkDialog helper;
    RelativeLayout alertLayout;

	
	/**
	 * Rows per batch query. With 120 rows, the first call covers 0 to 49, and scrolling asks again
	 * from the first visible row.
	 */
	private int pageSize = 50;
	/**
	 * The order here must match nameIndex and numberIndex below: name at 0, number at 1.
	 */
	private String[] PROJECTION = { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY };
	private int nameIndex = 0;
	private int numberIndex = 1;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_address_book_new_2);
	}

	@Override
	public void initView() {
		// All intent extras may be null, and later equals calls are written as
		// constant.equals(value) so a null cityId or fromWhich is tolerated here.
		Intent intent = getIntent();
		fromWhich = intent.getStringExtra("from_which");
		LogUtils.debugWithTag("输出返回列表内容", ">>>>>>>>from_which " + fromWhich);
		vpmnId = intent.getStringExtra("vpmn_id");
		vpmnName = intent.getStringExtra("vpmn_name");
		isWhite = Boolean.valueOf(intent.getStringExtra("is_white"));
		cityId = intent.getStringExtra("city_id");
		shortNo = intent.getStringExtra("short_no");
		billId = intent.getStringExtra("billid");
		validCount = intent.getStringExtra("validcount");
		code = intent.getStringExtra("code");
		serialId = intent.getStringExtra("serialid");
    	newVirtualService = new VirtualNewService();
    	newVirtualService.setCity_no(cityId);
    	newVirtualService.setIs_white(isWhite);
    	newVirtualService.setShort_no(shortNo);
    	newVirtualService.setVpmn_id(vpmnId);
    	newVirtualService.setVpmn_name(vpmnName);
    	// Maps the city code extra to the display name used in adapter labels and the alert text.
    	// An unrecognised code only logs and leaves cityName unset.
    	if("570".equals(cityId)){
    		cityName = "衢州";
    	}else if("571".equals(cityId)){
    		cityName = "杭州";
    	}else if("572".equals(cityId)){
    		cityName = "湖州";
    	}else if("573".equals(cityId)){
    		cityName = "嘉兴";
    	}else if("574".equals(cityId)){
    		cityName = "宁波";
    	}else if("575".equals(cityId)){
    		cityName = "绍兴";
    	}else if("576".equals(cityId)){
    		cityName = "台州";
    	}else if("577".equals(cityId)){
    		cityName = "温州";
    	}else if("578".equals(cityId)){
    		cityName = "丽水";
    	}else if("579".equals(cityId)){
    		cityName = "金华";
    	}else if("580".equals(cityId)){
    		cityName = "舟山";
    	}else{
    		LogUtils.debugWithTag("输出返回列表内容", ">>>>>>>> you kidding me... in 2014_05_26 2");
    	}

		
		TextView title = (TextView) findViewById(R.id.tv_title);
		if ("address".equals(fromWhich)) {
			title.setText("查询通讯录好友的虚拟网");
		} else {
			title.setText("邀请最近通话的人加虚拟网");
		}
		
		backButton = (ImageView) findViewById(R.id.iv_back);
		addressList = (ListView) findViewById(R.id.lv_address_book);
		noListLayout = (LinearLayout) findViewById(R.id.ly_no_list);
		alertLayout = (RelativeLayout)findViewById(R.id.rela_layout_alert);
		// The invite-limit alert only applies to whitelisted users.
		if (!isWhite) {
			alertLayout.setVisibility(View.GONE);
		}
		noListText = (TextView) findViewById(R.id.no_list);
		noFriendText = (TextView) findViewById(R.id.no_list1);
		// Created here because logicDispose, loadContacts and loadCallLog all add to or read this
		// list.
		contactList = new ArrayList<JSONObject>();
	}

	@Override
	public void logicDispose() {
        // Expects initView to have run first: it reads code, serialId and fromWhich and fills
        // contactList. The action "a" request goes out before the list is loaded, and its reply is
        // handled by QueryCallback.
        AsyncHttpClient clientXWL = new AsyncHttpClient();
        QueryCallback callbackXWL = new QueryCallback(this);
        TreeMap<String, String> paramsXWL = new TreeMap<String, String>();
		paramsXWL.put("code",code);
		paramsXWL.put("serialid",serialId);
		paramsXWL.put("action", "a");
		paramsXWL.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
	    paramsXWL.put("session", PrefsHelper.getString2(this, "user", "session", ""));
	    String src = "a";
        // The signature source is stored in prefs before encryption, under the request name. If
        // encryption throws, the method returns here: nothing is sent and no list is loaded.
        String vcode = CommonUtils.buildSignSource(context,src);
        PrefsHelper.putString(context,"user", "OpVirtual.do", vcode);
        LogUtils.debugWithTag("dev", "未加密vcode字段："+vcode);
        try {
        	vcode =CryptoUtils.encrypt(vcode);
        	LogUtils.debugWithTag("dev", "加密后vcode字段："+vcode);
        } catch (Exception e) {
        	e.printStackTrace();
        	return;
        }
	    paramsXWL.put("vcode",vcode);
	    clientXWL.postWithParams(this, AppConfig.baseUrl + "OpVirtual.do", new RequestParams(paramsXWL), callbackXWL);
	    
		// Contacts mode queries only the first page and leaves the rest to scroll-idle events.
		// Call-log mode sends every row in one batch because its count passed as the page size
		// covers the whole list.
		if ("address".equals(fromWhich)) {
			loadContacts(); // 查询通讯录好友
			// 从前面查起
			queryGroups(0, pageSize);
		}else {
			loadCallLog(); // 读取最近通话记录
	    	queryGroups(0, contactList.size());
		}
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		addressList.setOnScrollListener(this);	
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	 
	/*
	 * 通讯录列表的Adapter
	 */
	public final class AddressBookAdapter extends BaseAdapter {
		/**
		 * Snapshot of the activity state when the adapter was built. cityId, cityName, vpmnId,
		 * isWhite and remaining are not refreshed afterwards.
		 */
		private Context context;
		private ArrayList<JSONObject> items;
		private String cityId;
		private String cityName;
		private String vpmnId;
		private boolean isWhite;
		private int remaining;

		public AddressBookAdapter(Context context, ArrayList<JSONObject> items, String my_city_id, 
				String my_city_name, String my_vpmn_id, boolean isWhite, int remainingInvites) {
			this.context = context;
			this.items = items;
			this.cityId = my_city_id; // 当前用户的cityId
			this.cityName = my_city_name; // 当前用户的cityName
			this.vpmnId = my_vpmn_id; // 当前用户的vpmnId
			this.isWhite = isWhite; // 当前用户是否系统白名单
			this.remaining = remainingInvites; // 剩余邀请好友的数量
			LogUtils.debugWithTag("tester123 3", "my_city_id= "+ this.cityId+ "my_vpmn_id= "+ this.vpmnId);
		}		

		@Override
		public final int getCount() {
			// Returns zero both for a null list and an empty one, so the ListView draws no rows
			// instead of failing.
			return ((items != null && items.size() > 0) ? items.size() : 0);
		}

		@Override
		public final Object getItem(int position) {
			return ((items != null && items.size() > 0) ? items.get(position) : null);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Rebinds a recycled row: every visibility and text is set on each call because a reused
		 * view keeps the previous row's state.
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			AddressItemHolder addressItemHolder;
			// First use of a row view: inflate it and cache its child views in a holder stored as
			// the tag. Later calls reuse the tag and skip findViewById.
			if (convertView == null) {
				addressItemHolder = new AddressItemHolder();				
				view = LayoutInflater.from(this.context).inflate(R.layout.list_item_address_book_new_2, null);
				addressItemHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
				addressItemHolder.numberView = (TextView) view.findViewById(R.id.tv_num);			
				addressItemHolder.shortNumView = (TextView) view.findViewById(R.id.tv_num_s);			
				addressItemHolder.virtualView = (TextView) view.findViewById(R.id.tv_virtual);					
				addressItemHolder.inviteView = (TextView) view.findViewById(R.id.tv_invite);					
				
				addressItemHolder.numberLayout = (LinearLayout) view.findViewById(R.id.ly_num);
				addressItemHolder.shortNumLayout = (LinearLayout) view.findViewById(R.id.ly_num_s);
				addressItemHolder.virtualLayout = (LinearLayout) view.findViewById(R.id.ly_virtual);
				addressItemHolder.inviteLayout = (LinearLayout) view.findViewById(R.id.ly_invite);
				view.setTag(addressItemHolder);
				
			} else {
				addressItemHolder = (AddressItemHolder) view.getTag();
			}		
			try {
				JSONObject json = items.get(position);
				LogUtils.debugWithTag("tester123 3", "position= "+position);
				String name = json.getString("name");
				LogUtils.debugWithTag("tester123 3", "name= "+name);
				// Names of five or more characters are cut to four plus "...". A six-character
				// name shows its first four; a four-character name shows whole.
				if(name.length() < 5){
					addressItemHolder.nameView.setText(name);	
				}else{
					String nameShort = name.substring(0, 4);					
					addressItemHolder.nameView.setText(nameShort + "...");	
				}
					
				String number = json.getString("number");
				String numberShort = json.getString("shortnum");
				// 不同城市短号显示
				String groupId = json.getString("groupid");
				LogUtils.debugWithTag("tester123 3", "groupid= "+ groupId);
				
				// Members of the user's own network show the short number and others show the full
				// number. Rows not yet merged have an empty groupid and so show the full number.
				if (groupId.equals(vpmnId)) {
					addressItemHolder.numberLayout.setVisibility(View.GONE);
					addressItemHolder.shortNumLayout.setVisibility(View.VISIBLE);
					addressItemHolder.shortNumView.setText(numberShort);
				}else {						
					addressItemHolder.shortNumLayout.setVisibility(View.GONE);
					addressItemHolder.numberLayout.setVisibility(View.VISIBLE);
					addressItemHolder.numberView.setText(number);
				}
				
				String groupName = json.getString("groupname");
				// This local cityId is the contact's city and shadows the adapter field. The
				// user's city is read as this.cityId below.
				String cityId = json.getString("cityid");
				LogUtils.debugWithTag("tester123 3", "groupname= "+ groupName+ "cityid= " + cityId);
				
				// An empty groupname means no network is known for the contact. The label then
				// depends on whitelist status, same city, and remaining invites: the invite icon
				// shows only for whitelisted users with a same-city contact.
				if (groupName.equals("")) { // 未使用虚拟网或者归属地未知
					if( isWhite){ // 当前用户是系统白名单
						if ( cityId.equals(this.cityId)) { // 归属地与当前用户相同
							// Any nonzero remaining count picks the active invite icon, and zero
							// picks the exhausted one. The click handler separately checks the
							// live count.
							if (remaining != 0) { // 有剩余的邀请次数
								addressItemHolder.virtualLayout.setVisibility(View.GONE);
								addressItemHolder.inviteLayout.setVisibility(View.VISIBLE);
								addressItemHolder.inviteView.setBackgroundResource(R.drawable.icon11);
							}else { // 无剩余的邀请次数
								addressItemHolder.virtualLayout.setVisibility(View.GONE);
								addressItemHolder.inviteLayout.setVisibility(View.VISIBLE);
								addressItemHolder.inviteView.setBackgroundResource(R.drawable.icon13);
							}						
						}else { // 归属地与当前用户不同
							addressItemHolder.inviteLayout.setVisibility(View.GONE);
							addressItemHolder.virtualLayout.setVisibility(View.VISIBLE);
							addressItemHolder.virtualView.setTextColor(Color.LTGRAY);
							addressItemHolder.virtualView.setText("非"+ this.cityName + "移动号");
						}
					} else { // 当前用户非系统白名单
						if ( cityId.equals(this.cityId)) {
							addressItemHolder.inviteLayout.setVisibility(View.GONE);
							addressItemHolder.virtualLayout.setVisibility(View.VISIBLE);
							addressItemHolder.virtualView.setTextColor(Color.LTGRAY);
							addressItemHolder.virtualView.setText("非虚拟网用户");
						}else {
							addressItemHolder.inviteLayout.setVisibility(View.GONE);
							addressItemHolder.virtualLayout.setVisibility(View.VISIBLE);
							addressItemHolder.virtualView.setTextColor(Color.LTGRAY);
							addressItemHolder.virtualView.setText("非"+ this.cityName + "移动号");
						}
					}
					
				}else {
					addressItemHolder.inviteLayout.setVisibility(View.GONE);
					addressItemHolder.virtualLayout.setVisibility(View.VISIBLE);
					// A non-empty groupname is shown as text. It is grey when cityid is empty,
					// which includes the "non-local number" label queryGroups writes, and green
					// otherwise.
					if (cityId.equals("")) {
						addressItemHolder.virtualView.setTextColor(Color.LTGRAY);
					}else {
						addressItemHolder.virtualView.setTextColor(Color.rgb(126, 184, 14));
					}						
					addressItemHolder.virtualView.setText(groupName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
				
			// A listener is attached on every bind so a recycled view carries its current
			// position, replacing the one set for the row it showed before.
			addressItemHolder.inviteView.setOnClickListener(new ItemClickListener(position));
			return view;
		} 
		
		final class AddressItemHolder {
			TextView nameView;
			TextView numberView;
			TextView shortNumView;			
			TextView virtualView;			
			TextView inviteView;
			LinearLayout numberLayout;
			LinearLayout shortNumLayout;
			LinearLayout virtualLayout;
			LinearLayout inviteLayout;
		}
		
		/**
		 * Sends an invite (action 7) for the clicked row. It acts only when invites remain, the
		 * user is whitelisted, the row has no group, and the row's city matches the user's.
		 */
		final class ItemClickListener implements OnClickListener{
			private int position;
			
			ItemClickListener(int position){
				this.position = position;
			}
			
			@Override 
			public final void onClick(View view){
				LogUtils.debugWithTag("kidding", ">>>>>>>>>>onItemClick + position "+ position);
				String groupName = "";
				String phoneNumber = "";
				String cityId = "";
				// Uses the activity's current remainingInvites, not the adapter's snapshot, so the
				// count is checked again at click time.
				if(remainingInvites>0&&AddressBookNewActivity2.this.isWhite){
					try {
						// Picks the list by mode, so in call-log mode the position is read from
						// recommendList, the list showRecommendList binds.
						if ("address".equals(fromWhich)) {							
							phoneNumber = contactList.get(position).getString("number");
							groupName = contactList.get(position).getString("groupname");
							cityId = contactList.get(position).getString("cityid");
						} else {							
							phoneNumber = recommendList.get(position).getString("number");
							groupName = recommendList.get(position).getString("groupname");
							cityId = recommendList.get(position).getString("cityid");
						}					
					} catch (JSONException e) {
						e.printStackTrace();
						// On a JSON error cityId is cleared so the city check below fails and no
						// invite is sent.
						cityId = "";
					}
						
					if (groupName.equals("") && cityId.equals(AddressBookNewActivity2.this.cityId)) { // 未使用虚拟网的发送邀请				
						LogUtils.debugWithTag("kidding", ">>>>>>>>>> "+phoneNumber);
						TreeMap<String, String> params = new TreeMap<String, String>();
						params.put("action", "7");						
						params.put("phone",phoneNumber);
						params.put("code",code);
						params.put("serialid",serialId);
						params.put("num", PrefsHelper.getString2(AddressBookNewActivity2.this, "user", "userName", ""));
					    params.put("session", PrefsHelper.getString2(AddressBookNewActivity2.this, "user", "session", ""));
						// The sign source joins the action code and the phone number in the same
						// order the request carries them. Encryption failure returns without
						// sending.
						String originalVcode = "7" + phoneNumber;
					    String vcode = CommonUtils.buildSignSource(AddressBookNewActivity2.this.context,originalVcode);
						PrefsHelper.putString(AddressBookNewActivity2.this.context,"user", "OpVirtual.do", vcode);
						LogUtils.debugWithTag("dev", "未加密vcode字段："+vcode);
					    try {
					     vcode =CryptoUtils.encrypt(vcode);
					     LogUtils.debugWithTag("dev", "加密后vcode字段："+vcode);
						} catch (Exception e) {
						    e.printStackTrace();
						    return;
						}
					    params.put("vcode",vcode);
			            DataRequest request = new DataRequest();
			            request.url = AppConfig.baseUrl + "OpVirtual.do";
			            request.showDialgFlag = true;
			            request.jsonParse = new VirtualNewParse();
			            request.requestParams = new RequestParams(params);
			            // The reply goes to AddressBookServiceCallback together with the invited
			            // number.
			            buildData(request, new AddressBookServiceCallback(AddressBookNewActivity2.this, AddressBookNewActivity2.this, phoneNumber));
					}					
				}				
			}
		}
	}
	
    @Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}	

	/**
	 * Only the idle state triggers work, so a fling fires one batch query when it stops instead of
	 * many while moving.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// Queries the page starting at the first visible row. Rows already marked visited are
			// skipped, so scrolling back over merged rows sends nothing.
			queryGroups(view.getFirstVisiblePosition(), pageSize);
			LogUtils.debugWithTag("输出加入的顺序", ">>>>>>>>>>Idle");
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			LogUtils.debugWithTag("输出加入的顺序", ">>>>>>>>>>Touch Scroll");
			
			break;
		case SCROLL_STATE_FLING:
			LogUtils.debugWithTag("输出加入的顺序", ">>>>>>>>>>Fling");
			break;
		default:
			LogUtils.debugWithTag("kidding", ">>>>>>>>>>Are you kidding me");
			break;
		}
	}
	
	void loadContacts() {
		ContentResolver contentResolver = getApplicationContext().getContentResolver();
		// Sorted by the contact sort key, so the list order and page windows follow that order.
		Cursor cursor = contentResolver.query(Phone.CONTENT_URI, PROJECTION, null, null, Phone.SORT_KEY_PRIMARY);
		// 客户端的号码
		String localNumber = PrefsHelper.getString2(AddressBookNewActivity2.this, "user", "userName", "");
		// Each number loses a leading +86, spaces and dashes, and is kept only if it has 11
		// digits, does not start with 0, and is not the user's own number. For example "+86
		// 139-1234-5678" becomes "13912345678". Duplicate numbers across contacts are kept as
		// separate rows.
		if (cursor != null) {
			while (cursor.moveToNext()) {		
				String number = cursor.getString(numberIndex);
				String name = cursor.getString(nameIndex);
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				number = number.replaceAll(" ", "");
				number = number.replaceAll("-", "");
				if (11 == number.length() && !number.startsWith("0")) {
					if(!number.equals(localNumber)) {
						try {
							JSONObject json = new JSONObject();
							// A null or empty name is replaced by the number so the name label is
							// never blank.
							if (name == null || "".equals(name)) {
								json.put("name", number);
							} else {
								json.put("name", name);
							}
							json.put("number", number);
							json.put("shortnum", "");
							json.put("cityid", "");
							json.put("groupname", "");
							json.put("groupid", "");
							contactList.add(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}					
				}
			}
			cursor.close();
		}
		// With no usable rows, the empty-state layout is shown with contacts-specific text and the
		// alert is hidden.
		if(contactList == null || contactList.size() <= 0) {
			noListLayout.setVisibility(View.VISIBLE);	
			noFriendText.setText("暂无好友");
			noListText.setText("您的手机通讯录中");
			alertLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 判断某个位置数据是否被查询过
	 * @param position
	 * @return
	 */
	private boolean isVisited(int position){
		// Returns false only when "visited" is "false" or missing. Contact rows have no such key
		// until merged, so getString throws and they count as unvisited. Any other value counts as
		// visited.
		boolean ret = false;
		try{
			String visited = contactList.get(position).getString("visited");
			if(visited.compareTo("false")==0){
				return ret;
			}
		}catch(JSONException e){
			e.printStackTrace();
			return ret;
		}
		ret = true;
		return ret;
	}
	
	/**
	 * Builds a comma-joined list of unvisited mobile numbers in [first, first+pageSize) clipped to
	 * the list size, and sends it as action 8. Returns true only when a request was sent.
	 */
	private boolean queryGroups(int first , int pageSize) {
		try{
		if(contactList!=null && contactList.size()>0){			
			int size = contactList.size();
			// Clips the window end. For example, with first 40, pageSize 50 and 70 rows, the loop
			// covers 40 to 69.
			if(size>first+pageSize)
				size = first+pageSize;
			String numberGroup = "";
			// Three cases per row: visited rows are skipped, mobile numbers are appended ("a" then
			// "a,b"), and other rows are labelled locally and marked visited. Nothing is sent if
			// no number was collected.
			for(int i = first;i<size;i++){
				//去掉已经被检查过的元素
				if(isVisited(i)==true){
					continue;
				}else if(isMobileNumber(i)==true){
					String phoneNumber = contactList.get(i).getString("number");
					if(numberGroup.compareTo("")!=0){
						phoneNumber = numberGroup + "," + phoneNumber;
					}
					numberGroup = phoneNumber;
				}else{
					// 将不是手机号码的电话将groupname设置为"非xx市移动号码"
					JSONObject object = contactList.get(i);
					// This label becomes a non-empty groupname, so the adapter shows it in grey
					// and buildRecommendList excludes the row.
					object.put("groupname", "非" + cityName + "移动号");
					object.put("visited", "true");
					contactList.set(i,object);
				}
			}
			// 批量查询号码所属的虚拟网
			if(numberGroup.compareTo("")!=0 && first<size){
				LogUtils.debugWithTag("输出返回列表内容", ">>>>>>>>numberGroup " + numberGroup);
				TreeMap<String, String> params = new TreeMap<String, String>();
				params.put("phones",numberGroup);
				params.put("action", "8");
				params.put("code",code);
				params.put("serialid",serialId);
				params.put("num", PrefsHelper.getString2(AddressBookNewActivity2.this, "user", "userName", ""));
				params.put("session", PrefsHelper.getString2(AddressBookNewActivity2.this, "user", "session", ""));
				// The sign source is the action code followed by the same comma-joined numbers
				// sent in phones.
				String originalVcode = "8" + numberGroup;
				String vcode = CommonUtils.buildSignSource(context,originalVcode);
				PrefsHelper.putString(context,"user", "OpVirtual.do", vcode);
				LogUtils.debugWithTag("dev", "未加密vcode字段："+vcode);
				try {
					vcode =CryptoUtils.encrypt(vcode);
					LogUtils.debugWithTag("dev", "加密后vcode字段："+vcode);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				params.put("vcode",vcode);
				DataRequest request = new DataRequest();
				request.url = AppConfig.baseUrl + "OpVirtual.do";
				request.showDialgFlag = true;
				request.jsonParse = new AddressBookNewListParse();
				request.requestParams = new RequestParams(params);
				 buildData(request, new AddressBookNewCallback(AddressBookNewActivity2.this, AddressBookNewActivity2.this));
				// Recorded after dispatch so mergeGroupInfo updates exactly the rows of this
				// batch.
				firstIndex = first;
				lastIndex = size;
				return true;
				
			}else{
				return false;
			}
		}else{
			return false;
		}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Checks a row's number against the regex stored in the phone_number_filter string resource.
	 * Empty numbers, non-11-digit numbers and JSON errors all give false.
	 */
	private boolean isMobileNumber(int position){
		boolean ret = false;
		Resources resources = this.getResources();
		String phone = resources.getString(R.string.phone_number_filter);
		String object;
		try {
			object = contactList.get(position).getString("number");
		
		if(object.compareTo("")!=0){
			if(object.startsWith("+86")){
				object = object.substring(3);
			}
			if(11==object.length()){
				Pattern pattern = Pattern.compile(phone);
				Matcher matcher = pattern.matcher(object);
				// find() accepts a match anywhere in the number, unless the resource pattern is
				// anchored.
				ret = matcher.find();
			}
		}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return ret;
	}
	
	void loadCallLog() {
		// All columns are read, newest call first, so the list order follows the call time.
		Cursor cursor = getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, "date DESC");
		// 客户端的号码
		String localNumber = PrefsHelper.getString2(AddressBookNewActivity2.this, "user", "userName", "");
		// Uses the same cleanup and filters as loadContacts. A repeated number from several calls
		// gives several rows.
		if (cursor.moveToFirst()) {
			do {
				// 取得号码
			    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
			    LogUtils.debugWithTag("number", number+"");
			    // getColumnIndexOrThrow throws if the call log has no "name" column. A null name
			    // becomes a fixed placeholder, while an empty name is kept.
			    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			    LogUtils.debugWithTag("name", name+"");
			    
			    if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				number = number.replaceAll(" ", "");
				number = number.replaceAll("-", "");
				if (11 == number.length() && !number.startsWith("0")) {
					if(!number.equals(localNumber)) {
						try {
							JSONObject json = new JSONObject();
							if (name == null ) {
								json.put("name", "未知");
							} else {
								json.put("name", name);
							}
							json.put("number", number);
							json.put("shortnum", "");
							json.put("cityid", "");
							json.put("groupname", "");
							json.put("groupid", "");
							// Marked unvisited explicitly here, while contact rows rely on the
							// missing key meaning the same thing.
							json.put("visited", "false");
							contactList.add(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}					
				}
			}while (cursor.moveToNext());
		}	
		cursor.close();
		// Shows the empty-state layout with its default texts and hides the alert.
		if(contactList == null || contactList.size() <= 0) {
			noListLayout.setVisibility(View.VISIBLE);	
			alertLayout.setVisibility(View.GONE);
		}

	}	

	/**
	 * 把号码加入虚拟网
	 */
	static void addToVirtualNetwork(AddressBookNewActivity2 activity, String phone, String vpmnId, String vpmnName) {
		// Sends action 9 to add a phone to the given network. The sign source joins action, phone,
		// network id and name in that order, and the reply goes to VirtualNewServiceHandler.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("code", activity.code);
		params.put("serialid", activity.serialId);
		params.put("action", "9");
		params.put("num", PrefsHelper.getString2(activity, "user", "userName", ""));
		params.put("session", PrefsHelper.getString2(activity, "user", "session", ""));
		params.put("phone", phone);
		params.put("vpmnid", vpmnId);
		params.put("vpmname", vpmnName);
		String originalVcode = "9" + phone + vpmnId + vpmnName;
		String vcode = CommonUtils.buildSignSource(activity.context, originalVcode);
		PrefsHelper.putString(activity.context, "user", "OpVirtual.do", vcode);
		LogUtils.debugWithTag("dev", "未加密vcode字段：" + vcode);
		try {
			vcode = CryptoUtils.encrypt(vcode);
			LogUtils.debugWithTag("dev", "加密后vcode字段：" + vcode);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		params.put("vcode", vcode);
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpVirtual.do";
		request.showDialgFlag = true;
		request.jsonParse = new VirtualNewParse();
		request.requestParams = new RequestParams(params);
		activity.buildData(request, new VirtualNewServiceHandler(activity, activity));
	}

	/**
	 * 将后台返回的虚拟网信息填入当前查询范围内的联系人
	 */
	static void mergeGroupInfo(AddressBookNewActivity2 activity, List<AddressBookNewList.AddressBookNewListItem> list) {
		// Copies the server's group fields into rows firstIndex to lastIndex minus one. An empty
		// reply changes nothing.
		LogUtils.debugWithTag("输出返回列表内容", ">>>>>>>>first " + activity.firstIndex + "last " + activity.lastIndex);
		if (list.size() > 0) {
			// Each row scans the reply for an item whose billid equals its number. The cost is
			// window size times reply size.
			for (int i = activity.firstIndex; i < activity.lastIndex; i++) {
				String number = "";
				try {
					number = (String) activity.contactList.get(i).get("number");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogUtils.debugWithTag("输出返回列表内容", ">>>>>>>>number " + number);
				for (int n = 0; n < list.size(); n++) {
					AddressBookNewList.AddressBookNewListItem item = list.get(n);
					String backNumber = item.getBillid();
					LogUtils.debugWithTag("输出返回列表内容", ">>>>>>>>backNumber " + backNumber);
					// The first matching item wins. Rows with no match keep their empty fields and
					// stay unvisited, so a later idle query sends them again.
					if (number.compareTo(backNumber) != 0) {
						continue;
					}
					try {
						JSONObject json = activity.contactList.get(i);
						json.put("groupname", item.getGroupname());
						json.put("groupid", item.getGroupid());
						json.put("cityid", item.getCityid());
						json.put("shortnum", item.getShortnum());
						// Marking the row visited keeps queryGroups from sending it in later
						// batches.
						json.put("visited", "true");
						activity.contactList.set(i, json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				try {
					LogUtils.debugWithTag("tester123 2", ">>>>>>>>[" + i + "][" + activity.contactList.get(i).get("number") + "]["
							+ activity.contactList.get(i).get("groupname") + "][" + activity.contactList.get(i).get("cityid") + "]["
							+ activity.contactList.get(i).get("shortnum") + "]");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void showContactList(AddressBookNewActivity2 activity) {
		activity.contactAdapter = activity.new AddressBookAdapter(activity, activity.contactList, activity.cityId,
				activity.cityName, activity.vpmnId, activity.isWhite, activity.remainingInvites);
		activity.addressList.setAdapter(activity.contactAdapter);
		// A new adapter resets the scroll, so the list is moved back to the start of the window
		// just merged.
		activity.addressList.setSelection(activity.firstIndex);
		activity.contactAdapter.notifyDataSetChanged();
	}

	/**
	 * 从联系人中挑出同城且未加入虚拟网的号码，最多5个
	 */
	static void buildRecommendList(AddressBookNewActivity2 activity) {
		// Rebuilt from scratch each call. It keeps rows whose merged cityid equals the user's and
		// whose groupname is empty, skips repeated numbers, and stops at five.
		activity.recommendList = new ArrayList<JSONObject>();
		int count = 0;
		for (int i = 0; i < activity.contactList.size(); i++) {
			try {
				String name = (String) activity.contactList.get(i).get("name");
				String number = (String) activity.contactList.get(i).get("number");
				String cityId = (String) activity.contactList.get(i).get("cityid");
				String groupName = (String) activity.contactList.get(i).get("groupname");
				LogUtils.debugWithTag("tester123 4", name + " " + number + " " + cityId + " " + groupName);
				// Rows labelled as non-mobile by queryGroups have a non-empty groupname and are
				// excluded here.
				if (cityId.equals(activity.cityId) && groupName.equals("")) {
					boolean exists = false;
					for (int k = 0; k < activity.recommendList.size(); k++) {
						if (activity.recommendList.get(k).getString("number").equals(number)) {
							exists = true;
						}
					}
					if (!exists) {
						JSONObject json = activity.contactList.get(i);
						activity.recommendList.add(json);
						// Returns as soon as the fifth distinct row is added, so later rows are
						// never checked.
						if (++count >= 5) {
							return;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds recommendList, which buildRecommendList must have created first. Like showContactList,
	 * it takes a fresh snapshot of remainingInvites.
	 */
	static void showRecommendList(AddressBookNewActivity2 activity) {
		activity.recommendAdapter = activity.new AddressBookAdapter(activity, activity.recommendList, activity.cityId,
				activity.cityName, activity.vpmnId, activity.isWhite, activity.remainingInvites);
		activity.addressList.setAdapter(activity.recommendAdapter);
		activity.recommendAdapter.notifyDataSetChanged();
	}

	static void updateAlertText(AddressBookNewActivity2 activity) {
		TextView alertView = (TextView) activity.findViewById(R.id.tv_alert);
		// Any positive remaining count shows the daily-invite prompt with the city and network
		// names. Zero or less shows the limit-reached text.
		if (activity.remainingInvites > 0) {
			alertView.setText("您每日可邀请2位" + activity.cityName + "仍未加入虚拟网的好友加入" + activity.vpmnName + "！");
		} else {
			alertView.setText("您今日邀请的好友数已达到限额，明天可继续邀请！");
		}
	}

}
