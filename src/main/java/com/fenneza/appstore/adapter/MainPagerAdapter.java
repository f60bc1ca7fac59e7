/*
 * Provides three fixed pages and keeps a static list of the page fragments that are
 * DownloadObservers, so static calls can reach them: refreshAll calls onRefresh on each, and
 * removeDownload drops a task from the static downloadQueue and then tells each observer. Building
 * an adapter clears the observers and rebuilds downloadQueue from FennezaApplication.pendingList,
 * so an adapter must exist before removeDownload is called. Notifications loop over a copy, so an
 * observer list changed during a callback does not break the loop.
 */
package com.fenneza.appstore.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.detail.AppUpdateFragment;
import com.fenneza.appstore.detail.DownloadQueueFragment;
import com.fenneza.appstore.detail.TaskCenterFragment2;
import com.fenneza.appstore.util.LogUtil;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
  private static final String TAG = MainPagerAdapter.class.getSimpleName();
  private final String[] titles = new String[] { "下载队列", "应用升级", "全部应用" };
  private Context context;
  /**
   * Shared by all instances. Cleared by clearListeners and whenever a new adapter is created.
   */
  private static List<DownloadObserver> listeners = new ArrayList<DownloadObserver>();

  /**
   * Replaced by each new adapter, starting with the entries of FennezaApplication.pendingList.
   */
  public static List<DownloadInfo> downloadQueue;

  /**
   * Callbacks that page fragments receive through the static notify methods.
   */
  public interface DownloadObserver {

    /**
     * 下载究竟变化时的回调
     */
    void onDataChanged();

    /**
     * 某一下载任务变化时的回调
     * 
     * @param info
     */
    void onDownloadUpdated(DownloadInfo info);

    /**
     * 某一下载任务被移除队列时的回调
     * 
     * @param downloadInfo
     */
    void onDownloadRemoved(int position, DownloadInfo downloadInfo);
    
    void onRefresh();
  }

  public static void onDownloadChanged(DownloadInfo info) {
  }
  
  /**
   * Calls onRefresh on every registered fragment.
   */
  public static void refreshAll() {
    if (listeners != null) {
      for (DownloadObserver listener : new ArrayList<DownloadObserver>(listeners)) {
        listener.onRefresh(); // 刷新所有
      }
    }
  }
  
  public static void clearListeners() {
    if (listeners != null) {
      listeners.clear();
    }
  }

  private static void notifyRemoved(int position, DownloadInfo downloadInfo) {
    if (listeners != null) {
      for (DownloadObserver observer : new ArrayList<DownloadObserver>(listeners)) {
        observer.onDownloadRemoved(position, downloadInfo);
      }
    }
  }

  public static void removeDownload(int position, DownloadInfo info) {
    // Removing a task that is not in the queue leaves the queue unchanged, but observers are still
    // notified.
    downloadQueue.remove(info);
    notifyRemoved(position, info);
  }

  public MainPagerAdapter(Context context, FragmentManager fm) {
    super(fm);
    this.context = context;
    clearListeners();
    downloadQueue = new ArrayList<DownloadInfo>();
    if (FennezaApplication.pendingList != null) {
      for (DownloadInfo downloadInfo : FennezaApplication.pendingList) {
        downloadQueue.add(downloadInfo);
      }
    }
  }

  /**
   * Also registers fragments the FragmentManager restores or reuses, since getItem only runs for
   * new ones; the contains check stops a fragment that getItem just added from being added twice.
   */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Object item = super.instantiateItem(container, position);
    if (item instanceof DownloadObserver && !listeners.contains(item)) {
      listeners.add((DownloadObserver) item);
    }
    return item;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    LogUtil.logDebug(TAG, "SDK = " + Build.VERSION.SDK_INT);
    // On API 14 and above nothing happens here, so the page stays attached and registered; below
    // 14 it is detached and unregistered.
    if (Build.VERSION.SDK_INT < 14) {
      super.destroyItem(container, position, object);
      listeners.remove(object);
    }
  }

  @Override
  public int getCount() {
    return titles.length;
  }

  @Override
  public Fragment getItem(int position) {
    Fragment fragment;
    // Each new fragment is registered as an observer here; positions beyond 2 fall back to the
    // position-0 fragment type.
    switch (position) {
      case 0:
        fragment = (TaskCenterFragment2) Fragment.instantiate(context, TaskCenterFragment2.class.getName());
        listeners.add((TaskCenterFragment2) fragment);
        break;
      case 1:
        fragment = (AppUpdateFragment) Fragment.instantiate(context, AppUpdateFragment.class.getName());
        listeners.add((AppUpdateFragment) fragment);
        break;
      case 2:
        fragment = (DownloadQueueFragment) Fragment.instantiate(context, DownloadQueueFragment.class.getName());
        listeners.add((DownloadQueueFragment) fragment);
        break;
      default:
        fragment = (TaskCenterFragment2) Fragment.instantiate(context, TaskCenterFragment2.class.getName());
        listeners.add((TaskCenterFragment2) fragment);
        break;

    }
    return fragment;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles[position];
  }
}
