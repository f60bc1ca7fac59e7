/*
 * Screen that shows one topic in a TopicDetailFragment, with no title bar and a hidden action bar.
 * handleIntent fills five fields: topic id, description, image URL, frame id and the notification
 * flag. It reads them from the saved state after recreation, or from the launching intent
 * otherwise. initData passes those fields to the fragment, so it relies on handleIntent having run
 * first. onSaveInstanceState writes the same five keys, so a recreated screen reads back what it
 * showed before.
 */
package com.fenneza.appstore.activity;

import android.os.Bundle;
import android.view.Window;

import com.fenneza.appstore.detail.TopicDetailFragment;
import com.fenneza.appstore.util.PreferenceUtil;

public class TopicDetailActivity extends BaseActivity {
    private int topicId;
    private String description;
    private String imageUrl;
    private int frameId;

    @Override
    protected void initTopBar() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The action bar may be null here, so it is checked before it is hidden.
        if (actionBar != null) {
            actionBar.hide();
        }
        TopicDetailFragment fragment = new TopicDetailFragment();
        fragment.setParams(frameId, topicId, description, imageUrl, fromNotification);
        replaceFragment(261, fragment);

        // On the first run the stored default of true is found and flipped to false. Later runs
        // read false and skip the write.
        if (PreferenceUtil.getBoolean("is_first_time", true)) {
            PreferenceUtil.putBoolean("is_first_time", false);
        }
    }

    @Override
    protected boolean handleIntent(Bundle savedInstanceState) {
        // A non-null saved state means the screen is being recreated. The values come from it
        // rather than from the intent, and both sources use the same keys.
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getInt("id", -1);
            description = savedInstanceState.getString("des");
            imageUrl = savedInstanceState.getString("imageUrl");
            frameId = savedInstanceState.getInt("frameId", -1);
            fromNotification = savedInstanceState.getBoolean("isFromNotification", false);
        } else {
            topicId = getIntent().getIntExtra("id", -1);
            description = getIntent().getStringExtra("des");
            imageUrl = getIntent().getStringExtra("imageUrl");
            frameId = getIntent().getIntExtra("frameId", -1);
            fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        }
        // An id of -1 means the "id" key was absent. The method then returns true without calling
        // the base handleIntent; otherwise the base result is returned.
        return topicId == -1 ? true : super.handleIntent(savedInstanceState);
    }

    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before the content view is set, so this hook has
        // to run before that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The base state is saved first, and the topic keys are then added to the same bundle.
        super.onSaveInstanceState(outState);
        outState.putInt("id", topicId);
        outState.putString("des", description);
        outState.putString("imageUrl", imageUrl);
        outState.putInt("frameId", frameId);
        outState.putBoolean("isFromNotification", fromNotification);
    }
}
