/*
 * Runnable that applies one stored layer type to a SlidingMenu's content and menu views, and to
 * its secondary menu when one exists. Before changing anything it logs whether the type is
 * hardware.
 */
package com.cmcc.velnenia.customview.slidingmenu;

import android.view.View;

import com.velnenia.utils.LogUtils;

// Updates the content, menu and secondary menu layer types to the specified type
final class LayerTypeUpdater implements Runnable {

	final SlidingMenu menu;
	private final int layerType;

	LayerTypeUpdater(SlidingMenu menu,int layerType) {
		this.menu = menu;
		this.layerType = layerType;
	}

	@Override
	public final void run() {
		LogUtils.debugWithTag("SlidingMenu",
				new StringBuilder("changing layerType. hardware? ").append(
								layerType == View.LAYER_TYPE_HARDWARE).toString());
		menu.getContent().setLayerType(layerType, null);
		menu.getMenu().setLayerType(layerType, null);
		// The secondary menu is optional, so only it is null-checked; content and menu are assumed
		// present.
		if (menu.getSecondaryMenu() != null) {
			menu.getSecondaryMenu().setLayerType(layerType, null);
		}
	}

}
