/*
 * Keeps the zoom control's buttons in step with the map: every status change refreshes them, while
 * the start and finish callbacks do nothing.
 */
package com.velnenia.widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/** 监听地图状态改变，更改放大缩小控件按钮状态 */
final class MapStatusListener implements BaiduMap.OnMapStatusChangeListener
{
	final ZoomControlView zoomControl;

	MapStatusListener(ZoomControlView zoomControl)
	{
		this.zoomControl = zoomControl;
	}

	@Override
	public final void onMapStatusChange(MapStatus status)
	{
		zoomControl.updateZoomButtons();
	}

	@Override
	public final void onMapStatusChangeFinish(MapStatus status)
	{
	}

	@Override
	public final void onMapStatusChangeStart(MapStatus status)
	{
	}
}
