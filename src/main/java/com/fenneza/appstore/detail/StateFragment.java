/*
 * Base for fragments that load their content through a TaskHandler and switch one frame layout
 * between loading, error, empty and content states. loadData starts a task by id. The callbacks
 * onStarted, onProgress, onLoaded and onCancelled act only for STATE_FIRST_LOAD: each first hides
 * every state view, then shows or inflates one, and other task ids are left to subclasses.
 * rootLayout is built in onCreate, reused across onCreateView calls and dropped in onDestroyView.
 * When autoLoad is true, the first load starts on the first resume of each view. Subclasses supply
 * inflateContent and getPageName.
 */
package com.fenneza.appstore.detail;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.LogUtil;
import com.mellario.net.ConditionLoader;
import com.mellario.net.TaskHandler;

public abstract class StateFragment extends BaseFragment implements ConditionLoader {
	
	/**
	 * Task ids passed to loadData. Only STATE_FIRST_LOAD changes the state views in this class,
	 * and STATE_LOAD_MORE is not handled here at all.
	 */
	protected static final int STATE_FIRST_LOAD = 1;
	
	protected static final int STATE_REFRESH = 2;
	
	protected static final int STATE_LOAD_MORE = 3;
	
	protected static final String TAG2 = StateFragment.class.getSimpleName();
	
	protected View errorView;
	
	protected View emptyView;
	
	protected View loadingView;
	
	protected String pageKey;
	
	protected boolean autoLoad = true;
	
	/**
	 * Bound to this fragment as its ConditionLoader; loadData and onDestroy delegate to it.
	 */
	private TaskHandler taskHelper = new TaskHandler(this);
	
	/**
	 * Makes the automatic first load run once per view, not on every resume.
	 */
	private boolean hasResumed = false;
	
	/**
	 * Guards onDestroy so that the task handler shutdown and super.onDestroy each run at most
	 * once, even if onDestroy is called again.
	 */
	private boolean destroyed = false;
	
	private TextView refreshTextView;
	
	protected static boolean sDebugMode = false;

	@Override
    public void onProgress(int taskId, int progress) {
		// rootLayout is null after onDestroyView, so a callback that arrives for a destroyed view
		// is dropped.
		if( rootLayout == null ) {
			return ;
		}
	    switch(taskId) {
	    case STATE_FIRST_LOAD:
	        hideAllViews();
	        if( errorView != null ) {
	        	errorView.setVisibility(View.VISIBLE);
	        	errorView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
	        }else{
	            // ViewStub.inflate removes the stub from the hierarchy, so the stub can be found
	            // only once. Later calls reuse errorView instead.
	            errorView = ((ViewStub)rootLayout.findViewById(R.id.frame_error_view)).inflate();
	            refreshTextView = (TextView)errorView.findViewById(R.id.error_refresh_tv);
	            // The retry text routes to onClick, which restarts the first load.
	            refreshTextView.setOnClickListener(this);
	            errorView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
	        }
	        break;
	    }
    }

    @Override
    public void onLoaded(int taskId, Object result) {
    	if( rootLayout == null )
    		return ;
	    switch(taskId) {
	    case STATE_FIRST_LOAD:
	        hideAllViews();
	        // A content view that is GONE is only made visible again. When contentView is null or
	        // has any other visibility, inflateContent runs again.
	        if(contentView != null && contentView.getVisibility() == View.GONE) {
	        	contentView.setVisibility(View.VISIBLE);
	        }else{
	        	inflateContent(inflater);
	        }
	        break;
	    }
	    
    }
	
	protected abstract void inflateContent(LayoutInflater inflater);
	
	public abstract String getPageName();
	
	@Override
	public void onFailed(int taskId, Object condition) {
	}
	
	public boolean loadData(int taskId) {
		// Returns TaskHandler.startWithLimit's result unchanged.
		return taskHelper.startWithLimit(taskId);
	}

    @Override
    public void onStarted(int taskId) {
    	if( rootLayout == null )
    		return ;
	    switch(taskId) {
	    case STATE_FIRST_LOAD:
	    	hideAllViews();
	        if( loadingView != null ) {
	        	loadingView.setVisibility(View.VISIBLE);
	        }else {
	        	// Any Exception or Error from inflating the stub or starting the frame animation
	        	// is only printed. For example, a drawable that is not an AnimationDrawable causes
	        	// no crash.
	        	try {
	        		loadingView = ((ViewStub)rootLayout.findViewById(R.id.frame_loading_view)).inflate();
	        		((AnimationDrawable)((ImageView)loadingView.findViewById(R.id.iv_anim)).getDrawable()).start();
	        	}catch(Exception e) {
	        		e.printStackTrace();
	        	}catch(Error e) {
	        		e.printStackTrace();
	        	}
	        }
	    }
    }

    /**
     * Each view that is visible fades out and is set to GONE. Views that are null or already
     * hidden are skipped, so a second call changes nothing.
     */
    protected void hideAllViews() {
    	if(emptyView!=null && emptyView.getVisibility() == View.VISIBLE) {
    		emptyView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
    		emptyView.setVisibility(View.GONE);
    	}
    	
		if(errorView!=null && errorView.getVisibility() == View.VISIBLE) {
    		errorView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
    		errorView.setVisibility(View.GONE);
    	}
		
		if(loadingView!=null && loadingView.getVisibility() == View.VISIBLE) {
        	loadingView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			loadingView.setVisibility(View.GONE);
    	}
		
		if(contentView!=null && contentView.getVisibility() == View.VISIBLE) {
			contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			contentView.setVisibility(View.GONE);
		}
	}

	@Override
    public void onCancelled(int taskId) {
		if( rootLayout == null )
    		return ;
	    switch(taskId) {
	    case STATE_FIRST_LOAD:
	        hideAllViews();
	        if(emptyView != null) {
	        	emptyView.setVisibility(View.VISIBLE);
				emptyView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
	        }else{
	            // Same one-time stub inflation as for the error view. The SearchResultFragment
	            // branch swaps the image and texts and replaces the retry handler with
	            // HomeNavigateListener. It runs only on this first inflation, and later empty
	            // states reuse the view as it is.
	            emptyView = ((ViewStub)rootLayout.findViewById(R.id.frame_empty_view)).inflate();
	            refreshTextView = (TextView)emptyView.findViewById(R.id.error_refresh_tv);
	            refreshTextView.setOnClickListener(this);
	            if(this instanceof SearchResultFragment) {//搜索结果为空时,提示并引导回首页
	            	((ImageView)emptyView.findViewById(R.id.error_unknown_iv)).setImageResource(R.drawable.fenneza_search_result_none);
	            	((TextView)emptyView.findViewById(R.id.empty_text_tv)).setText("抱歉！没有找到相关结果");
	            	refreshTextView.setText("去首页逛逛");
	            	refreshTextView.setOnClickListener(new HomeNavigateListener(this));
	            }
	            emptyView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
	        }
	        break;
	    }
    }
	
	public void invalidateContent() {
		if(rootLayout != null) {
			rootLayout.invalidate();
		}
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    LogUtil.logInfo(getPageName(), "onActivityCreated" + autoLoad);
    }

	@Override
    public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    LogUtil.logInfo(getPageName(), "onAttach");
    }

	@Override
    public void onClick(View v) {
		// The error view and the empty view both use error_refresh_tv, so a tap on either one
		// retries the first load. The exception is where HomeNavigateListener has replaced the
		// handler.
		if( v.getId() == R.id.error_refresh_tv ) {
			loadData(STATE_FIRST_LOAD);
		}
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		LogUtil.logInfo(getPageName(), "onCreate");
	    super.onCreate(savedInstanceState);
	    // Built once per instance. onCreateView returns this same layout until the view is
	    // destroyed.
	    rootLayout = (RelativeLayout)getLayoutInflater(savedInstanceState).inflate(R.layout.fenneza_layout_frame, null);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.logInfo(getPageName(), "onCreateView");
		// A reused layout may still be attached to its previous container. Adding a view that
		// already has a parent throws IllegalStateException, so it is detached first.
		if(rootLayout!=null) {
			ViewParent parent = rootLayout.getParent();
			if(parent != null) {
				((ViewGroup)parent).removeView(rootLayout);
			}
		} else {
			// The previous view was destroyed, so a fresh layout is built and the first load runs again.
			rootLayout = (RelativeLayout)inflater.inflate(R.layout.fenneza_layout_frame, null);
			rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// These views belonged to the discarded layout, so clearing them makes the next state
			// change inflate fresh stubs. Resetting hasResumed lets the next onResume start the
			// first load again.
			errorView = null;
			emptyView = null;
			loadingView = null;
			hasResumed = false;
		}
	    return rootLayout;
    }

	@Override
    public void onDestroy() {
		LogUtil.logInfo(getPageName(), "onDestroy " + destroyed);
		if(!destroyed) {
			destroyed = true;
			taskHelper.onDestroy();
		    super.onDestroy();
		}
    }

	@Override
    public void onDestroyView() {
	    super.onDestroyView();
	    LogUtil.logInfo(getPageName(), "onDestroyView");
	    // With rootLayout null, the task callbacks do nothing until onCreateView builds a new
	    // layout. The next onCreateView is also forced to rebuild rather than reuse.
	    rootLayout = null;
	    contentView = null;
    }

	@Override
    public void onDetach() {
	    super.onDetach();
	    LogUtil.logInfo(getPageName(), "onDetach");
    }

	@Override
    public void onPause() {
	    super.onPause();
	    LogUtil.logInfo(getPageName(), "onPause");
    }

	@Override
    public void onResume() {
	    super.onResume();
	    // With autoLoad false, nothing starts automatically, and the subclass must call loadData
	    // itself.
	    if (autoLoad && !hasResumed) {
		    hasResumed = true;
		    loadData(STATE_FIRST_LOAD);
	    }
	    
	    LogUtil.logInfo(getPageName(), "onResume");
    }

	@Override
    public void onSaveInstanceState(Bundle outState) {
	    LogUtil.logInfo(getPageName(), "onSaveInstanceState " + outState);
	    super.onSaveInstanceState(outState);
    }

	@Override
    public void onStart() {
	    super.onStart();
	    LogUtil.logInfo(getPageName(), "onStart");
    }

	@Override
    public void onStop() {
	    super.onStop();
	    LogUtil.logInfo(getPageName(), "onStop");
    }

	@Override
    public void onViewStateRestored(Bundle savedInstanceState) {
	    LogUtil.logInfo(getPageName(), "onViewStateRestored " + savedInstanceState);
	    super.onViewStateRestored(savedInstanceState);
    }
	

}
