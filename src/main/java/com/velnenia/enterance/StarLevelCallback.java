/*
 * Shows the user's credit star level on the Me fragment from a star-service reply. Codes 1, 2 and
 * 3 set start_2, start_3 or start_4 on all five stars with the labels 五星银, 五星金 and 五星钻. Code 10
 * sets start_0 on all five stars with 准星. Codes 11 to 14 set start_1 on the first one to four
 * stars and start_0 on the rest, and -10 hides the row. The request content is then cached under
 * newmaindata/starlevel.
 */
package com.velnenia.enterance;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.Fragment.MeFragment;
import com.velnenia.model.DataRequest;
import com.velnenia.model.StartService;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

final class StarLevelCallback
  extends BaseActivity3.DataCallback  {
	final NewMainActivity activity;
	/**
	 * Kept only so its content can be saved to preferences after a successful reply.
	 */
	private final DataRequest request;

	StarLevelCallback(NewMainActivity activity, BaseActivity3 baseActivity,
			DataRequest request) {
		baseActivity.super();
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void processData(Object returnObj, boolean status) throws Exception {
		final StartService ss = (StartService)returnObj;
		if (status) {
			if (MeFragment.instance != null) {
				MeFragment fragment = MeFragment.instance;
				// A null credit level makes equals throw, which is caught and logged here. The
				// cache write below still runs because it sits outside this try.
				try {
					if (fragment.starLayout != null) {
						// Codes are compared as strings, so "010" matches nothing. A code that
						// matches no branch leaves the stars, text and visibility as they were.
						if (ss.getCredit_level().equals("1")) {
							// Each visible branch sets VISIBLE itself, so a row hidden by an
							// earlier -10 reply reappears.
							fragment.starLayout.setVisibility(View.VISIBLE);
							fragment.star1.setBackgroundResource(R.drawable.start_2);
							fragment.star2.setBackgroundResource(R.drawable.start_2);
							fragment.star3.setBackgroundResource(R.drawable.start_2);
							fragment.star4.setBackgroundResource(R.drawable.start_2);
							fragment.star5.setBackgroundResource(R.drawable.start_2);
							fragment.starLevelText.setText("五星银");
						} else if (ss.getCredit_level().equals("2")) {
							fragment.starLayout.setVisibility(View.VISIBLE);
							fragment.star1.setBackgroundResource(R.drawable.start_3);
							fragment.star2.setBackgroundResource(R.drawable.start_3);
							fragment.star3.setBackgroundResource(R.drawable.start_3);
							fragment.star4.setBackgroundResource(R.drawable.start_3);
							fragment.star5.setBackgroundResource(R.drawable.start_3);
							fragment.starLevelText.setText("五星金");
						} else if (ss.getCredit_level().equals("3")) {
							fragment.starLayout.setVisibility(View.VISIBLE);
							fragment.star1.setBackgroundResource(R.drawable.start_4);
							fragment.star2.setBackgroundResource(R.drawable.start_4);
							fragment.star3.setBackgroundResource(R.drawable.start_4);
							fragment.star4.setBackgroundResource(R.drawable.start_4);
							fragment.star5.setBackgroundResource(R.drawable.start_4);
							fragment.starLevelText.setText("五星钻");
						} else if (ss.getCredit_level().equals("10")) {
							fragment.starLayout.setVisibility(View.VISIBLE);
							fragment.star1.setBackgroundResource(R.drawable.start_0);
							fragment.star2.setBackgroundResource(R.drawable.start_0);
							fragment.star3.setBackgroundResource(R.drawable.start_0);
							fragment.star4.setBackgroundResource(R.drawable.start_0);
							fragment.star5.setBackgroundResource(R.drawable.start_0);
							fragment.starLevelText.setText("准星");
						} else if (ss.getCredit_level().equals("11")) {
							fragment.starLayout.setVisibility(View.VISIBLE);
							fragment.star1.setBackgroundResource(R.drawable.start_1);
							fragment.star2.setBackgroundResource(R.drawable.start_0);
							fragment.star3.setBackgroundResource(R.drawable.start_0);
							fragment.star4.setBackgroundResource(R.drawable.start_0);
							fragment.star5.setBackgroundResource(R.drawable.start_0);
							fragment.starLevelText.setText("一星");
						} else if (ss.getCredit_level().equals("12")) {
							fragment.starLayout.setVisibility(View.VISIBLE);
							fragment.star1.setBackgroundResource(R.drawable.start_1);
							fragment.star2.setBackgroundResource(R.drawable.start_1);
							fragment.star3.setBackgroundResource(R.drawable.start_0);
							fragment.star4.setBackgroundResource(R.drawable.start_0);
							fragment.star5.setBackgroundResource(R.drawable.start_0);
							fragment.starLevelText.setText("二星");
						} else if (ss.getCredit_level().equals("13")) {
							fragment.starLayout.setVisibility(View.VISIBLE);
							fragment.star1.setBackgroundResource(R.drawable.start_1);
							fragment.star2.setBackgroundResource(R.drawable.start_1);
							fragment.star3.setBackgroundResource(R.drawable.start_1);
							fragment.star4.setBackgroundResource(R.drawable.start_0);
							fragment.star5.setBackgroundResource(R.drawable.start_0);
							fragment.starLevelText.setText("三星");
						} else if (ss.getCredit_level().equals("14")) {
							fragment.starLayout.setVisibility(View.VISIBLE);
							fragment.star1.setBackgroundResource(R.drawable.start_1);
							fragment.star2.setBackgroundResource(R.drawable.start_1);
							fragment.star3.setBackgroundResource(R.drawable.start_1);
							fragment.star4.setBackgroundResource(R.drawable.start_1);
							fragment.star5.setBackgroundResource(R.drawable.start_0);
							fragment.starLevelText.setText("四星");
						} else if (ss.getCredit_level().equals("-10")) {
							// -10 only hides the row, and the drawables and label keep their
							// previous values.
							fragment.starLayout.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					LogUtils.error("setStars=" + e.toString());
				}
				// The cache is written whenever status is true and the fragment exists, even if
				// the code matched no branch or the try caught an exception.
				PrefsHelper.putString(this.activity, "newmaindata", "starlevel",
						this.request.content);
			}
		} else {
			// On failure only the server message is logged, and the fragment and cache are left
			// unchanged.
			LogUtils.debug(""+ss.getMsg());
		}
	}
}
