package com.milerel.kclientlibv50;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pages of a tab control (CMyTabCtrl): a ViewPager that the user cannot swipe; pages change
 * only through the tabs.
 */
public class NonSwipeViewPager extends ViewPager
{
	public NonSwipeViewPager(Context context)
	{
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return false;
	}
}
