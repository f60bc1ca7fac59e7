/*
 * Collects user feedback (a 1 to 5 star rating, a category picked from a dialog, and free text)
 * and posts it with device and app details to SpFeedBack.do. Star clicks call setStarRating, which
 * stores the rating and redraws the five star views. The category label opens a dialog whose four
 * items set the label text and close it. The commit button reads the rating, the label text and
 * the trimmed description and sends them through buildData. When callBackNetData gets a reply for
 * SpFeedBack.do, it thanks the user and resets the form to empty text, 产品建议 and five stars.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.DeviceInfo;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.DeviceInfoUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.SystemUtils;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.UpdateDialog;
import com.example.businesshall.R;

import java.util.TreeMap;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity3 implements
        View.OnClickListener {
    
    /**
     * Root and scroll views, kept only to attach the touch listeners in logicDispose.
     */
    private RelativeLayout parentLayout  = null;
    private ScrollView     scrollView    = null;
    private ImageView      backButton    = null;
    private TextView       titleText     = null;
    
    private Button         commitButton = null;
    private Button         testButton   = null;
    
	private TextView starView1;
	private TextView starView2;
	private TextView starView3;
	private TextView starView4;
	private TextView starView5;
	
	private RelativeLayout typeItem1;
	private RelativeLayout typeItem2;
	private RelativeLayout typeItem3;
	private RelativeLayout typeItem4;
	
    @SuppressWarnings("unused")
    private boolean        dirty         = false;
    
    /**
     * Free-text field; its trimmed text becomes the content field and must be non-empty for a
     * submit.
     */
    EditText editText = null;
    /**
     * Category label; its text is both the type value sent and the key that decides which dialog
     * icon is highlighted.
     */
    TextView typeView;
    
    /**
     * Current rating: 5 until a star is clicked, reset to 5 after a successful submit, and sent as
     * the star field.
     */
    private int starRating = 5;
    
    /**
     * Stores the rating and gives stars 1 to nRz one icon and the rest the plain star. That icon
     * is the cry drawable for ratings up to 2 and the smile drawable above that, e.g. 2 gives two
     * cry stars and three plain ones, and 4 gives four smiles and one plain. A value outside 1 to
     * 5 is still stored but matches no case, so the stars keep their old look.
     */
    final void setStarRating (int nRz) {
    	
    	starRating= nRz;
    	
        // Holds a drawable resource id, chosen by the rating just below.
        int midStarWidth  = R.drawable.feedback_star_smile;
        if(nRz <= 2) {
        	
        	midStarWidth  = R.drawable.feedback_star_cry;
        }
        
        switch(nRz) {
        case 1:
        	
			starView1.setBackgroundResource(midStarWidth);
			starView2.setBackgroundResource(R.drawable.feedback_star);
			starView3.setBackgroundResource(R.drawable.feedback_star);
			starView4.setBackgroundResource(R.drawable.feedback_star);
			starView5.setBackgroundResource(R.drawable.feedback_star);
        	
        	break;
        case 2:
        	
			starView1.setBackgroundResource(midStarWidth);
			starView2.setBackgroundResource(midStarWidth);
			starView3.setBackgroundResource(R.drawable.feedback_star);
			starView4.setBackgroundResource(R.drawable.feedback_star);
			starView5.setBackgroundResource(R.drawable.feedback_star);
        	
        	break;
        case 3:
        	
			starView1.setBackgroundResource(midStarWidth);
			starView2.setBackgroundResource(midStarWidth);
			starView3.setBackgroundResource(midStarWidth);
			starView4.setBackgroundResource(R.drawable.feedback_star);
			starView5.setBackgroundResource(R.drawable.feedback_star);
        	
        	break;
        case 4:
        	
			starView1.setBackgroundResource(midStarWidth);
			starView2.setBackgroundResource(midStarWidth);
			starView3.setBackgroundResource(midStarWidth);
			starView4.setBackgroundResource(midStarWidth);
			starView5.setBackgroundResource(R.drawable.feedback_star);
        	
        	break;
        case 5:
        	
			starView1.setBackgroundResource(midStarWidth);
			starView2.setBackgroundResource(midStarWidth);
			starView3.setBackgroundResource(midStarWidth);
			starView4.setBackgroundResource(midStarWidth);
			starView5.setBackgroundResource(midStarWidth);
        	
        	break;
        }
    }
    
    /**
     * Feedback-type dialog; a new one is built each time the label is tapped while none is
     * showing.
     */
    private UpdateDialog typeDialog = null;
    
    @Override
    public void callBackNetData(String actionStr, String responseStr) {
    	
    	// The action name is matched ignoring case; other actions go only to the base class below.
    	if("SpFeedBack.do".equalsIgnoreCase(actionStr)) {
    		
            ToastUtil.showToastText(context, "您的建议已经提交成功！感谢您的支持！", false);
            
            this.editText.setText("");
            this.typeView.setText("产品建议");
            setStarRating(5);
    	}
    	
    	// Runs for every action, including after the reset above.
    	super.callBackNetData(actionStr, responseStr);
    }
    
	@Override
    public void initView() {
		
      parentLayout = (RelativeLayout)findViewById(R.id.feedback_parentview);
      scrollView   = (ScrollView)    findViewById(R.id.feedback_scrollview);
      backButton   = (ImageView)         findViewById(R.id.tv_commonback);    
      titleText    = (TextView)          findViewById(R.id.tv_commontitle);
      
      this.testButton   = (Button)findViewById(R.id.btn_test);
      this.commitButton = (Button)findViewById(R.id.btn_commit);
      this.typeView     = (TextView)findViewById(R.id.tv_type);
      
		starView1 = (TextView)findViewById(R.id.attitude_star1);
		starView2 = (TextView)findViewById(R.id.attitude_star2);
		starView3 = (TextView)findViewById(R.id.attitude_star3);
		starView4 = (TextView)findViewById(R.id.attitude_star4);
		starView5 = (TextView)findViewById(R.id.attitude_star5);
      
    	this.editText = (EditText)findViewById(R.id.et_desc);
	}
	
   /**
    * 注册事件监听器
    */
	@Override
	public void listener() {
		// Needs initView to have run, as these views are null until looked up there; the title
		// text is also set here.
		backButton.setOnClickListener(this);
	    this.titleText.setText("意见反馈");
	    
	    this.commitButton.setOnClickListener(this);
	    this.testButton.setOnClickListener(this);
	    this.typeView.setOnClickListener(this);
	    
		starView1.setOnClickListener(this);
		starView2.setOnClickListener(this);
		starView3.setOnClickListener(this);
		starView4.setOnClickListener(this);
		starView5.setOnClickListener(this);
	}
	 

   /**
    * 
    * 业务逻辑处理
    */
	@Override
	public void logicDispose() {
		
		// Each touch listener is given this activity; both views must already have been found by
		// initView.
		this.parentLayout.setOnTouchListener(new FeedBackKeyboardHideTouchListener(this));
		this.scrollView.setOnTouchListener(new FeedBackKeyboardHideTouchListener2(this));
	}
	
	/**
	 * A field rather than a local, so if getPackageInfo fails on a later submit, the version read
	 * earlier is sent again.
	 */
	private String versionName;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	        
	        case R.id.tv_commonback:
	        	
	        	this.finish();
	        	
	        	break;
	        case R.id.attitude_star1:
	        	
	        	this.setStarRating(1);
	        	break;
	        case R.id.attitude_star2:
	        	
	        	this.setStarRating(2);
	        	break;
	        case R.id.attitude_star3:
	        	
	        	this.setStarRating(3);
	        	break;
	        case R.id.attitude_star4:
	        	
	        	this.setStarRating(4);
	        	break;
	        case R.id.attitude_star5:
	        	
	        	this.setStarRating(5);
	        	break;
	        case R.id.tv_type:
	        	
	    		// A dialog is built only when none exists or the last one is hidden, so taps while
	    		// it shows do nothing.
	    		if(this.typeDialog == null || !this.typeDialog.isShowing()) {
	    			
	    			this.typeDialog = new UpdateDialog(this, R.layout.feedback_type);
	    			this.typeDialog.show();

		        	LinearLayout linearLayout = (LinearLayout)this.typeDialog.findViewById(R.id.feedback_typedialogparent);
	
		        	this.typeItem1 = (RelativeLayout)linearLayout.findViewById(R.id.item1);
		        	this.typeItem2 = (RelativeLayout)linearLayout.findViewById(R.id.item2);
		        	this.typeItem3 = (RelativeLayout)linearLayout.findViewById(R.id.item3);
		        	this.typeItem4 = (RelativeLayout)linearLayout.findViewById(R.id.item4);
		        	
		        	this.typeItem1.setOnClickListener(this);
		        	this.typeItem2.setOnClickListener(this);
		        	this.typeItem3.setOnClickListener(this);
		        	this.typeItem4.setOnClickListener(this);
		        	
		        	// These fields are assigned only here, so the item cases further down assume
		        	// the dialog has been opened at least once.
		        	this.typeIcon1 = (ImageView)linearLayout.findViewById(R.id.iv_state1);
		        	this.typeIcon2 = (ImageView)linearLayout.findViewById(R.id.iv_state2);
		        	this.typeIcon3 = (ImageView)linearLayout.findViewById(R.id.iv_state3);
		        	this.typeIcon4 = (ImageView)linearLayout.findViewById(R.id.iv_state4);
		        	
		        	// The current label chooses which of the four icons gets the selected
		        	// drawable; text matching none of the four leaves the icons as the layout
		        	// draws them.
		        	String typeStr = this.typeView.getText().toString();
		        	
		        	if("产品建议".equalsIgnoreCase(typeStr)) {
		        		
			    		this.typeIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
				    	this.typeIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				    	this.typeIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				    	this.typeIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon);
		        	}else if("使用建议".equalsIgnoreCase(typeStr)) {
		        		
			    		this.typeIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				    	this.typeIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
				    	this.typeIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				    	this.typeIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon);
		        	}else if("功能建议".equalsIgnoreCase(typeStr)) {
		        		
			    		this.typeIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				    	this.typeIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				    	this.typeIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
				    	this.typeIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon);
		        	}else if("缺陷反馈".equalsIgnoreCase(typeStr)) {
		        		
			    		this.typeIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				    	this.typeIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				    	this.typeIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				    	this.typeIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
		        	}
	    		}
	        	
	        	break;
	        case R.id.btn_commit:
	        	
	        	// setStarRating is only ever called with 1 to 5 in this class, and the rating
	        	// starts at 5, so this check passes for every rating set here.
	        	if(starRating > 0) {
	        		
		        	String typeStr = this.typeView.getText().toString();
		        	String descStr = this.editText.getText().toString().trim();
		        	String imeiStr = SystemUtils.getDeviceId2(this);
		        	
		        	// Whitespace-only text counts as empty because of the trim above, and shows
		        	// the toast instead of sending a request.
		        	if(descStr.length() > 0) {
		        		
			        	String starRatingStr = this.starRating+"";
			        	// Account and session come from the "user" preferences, with "" as the
			        	// default.
			        	String accountStr    = PrefsHelper.getString2(this, "user", "account", "");
			        	String sessionStr    = PrefsHelper.getString2(this, "user", "session", "");
			        	
		        		// TreeMap holds the parameters sorted by key.
		        		TreeMap<String, String> feedbackMap = new TreeMap<String, String>();
		        			feedbackMap.put("num", accountStr);
		        			feedbackMap.put("session", sessionStr);
		        			feedbackMap.put("star", starRatingStr);
		        			feedbackMap.put("type", typeStr);
		        			feedbackMap.put("content", descStr);
		        			feedbackMap.put("imei", imeiStr);
		        			
		        			feedbackMap.put("channelid", "android");
		        			
		        			try {
		        				
		        				// Read on each submit; a NameNotFoundException is printed and
		        				// leaves versionName as it was.
		        				versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		        			} catch (PackageManager.NameNotFoundException e) {
		        				
		        				e.printStackTrace();
		        			}
		        			
		        			// Covers the case where no version was ever read, so the map gets ""
		        			// rather than null.
		        			if(versionName == null) {
		        				
		        				versionName = "";
		        			}
		        			
		        			feedbackMap.put("versionid", versionName);
		    	        	DeviceInfo mDeviceInfo = DeviceInfoUtils.collectDeviceInfo(context);
		    	        	
		    	        	feedbackMap.put("adv_channels", PrefsHelper.getAdvChannels(context));
		    	        	// os is "Android " followed by the collected OS version.
		    	        	feedbackMap.put("os", "Android "+mDeviceInfo.getOsVersion());
		    	        	// The mac field carries the manufacturer and the device name, each
		    	        	// passed through trimAndReplaceSpaces and joined by one space.
		    	        	feedbackMap.put("mac", CommonUtils.trimAndReplaceSpaces(mDeviceInfo.getManufacturer())+" "+CommonUtils.trimAndReplaceSpaces(mDeviceInfo.getDeviceName()));
		    	        	
		        		DataRequest request = new DataRequest();
		        			        		
		        		request.url = AppConfig.baseUrl + "SpFeedBack.do";
		        		request.showDialgFlag = true;
		        		request.jsonParse = new BaseDataParse();
		        		request.requestParams = new RequestParams(feedbackMap);
	
		        		// buildData sends the request with the progress-dialog flag set, and
		        		// FeedBackSubmitHandler receives the reply.
		        		this.buildData(request, new FeedBackSubmitHandler(this, this));
		        	}else {
			        	
			        	ToastUtil.showToastText(context, "请输入反馈内容！", false);
		        	}
	        	}
	        	
	        	break;
	        case R.id.btn_test:
	        	
	        	intent = new Intent(this, TestActivity.class);
	        	this.startActivity(intent);
	        	
	        	break;
        	case R.id.item1:
        		
	    		// Each item case marks its own icon as selected, closes the dialog if it is
	    		// showing, and writes the matching category into the label: item1 is 产品建议, item2
	    		// 使用建议, item3 功能建议 and item4 缺陷反馈.
	    		this.typeIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
		    	this.typeIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon);
		    	this.typeIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon);
		    	this.typeIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon);
		    	
		    	if(this.typeDialog != null && this.typeDialog.isShowing()) {
		    		
		    		this.typeDialog.dismiss();
		    	}
		    	
		    	this.typeView.setText("产品建议");
	    	
	    		break;
        	case R.id.item2:
	        	
        		this.typeIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon);
        		this.typeIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
        		this.typeIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon);
        		this.typeIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon);
        		
		    	if(this.typeDialog != null && this.typeDialog.isShowing()) {
		    		
		    		this.typeDialog.dismiss();
		    	}
		    	
        		this.typeView.setText("使用建议");
	    	
	    		break;
        	case R.id.item3:
	        	
        		this.typeIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon);
		    	this.typeIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon);
		    	this.typeIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
		    	this.typeIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon);
		    	
		    	if(this.typeDialog != null && this.typeDialog.isShowing()) {
		    		
		    		this.typeDialog.dismiss();
		    	}
		    	
        		this.typeView.setText("功能建议");
	    		break;
        	case R.id.item4:
	        	
        		this.typeIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon);
        		this.typeIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon);
        		this.typeIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon);
        		this.typeIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
		    	
		    	if(this.typeDialog != null && this.typeDialog.isShowing()) {
		    		
		    		this.typeDialog.dismiss();
		    	}
		    	
        		this.typeView.setText("缺陷反馈");
	    		
	    		break;
		}
	}
	
	/**
	 * Selection icons of the dialog rows, found when the dialog opens and null before that.
	 */
	private ImageView typeIcon1;
	private ImageView typeIcon2;
	private ImageView typeIcon3;
	private ImageView typeIcon4;
	
    /**
     * 设置布局信息
     */
	@Override
	public void setupViewLayout() {
		// The feedback layout must be set before initView, whose lookups search it.
		setContentView(R.layout.feedback);
	}
}
