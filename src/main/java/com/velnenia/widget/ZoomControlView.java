/*
 * Compound view with zoom-in and zoom-out buttons that drive a BaiduMap one zoom level per tap.
 * setMapView attaches the map, registers mapStatusListener, reads the zoom limits and refreshes
 * the buttons. It must be called before any button tap, because onClick uses the map without a
 * null check. updateZoomButtons enables or disables each button from the current zoom and the
 * stored limits.
 */
package com.velnenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.example.businesshall.R;

public class ZoomControlView extends RelativeLayout implements
        View.OnClickListener {

    public ZoomControlView(Context context) {
        super(context);
        initView();
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZoomControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private Button zoomInButton;
    private Button zoomOutButton;
    private MapStatus mapStatus;
    private BaiduMap baiduMap;
    private float maxZoom;
    private float minZoom;

    private void initView() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
                getContext()).inflate(R.layout.zoom_controls_layout, null);
        zoomInButton = (Button) layout.findViewById(R.id.zoomin);
        zoomOutButton = (Button) layout.findViewById(R.id.zoomout);
        this.zoomInButton.setOnClickListener(this);
        this.zoomOutButton.setOnClickListener(this);
        addView(layout);
    }

    /**
     * Created in the field initializer, which runs before the constructor body, so it exists
     * before setMapView registers it.
     */
    BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener(this);

    // 地图更新状态时图像改变方法
    final void updateZoomButtons() {
        float zoom = this.baiduMap.getMapStatus().zoom;
        // At or past the limit, zoom-in shows its pressed drawable and is disabled: with maxZoom
        // 19, a zoom of 19 disables it and 18 enables it.
        if (zoom >= maxZoom) {
            zoomInButton.setBackgroundResource(R.drawable.zoomin_press);
            zoomInButton.setEnabled(false);
        } else {
            zoomInButton.setBackgroundResource(R.drawable.zoomin_seletor);
            zoomInButton.setEnabled(true);
        }
        // The lower limit is handled the same way for zoom-out: a zoom equal to minZoom disables
        // it.
        if (zoom <= minZoom) {
            zoomOutButton.setBackgroundResource(R.drawable.zoomout_press);
            zoomOutButton.setEnabled(false);
        } else {
            zoomOutButton.setBackgroundResource(R.drawable.zoomout_seletor);
            zoomOutButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // 实现百度地图的缩放级别
        mapStatus = baiduMap.getMapStatus();
        switch (v.getId()) {
        case R.id.zoomin:
            // Zooms relative to the level read at the start of the tap, one level per click, then
            // rechecks the limits.
            baiduMap.setMapStatus(MapStatusUpdateFactory
                    .zoomTo(mapStatus.zoom + 1));
            updateZoomButtons();
            break;
        case R.id.zoomout:
            baiduMap.setMapStatus(MapStatusUpdateFactory
                    .zoomTo(mapStatus.zoom - 1));
            updateZoomButtons();
            break;

        default:
            break;
        }
        mapStatus = baiduMap.getMapStatus();
    }

    public void setMapView(MapView mapView) {
        this.baiduMap = mapView.getMap();
        this.baiduMap.setOnMapStatusChangeListener(this.mapStatusListener);
        // The limits are read once here and reused for every button update.
        this.maxZoom = this.baiduMap.getMaxZoomLevel();
        this.minZoom = this.baiduMap.getMinZoomLevel();
        this.updateZoomButtons();
    }

}
