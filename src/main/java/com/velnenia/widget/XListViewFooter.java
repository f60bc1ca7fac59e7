/*
 * Footer row for a list that loads more on demand. It inflates xlistview_footer1 and keeps its
 * content, progress bar and hint text. It exposes the content's bottom margin and a small integer
 * state. setState shows either the progress bar or one of two hint strings, and setBottomMargin
 * changes the space under the content.
 */
package com.velnenia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.view.MyLinearLayout;
import com.example.businesshall.R;

public final class XListViewFooter extends MyLinearLayout {
    private Context context;

    /** footer的实质内容 */
    View footerContent;
    /** 进度条 */
    private View progressBar;
    /** 提示文字 */
    private TextView hintText;

    public XListViewFooter(Context context) {
        super(context, null);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with no root and then added, so its layout parameters are set
        // afterwards: full width, content height.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.xlistview_footer1, null);
        addView(moreView);
        moreView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        // These ids come from com.fenneza.appstore.sdk.R, so the layout must contain them;
        // otherwise the fields stay null and later calls throw NullPointerException.
        footerContent = moreView.findViewById(com.fenneza.appstore.sdk.R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(com.fenneza.appstore.sdk.R.id.xlistview_footer_progressbar);
        hintText = (TextView) moreView.findViewById(com.fenneza.appstore.sdk.R.id.xlistview_footer_hint_textview);
    }


    /**
     * 获取到 footer 的 bottom margin 主要用于 加载更多时 为这个 margin 设置样式
     */
    public final int getBottomMargin() {
        LayoutParams layoutParams = (LayoutParams) footerContent
                .getLayoutParams();
        return layoutParams.bottomMargin;
    }

    /**
     * footer 的 bottom margin
     */
    public final void setBottomMargin(int bottomMargin) {
        // A negative value is ignored and leaves the previous margin; zero is accepted.
        if (bottomMargin < 0) {
            return;
        }

        LayoutParams layoutParams = (LayoutParams) footerContent
                .getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        footerContent.setLayoutParams(layoutParams);
    }

    /**
     * 状态
     */
    public final void setState(int state) {
        // Both views are hidden first so each state shows at most one of them. INVISIBLE keeps
        // their space in the layout.
        hintText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        if (state == 1) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == 2) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_normal);
        }
    }
}
