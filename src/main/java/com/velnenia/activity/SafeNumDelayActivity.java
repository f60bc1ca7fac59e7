/*
 * Shows the screen for extending the safe number, built from the shared HomeDefaults.safeNumInfo.
 * logicDispose fills in the remaining time, the number and the description. It then turns the
 * offer list into rows of tappable cells, each tagged with its SafeNumOfferInfo under
 * R.string.safenumofferinfo, and preselects one offer. selectOffer restyles every cell and copies
 * the tapped offer into durationView and feeView. The delay button reads durationView's text and
 * tag to build a ConfirmDialog handled by OfferApplyListener. listener and logicDispose use the
 * views found in initView, so initView must run before them.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.model.SafeNumInfo.SafeNumOfferInfo;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.ConfirmDialog;
import com.custom.view.MyLinearLayout;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

import java.util.List;

/**
 * 安心小号 延期
 * 
 */
public class SafeNumDelayActivity extends BaseActivity3 implements
		OnClickListener {

	private ImageView backButton = null; // 返回按钮
	private TextView titleView = null; // 标题
	private View headView = null; // 标头
	private LinearLayout headLayout = null; // 标头

	private ImageView headImage = null; // 头图

	private Button delayButton = null; // 延期按钮
	private TextView timeLeftView = null; // 剩余天数
	private RelativeLayout durationItem = null; // 延期项
	/**
	 * Holds the offer rows that logicDispose builds, and selectOffer walks it. selectOffer casts
	 * every child to a LinearLayout row of MyTextView cells.
	 */
	LinearLayout timeTypeLayout = null;// 延期时长选项
	private ImageView durationArrow = null; // 延期 箭头图标

	/**
	 * Its text and its R.string.safenumofferinfo tag together name the chosen offer, and btn_delay
	 * reads both.
	 */
	TextView durationView = null; // 显示延期的具体时长
	TextView feeView = null; // 资费显示
	private TextView safeNumView = null; // 显示安心小号号码
	private TextView descView = null;// 显示说明文字
	private TextView copyView = null;// 显示复制按钮
	private MyTextView exchangeButton = null;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.safenumdelay);
	}

	@Override
	public void initView() {
		// 安心小号号码
		safeNumView = (TextView) findViewById(R.id.safe_num);
		// 说明
		descView = (TextView) findViewById(R.id.num_desc);

		// 延期项
		durationItem = (RelativeLayout) findViewById(R.id.item_duration);
		// 延期时长选项
		timeTypeLayout = (LinearLayout) findViewById(R.id.ll_timetype);

		// 头图
		headImage = (ImageView) findViewById(R.id.iv_head_default);

		// 标头
		headView = (View) findViewById(R.id.in_safe_num_head);
		// 返回
		backButton = (ImageView) headView.findViewById(R.id.iv_back);
		// 标题
		titleView = (TextView) headView.findViewById(R.id.page_title);
		titleView.setText("安心小号");
		// 标头显示
		headLayout = (LinearLayout) headView.findViewById(R.id.ll_num_head);

		// 延期箭头
		durationArrow = (ImageView) findViewById(R.id.iv_duration_arrow);
		// 延期
		delayButton = (Button) findViewById(R.id.btn_delay);
		// 资费显示
		feeView = (TextView) findViewById(R.id.tv_offer_fee);
		// 延期显示
		durationView = (TextView) findViewById(R.id.tv_duration);
		// 剩余天数
		timeLeftView = (TextView) findViewById(R.id.tv_timeleft);
		// 复制
		copyView = (TextView) findViewById(R.id.copy);
		copyView.setVisibility(View.INVISIBLE);
		// 兑换码按钮
		exchangeButton = (MyTextView) findViewById(R.id.tv_toexcharge);
		exchangeButton.setOnClickListener(this);

	}

	@Override
	public void listener() {
		durationItem.setOnClickListener(this);
		backButton.setOnClickListener(this);
		delayButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		try {
			// Shared static state filled elsewhere; when it is null, no field is changed and no
			// offer cells are built.
			SafeNumInfo safenumInfoDelay = HomeDefaults.safeNumInfo; // 安心小号信息
			if (safenumInfoDelay != null) {
				String remindTime = safenumInfoDelay.getRemaind_time(); // 剩余时间
				String assistBill = safenumInfoDelay.getAssist_bill(); // 安心小号号码
				String detail = safenumInfoDelay.getDetail(); // 描述
				// Each value is written only when non-null, so a missing field leaves the layout's
				// own text in place.
				if (remindTime != null) {
					timeLeftView.setText(remindTime);
				}
				if (assistBill != null) {
					safeNumView.setText(assistBill);
				}
				if (detail != null) {
					descView.setText(detail);
				}
				List<SafeNumOfferInfo> safeNumOfferInfos = safenumInfoDelay
						.getList(); // 安心小号资费列表
				if (safeNumOfferInfos != null) {
					// After this loop freetimePos is the index of the last offer with chargetype
					// "1", or -1 if there is none; for types [2, 1, 2, 1] it ends at 3.
					int freetimePos = -1; // 最后一个类型为1的资费位置
					int defaultPos = 0; // 无类型1时默认资费位置
					for (int i = 0; i < safeNumOfferInfos.size(); i++) {
						if ("1".equalsIgnoreCase(safeNumOfferInfos.get(i)
								.getChargetype())) {
							freetimePos = i;
						}
					}
					MyLinearLayout ll = null;
					for (int i = 0; i < safeNumOfferInfos.size(); i++) {
						// A new row starts at every fourth offer, and the previous row is attached
						// only when the next one starts, so the last row needs the add after the
						// loop. With 6 offers, rows start at i = 0 and i = 4, giving rows of 4 and
						// 2 cells.
						if (i % 4 == 0) {
							if (ll != null)
								timeTypeLayout.addView(ll);
							ll = new MyLinearLayout(context, null);
							ll.setOrientation(LinearLayout.HORIZONTAL);
							// Row height, text size, cell size and margin are raw pixel values,
							// not dp.
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									80);
							ll.setLayoutParams(lp);
							ll.setGravity(Gravity.RIGHT
									| Gravity.CENTER_VERTICAL);
						}
						final SafeNumOfferInfo offer = safeNumOfferInfos.get(i);
						MyTextView tv = new MyTextView(context, null);
						tv.setText(offer.getOfferdays() + "");
						tv.setTextColor(context.getResources().getColor(
								R.color.safenumblack));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 29);
						tv.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
								134, 56);
						tvlp.rightMargin = 20;
						tv.setLayoutParams(tvlp);
						// The tag lets selectOffer and btn_delay get the offer back from the view
						// alone.
						tv.setTag(R.string.safenumofferinfo, offer);
						// Among type "1" offers, only the one at freetimePos gets the selected
						// background and red text.
						if ("1".equalsIgnoreCase(offer.getChargetype())) {
							if (freetimePos >= 0 && freetimePos == i) {
								tv.setBackgroundResource(R.drawable.safenum_freetimebg_sel);
								tv.setTextColor(context.getResources().getColor(
										R.color.safenumred));
							} else {
								tv.setBackgroundResource(R.drawable.safenum_freetimebg);
							}
							ll.addView(tv);
						} else if ("2".equalsIgnoreCase(offer.getChargetype())) {
							// Runs only when no type "1" offer exists. Setting freetimePos to -2
							// after the first type "2" offer keeps later type "2" offers
							// unselected, and defaultPos remembers which one was chosen.
							if ((freetimePos == -1)) {
								tv.setBackgroundResource(R.drawable.safenum_timebg_sel);
								tv.setTextColor(context.getResources().getColor(
										R.color.safenumred));
								freetimePos = -2;
								defaultPos = i;
							} else {
								tv.setBackgroundResource(R.drawable.safenum_timebg);
							}
							ll.addView(tv);
						}

						tv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								selectOffer(v);
							}

						});

					}

					if (ll != null)
						timeTypeLayout.addView(ll);

					// Preselects an offer. durationView's tag holds it, and btn_delay reads that
					// tag, so text, fee and tag must describe the same offer. The default is the
					// last type "1" offer, or else the first type "2" offer, or else the offer at
					// index 0.
					if (safeNumOfferInfos.size() > 0) {
						// freetimePos is non-negative only when a type "1" offer exists; -1 or -2
						// falls through to defaultPos.
						if (freetimePos >= 0) {
							SafeNumOfferInfo defaultoffer = safeNumOfferInfos
									.get(freetimePos);
							if (defaultoffer != null) {
								if ("1".equalsIgnoreCase(defaultoffer
										.getChargetype())) {
									durationView.setText(defaultoffer
											.getOfferdays());
									durationView.setTag(
											R.string.safenumofferinfo,
											defaultoffer);
									feeView.setText(defaultoffer.getPrice());
								}
							}
						} else {
							// If no offer has type "1" or "2", defaultPos stays 0, so offer 0 is
							// shown and tagged even though no cell is highlighted.
							durationView.setTag(R.string.safenumofferinfo,
									safeNumOfferInfos.get(defaultPos));
							feeView.setText(safeNumOfferInfos.get(defaultPos).getPrice());
							durationView.setText(safeNumOfferInfos.get(defaultPos)
									.getOfferdays());
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception is logged, and the screen keeps whatever was filled in before it was
			// thrown.
			LogUtils.error(e.toString() + "");
		}

	}

	// 选中某一资费项：其余项恢复未选中样式，并刷新延期时长和资费显示
	void selectOffer(View view) {
		// Works in two passes: first every cell returns to its unselected background and black
		// text, then the tapped view is marked.
		try {
			int rowCount = timeTypeLayout.getChildCount();
			for (int row = 0; row < rowCount; row++) {
				LinearLayout rowLayout = (LinearLayout) timeTypeLayout
						.getChildAt(row);
				if (rowLayout != null) {
					int itemCount = rowLayout.getChildCount();
					for (int col = 0; col < itemCount; col++) {
						// Every row child is cast to MyTextView, which holds as long as rows
						// contain only the cells built in logicDispose.
						MyTextView item = (MyTextView) rowLayout.getChildAt(col);
						SafeNumOfferInfo itemInfo = (SafeNumOfferInfo) item
								.getTag(R.string.safenumofferinfo);
						if (itemInfo != null) {
							if ("1".equalsIgnoreCase(itemInfo.getChargetype())) {
								item.setBackgroundResource(R.drawable.safenum_freetimebg);
							} else if ("2".equalsIgnoreCase(itemInfo
									.getChargetype())) {
								item.setBackgroundResource(R.drawable.safenum_timebg);
							}
						}
						// Text colour is reset even for cells without a tag; only the background
						// depends on the offer type.
						item.setTextColor(context.getResources().getColor(
								R.color.safenumblack));
					}
				}
			}
			MyTextView selected = (MyTextView) view;
			SafeNumOfferInfo info = (SafeNumOfferInfo) selected
					.getTag(R.string.safenumofferinfo);
			// A tapped view with no offer tag only turns red, and durationView keeps the previous
			// offer.
			if (info != null) {
				if ("1".equalsIgnoreCase(info.getChargetype())) {
					selected.setBackgroundResource(R.drawable.safenum_freetimebg_sel);
					durationView.setText(info.getOfferdays());
					durationView.setTag(R.string.safenumofferinfo, info);
					feeView.setText(info.getPrice());
				} else if ("2".equalsIgnoreCase(info.getChargetype())) {
					selected.setBackgroundResource(R.drawable.safenum_timebg_sel);
					durationView.setTag(R.string.safenumofferinfo, info);
					feeView.setText(info.getPrice());
					durationView.setText(info.getOfferdays());
				}
			}
			selected.setTextColor(context.getResources().getColor(
					R.color.safenumred));
		} catch (Exception e) {
			LogUtils.error(e.toString() + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// 兑换码
		case R.id.tv_toexcharge:
			// Opens WebviewActivity on a fixed path under AppConfig.baseUrl, passing the page
			// address and title as the "url" and "title" extras.
			String urlNav = AppConfig.baseUrl
					+ "sjyyt/chongdingxiang/inside.html?v=2";
			Intent exchangeIntent = new Intent(SafeNumDelayActivity.this,
					WebviewActivity.class);
			// url 网址；title 标题
			exchangeIntent.putExtra("url", urlNav);
			exchangeIntent.putExtra("title", "安心小号");
			startActivity(exchangeIntent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.item_duration: // 延期显示框
			// Toggles the offer list and swaps the arrow icon to match its new state.
			if (timeTypeLayout.getVisibility() == View.VISIBLE) {
				timeTypeLayout.setVisibility(View.GONE);
				durationArrow.setBackgroundResource(R.drawable.safenum_arrow_down);
			} else {
				timeTypeLayout.setVisibility(View.VISIBLE);
				durationArrow.setBackgroundResource(R.drawable.safenum_arrow_up);
			}
			break;
		case R.id.btn_delay: // 点击延期
			try {
				String timeTypeStr = durationView.getText().toString();
				// Empty duration text means no offer was preselected or tapped, so there is
				// nothing to confirm.
				if (timeTypeStr.length() > 0) {
					final SafeNumOfferInfo offer = (SafeNumOfferInfo) durationView
							.getTag(R.string.safenumofferinfo);
					// The text alone is not enough: the tag supplies the price and the offer
					// handed to OfferApplyListener.
					if (offer != null) {
						final String msg = "您即将延期安心小号功能（" + timeTypeStr
								+ "），资费为" + offer.getPrice() + "。";
						final ConfirmDialog confirmDialog = new ConfirmDialog(
								context, msg);
						// OfferApplyListener receives the activity, the chosen offer and the
						// dialog it belongs to.
						confirmDialog.listener = new OfferApplyListener(this,
								offer, confirmDialog);
						confirmDialog.show();
					} else {
						ToastUtil
								.showToastText(context, "延期失败，请稍候再试！", false);
					}
				} else {
					ToastUtil.showToastText(context, "延期失败！", false);
				}
			} catch (Exception e) {
				LogUtils.error(e.toString() + "");
			}
			break;

		default:
			break;
		}
	}
}
