/*
 * Full-screen view of one screenshot. The constructor stores the screenshot in the arguments under
 * "screenshot". onCreateView builds an AsyncImageView stretched with FIT_XY that shows the banner
 * placeholder until the image loads. A tap finishes the hosting activity.
 */
package com.fenneza.appstore.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.fenneza.appstore.api.model.AppInfo.Screenshot;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.widget.AsyncImageView;

public class ImageDetailFragment extends BaseFragment {

    private Screenshot imageItem;

    /**
     * The framework uses this empty constructor when it recreates the fragment, and the arguments
     * then come back from saved state.
     */
    public ImageDetailFragment() {
    }

    /**
     * Only this constructor sets arguments. A fragment built without them would have null
     * arguments in onCreateView.
     */
    public ImageDetailFragment(Screenshot info) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("screenshot", info);
        setArguments(arguments);
    }

    @Override
    protected String getName() {
        return ImageDetailFragment.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        AsyncImageView loadingImage = new AsyncImageView(getActivity());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        loadingImage.setLayoutParams(layoutParams);
        loadingImage.setPlaceholderResId(SdkConfig.getBannerDefaultResId());
        loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
        loadingImage.setOnClickListener(this);
        // Read from the arguments, which the framework keeps when it makes this fragment again.
        imageItem = (Screenshot) getArguments().getSerializable("screenshot");
        loadingImage.loadImage(imageItem, true);
        return loadingImage;
    }

}
