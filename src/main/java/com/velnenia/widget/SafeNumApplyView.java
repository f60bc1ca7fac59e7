/*
 * Builds the SafeNum apply screen: it inflates safenumapply, shows a header picture, and lays out
 * one selectable text item per offer of charge type 1 or 2 from HomeDefaults.safeNumInfo, in rows.
 * Clicks for back, FAQ, history, the offer-grid toggle and apply all go through this view's
 * onClick. The current choice is the R.string.safenumofferinfo tag on durationText, with its days
 * and price shown in durationText and feeText. loadOfferButtons sets the first choice and
 * OfferClickListener replaces it. Apply reads that tag and opens a ConfirmDialog whose
 * ApplyConfirmListener builds the request.
 */
package com.velnenia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.activity.SafeNumMainActivity;
import com.velnenia.activity.SafeNumRecordActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.ChannelNameUtil;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.TraceLogger;
import com.chinaMobile.MobileAgent;
import com.custom.view.MyLinearLayout;
import com.custom.view.MyTextView;
import com.custom.view.ViewAdapter;
import com.example.businesshall.R;

import java.util.List;

import probe.agent.Analytics;

public final class SafeNumApplyView extends RelativeLayout implements View.OnClickListener {
    /**
     * Host activity, cast from the constructor's context. OfferClickListener and
     * ApplyConfirmListener reach it through this field for resources, preferences and the request
     * call.
     */
    SafeNumMainActivity activity = null;
    /** 历史记录按钮 */
    private ImageView historyButton = null;
    /** 返回按钮 */
    private ImageView backButton = null;
    /** 头像 */
    private ImageView headImage = null;
    /** 申请安心小号 */
    private Button applyButton = null;
    /** 套餐按钮 */
    private RelativeLayout durationItem = null;
    /** 套餐布局 */
    LinearLayout timeTypeLayout = null;
    /** 套餐箭头 */
    private ImageView durationArrow = null;
    /** 实际套餐 */
    TextView durationText = null;
    /** 套餐费用 */
    TextView feeText = null;

    /** 详情 */
    private MyTextView faqView;

    public SafeNumApplyView(Context context) {
        super(context);

        // The context must be a SafeNumMainActivity; any other Context makes this cast throw from
        // the constructor, outside the try blocks.
        activity = (SafeNumMainActivity) context;
        LayoutInflater.from(activity).inflate(R.layout.safenumapply, this, true);
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));

        // 初始化控件
        durationItem = (RelativeLayout) findViewById(R.id.item_duration);
        timeTypeLayout = (LinearLayout) findViewById(R.id.ll_timetype);
        headImage = (ImageView) findViewById(R.id.iv_head_default);
        historyButton = (ImageView) findViewById(R.id.iv_history);
        backButton = (ImageView) findViewById(R.id.iv_back);
        durationArrow = (ImageView) findViewById(R.id.iv_duration_arrow);
        applyButton = (Button) findViewById(R.id.btn_apply);
        feeText = (TextView) findViewById(R.id.tv_offer_fee);
        durationText = (TextView) findViewById(R.id.tv_duration);

        // These views and the FAQ text all report to this view's onClick, which dispatches on the
        // view id.
        durationItem.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        faqView = (MyTextView) findViewById(R.id.faq);
        faqView.setOnClickListener(this);

        // 加载套餐按钮
        loadOfferButtons();

        // 加载大图
        try {
            // If the offer info has a non-empty picture URL that differs, ignoring case, from the
            // saved one, that URL loads. Otherwise the saved URL loads when it is non-empty.
            // Example: saved "" and info "a.png" loads "a.png"; saved "a.png" and info "A.PNG"
            // loads the saved "a.png". With no offer info, no picture loads.
            String savedUrl = PrefsHelper.getString2(activity, "sp", "pictureurl", "");
            if (HomeDefaults.safeNumInfo != null) {
                String pictureUrl = HomeDefaults.safeNumInfo.getPicture_url();
                if (pictureUrl != null && pictureUrl.length() > 0
                        && !savedUrl.equalsIgnoreCase(pictureUrl)) {
                    loadPicture(headImage, pictureUrl);
                } else {
                    if (savedUrl != null && savedUrl.length() > 0) {
                        loadPicture(headImage, savedUrl);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("" + e.toString());
        }
    }

    /**
     * 加载可用的套餐
     */
    private void loadOfferButtons() {
        try {
            // -1 means no default yet; an index of 0 or more marks the last offer of charge type
            // 1; -2 means a charge type 2 offer was highlighted because no type 1 offer exists.
            int checkedItem = -1; // 被选中的免费套餐

            if (HomeDefaults.safeNumInfo == null) {
                return;
            }
            List<SafeNumInfo.SafeNumOfferInfo> offerInfoList = HomeDefaults.safeNumInfo.getList();
            if (offerInfoList == null) {
                return;
            }

            // Later matches overwrite earlier ones, so the last type 1 offer wins: for types [2,
            // 1, 2, 1, 2], checkedItem ends at 3.
            for (int i = 0; i < offerInfoList.size(); i++) {
                if ("1".equalsIgnoreCase(offerInfoList.get(i).getChargetype())) {
                    checkedItem = i; // 找到被选中的索引
                }
            }

            int count = offerInfoList.size(); // 总的个数
            LinearLayout parentLayout = null; // 父布局

            for (int i = 0; i < count; i++) {
                // A new row starts at list indices 0, 4, 8 and so on, and the previous row is
                // attached at that point. So 5 offers give rows of 4 and 1, with the last row
                // attached after the loop. Breaks follow list indices, so an offer of another
                // charge type still uses a slot and leaves its row one item short.
                if (i % 4 == 0) {
                    if (parentLayout != null) {
                        timeTypeLayout.addView(parentLayout);
                    }
                    parentLayout = new MyLinearLayout(activity, null);
                    parentLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams parentLayoutParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, 80);
                    parentLayout.setLayoutParams(parentLayoutParam);
                    parentLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }

                SafeNumInfo.SafeNumOfferInfo offerInfo = offerInfoList.get(i);

                MyTextView textView = new MyTextView(activity, null);
                textView.setText(offerInfo.getOfferdays() + "");
                textView.setTextColor(activity.getResources().getColor(R.color.safenumblack));
                // The text size, the 134 by 56 item size and the right margin of 20 are raw
                // pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 29);

                textView.setGravity(Gravity.CENTER); // 居中设置
                LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(134, 56);
                textViewParam.rightMargin = 20;
                textView.setLayoutParams(textViewParam);

                // The offer is stored on the view as a keyed tag; OfferClickListener reads it back
                // to restyle items and update the summary.
                textView.setTag(R.string.safenumofferinfo, offerInfo);

                if ("1".equalsIgnoreCase(offerInfo.getChargetype())) {
                    // Only the type 1 offer at checkedItem starts selected with red text; for [2,
                    // 1, 2, 1, 2] that is index 3.
                    if (checkedItem >= 0) {
                        if (checkedItem == i) { // 找到这个位置选中
                            textView.setBackgroundResource(R.drawable.safenum_freetimebg_sel);
                            textView.setTextColor(activity.getResources().getColor(
                                    R.color.safenumred));
                        } else {
                            textView.setBackgroundResource(R.drawable.safenum_freetimebg);
                        }
                    } else {
                        textView.setBackgroundResource(R.drawable.safenum_freetimebg);
                    }
                    parentLayout.addView(textView);
                } else if ("2".equalsIgnoreCase(offerInfo.getChargetype())) {
                    // A paid offer is preselected only when no type 1 offer exists. Setting -2
                    // keeps any later paid offer unselected.
                    if (checkedItem == -1) {
                        checkedItem = -2; // 标记已有默认选中项
                        textView.setBackgroundResource(R.drawable.safenum_timebg_sel);
                        textView.setTextColor(activity.getResources().getColor(
                                R.color.safenumred));
                    } else {
                        textView.setBackgroundResource(R.drawable.safenum_timebg);
                    }
                    parentLayout.addView(textView);
                }
                // Every item gets a listener, but only charge types 1 and 2 are added to a row, so
                // offers of other types never appear.
                textView.setOnClickListener(new OfferClickListener(this));
            }

            // Attaches the last row. An empty list leaves parentLayout null, so nothing is added
            // and the summary below is skipped.
            if (parentLayout != null) {
                timeTypeLayout.addView(parentLayout);
            }

            if (offerInfoList.size() > 0) {
                // When a type 1 offer exists, the summary shows that same highlighted offer.
                if (checkedItem >= 0) {
                    SafeNumInfo.SafeNumOfferInfo offerInfo = offerInfoList.get(checkedItem);
                    if (offerInfo != null
                            && "1".equalsIgnoreCase(offerInfo.getChargetype())) {
                        durationText.setText(offerInfo.getOfferdays());
                        durationText.setTag(R.string.safenumofferinfo, offerInfo);
                        feeText.setText(offerInfo.getPrice());
                    }
                } else {
                    // Otherwise the summary comes from the first list entry, which is the
                    // highlighted paid item when index 0 is a paid offer.
                    durationText.setTag(R.string.safenumofferinfo, offerInfoList.get(0));
                    feeText.setText(offerInfoList.get(0).getPrice());
                    durationText.setText(offerInfoList.get(0).getOfferdays());
                }
            }
        } catch (Exception e) {
            LogUtils.error("" + e.toString());
        }
    }

    /** 加载大图 */
    private void loadPicture(final ImageView imageView, String url) {
        // A null or empty URL, or a null view, loads nothing.
        if (url == null || url.length() == 0 || imageView == null) {
            return;
        }
        // A non-null return is applied here. A bitmap passed to the PictureLoadListener callback
        // is applied the same way through setScaledBitmap.
        Bitmap pictureBitmap = BitmapCache.getInstance().getBitmap(url,
                new PictureLoadListener(this, imageView), 2);
        if (pictureBitmap != null) {
            setScaledBitmap(imageView, pictureBitmap);
        }
    }

    /**
     * Static so that PictureLoadListener can call it without an instance.
     */
    static void setScaledBitmap(ImageView imageView, Bitmap bitmap) {
        int h, w;
        try {
            h = bitmap.getHeight();
            w = bitmap.getWidth();
            int ivWidth = ViewAdapter.getScreenWidth();
            // Keeps the bitmap's aspect ratio at full screen width: a 400 by 200 bitmap on a
            // 1080-wide screen gives 1080 * 200 / 400 = 540. Integer math truncates, and a zero
            // width throws ArithmeticException, which the catch logs without setting the image.
            int ivHeight = ivWidth * h / w;
            LogUtils.debug("ivWidth=" + ivWidth + ",ivHeight=" + ivHeight);

            // The image view must sit in a RelativeLayout so this cast succeeds; otherwise the
            // catch logs and the bitmap is not shown.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = ivWidth;
            lp.height = ivHeight;
            imageView.setLayoutParams(lp);
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.faq:
                intent = new Intent(activity, WebviewActivity.class);
                intent.putExtra("url", AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html?v=2");
                intent.putExtra("title", "安心小号");
                try {
                    String url = AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html";
                    String mainModule = "v=2";

                    String channelname = ChannelNameUtil.getChannelName("安心小号");
                    // For channel name C, the event is C_17_ followed by the base URL,
                    // sjyyt/chongdingxiang/inside.html and ?v=2.
                    String event = channelname + "_17" + "_" + url + "?" + mainModule;
                    MobileAgent.onEvent(activity, event);
                    new TraceLogger("zlg").logDebug("h5:" + channelname + "_17");
                    new TraceLogger("zlg").logDebug("h5url:"
                            + (mainModule.length() > 0 ? url + "?" + mainModule : url));
                    Analytics.trackEvent(activity, event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.iv_history:
                intent = new Intent(activity, SafeNumRecordActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.item_duration:
                // Flips the offer grid and its arrow together: a visible grid is hidden with a
                // down arrow, and any other state is shown with an up arrow.
                if (timeTypeLayout.getVisibility() == View.VISIBLE) {
                    timeTypeLayout.setVisibility(View.GONE);
                    durationArrow.setBackgroundResource(R.drawable.safenum_arrow_down);
                } else {
                    timeTypeLayout.setVisibility(View.VISIBLE);
                    durationArrow.setBackgroundResource(R.drawable.safenum_arrow_up);
                }
                break;
            case R.id.btn_apply:
                try {
                    // Apply needs both a non-empty duration text and an offer tag on durationText.
                    // An empty text and a missing tag show different failure toasts, and neither
                    // opens the dialog.
                    String duration = durationText.getText().toString();
                    if (duration.length() > 0) {
                        SafeNumInfo.SafeNumOfferInfo offerInfo = (SafeNumInfo.SafeNumOfferInfo) durationText
                                .getTag(R.string.safenumofferinfo); // 详细信息
                        if (offerInfo != null) {
                            String hintStr = "您即将开通安心小号功能（" + duration + "），资费为"
                                    + offerInfo.getPrice() + "。";
                            ConfirmDialog dialog = new ConfirmDialog(activity, hintStr);
                            // The listener receives the dialog so it can dismiss it after
                            // confirming.
                            dialog.listener = new ApplyConfirmListener(this, offerInfo, dialog);
                            dialog.show();
                        } else {
                            ToastUtil.showToastText(activity, "申请失败，请稍候再试！", true);
                        }
                    } else {
                        ToastUtil.showToastText(activity, "申请失败！", true);
                    }
                } catch (Exception e) {
                    LogUtils.error("" + e.toString());
                }
                break;
            default:
                break;
        }
    }

}
