/*
 * Mutable pair of integer width and height.
 */
package com.milerel.kclientlibv50;

public class CSize {
	int width, height;
	
	public CSize () { width = 0; height = 0; }
	
	public void SetSize (int w, int h) {
		width = w;
		height = h;
	}
	
	public CSize (int w, int h) { width = w; height = h; }
}
