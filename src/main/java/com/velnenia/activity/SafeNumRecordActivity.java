/*
 * Shows the safe-number application record page: a header that holds either a picture or the
 * assigned number with its description, plus a request to OpAssistBills.do whose reply goes to
 * SafeNumRecordCallback. setupViewLayout must have set the layout before initView looks up views,
 * since every lookup reads that layout. logicDispose reads the shared HomeDefaults.safeNumInfo
 * twice: once to pick the header picture and once to choose between the picture and the number
 * header. It then builds the signed request. Header pictures come from BitmapCache and fitImage
 * sizes them to the screen width.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.SafeNumHistoryAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.SafeNumHistory;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.model.parser.SafeNumHistoryParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.custom.view.ViewAdapter;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

public class SafeNumRecordActivity extends BaseActivity3 implements View.OnClickListener{

	SafeNumHistory history = null;
	List<SafeNumHistory.SafeNumHistoryInfo> historyItems = null;	
	SafeNumHistoryAdapter encoder;	
	/************************顶部标题*********************************/
	private ImageView backButton = null;
	private TextView titleView = null;
	private View headView = null;
	private LinearLayout headLayout = null;
	private ImageView headImage = null;
	private TextView safeNumView = null;
	private TextView descView = null;
	private TextView copyView = null;
	/************************列表*************************************/
	TextView hintView = null;
	ListView recordList = null;

	@Override
	public void initView() {
		headImage = (ImageView) findViewById(R.id.iv_head_default);
		recordList = (ListView) findViewById(R.id.listview_safenum_record);
		hintView = (TextView) findViewById(R.id.tv_hint);
		
		headView = (View)findViewById(R.id.in_safe_num_head);
		backButton = (ImageView)headView.findViewById(R.id.iv_back);
		titleView = (TextView)headView.findViewById(R.id.page_title);
		titleView.setText("申请记录");
		
		safeNumView = (TextView)headView.findViewById(R.id.safe_num);
		descView = (TextView)headView.findViewById(R.id.num_desc);
		copyView = (TextView)headView.findViewById(R.id.copy);
		copyView.setVisibility(View.INVISIBLE);
		headLayout = (LinearLayout)headView.findViewById(R.id.ll_num_head);
	}


	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		copyView.setOnClickListener(this);
	}
	
	@Override
	public void logicDispose() {
		try {
			// Last picture URL stored in the "sp" preferences, or "" when none is stored.
			String lastPicUrl = PrefsHelper.getString2(context, "sp", "pictureurl", "");
			SafeNumInfo snb = HomeDefaults.safeNumInfo;
			if (snb != null) {
				String picture_url =  snb.getPicture_url();
				// A non-empty URL from the shared info is used when it differs from the stored
				// one. When it matches, ignoring case, or is missing, the stored URL is loaded
				// instead. For example, stored "a.png" and new "A.PNG" take the else branch and
				// load "a.png".
				if (picture_url != null && picture_url.length() > 0 && !lastPicUrl.equalsIgnoreCase(picture_url)) {
					loadImage(headImage, picture_url);
				} else if (lastPicUrl != null && lastPicUrl.length() > 0) {
					loadImage(headImage, lastPicUrl);
				}
			}
		} catch (Exception e) {
			// A failure while choosing the picture is only logged, and the page still goes on to
			// the header and the request.
			LogUtils.error(""+e.toString());
		}
		
		// This read is outside the try above, so a null HomeDefaults.safeNumInfo is checked here.
		SafeNumInfo safebean = HomeDefaults.safeNumInfo;
		// Missing info or two exact empty strings show the picture; a null bill or detail counts as
		// content and shows the number header.
		if (safebean == null || ("".equals(safebean.getAssist_bill())&&"".equals(safebean.getDetail()))) {
			headImage.setVisibility(View.VISIBLE);
			headLayout.setVisibility(View.GONE);
		}else {
			headImage.setVisibility(View.GONE);
			headLayout.setVisibility(View.VISIBLE);
			
			safeNumView.setText(HomeDefaults.safeNumInfo.getAssist_bill());
			descView.setText(HomeDefaults.safeNumInfo.getDetail());
		}
		
		try {
			// Number and session come from the "user" preferences with "" as default; an empty
			// number is still sent.
			String num = PrefsHelper.getString2(this, "user", "userName", "");
			String session = PrefsHelper.getString2(this, "user", "session", "");
			
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("num", num);
			params.put("session", session);
			params.put("action", "5");
			params.put("channel", "1");
			// The sign source is built for action "5", the same action put in params. Its plain
			// value is saved under the endpoint name before encryption.
			String vcode = CommonUtils.buildSignSource(context, "5");
			PrefsHelper.putString(context, "user", "OpAssistBills.do", vcode);
			LogUtils.debugWithTag("devlog", "未加密vcode字段："+vcode);
			try{
				vcode = CryptoUtils.encrypt(vcode);
				LogUtils.debugWithTag("devlog", "加密后vcode字段："+vcode);
			}catch (Exception e) {
				e.printStackTrace();
				// Rethrowing lets the outer catch log the error, so no request goes out without an
				// encrypted vcode.
				throw e;
			}
			params.put("vcode", vcode);
			
			DataRequest dr = new DataRequest();
			dr.url = AppConfig.baseUrl+"OpAssistBills.do";
			dr.showDialgFlag = true;
			dr.jsonParse = new SafeNumHistoryParse();
			dr.requestParams = new RequestParams(params);
			buildData(dr, new SafeNumRecordCallback(this, this, "5"));
		} catch (Exception e) {
			LogUtils.info(e.toString());
		}
	}
	
	/**
	 * An empty URL or a null view returns at once. A bitmap returned by getBitmap is fitted now;
	 * on null this method does nothing more, and the RecordImageLoadCallback built for the same
	 * view is what was handed to the cache.
	 */
	private void loadImage(ImageView iv, String u) {
		if (u == null || u.length() == 0 || iv == null) {
			return;
		}
		
		Bitmap bp = BitmapCache.getInstance().getBitmap(u, new RecordImageLoadCallback(this, iv), 2);
		if (bp != null) {
			fitImage(iv, bp);
		}
	}
	
	/**
	 * Sets the view to full screen width and a height that keeps the bitmap's aspect ratio; x
	 * holds the height and y the width. A 400-wide, 200-high bitmap on a 1080-pixel screen gets
	 * 200 * 1080 / 400 = 540. A zero width or non-LinearLayout layout params throw before any
	 * change, and the catch only logs.
	 */
	static void fitImage(ImageView iv, Bitmap bp) {
		try {
			int x = bp.getHeight();
			int y = bp.getWidth();
			
			int ivWidth = ViewAdapter.getScreenWidth();// 对图进行宽度处理
			int ivHeight = x * ivWidth / y;
			LogUtils.debug("ivWidth="+ivWidth+",ivHeight="+ivHeight);
			
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
			linearParams.width = ivWidth;
			linearParams.height = ivHeight;
			iv.setLayoutParams(linearParams); 
			iv.setImageBitmap(bp);
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_safe_num_record);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.copy:
			// Uses the older android.text.ClipboardManager API to copy whatever number text the
			// header currently shows.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(safeNumView.getText());
			break;
		}
	}

}
