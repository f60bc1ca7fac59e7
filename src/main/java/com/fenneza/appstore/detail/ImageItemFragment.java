/*
 * Shows one full-size image for a Condition and opens that item's detail screen on tap. setData
 * must be called before the view is created, because both onCreateView and onClick branch on the
 * condition's type. A DownloadInfo goes to the app detail page and a TopicItem to
 * TopicDetailActivity. Any other type shows only the placeholder and starts nothing on click. Each
 * created image view joins a static list shared by all instances and is removed from it in
 * onDestroyView.
 */
package com.fenneza.appstore.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenneza.appstore.activity.TopicDetailActivity;
import com.fenneza.appstore.api.model.TopicItem;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.download.DownloadRecord;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.widget.AsyncImageView;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageItemFragment extends BaseFragment {

	private Condition condition;

	private int frameId;

	private int position;

	// 所有已创建的图片视图
	public static List<AsyncImageView> imageViews = null;

	/**
	 * The shared list is created by the first instance and reused by every later one, so it
	 * outlives any single fragment.
	 */
	public ImageItemFragment() {
		super();
		if(imageViews==null) {
			imageViews = new ArrayList<AsyncImageView>();
		}
	}

	@Override
	public String getName() {
		return ImageItemFragment.class.getSimpleName();
	}

	public void setData(Condition condition, int frameId, int postion) {
		this.condition = condition;
		this.frameId = frameId;
		this.position = postion;
	}

	@Override
	public void onClick(View v) {
		if (condition instanceof DownloadInfo) {
			// -9999 is passed in the argument slot where ItemClickListener passes the fragment's
			// categoryId.
			AppUtils.startAppDetail(getActivity(), (DownloadInfo) condition,
					frameId, -9999, position);
		} else if (condition instanceof TopicItem) {
			Intent topicIntent = new Intent(getActivity(),
					TopicDetailActivity.class);
			// ItemClickListener sends the same id, des, imageUrl and frameId keys, so
			// TopicDetailActivity receives matching extras from both paths.
			topicIntent.putExtra("id", ((TopicItem)condition).id);
			topicIntent.putExtra("des", ((TopicItem)condition).banner);
			topicIntent.putExtra("imageUrl", ((TopicItem)condition).coverUrl);
			topicIntent.putExtra("frameId", frameId);
			getActivity().startActivity(topicIntent);
		}
		Map<String, String> params = new HashMap<String,String>();
		params.put("toplistId", frameId + "");
		params.put("position", position + "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AsyncImageView imageView = new AsyncImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setPlaceholderResId(SdkConfig.getBannerDefaultResId());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(this);
		if (condition instanceof DownloadInfo) {
			// Casts the DownloadInfo's event listener to DownloadRecord, which throws
			// ClassCastException for any other listener type. Its packageName is then given to the
			// Condition as the image URL.
			String imagePackageName = ((DownloadRecord) ((DownloadInfo) condition)
					.getEventListener()).packageName;

			Condition contition = new Condition();
			contition.setImageUrl(imagePackageName);
			imageView.loadImage(contition);

		} else if (condition instanceof TopicItem) {
			String imageUrl = ((TopicItem)condition).coverUrl;
			Condition contition = new Condition();
			contition.setImageUrl(imageUrl);
			imageView.loadImage(contition);
		}

		// The guard keeps the shared list from holding the same view twice.
		if (!imageViews.contains(imageView)) {
			imageViews.add(imageView);
		}

		return imageView;
	}

	@Override
	public void onDestroyView() {
		// getView() returns the AsyncImageView built in onCreateView, so this removes the entry
		// that was added there.
		imageViews.remove(getView());
		super.onDestroyView();
	}

}
