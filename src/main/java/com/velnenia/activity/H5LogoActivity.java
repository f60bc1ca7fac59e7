/*
 * Runs the start screen. setupViewLayout binds the background view and resets shared home state.
 * From an ACTION_VIEW link it copies the addr, type and token query parameters into HomeDefaults
 * and notes advert=1. It then starts LocalFlowService, records the first launch time once,
 * configures analytics and the mobile agent, and restores the login session. logicDispose reports
 * activity, shows a cached start image or the default start page, and fades the background in,
 * handing FadeAnimationListener 2 when the link asked for an advert and 1 otherwise.
 * showAdvertOrGuide displays a cached advert, opens NewMainActivity or opens the guide.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.velnenia.base.BaseActivity;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.LoginApi;
import com.velnenia.service.LocalFlowService;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.UserActiveReporter;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;

import java.util.Date;

import org.json.JSONObject;

import probe.agent.Analytics;

public class H5LogoActivity extends BaseActivity
{
	View bgView = null;
	private String agentId = "YOUR_MOBILE_AGENT_APP_ID";
	private String agentKey;
	
	/**
	 * Set only when the launching link carries advert=1; it decides the value handed to the fade
	 * listener.
	 */
	private Boolean advertFlag = false;
	/**
	 * Animates alpha from the given start value to fully opaque over 1.5 seconds; a null view is
	 * ignored and errors are only logged.
	 */
	final void fadeView(View view, int v, float alpha)
	{
		if (view != null)
		{
			try
			{
				AlphaAnimation anim = null;
				anim = new AlphaAnimation(alpha, 1.0f);
				anim.setDuration(1500);
				view.startAnimation(anim);
				// v is only forwarded to FadeAnimationListener together with this activity; this
				// method does not use it otherwise.
				anim.setAnimationListener(new FadeAnimationListener(this, v));
			}
			catch (Exception e)
			{
				LogUtils.error(""+e.toString());
			}
		}
	}

	// Shows a valid cached advert or opens the main page; opens the guide when it was never shown.
	static void showAdvertOrGuide(H5LogoActivity activity)
	{
		try
		{
			// On the guide path, SafeNumGuideActivity is started with guidetype "appguide" and
			// this activity finishes.
			String guide = PrefsHelper.getString2(activity, "sp", "guide", "");
			if (guide != null && guide.length() > 0)
			{
				String advertUrl = PrefsHelper.getString2(activity, "advert", "beingAdvertUrl", "");
				String advertExpireTime = PrefsHelper.getString2(activity, "advert", "beingAdvertExpTime", "");
				String advertEffectiveTime = PrefsHelper.getString2(activity, "advert", "beingAdvertEffTime", "");
				// Every fallback goes straight to NewMainActivity with the slide animations: no
				// advert URL, a date range check that fails, or a bitmap that is not cached.
				if (!"".equals(advertUrl))
				{
					if (NewLogoActivity.isWithinDateRange(advertExpireTime, advertEffectiveTime))
					{
						Bitmap bitmap = BitmapCache.getInstance().getBitmap(
								advertUrl, new AdvertImageCallback(activity), 2);
						if (bitmap != null)
						{
							activity.bgView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							// Fades from 0.99 and hands 2 to the listener, a much smaller fade
							// than the 0.7 start used in logicDispose.
							activity.fadeView(activity.bgView, 2, 0.99f);
						}
						else
						{
							activity.skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in,
									R.anim.slide_left_out);
						}
					}
					else
					{
						activity.skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in,
								R.anim.slide_left_out);
					}
				}
				else
				{
					activity.skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
				// The click listener is attached in every branch where the guide was already
				// shown, including those that already left for the main page.
				activity.bgView.setOnClickListener(new AdvertClickListener(activity));
			}
			else
			{
				Intent intent = new Intent(activity, SafeNumGuideActivity.class);
				intent.putExtra("guidetype", "appguide");
				activity.startActivity(intent);
				activity.finish();
			}
		}
		catch (Exception e)
		{
			LogUtils.error("" + e.toString());
		}
	}
	
	@Override
	public void setupViewLayout()
	{
		super.setContentView(R.layout.newlogo);
		bgView = super.findViewById(R.id.viewbg);

		HomeDefaults.clearPushBusy();
		try
		{
			// Resets the main page selection and clears the three cached link values, so a plain
			// launch does not reuse values from an earlier link.
			NewMainActivity.selectedPage = 0;
			HomeDefaults.cachedText = "";
			HomeDefaults.cachedTextB = "";
			HomeDefaults.cachedTextC = "";

			Intent intent = getIntent();
			if (intent != null)
			{
				String scheme = intent.getAction();
				// Only view intents carry link data; other launches keep the cleared values.
				if (scheme != null && Intent.ACTION_VIEW.equals(scheme))
				{
					Uri uri = intent.getData();
					if (uri != null)
					{
						try
						{
							String address = uri.getQueryParameter("addr");
							if (address != null && address.length() > 0)
							{
								LogUtils.debug("addr=" + address);
								HomeDefaults.cachedText = address;
							}
							else
							{
								LogUtils.debug("addr=null");
							}
							
							String targetType = uri.getQueryParameter("type");
							if (targetType != null && targetType.length() > 0)
							{
								LogUtils.debug("type=" + targetType);
								HomeDefaults.cachedTextB = targetType;
							}
							else
							{
								LogUtils.debug("type=null");
							}
							
							String token = uri.getQueryParameter("token");
							if (token != null && token.length() > 0)
							{
								LogUtils.debug("token=" + token);
								HomeDefaults.cachedTextC = token;
							}
							else
							{
								LogUtils.debug("token=null");
							}
							
							String advertFlagStr = uri.getQueryParameter("advert");
							if (advertFlagStr != null && advertFlagStr.length() > 0)
							{
								LogUtils.debug("advert=" + advertFlagStr);
								if("1".equals(advertFlagStr)){
									advertFlag = true;
								}
							}
							else
							{
								LogUtils.debug("advert=null");
							}
						}
						catch (Exception e)
						{
							LogUtils.error("getTargetActivity="
									+ e.toString());
							// A failure while reading parameters clears all three values, so no
							// partial set is left.
							HomeDefaults.cachedText = "";
							HomeDefaults.cachedTextB = "";
							HomeDefaults.cachedTextC = "";
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.error("getTargetActivity="
					+ e.toString());
		}

		try
		{
			startService(new Intent(getApplicationContext(), LocalFlowService.class));

			// record the first setup time
			String showTime = PrefsHelper.getString2(H5LogoActivity.this, "sp", "firstSetupTime","");
			// Written only once; later launches keep the first recorded time in milliseconds.
			if (showTime == null || showTime.length() == 0)
			{
				Date date = new Date(System.currentTimeMillis());
				PrefsHelper.putString(H5LogoActivity.this, "sp", "firstSetupTime", "" + date.getTime());
			}
			
			try
			{
				JSONObject param = new JSONObject();
				param.put("service_api", AppConfig.traceUrl);
				param.put("proxy_addr", null);
				param.put("upload_policy", 29);
				param.put("batch_policy", 11);

				// Analytics failures are only printed and do not stop startup.
				Analytics.configure(param);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
			
			// If starting the service or storing the time fails, the session is still restored but
			// the mobile agent setup below is skipped.
			LoginApi.restoreSession(this.getApplicationContext());
			return;
		}
		
		try
		{
			// Any exception from the mobile agent is ignored.
			MobileAgent.init(this, agentId, agentKey);
		}
		catch (Exception e)
		{
		}
		
		LoginApi.restoreSession(this.getApplicationContext());
	}

	
	@Override
	public void initView()
	{
		
	}
	
	@Override
	public void listener()
	{
		
	}
	
	@Override
	public void logicDispose()
	{
		UserActiveReporter.reportUserActive(this);
		
		String strImageUrl = PrefsHelper.getString2(this, "advert", "beingStartUrl","");
		String strExpireTime = PrefsHelper.getString2(this, "advert", "beingStartExpTime","");
		String strEffectiveTime = PrefsHelper.getString2(this, "advert", "beingStartEffTime","");
		// The cached start image is used only when there is a URL, the date range check passes and
		// the bitmap is already cached; every other case shows R.drawable.start_page.
		if(!"".equals(strImageUrl)){
			if(NewLogoActivity.isWithinDateRange(strExpireTime,strEffectiveTime)){
				final Bitmap bitmap = BitmapCache.getInstance().getBitmap(
						strImageUrl, new StartAdvertCallback(this),
						2);
				if (bitmap != null)
				{
					bgView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				else
				{
					bgView.setBackgroundResource(R.drawable.start_page);
				}
			}else{
				bgView.setBackgroundResource(R.drawable.start_page);
			}
		}else{
			bgView.setBackgroundResource(R.drawable.start_page);
		}
		// advertFlag decides which value is passed on to FadeAnimationListener.
		if(advertFlag){
			fadeView(bgView, 2, 0.7f);
		}else{
			fadeView(bgView, 1, 0.7f);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Back simply finishes the start screen.
		finish();
	}
	
	
}
