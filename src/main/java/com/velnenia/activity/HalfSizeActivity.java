/*
 * Shows a popup-style screen whose picture and two button labels come either from a Gift passed in
 * the launching Intent or from a stored push record looked up by the "msgId" extra. logicDispose
 * fills the jump fields (url, title and webArgs, plus needLogin, target, pullUrl and param for
 * push records). onClick later hands those fields to ViewNavHelper.dispatchJumpWithGesture. Every
 * way out, whether the close views, the confirm view or the back key, sends handler message 2,
 * which calls finish on the main thread.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.Gift;
import com.velnenia.model.PullPush;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

public class HalfSizeActivity extends BaseActivity3 implements
		View.OnClickListener {
	ImageView ivCenter;
	RelativeLayout rlCenter;
	ImageView ivClose;
	TextView tvClose;
	TextView tvConfirm;

	/**
	 * Replaced by the "xy" Intent extra in logicDispose; the screen size is stored next to it in
	 * the fields below.
	 */
	int[] position = new int[2];
	int viewIndex = 0;
	int viewOffset = 0;
	int screenWidth = 0;
	int screenHeight = 0;

	private DataStore pushDao;
	private Intent intent;
	private PullPush.PullPushData pullPushData = null;
	private boolean fromGift = false;
	private String url = "";
	private String title = "";
	private String webArgs = "";
	private String pullUrl = "";
	private String param = "";
	private String needLogin = "";
	private String target = "";

	@Override
	public void setupViewLayout() {
		this.setContentView(R.layout.activity_half_size);

	}

	@Override
	public void initView() {
		rlCenter = (RelativeLayout) this.findViewById(R.id.rl_center);
		ivCenter = (ImageView) this.findViewById(R.id.iv_center);
		ivClose = (ImageView) this.findViewById(R.id.iv_close);

		tvClose = (TextView) this.findViewById(R.id.tv_close);
		tvConfirm = (TextView) this.findViewById(R.id.tv_confim);

	}

	@Override
	public void listener() {

	}

	@Override
	public void logicDispose() {
		intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			Gift gift = null;

			// A Gift extra takes priority; the "msgId" path is tried only when it is absent, and
			// fromGift records which source supplied the data for onClick.
			gift = (Gift)intent.getSerializableExtra("gift");
			if(gift != null){
				fromGift  = true;
				url   = gift.getUrl();
				title = gift.getTitle();
				webArgs = gift.getWeb_args();
				// getBitmap returns a bitmap at once when it has one, and otherwise the callback
				// sets the background when loading ends; the button labels are set only in the
				// immediate case.
				Bitmap b = BitmapCache.getInstance().getBitmap(gift.getImage(),
						new BitmapCache.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {
								if (bitmap != null) {
									ivCenter.setBackgroundDrawable(new BitmapDrawable(bitmap));
								}
							}
						}, 2);
				if (b != null) {
					BitmapDrawable bd = new BitmapDrawable(b);
					ivCenter.setBackgroundDrawable(bd);
					tvClose.setText(gift.getButtontext());
					tvConfirm.setText(gift.getButtontext2());
				}
			}else{
				fromGift = false;
				// -11 is the "no id" default, so without a msgId extra nothing is loaded and every
				// jump field keeps its empty string.
				int msgId = intent.getIntExtra("msgId", -11);

				if (msgId != -11) {
					PrefsHelper.getString2(this, "user",
							"account", "");

					pushDao = DataStoreFactory.create(this);
					// The record is read, then flagged as read, then the store is reset, so the
					// fields below come from the copy fetched before reset.
					pullPushData = pushDao.getPullPush(false, msgId);
					pushDao.setPullPushReaded(false, msgId);
					pushDao.reset();
					url = pullPushData.getUrl();
					title = pullPushData.getTitle();
					webArgs = pullPushData.getParam();

					pullUrl = pullPushData.getUrl();
					param = pullPushData.getParam();
					needLogin = pullPushData.getNeedLogin();
					target = pullPushData.getTarget();
					// A push target of "3" is forwarded as "2"; any other value, including null,
					// is forwarded unchanged.
					if(target != null && "3".equals(target)){
						target = "2";
					}
					
					Bitmap b = BitmapCache.getInstance().getBitmap(pullPushData.getImg(),
							new BitmapCache.ImageCallback() {
								@Override
								public void imageLoaded(Bitmap bitmap, String imageUrl) {
									if (bitmap != null) {
										ivCenter.setBackgroundDrawable(new BitmapDrawable(bitmap));
									}
								}
							}, 2);
					if (b != null) {
						BitmapDrawable bd = new BitmapDrawable(b);
						ivCenter.setBackgroundDrawable(bd);
						tvClose.setText(pullPushData.getBtnText());
						tvConfirm.setText(pullPushData.getBtnText2());
					}
				}
			}

			position = intent.getIntArrayExtra("xy");

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;

			// Posts message 1 from a background thread; the handler takes no action for it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Message 2 ends the screen; message 1 and any other code fall through with no effect.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 2:
				finish();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			handler.sendEmptyMessage(2);
			break;
		case R.id.tv_close:
			handler.sendEmptyMessage(2);
			break;
		case R.id.tv_confim:
			// The finish message is only queued, so the jump below starts before the screen
			// closes. Gift data always jumps with fixed login flag "1", target "2" and empty
			// native view and args, while push data forwards its own fields.
			handler.sendEmptyMessage(2);
			if(fromGift){
				ViewNavHelper.dispatchJumpWithGesture(HalfSizeActivity.this, "1", "2", "", "", url, title, webArgs,15,0);
			}else{
				ViewNavHelper.dispatchJumpWithGesture(HalfSizeActivity.this, needLogin, target, pullUrl, param, url, title, webArgs,16,0);
			}			
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		switch (keyCode) {
		// Back becomes the same finish message, but processed stays false, so the key is reported
		// as not consumed.
		case KeyEvent.KEYCODE_BACK: {
			handler.sendEmptyMessage(2);
			break;
		}
		default:
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

}
