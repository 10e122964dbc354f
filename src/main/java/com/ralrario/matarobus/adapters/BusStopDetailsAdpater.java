/*
 * Pager adapter that builds one BusStopsDetailsPagerItemView for each bus stop of a line, handing
 * each one the line number and a click callback. getItemPosition always returns POSITION_NONE, so
 * the notifyDataSetChanged in updateNextBus makes the ViewPager destroy and re-instantiate its
 * live pages, rebuilding them from the current BusStop objects.
 */
package com.ralrario.matarobus.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralrario.matarobus.model.BusStop;
import com.ralrario.matarobus.utils.Log;
import com.ralrario.matarobus.views.BusStopsDetailsPagerItemView;

import java.util.ArrayList;

public class BusStopDetailsAdpater extends PagerAdapter {

	private Context context;
	private ArrayList<BusStop> busStops;
	private int line;
	private BusStopsDetailsPagerItemView.OnClickedBusStopDetails onClickedBusStopDetails;
	
	public BusStopDetailsAdpater(Context context, ArrayList<BusStop> busStops, int line, BusStopsDetailsPagerItemView.OnClickedBusStopDetails onClickedBusStopDetails) {
		this.context = context;
		this.line = line;
		this.busStops = busStops;
		this.onClickedBusStopDetails = onClickedBusStopDetails;
	}
	
	@Override
	public int getCount() {
		return busStops.size();
	}
	
	@Override
	public View instantiateItem(View collection, int position) {
		// A new page view is built on every call. The view itself is returned as the page key,
		// which isViewFromObject then matches by identity.
		BusStopsDetailsPagerItemView view = new BusStopsDetailsPagerItemView(context);
		view.setContent(busStops.get(position), line, onClickedBusStopDetails);
		((ViewPager) collection).addView(view);
		return view;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	public void updateNextBus() {
		Log.d("", "updateNExtBus");
		notifyDataSetChanged();
	}
}
