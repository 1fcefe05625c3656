/*
 * Pages through a caller-supplied list of ready-made views, adding each one to the pager container
 * when it is shown and removing it when it is destroyed.
 */
package com.cytavel.bundlelibrary.business.view.advertshow.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CustPagerAdapter extends PagerAdapter {

	private List<View> viewLists;

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero pages.
		if (viewLists != null && viewLists.size() > 0)
			return viewLists.size();
		else
			return 0;

	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a list
		// swapped in through setData is then shown.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewLists.get(position));
		return viewLists.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setData(List<View> viewLists) {
		this.viewLists = viewLists;
	}

}
