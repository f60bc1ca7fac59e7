/*
 * Handles the reply to an address-book request for AddressBookNewActivity2. On success it merges
 * the returned list into the activity's group data, then either shows the contact list or builds
 * and shows a recommendation list; on failure it may toast the server message. Which success
 * branch runs depends on the activity's fromWhich value, so that field must already be set when
 * the reply arrives.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.AddressBookNewList;
import com.velnenia.utils.ToastUtil;

final class AddressBookNewCallback extends BaseActivity3.DataCallback {

    final AddressBookNewActivity2 activity;

    AddressBookNewCallback(AddressBookNewActivity2 activity, BaseActivity3 baseActivity)
    {
        // DataCallback is an inner class of BaseActivity3, so the outer instance is passed in and
        // bound here before the activity reference is stored.
        baseActivity.super();
        this.activity = activity;
    }

    @Override
    public final void processData(Object result,boolean success)
        throws Exception
    {
        AddressBookNewList addressBookList = (AddressBookNewList)result;
        if(success)
        {
            if("address".equals(activity.fromWhich))
            {
                AddressBookNewActivity2.mergeGroupInfo(activity, addressBookList.getList());
                AddressBookNewActivity2.showContactList(activity);
            } else
            {
                AddressBookNewActivity2.mergeGroupInfo(activity, addressBookList.getList());
                AddressBookNewActivity2.buildRecommendList(activity);
                // With no recommendations there is nothing to list, so the empty-state layout
                // takes the place of the alert layout.
                if(activity.recommendList != null && activity.recommendList.size() > 0)
                    AddressBookNewActivity2.showRecommendList(activity);
                else
                {
                    activity.noListLayout.setVisibility(View.VISIBLE);
                    activity.alertLayout.setVisibility(View.GONE);
                }
            }
        } else
        if(addressBookList.getRemindType() == null || !"1".equals(addressBookList.getRemindType()))
            ToastUtil.showToastText(activity, (new StringBuilder(String.valueOf(addressBookList.getMsg()))).toString(), false);
    }
}
