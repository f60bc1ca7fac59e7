/*
 * Asks the server for the user's password-protection question and checks the user's answer. Every
 * request goes to PswdProtect.do with the same phone, device id, channel "1" and app version, and
 * the requests differ by action. logicDispose sends "1" to GestureQuestionCallback, the confirm
 * button sends "2" with the question index and hashed answer to CheckGestureResultCallback, and
 * sendProtectRequest sends "4" to ApplyProtectCallback. The forget link sends nothing and opens a
 * ConfirmDialog whose listener is a GestureDismissCallback.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.PwdProtectParser;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.HashUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.SystemUtils;
import com.velnenia.widget.ConfirmDialog;
import com.example.businesshall.R;

import java.util.TreeMap;

public class CheckGestureSecurityActivity
  extends BaseActivity3
  implements View.OnClickListener
{
  private View backButton;
  private View forgetButton;
  private View confirmButton;
  private TextView titleText;
  TextView questionText;
  private EditText answerInput;
  String pageType;
  /**
   * Sent as myQuestion with the verify request; it starts at 0.
   */
  int questionIndex;
  
  @Override
  public void setupViewLayout()
  {
    setContentView(R.layout.activity_check_security);
  }
  
  @Override
  public void initView()
  {
    this.backButton = findViewById(R.id.tv_commonback);
    this.titleText = ((TextView)findViewById(R.id.tv_commontitle));
    this.forgetButton = findViewById(R.id.security_forget);
    this.confirmButton = findViewById(R.id.btn_ok);
    this.questionText = ((TextView)findViewById(R.id.question_text));
    this.answerInput = ((EditText)findViewById(R.id.answer));
  }
  
  @Override
  public void listener()
  {
    this.backButton.setOnClickListener(this);
    this.forgetButton.setOnClickListener(this);
    this.confirmButton.setOnClickListener(this);
  }
  

  // Sends a password-protection request with action "4".
  void sendProtectRequest()
  {
    TreeMap<String, String> params = new TreeMap();
    params.put("mobilePhone", PrefsHelper.getAccount(this));
    
    params.put("imei", SystemUtils.getDeviceId2(this));
    
    params.put("channel", "1");
    
    params.put("version", PrefsHelper.getAppVersion(this));
    
    params.put("action", "4");
    

    DataRequest dataRequest = new DataRequest();
    dataRequest.url = (AppConfig.baseUrl + "PswdProtect.do");
    dataRequest.showDialgFlag = true;
    dataRequest.jsonParse = new PwdProtectParser();
    
    dataRequest.requestParams = new RequestParams(params);
    
    buildData(dataRequest, new ApplyProtectCallback(this, this));
  }
  

  @Override
  public void logicDispose()
  {
    this.titleText.setText("验证密保问题");
    
    // The question request is built and sent before pageType is read from the intent.
    TreeMap<String, String> params = new TreeMap();
    params.put("mobilePhone", PrefsHelper.getAccount(this));
    
    params.put("imei", SystemUtils.getDeviceId2(this));
    
    params.put("channel", "1");
    
    params.put("version", PrefsHelper.getAppVersion(this));
    
    params.put("action", "1");
    

    DataRequest dataRequest = new DataRequest();
    dataRequest.url = (AppConfig.baseUrl + "PswdProtect.do");
    dataRequest.showDialgFlag = true;
    dataRequest.jsonParse = new PwdProtectParser();
    
    dataRequest.requestParams = new RequestParams(params);
    
    buildData(dataRequest, new GestureQuestionCallback(this, this));
    

    this.pageType = getIntent().getStringExtra("type");
    // A missing "type" extra becomes an empty string, so pageType is non-null once logicDispose
    // has run.
    this.pageType = this.pageType == null ? "" : this.pageType;
  }
  

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.tv_commonback: 
      finish();
      break;
    case R.id.security_forget: 
      ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.gesture_forget_security));
      

      // The callback is given both this activity and the dialog it belongs to.
      dialog.listener = new GestureDismissCallback(this, dialog);
      dialog.show();
      break;
    case R.id.btn_ok: 
      // Verification request: the same base parameters as the other requests, plus the question
      // index and the answer.
      TreeMap<String, String> params = new TreeMap();
      params.put("mobilePhone", PrefsHelper.getAccount(this));
      
      params.put("imei", SystemUtils.getDeviceId2(this));
      
      params.put("channel", "1");
      
      params.put("version", PrefsHelper.getAppVersion(this));
      
      params.put("myQuestion", String.valueOf(this.questionIndex));
      
      // The answer is hashed together with a fixed suffix
      params.put("myAnswer", HashUtils.hash(this.answerInput.getText().toString() + "rix"));
      
      params.put("action", "2");
      
      DataRequest dataRequest = new DataRequest();
      dataRequest.url = (AppConfig.baseUrl + "PswdProtect.do");
      dataRequest.showDialgFlag = true;
      dataRequest.jsonParse = new PwdProtectParser();
      
      dataRequest.requestParams = new RequestParams(params);
      
      buildData(dataRequest, new CheckGestureResultCallback(this, this));
      
      break;
    }
  }
}
