/*
 * Binds a list of AppFlow records to rows showing an app's icon, name, traffic figures and share
 * of a maximum. The constructor's flowType picks which counters each row shows. Callers set the
 * public maxFlow before rows are drawn, and getView divides each row's shown total by it to fill a
 * progress bar and percentage text. getCount caps the rows at ten when limitToTen is true, and
 * formatBytes turns byte counts into the B/K/M/G strings used in each row.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenia.model.AppFlow;
import com.example.businesshall.R;

import java.util.List;

/**
 * 应用流量列表的适配器
 */
public class AppFlowAdapter extends BaseAdapter {
    private Context context;
    private List<AppFlow> flows;
    private LayoutInflater inflater;
    /** 排行中显示的项数,true时显示前10项，false时为全部 */
    private Boolean limitToTen = false;

    /**
     * This is the denominator for every row's progress and percentage, and it is read on each
     * getView call. While it is 0, every row shows no progress and the default "0%".
     */
    public long maxFlow = 0; // 最大流量
    /**
     * Any value other than 0 or 1 leaves getView on the total counters.
     */
    public int flowType = 0; // 0：2g/3g流量；1：wifi流量；以及默认的总流量

    private long lastFlow = 0; // 最后流量
    private int lastIndex = 0; // 统计流量的index

    /**
     * @param flowType
     *            要显示的流量的类型(0:表示2g/3g流量,1:表示wifi流量,默认代表所有流量)
     */
    public AppFlowAdapter(Context context, List<AppFlow> flows, int flowType) {
        super();
        this.context = context;
        this.flows = flows;
        this.flowType = flowType;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 格式化流量
     */
    private static String formatBytes(long bytes) {
        // Each unit uses integer division, so fractions are dropped: 1536 gives "1K", 1048575
        // gives "1023K" and 1073741824 gives "1G". Everything from 1 G upward stays in G.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes >= 1024 && bytes < 1048576) {
            return bytes / 1024 + "K";
        } else if (bytes >= 1048576 && bytes < 1073741824) {
            return bytes / 1024 / 1024 + "M";
        } else {
            return bytes / 1024 / 1024 / 1024 + "G";
        }
    }

    @Override
    public final int getCount() {
        // With limitToTen the count is min(size, 10), so 25 records give 10 rows and 4 give 4. A
        // null list gives 0 either way.
        if (limitToTen) {
            return flows == null ? 0 : (flows.size() < 10 ? flows.size() : 10);
        } else {
            return flows == null ? 0 : flows.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing.
        if (flows != null && (position >= 0 && position < flows.size())) {
            return flows.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call rather than binding into convertView. A null entry,
        // or any exception while binding, is printed and yields null.
        try {
            AppFlow flow = this.flows.get(position);
            if (flow != null) {
                View view;
                view = inflater.inflate(R.layout.list_item_app_flow, null);
                ImageView ivAppIcon = (ImageView) view.findViewById(R.id.imageView_app_icon);// APP图标
                TextView tvAppName = (TextView) view.findViewById(R.id.textView_app_name);// APP名称
                TextView tvTotalFlow = (TextView) view.findViewById(R.id.textView_total_flow);// APP的总流量
                TextView tvInFlow = (TextView) view.findViewById(R.id.textView_in_flow);// APP的入口流量
                TextView tvOutFlow = (TextView) view.findViewById(R.id.textView_out_flow);// APP的出口流量
                TextView tvAppFlow = (TextView) view.findViewById(R.id.textView_app_flow);// APP所占百分比
                ImageView imageViewInFlow = (ImageView) view.findViewById(R.id.imageView_flow_in);// 入口流量图标
                ImageView imageViewOutFlow = (ImageView) view.findViewById(R.id.imageView_flow_out);// 出口流量图标
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar_used);// 使用百分比进度条

                // 隐藏进出口流量图标
                imageViewInFlow.setVisibility(View.GONE);
                imageViewOutFlow.setVisibility(View.GONE);

                // These start as the all-network counters. The branches below overwrite them for
                // mobile (0) or wifi (1), and any other flowType keeps them.
                long totalFlow = flow.getTotalFlow();
                long inFlow = flow.getTotalInFlow();
                long outFlow = flow.getTotalOutFlow();

                if (flowType == 0) { // 显示的是2g/3g流量
                    totalFlow = flow.getMobileFlow();
                    inFlow = flow.getMobileInFlow();
                    outFlow = flow.getMobileOutFlow();
                } else if (flowType == 1) {// 显示的是wifi流量
                    totalFlow = flow.getWifiFlow();
                    inFlow = flow.getWifiInFlow();
                    outFlow = flow.getWifiOutFlow();
                }

                ivAppIcon.setImageDrawable(flow.getAppIcon());
                tvAppName.setText(flow.getAppName());
                // The three views read as one line, such as "3M  ( ↓ 2M ↑ 1M)", with the bracket
                // split across them.
                tvTotalFlow.setText(formatBytes(totalFlow) + "  (");
                tvInFlow.setText(" ↓ " + formatBytes(inFlow));
                tvOutFlow.setText(" ↑ " + formatBytes(outFlow) + ")");

                String percent = "0%";
                long shownFlow = totalFlow;

                // With maxFlow 2048000 and a shown total of 512000, progress is 512000*100/2048000
                // = 25 by long division, and the text is "25.00%" from the float ratio.
                if (this.maxFlow != 0) {
                    progressBar
                            .setProgress((int) (shownFlow * 100 / this.maxFlow)); // 设置进度条
                    float pct = ((float) shownFlow / this.maxFlow) * 100.0f;
                    percent = String.format("%.2f", pct) + "%";
                } else {
                    progressBar.setProgress(0);
                }

                // A non-empty percent text carried by the AppFlow takes precedence over the
                // computed one.
                tvAppFlow
                        .setText(flow.getPercentText() == null || flow.getPercentText().length() <= 0 ? percent
                                : flow.getPercentText());

                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
