/*
 * Runs the search page. The top bar holds the edit box, a clear button and a submit button, and
 * the content area switches among fragments that all use container 258. It starts with a history
 * SearchFragment that reports back through the DownloadCallback methods. onError shows a
 * RecommendFragment when suggestions are enabled, onClear brings back a new history fragment, and
 * onProgress hides the keyboard and posts a SearchTextRunnable with the keyword and page.
 */
package com.fenneza.appstore.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenneza.appstore.detail.RecommendFragment;
import com.fenneza.appstore.detail.SearchFragment;
import com.fenneza.appstore.detail.SearchResultFragment;
import com.fenneza.appstore.listener.DownloadCallback;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用搜索页面
 */
public class SearchActivity extends BaseActivity implements DownloadCallback {

	private Button searchButton;
	Button cleanButton;
	EditText searchEdit;
	private SearchFragment historyTask;
	private RecommendFragment suggestTask;
	SearchResultFragment resultTask;
	//是否显示搜索建议
	boolean suggestEnabled = true;
	/**
	 * Attached to searchEdit in initTopBar.
	 */
	private TextWatcher watcher = new SearchTextWatcher(this);


	/**
	 * 保存搜索历史记录
	 * @param keyword
	 */
	void saveSearchHistory(String keyword) {
		// The stored object is cast without a check and assumed to be a List of String.
		List<String> list = (List<String>) PreferenceUtil.getObject("pref_search_history");
		if (list == null) {
			list = new ArrayList<String>();
		}
		//如果不重复则保存
		if (!list.contains(keyword)) {
			list.add(keyword);
			PreferenceUtil.putObject("pref_search_history", list);
		} else {
			//已存在则移到末尾
			list.remove(keyword);
			// Removing and re-adding moves a repeated keyword to the end, so [a, b, c] with b
			// becomes [a, c, b]; this method never stores a keyword twice.
			list.add(keyword);
			PreferenceUtil.putObject("pref_search_history", list);
		}
	}



	@Override
	protected void initTopBar() {
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		View topbar = LayoutInflater.from(this).inflate(R.layout.fenneza_topbar_search, null);
		Button backBtn = (Button) topbar.findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new SearchBackListener(this));

		searchEdit = (EditText) topbar.findViewById(R.id.topbar_search_et);
		searchEdit.addTextChangedListener(watcher);
		cleanButton = (Button) topbar.findViewById(R.id.topbar_right_clean_btn);
		cleanButton.setOnClickListener(new SearchClearListener(this));
		searchButton = (Button) topbar.findViewById(R.id.topbar_right_btn);
		searchButton.setOnClickListener(new SearchSubmitListener(this));
		actionBar.setCustomView(topbar,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.show();
		fixToolbarPadding();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		historyTask = new SearchFragment();
		historyTask.setKeywordListener(this);
		// Each replaceFragment call sets a new content layout with id 258 before swapping the
		// fragment.
		replaceFragment(258, historyTask);
	}

	@Override
	public void onError(String keyword) {
		if (suggestEnabled) {
			suggestTask = new RecommendFragment();
			suggestTask.setKeyword(keyword);
			replaceFragment(258, suggestTask);
		}
	}

	@Override
	public void onProgress(String keyword, int page) {
		// The keyboard is hidden even when the keyword is null.
		hideInputMethodWindow(searchEdit);
		if (keyword != null) {
			// runOnUiThread runs the runnable at once when already on the main thread, and posts
			// it otherwise.
			this.runOnUiThread(new SearchTextRunnable(this, keyword, page));
		}
	}

	@Override
	public void onClear() {
		historyTask = new SearchFragment();
		historyTask.setKeywordListener(this);
		replaceFragment(258, historyTask);
	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard before the page closes.
		hideInputMethodWindow(searchEdit);
		super.onBackPressed();
	}
}
