/*
 * Static screen height and width, shared process-wide; WaterWaveView writes them.
 */
package com.chinamobile.flow.tool;

public final class ScreenSize {
	public static int screenHeight;
	public static int screenWidth;

	public ScreenSize() {
	}
}
