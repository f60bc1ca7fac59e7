/*
 * Shows the apps with pending updates from FennezaApplication.appUpdateList inside a reusable
 * frame layout, swapping in an empty-state view when that list is null or empty. onCreateView
 * builds the views once; onRefresh, onComplete and onStateChanged all lead into refreshData.
 * refreshData decides which child the frame holds and creates a new UpdateAdapter whenever the
 * content view has to be attached again. One onClick handles, by view id, the back buttons, the
 * update-all button, the ignore-version dialog items and the network dialog buttons. The fragment
 * registers as a status listener in onCreate and unregisters in onDestroy.
 */
package com.fenneza.appstore.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.activity.MainActivity;
import com.fenneza.appstore.adapter.MainPagerAdapter;
import com.fenneza.appstore.adapter.UpdateAdapter;
import com.fenneza.appstore.listener.SimpleCallback;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.tracking.BuryReporter;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.DrawableUtil;
import com.mellario.download.BatchUpdater;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadList;

import java.util.List;

public class AppUpdateFragment extends PackageAwareFragment implements MainPagerAdapter.DownloadObserver, SimpleCallback, DownloadList.StateListener {
    private static final int DEFAULT_MODE = 2;

    private TextView tagText;
    private View emptyView;
    private ListView listView;
    private LinearLayout allUpdateLayout;
    
    /**
     * Header row showing the update count; it is the TextView returned by createCountHeader, so
     * refreshData casts it back to set its text.
     */
    private View countHeader;

    private Dialog ignoreDialog;

    // empty
    private Button emptyBackButton;

    // update
    private Dialog allUpdateDialog;
    private UpdateAdapter updateAdapter;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private Button backButton;
    private Button allUpdateButton;
    private Dialog networkDialog;


    @Override
    protected String getName() {
        return AppUpdateFragment.class.getSimpleName();
    }

    /**
     * Both dialog items report to this fragment's onClick, and the ignore branch there expects the
     * clicked view's tag to hold the DownloadInfo passed in here.
     */
    private void showIgnoreDialog(DownloadInfo info) {
        String leftText = resources.getString(R.string.fenneza_ingore_this_version);
        String rightText = resources.getString(R.string.fenneza_cancel);

        ignoreDialog = DialogHelper.createTaggedListDialog(getActivity(), leftText, rightText, this, this, info);
        ignoreDialog.show();
    }

    /**
     * Built lazily the first time refreshData finds no updates, then kept and reused for later
     * empty states.
     */
    private void createEmptyView() {
        try {
            emptyView = inflater.inflate(R.layout.fenneza_layout_app_update_empty, null);
            ImageView img = (ImageView) emptyView.findViewById(R.id.iv_no_app);
            img.setImageDrawable(DrawableUtil.loadDrawable(getActivity(), R.drawable.fenneza_task_update_none));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }

        emptyBackButton = (Button) emptyView.findViewById(R.id.page_back_btn);
        emptyBackButton.setOnClickListener(this);
    }

    /**
     * Created on first use and reused afterwards; its left button opens the wireless settings and
     * its right button only dismisses, both handled in onClick.
     */
    private void showNetworkDialog() {
        if (networkDialog == null) {
            String title = "网络连接提示";
            String content = "未能正常联网，请设置网络";
            String leftText = "设置";
            String rightText = "取消";

            DialogHelper.DialogConfig cfg = new DialogHelper.DialogConfig(getActivity(), title, content, leftText, rightText);
            cfg.setClickListeners(this, this);
            networkDialog = DialogHelper.createConfirmDialog(cfg);
        }
        networkDialog.show();
    }

    /**
     * Built once and then reused, like the network dialog, with both buttons routed to onClick.
     */
    private void showAllUpdateDialog() {
        if (allUpdateDialog == null) {
            String title = resources.getString(R.string.fenneza_app_update);
            String message = resources.getString(R.string.fenneza_all_update_content);
            String leftText = resources.getString(R.string.fenneza_confirm);
            String rightText = resources.getString(R.string.fenneza_cancel);

            DialogHelper.DialogConfig cfg = new DialogHelper.DialogConfig(getActivity(), title, message, leftText, rightText);
            cfg.setClickListeners(this, this);
            allUpdateDialog = DialogHelper.createConfirmDialog(cfg);
        }
        allUpdateDialog.show();
    }

    /**
     * The initial visibility follows the same rule as refreshData: hidden with no updates,
     * otherwise showing the count, so 3 updates give the text 共3个应用.
     */
    private View createCountHeader() {
        TextView layout = (TextView) inflater.inflate(R.layout.fenneza_layout_count, null);

        int count = 0;
        if (FennezaApplication.appUpdateList != null) {
            count = FennezaApplication.appUpdateList.size();
        }
        if (count == 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setText("共" + count + "个应用");
            layout.setVisibility(View.VISIBLE);
        }

        return layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Both back buttons return to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears
        // activities above an existing MainActivity, mark the intent with from_task_center, and
        // finish the host activity.
        if (id == R.id.page_back_btn_2 || id == R.id.page_back_btn) {
            Intent mainPage = new Intent(getActivity(), MainActivity.class);
            mainPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainPage.putExtra("from_task_center", true);
            getActivity().startActivity(mainPage);
            getActivity().finish();
            BuryReporter.saveClickRecord("应用升级返回首页");
        } else if (id == R.id.dialog_list_item_1_tv) {
            // The tag holds the DownloadInfo of the version being ignored.
            DownloadInfo info = (DownloadInfo) v.getTag();
            FennezaApplication.ignoreUpdate(info);
            ignoreDialog.dismiss();
        } else if (id == R.id.dialog_list_item_2_tv) {
            ignoreDialog.dismiss();
        } else if (id == R.id.page_all_update_btn_2) {
            // Without a network the settings prompt is shown instead of starting BatchUpdater; the
            // click is recorded either way.
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                showNetworkDialog();
            } else {
                BatchUpdater.updateAll(getActivity(), FennezaApplication.appUpdateList);
            }
            BuryReporter.saveClickRecord("全部升级");
        } else if (id == R.id.dialog_left_btn) {
            // Left button of the network dialog opens the system wireless settings.
            getActivity().startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            networkDialog.dismiss();
        } else if (id == R.id.dialog_right_btn) {
            networkDialog.dismiss();
        }

        // Every click, whatever its id, is also passed on to the base class handler.
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with removeStatusListener in onDestroy, so callbacks stop once the fragment is
        // destroyed.
        FennezaApplication.addStatusListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only on the first call; later calls return the same rootLayout
        // and only run refreshData.
        if (rootLayout == null) {
            LayoutInflater frameInflater = getLayoutInflater(savedInstanceState);

            rootLayout = (RelativeLayout) frameInflater.inflate(R.layout.fenneza_layout_frame, null);
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            contentView = inflater.inflate(R.layout.fenneza_page_task_center, null);

            tagText = (TextView) contentView.findViewById(R.id.page_tag_tv);

            listView = (ListView) contentView.findViewById(R.id.page_content_lv);

            allUpdateLayout = (LinearLayout) contentView.findViewById(R.id.page_all_update_ll);
            allUpdateButton = (Button) contentView.findViewById(R.id.page_all_update_btn_2);
            allUpdateButton.setOnClickListener(this);
            backButton = (Button) contentView.findViewById(R.id.page_back_btn_2);
            backButton.setOnClickListener(this);
            // The all-update bar and the back bar of the shared task-center layout are hidden on
            // this page.
            allUpdateLayout.setVisibility(View.GONE);
            contentView.findViewById(R.id.page_back_ll).setVisibility(View.GONE);

            // The header is added before refreshData calls setAdapter, because ListView on older
            // Android versions rejects addHeaderView once an adapter is set.
            countHeader = createCountHeader();
            listView.addHeaderView(countHeader);
        }

        refreshData();
        return rootLayout;
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void refreshData() {
        // Callbacks can arrive before onCreateView has built the views, so nothing happens until
        // both exist.
        if (rootLayout == null || contentView == null) {
            return;
        }

        // 为空
        if (FennezaApplication.appUpdateList == null || FennezaApplication.appUpdateList.size() == 0) {
            // Removing all views detaches contentView, so the next non-empty refresh sees a null
            // parent and builds a fresh adapter; for example, updates going 2, then 0, then 1 show
            // the list, the empty view, then the list with a new UpdateAdapter.
            rootLayout.removeAllViews();
            if (emptyView == null) {
                createEmptyView();
            }
            rootLayout.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return;
        }

        // Only when contentView is unattached (first display, or after the empty view replaced it)
        // is a new adapter bound to the current appUpdateList and also set as scroll listener.
        if (contentView.getParent() == null) {
            Log.d("installed", "[taskcenter]" + FennezaApplication.appUpdateList);
            updateAdapter = new UpdateAdapter(getActivity(), FennezaApplication.appUpdateList);
            updateAdapter.setUpdateCallback(this);
            listView.setAdapter(updateAdapter);
            listView.setOnScrollListener(updateAdapter);
            rootLayout.removeAllViews();
            rootLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // The count comes from the UpdateAdapter itself, so the header view is not counted.
        updateAdapter.notifyDataSetChanged();
        int count = updateAdapter.getCount();
        if(count > 0) {
        	((TextView)countHeader).setText("共" + count + "个应用");
        	countHeader.setVisibility(View.VISIBLE);
        } else {
        	countHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy; the adapter is released only if a non-empty update
        // list was ever shown, since updateAdapter stays null otherwise.
        FennezaApplication.removeStatusListener(this);
        super.onDestroy();
        if (updateAdapter != null) {
            updateAdapter.release();
        }
    }

    @Override
    public void onComplete() {
        refreshData();
    }

    public void showSameNameApps(DownloadInfo info) {
        // Looks up entries sharing this package name in FennezaApplication.listsByKey and shows a
        // toast with each app name; a missing or empty entry shows nothing.
        List<DownloadInfo> sameNames = FennezaApplication.listsByKey.get(info.mPackageName);
        if (sameNames == null || sameNames.size() == 0) {
            return;
        }

        for (DownloadInfo item : sameNames) {
            Toast.makeText(getActivity(), item.mAppName, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDownloadUpdated(DownloadInfo info) {

    }

    @Override
    public void onDownloadRemoved(int position, DownloadInfo info) {

    }

	@Override
	public void onStateChanged(int state) {
        // states -1, 2 and 0 do not change the update list
        if(state != -1
                && state != 2
                && state != 0) {
            refreshData();
        }		
	}

	public void onFlipNext() {
		
	}
}
