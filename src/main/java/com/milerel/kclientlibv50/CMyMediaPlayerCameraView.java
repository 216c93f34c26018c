package com.milerel.kclientlibv50;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a media player control (CMyMediaPlayer) shows a camera preview in, instead of its
 * video view; the camera decoder fills it.
 */
public class CMyMediaPlayerCameraView extends FrameLayout
{
	public CMyMediaPlayerCameraView(Context context)
	{
		super(context);
	}
}
