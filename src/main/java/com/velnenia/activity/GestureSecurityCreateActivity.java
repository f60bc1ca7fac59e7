/*
 * Sets the security question and answer. If the device is offline, logicDispose shows a
 * non-cancelable notice; otherwise it posts action "1" to PswdProtect.do, with the response parsed
 * by PwdProtectParser. The choose row opens GestureSecurityChooseActivity with request code 10,
 * and onActivityResult shows the picked question and keeps its id. The ok button validates the
 * answer and posts action "3" with the question id, a hash of the answer and a masked copy of it.
 * Once verified is true, the ok button instead reports success and closes the screen.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.base.BaseActivity;
import com.velnenia.config.AppConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.PwdProtect;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.PwdProtectParser;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.HashUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.SystemUtils;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.ConfirmDialog;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class GestureSecurityCreateActivity extends BaseActivity implements View.OnClickListener
{
	private View backView;
	private View okButton;
	TextView questionText;
	TextView hintText;
	TextView chooseView;
	
	/**
	 * Static, so GestureSecurityChooseActivity can list and index the same questions without
	 * receiving them through an intent.
	 */
	public static List<PwdProtect.PwdProtectQuestion> questions = new ArrayList<PwdProtect.PwdProtectQuestion>() ;
	
	EditText answerEdit ;
	View arrowView;
	String type;
	/**
	 * Stays 0 until a question is picked; in that case 0 is sent as myQuestion.
	 */
	int questionId;
	
	TextView titleView ;

	@Override
	public void setupViewLayout()
	{
		setContentView(R.layout.activity_gesture_security_create);
	}

	@Override
	public void initView()
	{
		backView = super.findViewById(R.id.tv_commonback);// 内容页滑动返回按钮
		okButton = super.findViewById(R.id.btn_ok) ;
		chooseView = (TextView) super.findViewById(R.id.choose) ;
		
		titleView  = (TextView) super.findViewById(R.id.tv_commontitle);// 标题
		titleView.setText("设置密保问题") ;
		
		questionText = (TextView) super.findViewById(R.id.question_text);
		hintText = (TextView) super.findViewById(R.id.hint_text) ;
		answerEdit = (EditText) super.findViewById(R.id.answer) ;
		arrowView =  super.findViewById(R.id.arrow);
	}

	@Override
	public void listener()
	{
		// Hides the back control, so the title bar offers no way back from this screen.
		backView.setVisibility(View.INVISIBLE) ;
		chooseView.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose()
	{
		if(!CommonUtils.isNetworkConnected(this))
		{
			ConfirmDialog dialog = new ConfirmDialog(this, "请检查您的网络");
			dialog.listener = new GestureCreateDismissCallback(this, dialog);
			// Only a confirm button is offered, and back or outside taps cannot dismiss the
			// dialog, so GestureCreateDismissCallback handles what happens next.
			dialog.hideCancel = true;
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		else
		{
			type = super.getIntent().getStringExtra("type") ;
			if(type == null)
			{
				// Replaced with an empty string so later use never sees null.
				type = "" ;
			}
			
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("mobilePhone", PrefsHelper.getAccount(this));
			params.put("imei", SystemUtils.getDeviceId2(this));
			params.put("channel", "1");
			params.put("version", PrefsHelper.getAppVersion(this));
			params.put("action", "1") ;
			
			DataRequest request = new DataRequest();
			request.url = AppConfig.baseUrl + "PswdProtect.do";
			request.showDialgFlag = true;
			request.jsonParse = new PwdProtectParser();
			request.requestParams = new RequestParams(params);
			buildData(request, new PwdProtectCallback(this, this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		// Matches the request code used when the choose row starts the picker.
		case 10:
			if (resultCode == RESULT_OK)
			{
				// data is read only on RESULT_OK, and the picker always attaches both extras in
				// that case.
				String question = data.getStringExtra("question_text") ;
				questionId = data.getIntExtra("question_id", 0) ;
				questionText.setText(question) ;
			}
			break;
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.choose:
			Intent intent = new Intent(this, GestureSecurityChooseActivity.class) ;
			intent.putExtra("question_id", questionId) ;
			startActivityForResult(intent, 10) ;
			break;
		case R.id.btn_ok:
			// verified starts false; while it stays false, every tap validates the answer and
			// sends it.
			if(verified)
			{
				ToastUtil.showToastText(this, "设置成功", false);
				this.finish() ;
				return ;
			}
			
			String password = answerEdit.getText().toString().trim();
			// Matches letters, digits, underscore or Chinese characters, 2 to 38 of them.
			Pattern answerCheck = Pattern.compile("[\\w\\u4e00-\\u9fa5]{2,38}");
			// The answer is trimmed first, so an answer of only spaces counts as empty.
			if (password.length() <= 0)
			{
				ToastUtil.showToastText(this, "请填写密保答案",false);
			}
			else
			{
				// matches() requires the whole string to fit the pattern; without the Unicode
				// flag, Java's \w means ASCII letters, digits and underscore.
				if (!answerCheck.matcher(password).matches())
				{
					ToastUtil.showToastText(this, "请输入2-38个中英文或数字",false);
					return;
				}
				
				TreeMap<String, String> params = new TreeMap<String, String>();
				params.put("mobilePhone", PrefsHelper.getAccount(this));
				params.put("imei", SystemUtils.getDeviceId2(this));
				params.put("channel", "1");
				params.put("version", PrefsHelper.getAppVersion(this));
				params.put("myQuestion", questionId + "");
				// The answer is hashed with "rix" appended, so the request carries the hash rather
				// than the typed text.
				params.put("myAnswer", HashUtils.hash(password + "rix"));
				// Keeps only the first and last characters, e.g. "abcde" becomes "a****e"; the
				// pattern guarantees at least two characters, so both charAt calls are in range.
				params.put("myStarAnswer", "" + password.charAt(0) + "****"
						+ password.charAt(password.length() - 1));
				params.put("action", "3");
				DataRequest request = new DataRequest();
				request.url = AppConfig.baseUrl + "PswdProtect.do";
				request.showDialgFlag = true;
				request.jsonParse = new BaseDataParse();
				request.requestParams = new RequestParams(params);
				buildData(request, new SecurityAnswerCallback(this, this));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts false; the ok button checks it before any validation.
	 */
	boolean verified = false;
}
