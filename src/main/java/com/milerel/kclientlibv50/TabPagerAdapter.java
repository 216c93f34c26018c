package com.milerel.kclientlibv50;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages are the visible tabs of the tab control; each page view is the tab's own UI container.
 */
class TabPagerAdapter extends PagerAdapter {

    CMyTabCtrl tabControl;

    public TabPagerAdapter(CMyTabCtrl tabControl) {
        this.tabControl = tabControl;
    }

    CMyTabCtrlTab getTab(int position){
        // Positions at or past the visible count yield null, so callers such as getPageTitle must
        // stay in range.
        if(position< tabControl.m_nVisibleTabs)
            return tabControl.m_visibleTabs[position];
        return null;
    }

    @Override
    public int getCount() {
        return tabControl == null ? 0 : tabControl.m_nVisibleTabs;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTab(position).m_title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no tab control no page is created; getCount is 0 then, so this is not normally
        // reached.
        if(tabControl==null)
            return null;

        CMyTabCtrlTab tab = getTab(position);
        container.addView(tab.m_uiContainer);

        return tab.m_uiContainer;
    }

    void setTabControl(CMyTabCtrl tabControl) {
        this.tabControl = tabControl;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager rebuild all pages when
        // notifyDataSetChanged is called after tabs change.
        return POSITION_NONE;
    }
}
