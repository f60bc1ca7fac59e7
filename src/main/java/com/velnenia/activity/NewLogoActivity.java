package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.LoginApi;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Splash: the logo fades in; a stored start advert (prefs advert/being3*) then shows with a skip
 * button and a 3-second countdown. Afterwards the guide (first run) or the main screen opens.
 */
public class NewLogoActivity extends BaseActivity3 {
	View backgroundView;
	View rightLayout;
	TextView secondView;
	private View logoView;
	/** Cleared when the user leaves the advert; the countdown stops with it. */
	boolean running = true;
	private LogoCountdownHandler countdownHandler;

	/**
	 * True when now lies between eff and exp. Both are date-times as digits (yyyyMMddHHmmss, any
	 * separators, a shorter exp covers the whole of its last unit); an empty one is false.
	 */
	public static boolean isWithinDateRange(String exp, String eff) {
		if (exp == null || eff == null) {
			return false;
		}
		String end = exp.replaceAll("[^0-9]", "");
		String begin = eff.replaceAll("[^0-9]", "");
		if (end.length() == 0 || begin.length() == 0 || end.length() > 14 || begin.length() > 14) {
			return false;
		}
		while (end.length() < 14) {
			end = end + "9";
		}
		while (begin.length() < 14) {
			begin = begin + "0";
		}
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		return begin.compareTo(now) <= 0 && now.compareTo(end) <= 0;
	}

	/**
	 * After the splash: the app guide until it has been seen once, else the main screen.
	 */
	static void showGuideOrMain(NewLogoActivity activity) {
		activity.running = false;
		String guide = PrefsHelper.getString2(activity, "sp", "guide", "");
		if (guide == null || guide.length() == 0) {
			Intent intent = new Intent(activity, SafeNumGuideActivity.class);
			intent.putExtra("guidetype", "appguide");
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	/**
	 * Posts what=1, arg1=action, arg2=elapsed seconds to the countdown handler once a second until
	 * the handler acts at 3 or running is cleared.
	 */
	final class CountdownRunnable implements Runnable {
		private final int action;

		CountdownRunnable(int action) {
			this.action = action;
		}

		@Override
		public void run() {
			for (int second = 0; running && second <= 3; second++) {
				Message msg = countdownHandler.obtainMessage(1, action, second);
				countdownHandler.sendMessage(msg);
				if (second < 3) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.new_logo_activity);
		NewMainActivity.selectedPage = 0;
		LoginApi.restoreSession(getApplicationContext());
	}

	@Override
	public void initView() {
		backgroundView = findViewById(R.id.logo_background);
		logoView = findViewById(R.id.logo_image);
		rightLayout = findViewById(R.id.logo_skip);
		secondView = (TextView) findViewById(R.id.logo_second);
		countdownHandler = new LogoCountdownHandler(this);
	}

	@Override
	public void listener() {
		getWindow().getDecorView().post(new StatusBarHeightTask(this));
	}

	@Override
	public void logicDispose() {
		String guide = PrefsHelper.getString2(this, "sp", "guide", "");
		int action = (guide == null || guide.length() == 0) ? 1 : 2;
		long mode = 0;
		String advertUrl = PrefsHelper.getString2(this, "advert", "being3Url", "");
		if (!"".equals(advertUrl) && isWithinDateRange(PrefsHelper.getString2(this, "advert", "being3ExpTime", ""),
				PrefsHelper.getString2(this, "advert", "being3EffTime", ""))) {
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(advertUrl, new NoOpImageLoadListener(this), 2);
			if (bitmap != null) {
				backgroundView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
				mode = 1;
			}
		}
		// The advert after the logo is loaded now, so that the cache has it next time.
		String nextAdvert = PrefsHelper.getString2(this, "advert", "beingAdvertUrl", "");
		if (!"".equals(nextAdvert)) {
			BitmapCache.getInstance().getBitmap(nextAdvert, new AdvertImageLoadListener(this), 2);
		}
		if (mode == 0 && action == 2) {
			backgroundView.setOnClickListener(new SkipClickListener(this));
		}
		LogUtils.debug("NewLogoActivity.mode=" + mode + ",action=" + action);
		// With an advert the logo fades out over it; without, it fades in.
		AlphaAnimation animation = mode == 1 ? new AlphaAnimation(1.0f, 0.0f) : new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(1500);
		animation.setFillAfter(true);
		animation.setAnimationListener(new AdvertAnimationListener(this, mode, action));
		logoView.startAnimation(animation);
	}

	@Override
	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}
}
