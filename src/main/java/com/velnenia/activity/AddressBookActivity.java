/*
 * Lists the phone's contact numbers so the user can pick one. logicDispose queries phone rows
 * sorted by sort_key and wraps each row in a JSONObject with name, phoneNumber and sortkey. The
 * list goes to AddressBookAdapter, or the empty layout is shown if nothing is found. A tap cleans
 * up the number and writes it straight into static fields and views of FamilyNetworkActivity (when
 * the "type" extra is "0") or into ShareDialog2, then closes.
 */
package com.velnenia.activity;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnenia.adapter.AddressBookAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ShareDialog2;
import com.example.businesshall.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookActivity extends BaseActivity3 implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton;
	private ListView contactList;
	private AddressBookAdapter contactAdapter;	
	private ArrayList<JSONObject> contacts;
	private LinearLayout emptyLayout;
	/**
	 * A missing extra leaves this null, and picks then go to the share branch.
	 */
	private String type;//页面请求方式，"0"：家庭网进入，其他：分享进入

	// 查询的列
	private String[] projection = new String[] { "display_name", "data1", "sort_key" };

	// 联系人名称
	private int nameColumn=0;
	// 联系人的电话号码
	private int numberColumn=1;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_address_book);
	}

	@Override
	public void initView() {
		backButton=(ImageView) findViewById(R.id.btn_back);
		emptyLayout=(LinearLayout) findViewById(R.id.ly_no_list);
		contacts=new ArrayList<JSONObject>();
		contactList=(ListView) findViewById(R.id.list_address_book);

	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		contactList.setOnItemClickListener(this);

	}

	@Override
	public void logicDispose() {
		// 获取通讯录数据源
		if(getIntent()!=null){
			type=getIntent().getStringExtra("type");
		}

		// Phone rows are per number, so a contact with two numbers appears twice in the list.
		Cursor cursor = getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				projection, // Which columns to return.
				null, // WHERE clause.
				null, // WHERE clause value substitution
				"sort_key"); // Sort order.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// 取得联系人的号码、名字和排序键
				String number=cursor.getString(numberColumn);
				String contactName = cursor.getString(nameColumn);
				String sortKey=cursor.getString(2);
				LogUtils.debugWithTag("输出联系人的sort_key","》》》》》》》》》》》》》》》》》"+sortKey);
				LogUtils.debugWithTag("输出联系人的contactName","》》》》》》》》》》》》》》》》》"+contactName);

				try {
					JSONObject obj=new JSONObject();
					// A row with no display name shows its number as the name.
					if (contactName == null) {
						obj.put("name", number);

					} else {
						obj.put("name", contactName);
					}
					obj.put("phoneNumber", number);
					obj.put("sortkey",sortKey);
					contacts.add(obj);
				} catch (JSONException e) {
					// A failed put skips only that row; the loop goes on.
					e.printStackTrace();
				}

			}
			cursor.close();
		}
		// 设置Adapter
		if (contacts != null && contacts.size() > 0) {
			contactAdapter = new AddressBookAdapter(this, contacts);
			contactList.setAdapter(contactAdapter);
			contactAdapter.notifyDataSetChanged();
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// position indexes contacts directly because the adapter was built on this same list.
			JSONObject obj=contacts.get(position);
			String name=obj.getString("name");
			String phoneNumber=obj.getString("phoneNumber");
			// Normalises the number. For example, "+86 123-4567" loses "+86", then spaces and
			// hyphens, giving "1234567".
			if(phoneNumber.startsWith("+86")){
				phoneNumber=phoneNumber.substring(3);
			}
			phoneNumber=phoneNumber.replaceAll(" ","");
			phoneNumber=phoneNumber.replaceAll("-","");
			if(this.type!=null&&"0".equals(this.type)){
				FamilyNetworkActivity.pendingName=name;
				FamilyNetworkActivity.defaultName=phoneNumber;
				// Writes into FamilyNetworkActivity's static views, so that screen must already
				// have set them.
				FamilyNetworkActivity.numberInput.setText(phoneNumber);
				FamilyNetworkActivity.changeNumberInput.setText(phoneNumber);
			}else{
				ShareDialog2.phoneInput.setText(phoneNumber);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after either branch, and also after a JSONException, so the screen closes whatever
		// happens.
		finish();

	}


}
