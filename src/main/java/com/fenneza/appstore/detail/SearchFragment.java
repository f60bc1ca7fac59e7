/*
 * Builds the search landing screen: a grid of keyword buttons from a fixed list, and a history
 * list read from preferences. onCreateView inflates the layout and the clean-history footer, then
 * initViews fills both parts. Keyword buttons get ids from keywordIdBase upward so onClick can
 * tell them apart from layout views. Keyword taps here and history taps in
 * HistoryItemClickListener both call keywordListener.onProgress with 1.
 */
package com.fenneza.appstore.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneza.appstore.res.R;
import com.fenneza.appstore.listener.DownloadCallback;
import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SearchFragment extends BaseFragment{

	private static String[] defaultKeywords = new String[]{"微信","QQ","去哪儿",
			"百度","斗地主","飞机","飞车","消消","泡泡","星星","浏览器",
			"今日头条","小说","淘宝","微博","新闻","捕鱼","视频","音乐"};
	
	private ListView historyListView;
	private LinearLayout keywordsContainer;
	private TextView titleView;
	private View historyHeaderView;
	private View footerView;

	DownloadCallback keywordListener;
	/**
	 * Button ids cover 512 to 767. onClick checks this range first, so any layout id inside it
	 * would be read as a keyword button.
	 */
	int keywordIdBase = 512;
	int keywordIdLimit = keywordIdBase+256;
	private Dialog dialog3;
	
	/**
	 * Returns null for null or empty input and the same list for nine or fewer items. Longer lists
	 * yield a new list of nine distinct entries picked at random; with the 19 defaults,
	 * randomIndexes(0, 18, 9) picks the positions.
	 */
	private List<String> limitKeywords(List<String> keywords){
		if(keywords!=null&&keywords.size()!=0){
			int max = keywords.size();
			if(max>9){
				int[] indexes = randomIndexes(0,max-1,9);
				List<String> re = new ArrayList<String>();
				for(int i=0;i<9;i++){
					re.add(keywords.get(indexes[i]));
				}
				return re;
			}
		}else {
			return null;
		}
		return keywords;
	}
	
	private void fillKeywordButtons(LinearLayout container,List<String> keywords){
		
		container.removeAllViews();
		
		if(keywords==null||keywords.size()==0) return;
		
		final int maxItemsPerRow = 3;
		int itemCount = keywords.size();
		// Three buttons per row, so nine keywords make 3 rows, and seven make ceil(7/3) = 3 rows
		// with one visible button in the last.
		int rows = (int) Math.ceil((double)itemCount/maxItemsPerRow);
		
		LayoutInflater rowInflater = LayoutInflater.from(getActivity());
		for(int i=0;i<rows;i++){
			LinearLayout row = (LinearLayout) rowInflater.inflate(R.layout.fenneza_layout_search_keywords, null);
			final int pos1 = i*maxItemsPerRow+0;
			Button tab1 = (Button) row.findViewById(R.id.button1);
			if(pos1<itemCount){
				tab1.setVisibility(View.VISIBLE);
				tab1.setText(keywords.get(pos1));
				// The id is keywordIdBase plus the keyword's index, for example 514 for the third
				// keyword.
				tab1.setId(keywordIdBase+pos1);
				tab1.setOnClickListener(this);
			}else {
				// INVISIBLE rather than GONE keeps the empty slot's space in the row.
				tab1.setVisibility(View.INVISIBLE);
			}
			final int pos2 = i*maxItemsPerRow+1;
			Button tab2 = (Button) row.findViewById(R.id.button2);
			if(pos2<itemCount){
				tab2.setVisibility(View.VISIBLE);
				tab2.setText(keywords.get(pos2));
				tab2.setId(keywordIdBase+pos2);
				tab2.setOnClickListener(this);
			}else {
				tab2.setVisibility(View.INVISIBLE);
			}
			final int pos3 = i*maxItemsPerRow+2;
			Button tab3 = (Button) row.findViewById(R.id.button3);
			if(pos3<itemCount){
				tab3.setVisibility(View.VISIBLE);
				tab3.setText(keywords.get(pos3));
				tab3.setId(keywordIdBase+pos3);
				tab3.setOnClickListener(this);
			}else {
				tab3.setVisibility(View.INVISIBLE);
			}
			
			container.addView(row);
		}
		
	}
	
	/**
	 * Reverses the given list in place, so the last stored entry shows at the top. A null or empty
	 * list hides the header and sets an empty adapter.
	 */
	private void showSearchHistory(ListView listView,List<String> history){
		
		if(history==null||history.size()==0){
			historyHeaderView.setVisibility(View.GONE);
			history = new ArrayList<String>();
			
		}else {
			historyHeaderView.setVisibility(View.VISIBLE);
		}
		
		if(history.size()>0){
			Collections.reverse(history);
		}
		
		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.fenneza_list_item_search_history, R.id.list_item_search_history_tv, history);
		
		// The footer is added only when entries exist, so the last adapter row is the footer that
		// HistoryItemClickListener tests for.
		if(history.size()>0){
			listView.addFooterView(footerView);
		}
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		
	}
	
	/**
	 * Returns length distinct ints in [min, max] in pick order, or null when max < min or the
	 * range holds fewer than length values. Each draw is repeated until it differs from every
	 * earlier pick.
	 */
	public static int[] randomIndexes(int min,int max,int length){
		if(length> max-min+1||max< min){
            return null;
        }

        int[] reVals = new int[length];
        for(int i=0;i<length;i++){
            // Integer.MIN_VALUE marks unfilled slots, so the duplicate scan only matches values
            // already picked.
            reVals[i] = Integer.MIN_VALUE;
        }

        Random rm = new Random();

        boolean canbreak = true;
        int index = 0;
        while (true){
            if(index==length) break;

            int num = rm.nextInt(max-min+1)+min;

            // skip values that were already picked
            canbreak = true;
            for(int i=0;i<length;i++){
                if(num==reVals[i]){
                    canbreak = false;
                    break;
                }
            }

            if(canbreak){
                reVals[index] = num;
                index++;
            }
        }
		
		return reVals;
	}
	
	final void showCleanDialog(){
		// Built once on first use and reused on later calls.
		if(dialog3==null){
			String title = resources.getString(R.string.fenneza_clean_history);
			String hint = resources.getString(R.string.fenneza_delete_search_history_content);
			String positiveStr = resources.getString(R.string.fenneza_confirm);
			String negativeStr = resources.getString(R.string.fenneza_cancel);
			DialogHelper.DialogConfig config = new DialogHelper.DialogConfig(getActivity(),title,hint,positiveStr,negativeStr);
			// Both buttons report to this fragment's onClick, which tells them apart by
			// dialog_left_btn and dialog_right_btn.
			config.setClickListeners(this, this);
			dialog3 = DialogHelper.createConfirmDialog(config);
		}
		dialog3.show();
	}
	
	@Override
	protected String getName() {
		return "搜索";
	}

	protected void initViews(LayoutInflater inflater) {
		
		keywordsContainer = (LinearLayout) contentView.findViewById(R.id.search_keywords_container_ll);
		historyListView = (ListView) contentView.findViewById(R.id.search_history_lv);
		historyHeaderView = contentView.findViewById(R.id.search_history_header_rl);
		
		// Read under the same key that onClick clears by storing null; a null value is shown as an
		// empty history.
		List<String> history = (List<String>) PreferenceUtil.getObject("pref_search_history");
		showSearchHistory(historyListView, history);
		
		LinearLayout changeAnotherRow = (LinearLayout) contentView.findViewById(R.id.search_change_another_ll);
		changeAnotherRow.setOnClickListener(this);
		
		fillKeywordButtons(keywordsContainer, limitKeywords(getDefaultKeywords()));
	}

	public void setKeywordListener(DownloadCallback keywordListener) {
		this.keywordListener = keywordListener;
	}
	
	List<String> getDefaultKeywords() {
		List<String> re = new ArrayList<String>();
		int pos = 0;
		int maxPos = defaultKeywords.length;
		while(pos<maxPos){
			re.add(defaultKeywords[pos]);
			pos++;
		}
		return re;
	}

	@Override
	public void onClick(View v) {
		
		int idx = v.getId();
		
		// The id range check comes before the layout ids. A tap on the change-another row refills
		// the keyword buttons.
		if(idx>=keywordIdBase&&idx<keywordIdLimit){
			// Only Buttons in the id range count, and the button text is the keyword passed on.
			if(v instanceof Button){
				Button btn = (Button) v;
				String keyword = btn.getText().toString();
				if(keywordListener!=null){
					keywordListener.onProgress(keyword, 1);
				}
			}
		}else if(idx==R.id.search_change_another_ll){
			fillKeywordButtons(keywordsContainer, limitKeywords(getDefaultKeywords()));
		}else {
			// The clean row clears the stored history at once, without the confirmation dialog.
			if(idx==R.id.search_clean_history_ll){
				PreferenceUtil.putObject("pref_search_history", null);
				showSearchHistory(historyListView, null);
			}else if(idx==R.id.dialog_right_btn){
				dialog3.dismiss();
			}else if(idx==R.id.dialog_left_btn){
				PreferenceUtil.putObject("pref_search_history", null);
				historyListView.removeFooterView(footerView);
				historyHeaderView.setVisibility(View.GONE);
				showSearchHistory(historyListView, null);
				dialog3.dismiss();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fenneza_fragment_search, null);
		// Inflated once, before initViews, so showSearchHistory can attach it. It uses the
		// fragment's inflater field rather than the parameter.
		footerView = this.inflater.inflate(R.layout.fenneza_layout_clean_history, null);
		initViews(inflater);
		return contentView;
	}

	
}
