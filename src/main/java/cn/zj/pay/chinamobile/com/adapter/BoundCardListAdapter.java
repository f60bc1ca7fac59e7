/*
 * Shows a list of bound bank cards, each a map holding an icon resource and masked card text, with
 * a radio button to choose one card and a delete button. getView binds each row and attaches a
 * BoundCardCheckListener and a CardDeleteClickListener2 for that position; the choice lives in
 * selectedPosition and rows redraw through notifyDataSetChanged. BoundCardUnbindTask posts an
 * unbind request off the UI thread. On success it drops the card from cards, and in delete mode
 * also from the bank-pay screen's static bindInfoArray and cached cardInfo JSON, then resizes the
 * list through adjustListHeight.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_BankPayNew;
import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.LoadingDialog;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;
import cn.zj.pay.chinamobile.com.view.TwoButtonDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class BoundCardListAdapter extends BaseAdapter {
    /**
     * Static, so one value is shared by every instance; BoundCardCheckListener sets it to true
     * when a row is chosen.
     */
    public static boolean isCardChecked = false;
    public static int modeDelete = 0;
    public static int modeFixed = 1;
    /**
     * Static but written by each constructor call, so the most recently built adapter sets the
     * mode that getView, adjustListHeight and the unbind task read in every instance; compared
     * with modeDelete (0) and modeFixed (1).
     */
    static int mode;
    // 标记协议用户
    public static boolean hasAgreement = false;
    /**
     * The constructor never sets this, and BoundCardCheckListener checks it for null before use.
     */
    CheckBox headerCheckBox = null;
    Context context;
    /**
     * Held by reference, not copied, so removals made by the unbind task also change the caller's
     * list.
     */
    public ArrayList<HashMap<String, Object>> cards;
    /**
     * Replaced by the constructor argument, so the initial empty object is discarded.
     */
    JSONObject requestJson = new JSONObject();
    /**
     * One instance is reused for every request: postRequest first writes the request body into it,
     * then replaces the field with the helper's returned result.
     */
    private HttpRequestResultUtil resultUtil = new HttpRequestResultUtil();
    InnerListView listView;
    private LayoutInflater inflater = null;
    /**
     * Index of the checked row: 0 by default, and -1 once an unbind empties the list.
     */
    public int selectedPosition = 0;
    // 用于显示错误信息
    SingleButtonDialog errorDialog;
    TwoButtonDialog confirmDialog;

    public BoundCardListAdapter(Context context, ArrayList<HashMap<String, Object>> cards,
                                JSONObject requestJson, InnerListView listView, int mode) {
        this.context = context;
        this.cards = cards;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.requestJson = requestJson;
        this.listView = listView;
        this.mode = mode;
    }

    /**
     * Sets the list height to hold at most maxIndex rows, plus half a row that hints more rows
     * scroll below. Row height is the measured height of a freshly built first row plus the
     * divider, or 50 px when the list is empty. Example in fixed mode with rowHeight 120: 5 cards
     * give 2*120 + 60 = 300 px, and 2 cards give 240 px.
     */
    public static void adjustListHeight(InnerListView listView) {
        BoundCardListAdapter listAdapter = (BoundCardListAdapter) listView.getAdapter();
        // A null convertView makes getView inflate a detached row, so it can be measured without
        // touching rows already on screen.
        View listItem = listAdapter.getCount() > 0 ? listAdapter.getView(0, null, listView) : null;
        int rowHeight = 50;// 最小高度值
        if (listItem != null) {
            // measure(0, 0) passes MeasureSpec UNSPECIFIED for both axes, so the row reports its
            // natural height.
            listItem.measure(0, 0);
            rowHeight = listItem.getMeasuredHeight() + listView.getDividerHeight();
        }
        if (listAdapter != null) {
            int totalHeight = 0;
            // totalHeight 需根据listview所要展示具体条目修改
            int maxIndex = 2;
            if (mode == modeDelete) {
                maxIndex = 4;
            }
            // Caps the visible rows at maxIndex; in delete mode (maxIndex 4), 3 cards show 3 rows
            // and 7 cards show 4.
            int showLines = listAdapter.getCount() < maxIndex + 1 ? listAdapter.getCount() : maxIndex;
            for (int i = 0; i < showLines; i++) {
                totalHeight += rowHeight;
            }
            // The half row is added only when rows were cut off; exactly maxIndex cards end flush
            // at the last row.
            if (listAdapter.getCount() > maxIndex) {
                totalHeight += rowHeight / 2;
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight;
            listView.setLayoutParams(params);
        }
    }

    @Override
    public final int getCount() {
        return cards.size();
    }

    @Override
    public final Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        BoundCardViewHolder holder;
        if (convertView == null) {
            holder = new BoundCardViewHolder();

            convertView = inflater.inflate(MResource.getIdByName(context, "layout",
                    "zjchinamobilepay_list_item_01"), null);
            holder.icon = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id",
                    "zjchinamobilepay_imageView_02_01"));
            holder.primaryText = (TextView) convertView.findViewById(MResource.getIdByName(context,
                    "id", "zjchinamobilepay_textview_02_01"));
            holder.secondaryText = (TextView) convertView.findViewById(MResource.getIdByName(context, "id",
                    "zjchinamobilepay_textview_02_02"));
            holder.radio = (RadioButton) convertView.findViewById(MResource.getIdByName(context, "id",
                    "zjchinamobilepay_imageView_02_03"));
            holder.deleteButton = (ImageButton) convertView.findViewById(MResource.getIdByName(context, "id",
                    "ib_delete"));
            convertView.setTag(holder);
        } else {
            holder = (BoundCardViewHolder) convertView.getTag();
        }
        holder.icon.setBackgroundResource((Integer) cards.get(position)
                .get("zjchinamobilepay_imageView_01"));
        // The first line always shows a fixed mask; the card's own text from
        // zjchinamobilepay_textview_01 goes on the second line.
        holder.primaryText.setText("****  ****  ****  ");
        holder.secondaryText.setText((String) cards.get(position).get("zjchinamobilepay_textview_01"));
        // The fresh listener is attached before the setChecked calls below, so those calls reach
        // this position's listener, which ignores unchecks.
        holder.radio.setOnCheckedChangeListener(new BoundCardCheckListener(this, position));

        // Both modes make the delete button visible here; any other mode value leaves whatever
        // visibility the layout or recycled row already had.
        if (mode == modeDelete) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        if (mode == modeFixed) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        View.OnClickListener listener = new CardDeleteClickListener2(this, position);
        holder.deleteButton.setOnClickListener(listener);


        // Only the row at selectedPosition is checked and every other row is cleared, giving
        // radio-group behaviour across separate list rows.
        if (selectedPosition == position) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        return convertView;
    }

    // 卡解绑
    final class BoundCardUnbindTask extends AsyncTask {
        final BoundCardListAdapter adapter = BoundCardListAdapter.this;
        private int position;
        private LoadingDialog loadingDialog;

        public BoundCardUnbindTask(int position) {
            this.position = position;
        }

        /**
         * Any exception from the post becomes a result with null rusultdata, which onPostExecute
         * reports as an unknown server error instead of letting the background thread fail.
         */
        private HttpRequestResultUtil postRequest(String... logindata) {

            resultUtil.rusultdata = logindata[0];
            try {
                resultUtil = PhoneAppPayUtil.HttpPostHelper(resultUtil, context);
            } catch (Exception e) {
                resultUtil.rusultdata = null;
                return resultUtil;
            }
            return resultUtil;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return postRequest((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            HttpRequestResultUtil resu = (HttpRequestResultUtil) result;
            if (loadingDialog != null) {
                loadingDialog.progressDialog.dismiss();
            }
            // A null rusultdata means the post threw, so there is no JSON to parse.
            if (resu.rusultdata == null) {

                errorDialog = new SingleButtonDialog(context);
                errorDialog.setTitle("服务器未知异常");
                errorDialog.setPositiveButton("确定", new ProgressDialogDismissListener(this));
            } else {
                JSONObject resultj = JSON.parseObject(resu.rusultdata);
                // Success needs both checkstatus and an AdvPay.PubInfo.ReturnCode that contains
                // "0000"; the substring match also accepts longer codes that include it.
                if (resu.checkstatus && resultj.getJSONObject("AdvPay").getJSONObject("PubInfo")
                        .getString("ReturnCode").contains("0000")) {
                    // In delete mode the same index is removed from the static bindInfoArray,
                    // which relies on that array keeping the same order as cards. The cached
                    // cardInfo then has its BindInfo rebuilt from the shortened array.
                    if (mode == modeDelete) {
                        ZJ_CHINAMOBILE_PAY_BankPayNew.bindInfoArray.remove(position);
                        JSONArray bindInfo = new JSONArray(ZJ_CHINAMOBILE_PAY_BankPayNew.bindInfoArray);
                        JSONObject cardInfo = JSON.parseObject(ZJ_CHINAMOBILE_PAY_BankPayNew.cardInfo);
                        // 更新绑定卡的传输数据
                        cardInfo.getJSONObject("AdvPay").getJSONObject("BusiData").put("BindInfo", bindInfo);
                        ZJ_CHINAMOBILE_PAY_BankPayNew.cardInfo = cardInfo.toJSONString();
                    }
                    // equals is called on the map value, so every card here must carry an
                    // AgreementTypeId.
                    if (cards.get(position).get("AgreementTypeId").equals("7")) {// 若用户是协议用户则删除协议
                        hasAgreement = false;
                    }
                    // Removal comes after the AgreementTypeId check, because afterwards
                    // cards.get(position) would point at the next card.
                    cards.remove(position);
                    // An empty list gets selection -1 so no radio is checked, and in delete mode
                    // the cached cardInfo is cleared too; otherwise the selection returns to the
                    // first card.
                    if (cards.size() == 0) {
                        selectedPosition = -1;
                        if (mode == modeDelete) {
                            ZJ_CHINAMOBILE_PAY_BankPayNew.cardInfo = null;
                        }
                    } else {
                        selectedPosition = 0;
                    }
                    notifyDataSetChanged();
                    // The visible height changes with the count; in fixed mode, going from 3 cards
                    // to 2 drops from 2.5 rows to 2.
                    adjustListHeight(listView);// 当条目数改变时调整listview大小

                } else {
                    errorDialog = new SingleButtonDialog(context);
                    errorDialog.setTitle(resultj.getJSONObject("AdvPay").getJSONObject("PubInfo")
                            .getString("ReturnMsg"));
                    errorDialog.setPositiveButton("确定", new RetryDismissListener(this));

                }
            }

        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setMessage("银联解绑,连接中...          ");
        }
    }
}
