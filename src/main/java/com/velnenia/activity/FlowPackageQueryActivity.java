/*
 * Requests the package balance for the signed-in number. logicDispose reads the stored user name,
 * builds a vcode and encrypts it, then posts both to OpBalance.do. BalanceParse parses the
 * response, which is handed to FlowPackageQueryHandler. The title is set in listener, and the back
 * button closes the screen.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.FlowPackageAdapter;
import com.velnenia.base.BaseActivity;
import com.velnenia.config.AppConfig;
import com.velnenia.model.Balance;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BalanceParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

// 套餐余量查询
public class FlowPackageQueryActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView backButton;// 内容页滑动返回按钮
	private TextView titleView;// 标题
	
	ListView listView ;
	Balance balance ;
	FlowPackageAdapter adapter ;
	List<Balance.BalanceItem> items ;

	@Override
	public void setupViewLayout()
	{
		setContentView(R.layout.activity_flow_package_query) ;
	}

	@Override
	public void initView()
	{
		backButton = (ImageView) super.findViewById(R.id.tv_commonback);// 内容页滑动返回按钮
		titleView =  (TextView) super.findViewById(R.id.tv_commontitle);// 标题
		listView =  (ListView) super.findViewById(R.id.yuyin_listview);
	}

	@Override
	public void listener()
	{
		backButton.setOnClickListener(this);
		titleView.setText("套餐余量");
	}

	@Override
	public void logicDispose()
	{
		// The TreeMap keeps the parameters sorted by key, so num comes before vcode.
		TreeMap<String, String> params = new TreeMap<String, String>();
		String num = PrefsHelper.getString2(this,"user","userName","") ;
		params.put("num", num);
		
		String vcode = CommonUtils.buildSignSource(context, "");
		// The vcode is saved in the "user" store under the key "OpBalance.do" while still
		// unencrypted, before it is encrypted below.
		PrefsHelper.putString(context, "user", "OpBalance.do", vcode);
		LogUtils.debugWithTag("dev","未加密vcode字段："+vcode);
		try
		{
			vcode = CryptoUtils.encrypt(vcode);
			LogUtils.debugWithTag("dev","加密后vcode字段："+vcode);
		} catch (Exception e)
		{
			e.printStackTrace();
			// If encryption fails, no request is sent and the list stays unfilled.
			return;
		} 
		params.put("vcode", vcode);
		
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpBalance.do";
		request.showDialgFlag = true;
		request.jsonParse = new BalanceParse();
		request.requestParams = new RequestParams(params);
		buildData(request, new FlowPackageQueryHandler( this, this));
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}
	}
	
}
