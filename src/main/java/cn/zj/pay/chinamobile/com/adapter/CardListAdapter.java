/*
 * Shows the user's bank cards as rows, each with an icon, a starred card text and a second line, a
 * radio button for choosing one card and a delete button shown only in delete mode. getView binds
 * each row with a CardCheckListener and a CardDeleteClickListener; the choice is kept in
 * selectedPosition and applied by redrawing. A confirmed delete leads UnbindConfirmListener to run
 * UnbindCardTask. On a success code, the task removes the card, resets the selection and resizes
 * the list through adjustListHeight.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.app.AlertDialog;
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

import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.LoadingDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class CardListAdapter extends BaseAdapter {
    /**
     * Static, so one value is shared by every instance; CardCheckListener sets it to true when a
     * row is chosen.
     */
    public static boolean isCardChecked = false;
    public static int modeDelete = 0;
    public static int modeFixed = 1;
    // 标记协议用户
    public static boolean hasAgreement = false;
    /**
     * Set from the constructor; CardCheckListener unchecks it and makes it unclickable once a card
     * is chosen.
     */
    CheckBox headerCheckBox = null;
    Context context;
    /**
     * Held by reference, not copied, so removals by the unbind task also change the caller's list.
     */
    public ArrayList<HashMap<String, Object>> cards;
    JSONObject requestJson = new JSONObject();
    /**
     * One instance is reused for every request: postRequest writes the body into it, then replaces
     * the field with the helper's result.
     */
    private HttpRequestResultUtil resultUtil = new HttpRequestResultUtil();
    InnerListView listView;
    private LayoutInflater inflater = null;
    /**
     * Index of the checked row: 0 by default, and -1 after an unbind empties the list.
     */
    public int selectedPosition = 0;
    /**
     * Per instance, unlike BoundCardListAdapter; read only by getView.
     */
    private int mode;

    public CardListAdapter(Context context, ArrayList<HashMap<String, Object>> cards, JSONObject requestJson,
                           InnerListView listView, CheckBox headerCheckBox, int mode) {
        this.context = context;
        this.cards = cards;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.requestJson = requestJson;
        this.listView = listView;
        this.headerCheckBox = headerCheckBox;
        this.mode = mode;
    }

    /**
     * Same sizing as BoundCardListAdapter, but always capped at 2 rows plus half a row when more
     * exist. With rowHeight 100, 4 cards give 200 + 50 = 250 px and 2 cards give 200 px. An empty
     * list gives 0 px, because showLines is 0 even though rowHeight falls back to 50.
     */
    public static void adjustListHeight(InnerListView listView) {
        CardListAdapter listAdapter = (CardListAdapter) listView.getAdapter();
        View listItem = listAdapter.getCount() > 0 ? listAdapter.getView(0, null, listView) : null;
        int rowHeight = 50;// 最小高度值
        if (listItem != null) {
            listItem.measure(0, 0);
            rowHeight = listItem.getMeasuredHeight() + listView.getDividerHeight();
        }
        if (listAdapter != null) {
            int totalHeight = 0;
            int showLines = listAdapter.getCount() < 2 + 1 ? listAdapter.getCount() : 2;// totalHeight
            // 需根据listview所要展示具体条目修改
            for (int i = 0; i < showLines; i++) {
                totalHeight += rowHeight;
            }
            if (listAdapter.getCount() > 2) {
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
        CardViewHolder holder;
        if (convertView == null) {
            holder = new CardViewHolder();

            convertView = inflater.inflate(MResource.getIdByName(context, "layout", "zjchinamobilepay_list_item_01"), null);
            holder.icon = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_imageView_02_01"));
            holder.primaryText = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_textview_02_01"));
            holder.secondaryText = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_textview_02_02"));
            holder.radio = (RadioButton) convertView.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_imageView_02_03"));
            holder.deleteButton = (ImageButton) convertView.findViewById(MResource.getIdByName(context, "id", "ib_delete"));
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        holder.icon.setBackgroundResource((Integer) cards.get(position).get("zjchinamobilepay_imageView_01"));
        // Prefixes "*" to the card text; the second line reads the separate key
        // zjchinamobilepay_textview_02.
        holder.primaryText.setText("*" + cards.get(position).get("zjchinamobilepay_textview_01"));
        holder.secondaryText.setText((String) cards.get(position).get("zjchinamobilepay_textview_02"));
        holder.radio.setOnCheckedChangeListener(new CardCheckListener(this, position));

        // GONE in fixed mode removes the button from layout, so the row reserves no space for it;
        // any other mode keeps the previous visibility.
        if (mode == modeDelete) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        if (mode == modeFixed) {
            holder.deleteButton.setVisibility(View.GONE);
        }
        View.OnClickListener listener = new CardDeleteClickListener(this, position);
        holder.deleteButton.setOnClickListener(listener);


        // Only the selected row is checked and all others are cleared, giving radio-group
        // behaviour across separate rows.
        if (selectedPosition == position) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        return convertView;
    }

    /**
     * Raw AsyncTask: execute takes the JSON request string, doInBackground returns an
     * HttpRequestResultUtil, and onPostExecute updates the list on the UI thread. position must
     * still index the same card when the response arrives.
     */
    final class UnbindCardTask extends AsyncTask {
        private int position;
        private LoadingDialog loadingDialog;

        public UnbindCardTask(int position) {
            this.position = position;
        }

        /**
         * Any exception from the post is turned into a null rusultdata, which onPostExecute
         * reports as an unknown server error.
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
            // setCancelable(false) means the dialog can only be closed through its button, not by
            // back or an outside touch.
            if (resu.rusultdata == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("服务器未知异常").setCancelable(false).setPositiveButton("确定", new TaskDialogListener(this)).show();

            } else {
                JSONObject resultj = JSON.parseObject(resu.rusultdata);
                // Success needs both checkstatus and an AdvPay.PubInfo.ReturnCode containing
                // "0000".
                if (resu.checkstatus && resultj.getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")) {
                    // 若银行解绑成功
                    if ("7".equals(cards.get(position).get("AgreementTypeId"))) {// 若用户是协议用户则删除协议
                        hasAgreement = false;
                    }
                    // 删除相应位置的条目
                    cards.remove(position);
                    // With no cards left the selection becomes -1 so no radio is checked;
                    // otherwise it returns to the first card.
                    if (cards.size() == 0) {
                        selectedPosition = -1;
                    } else {
                        selectedPosition = 0;
                    }
                    notifyDataSetChanged();
                    adjustListHeight(listView);// 当条目数改变时调整listview大小
                } else {// 若失败，输出失败信息
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The server's ReturnMsg is shown as is, and the button has no listener, so
                    // clicking it only dismisses the dialog.
                    builder.setMessage(resultj.getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg")).setPositiveButton("确认", null).show();
                }
            }

        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setMessage("银联解绑连接中...          ");
        }
    }
}
