/*
 * Drives the home fragment's timed work through message codes. Code 1 advances the banner one page
 * and re-arms auto-scroll. Code 4 shows at most one unread pull-push message per run. Code 5
 * swings the gift view and re-posts itself every 2 s. Before any code is handled, every message
 * refreshes the shared HomeDefaults.unreadCount and calls NewMainActivity.refreshFragmentViews().
 * The dialog button listeners post message 4 again when a dialog closes, so pending messages are
 * shown one after another. Codes 2, 3 and any others do only that refresh.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnenia.activity.HalfSizeActivity;
import com.velnenia.base.HomeDefaults;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.PullPush;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.widget.UpdateDialog;
import com.example.businesshall.R;

import java.util.List;

/**
 * Handler for banner auto-scroll, pull-push messages and the gift animation loop.
 */
final class BannerMessageHandler extends Handler {

    /**
     * Owning fragment; the handler reads and writes its banner index, advert list, views and
     * pending-request store directly.
     */
    final HomeFragment fragment;

    BannerMessageHandler(HomeFragment homeFragment) {
        super();
        fragment = homeFragment;
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so the unread refresh runs ahead of the
     * switch for every message code.
     */
    @Override
    public final void dispatchMessage(Message msg) {
        int unreadCount = 0;
        String currentPhone = PrefsHelper.getString2(fragment.getActivity(), "user",
                "userName", "");
        // With no stored user name, the fixed number 11111111111 is used as the key instead.
        // Counts and messages under that number are also merged in for a real user.
        if (currentPhone != null && "".equals(currentPhone)) {
            currentPhone = "11111111111";
        }
        HomeDefaults.unreadCount = PrefsHelper.getInt(fragment.getActivity(),
                "message_center", "unread_" + currentPhone, unreadCount);
        // For a real user, the count under the fixed number is added. For example, 3 for the user
        // plus 2 under the fixed key gives 5. With no user, only the fixed key's count is used.
        if (!"11111111111".equals(currentPhone)) {
            unreadCount = PrefsHelper.getInt(fragment.getActivity(),
                    "message_center", "unread_" + "11111111111", unreadCount);
            HomeDefaults.unreadCount = unreadCount + HomeDefaults.unreadCount;
        }
        fragment.getActivity();
        NewMainActivity.refreshFragmentViews();
        switch (msg.what) {
            case 1:
                if (fragment.advertItems != null && fragment.advertItems.size() > 1) {
                    fragment.currentDotIndex = fragment.currentDotIndex + 1;
                    // The earlier size check guarantees two or more items, so only a two-item list
                    // wraps: index 1 becomes 2, then resets to 0. Longer lists keep counting up,
                    // and AdvertClickListener maps the position back with a modulo.
                    if (fragment.advertItems.size() <= 2 && fragment.currentDotIndex >= fragment.advertItems.size()) {
                        fragment.currentDotIndex = 0;
                    }
                    // Passing false jumps to the page without the slide animation.
                    fragment.bannerPager.setCurrentItem(fragment.currentDotIndex, false);
                    // Re-arms the next tick, so scrolling continues until message 1 is cancelled,
                    // as BannerTouchListener does on touch down.
                    fragment.scheduleAutoScroll();
                    return;
                }
                return;
            case 2:
            case 3:
            default:
                return;
            case 4:
                // Locks on the activity, the same monitor case 5 uses.
                synchronized (fragment.getActivity()) {
                    // Pull-push messages are looked at only while NewMainActivity.selectedPage is
                    // 0; otherwise this run does nothing.
                    if (NewMainActivity.selectedPage == 0) {
                        String username = PrefsHelper.getString2(fragment.getActivity(), "user", "userName", "");
                        if (username != null && "".equals(username)) {
                            username = "11111111111";
                        }
                        // The user's own messages come first in the list, then those under the
                        // fixed number, so the search below reaches the user's messages first.
                        List<PullPush.PullPushData> pullList = fragment.pendingRequest.loadPullPush(username, false);
                        if (username != null && !"11111111111".equals(username)) {
                            pullList.addAll(fragment.pendingRequest.loadPullPush("11111111111", false));
                        }
                        LogUtils.verboseWithTag("wdx", "list.size()  :  " + pullList.size());
                        if (pullList.size() > 0) {
                            for (PullPush.PullPushData data : pullList) {
                                // Only messages whose readed value is "0" are candidates. The loop
                                // ends at the first message shown, so each message 4 shows at most
                                // one.
                                if (data.getReaded() != null && "0".equals(data.getReaded())) {
                                    if (data.getShowType() != null && "2".equals(data.getShowType())) {
                                        // A show-type 2 message is shown only if getBitmap hands
                                        // back a bitmap at once. Otherwise the loop moves on and
                                        // the message waits for a later message 4, since
                                        // EmptyImageCallback ignores the finished load.
                                        if (data.getImg() != null && BitmapCache.getInstance().getBitmap(data.getImg(), new EmptyImageCallback(this), 2) != null) {
                                            // Marked read and its tab deleted before the activity
                                            // starts, so the next run skips it.
                                            fragment.pendingRequest.setPullPushReaded(true, data.getMsgId());
                                            fragment.pendingRequest.deleteTab(data.getMsgId());
                                            HomeFragment.updateUnreadCount(fragment, currentPhone, data);
                                            int[] xy = new int[2];
                                            fragment.msgIconView.getLocationOnScreen(xy);
                                            // Centre of the message icon on screen. An icon at
                                            // (600, 40) sized 48×48 gives (624, 64), which
                                            // HalfSizeActivity receives as "xy".
                                            xy[0] = xy[0] + (fragment.msgIconView.getWidth() / 2);
                                            xy[1] = xy[1] + (fragment.msgIconView.getHeight() / 2);
                                            Intent intent = new Intent(fragment.getActivity(), HalfSizeActivity.class);
                                            intent.putExtra("xy", xy);
                                            intent.putExtra("msgId", data.getMsgId());
                                            fragment.startActivity(intent);
                                            return;
                                        }
                                    } else if (data.getShowType() != null && ("3".equals(data.getShowType()) || "4".equals(data.getShowType()))) {
                                        // Show types 3 and 4 share one two-button dialog, filled
                                        // from btnText, btnText2, title and desc.
                                        UpdateDialog dialog = new UpdateDialog(fragment.getActivity(), R.layout.dialog_sim_confirm);
                                        dialog.show();
                                        // The message is stored as read and removed as soon as the
                                        // dialog appears, not when a button is pressed.
                                        fragment.pendingRequest.setPullPushReaded(false, data.getMsgId());
                                        fragment.pendingRequest.setPullPushReaded(true, data.getMsgId());
                                        fragment.pendingRequest.deleteTab(data.getMsgId());
                                        HomeFragment.updateUnreadCount(fragment, currentPhone, data);
                                        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
                                        TextView desc = (TextView) dialog.findViewById(R.id.sim_hint);
                                        Button cancel = (Button) dialog.findViewById(R.id.btn_quxiao);
                                        Button confirm = (Button) dialog.findViewById(R.id.btn_queren);
                                        confirm.setText(data.getBtnText2());
                                        cancel.setText(data.getBtnText());
                                        title.setText(data.getTitle());
                                        if (data.getDesc() != null) {
                                            desc.setText(data.getDesc());
                                        } else {
                                            // GONE, so a message without a description leaves no
                                            // empty gap.
                                            desc.setVisibility(View.GONE);
                                        }
                                        // Both buttons post message 4 again after 100 ms, so the
                                        // next unread message is looked at once this dialog
                                        // closes.
                                        cancel.setOnClickListener(new DismissClickListener(this, dialog));
                                        confirm.setOnClickListener(new ActionClickListener(this, dialog, data));
                                        return;
                                    }
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
            // Case 4 returns on every path inside its block, so it never runs into this case.
            case 5:
                synchronized (fragment.getActivity()) {
                    HomeFragment.startRotateAnimation(fragment, fragment.giftView);
                    // Re-posting every 2000 ms keeps the swing repeating for as long as message 5
                    // stays queued.
                    fragment.handler.sendEmptyMessageDelayed(5, 2000);
                }
        }
    }
}
