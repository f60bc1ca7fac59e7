package com.velnenia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.example.businesshall.R;

import java.util.TreeMap;

/**
 * 重置服务密码: the old password, the new one twice. OpResetPwd.do carries both passwords
 * AES-encrypted with the old one as key, so the server can refuse a wrong old password;
 * ResetPwdCallback shows the result.
 */
public class ResetPwdActivity extends BaseActivity3 implements View.OnClickListener {

	/** Set while a request is out, so a second tap sends nothing. */
	static boolean mInProcessing;

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	/** The new password of the request that is out; saved as the login password on success. */
	String newPwd;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.reset_pwd_activity);
	}

	@Override
	public void initView() {
		oldPwdEdit = (EditText) findViewById(R.id.reset_pwd_old);
		newPwdEdit = (EditText) findViewById(R.id.reset_pwd_new);
		confirmPwdEdit = (EditText) findViewById(R.id.reset_pwd_confirm);
	}

	@Override
	public void listener() {
		findViewById(R.id.tv_commonback).setOnClickListener(this);
		findViewById(R.id.reset_pwd_ok).setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		((TextView) findViewById(R.id.tv_commontitle)).setText("重置密码");
		mInProcessing = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.reset_pwd_ok:
			String oldPwd = oldPwdEdit.getText().toString().trim();
			String pwd = newPwdEdit.getText().toString().trim();
			String confirm = confirmPwdEdit.getText().toString().trim();
			if (oldPwd.length() == 0 || pwd.length() == 0 || confirm.length() == 0) {
				ToastUtil.showToastText(this, "请输入原密码和新密码", false);
			} else if (!pwd.matches("\\d{6}")) {
				ToastUtil.showToastText(this, "新密码须为6位数字", false);
			} else if (!pwd.equals(confirm)) {
				ToastUtil.showToastText(this, "两次输入的新密码不一致", false);
			} else if (pwd.equals(oldPwd)) {
				ToastUtil.showToastText(this, "新密码不能与原密码相同", false);
			} else if (!mInProcessing) {
				submit(oldPwd, pwd);
			}
			break;
		default:
			break;
		}
	}

	private void submit(String oldPwd, String pwd) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		map.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		map.put("oldPwd", CommonUtils.encryptNumber(oldPwd, oldPwd));
		map.put("newPwd", CommonUtils.encryptNumber(pwd, oldPwd));
		String vcode = CommonUtils.buildSignSource(context, "");
		try {
			vcode = CryptoUtils.encrypt(vcode);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		map.put("vcode", vcode);
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpResetPwd.do";
		request.showDialgFlag = true;
		request.jsonParse = new BaseDataParse();
		request.requestParams = new RequestParams(map);
		request.content = "OpResetPwd.do";
		newPwd = pwd;
		mInProcessing = true;
		buildData(request, new ResetPwdCallback(this, this, request));
	}
}
