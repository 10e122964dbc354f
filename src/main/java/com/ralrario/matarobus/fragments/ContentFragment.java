/*
 * Fragment with a map tab and a list tab over a CustomViewPager backed by ContentAdapter, plus an
 * underline indicator and a banner ad. Both the tab labels and swipes move the pager, and
 * onPageSelected records the event and disables the label of the page now shown. The public
 * methods forward to the MapViewFragment at page 0 or the ListViewFragment at page 1 by casting
 * the adapter's items, so they need onCreateView to have run first.
 */
package com.ralrario.matarobus.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crm.matarobus.R;
import com.ralrario.matarobus.adapters.ContentAdapter;
import com.ralrario.matarobus.instrumentation.TrackingManager;
import com.ralrario.matarobus.model.Line;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.UnderlinePageIndicator;

public class ContentFragment extends Fragment implements View.OnClickListener{

	private static final String TAG = ContentFragment.class.getSimpleName();

	private TextView tv_list;
	private TextView tv_map;

	private UnderlinePageIndicator mIndicator;
	private CustomViewPager viewPager;
	private View tabs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_content,container, false);

		// initViews must run first, because setViews and setListener use the fields it fills.
		initViews(rootView);
		setViews();
		setListener();
		
		AdView adView = (AdView) rootView.findViewById(R.id.fragment_map_view_map_ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		return rootView;
	}

	private void setListener() {
		tv_list.setOnClickListener(this);
		tv_map.setOnClickListener(this);
	}

	private void setViews() {
		// A new ContentAdapter creates new map and list fragments, so each onCreateView gets fresh
		// page instances.
		viewPager.setAdapter(new ContentAdapter(
				getFragmentManager(),getActivity()));
		// This runs after setAdapter, so the indicator is bound to a pager that already has its
		// pages.
		mIndicator.setViewPager(viewPager);
	}

	private void initViews(View rootView) {
		viewPager = (CustomViewPager) rootView.findViewById(R.id.fragment_content_view_pager);
		tv_list = (TextView) rootView.findViewById(R.id.fragmnet_content_tv_list);
		tv_map = (TextView) rootView.findViewById(R.id.fragment_content_tv_map);
		tabs = rootView.findViewById(R.id.fragment_content_header_container);
		mIndicator = (UnderlinePageIndicator)rootView.findViewById(R.id.indicator);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Case 0 is the map page and case 1 the list page, the same order as in
				// ContentAdapter. The label of the shown page is disabled, so a disabled TextView
				// doesn't fire onClick for the tab that is already active.
				switch(position){
				case 0:
					TrackingManager.with(getActivity()).trackClickMap();
					tv_map.setEnabled(false);
					tv_list.setEnabled(true);
					break;
				case 1:
					TrackingManager.with(getActivity()).trackClickList();
					tv_map.setEnabled(true);
					tv_list.setEnabled(false);
					break;
				}
			}});
	}

	@Override
	public void onClick(View v) {

		// Each label moves the pager to its page: map to 0, list to 1.
		switch(v.getId()){

		case R.id.fragment_content_tv_map:

			viewPager.setCurrentItem(0);
			break;

		case R.id.fragmnet_content_tv_list:
			viewPager.setCurrentItem(1);
			break;
		}
	}



	public boolean isShowPanel() {
		// This works only while getItem(0) returns the same map fragment instance that the pager
		// shows.
		return ((MapViewFragment)(((ContentAdapter)viewPager.getAdapter()).getItem(0))).isShowPanel();
	}

	public void hidePanel() {
		((MapViewFragment)(((ContentAdapter)viewPager.getAdapter()).getItem(0))).hidePanel();
	}

	public void setBusStops(Line line) {
		// The tabs and indicator are made visible only once a line has been given.
		tabs.setVisibility(View.VISIBLE);
		mIndicator.setVisibility(View.VISIBLE);
		
		String[] colores = getActivity().getResources().getStringArray(R.array.line_colors);
		// Same 1-based lookup as ListHoursAdapter: line 3 uses entry 2 of line_colors.
		String color = colores[line.getLine()-1];
		// The color name is resolved to a color resource in the app's package, and that color
		// tints the indicator's selected underline.
		int id = getActivity().getResources().getIdentifier(color, "color", getActivity().getPackageName());
		int idColor = getActivity().getResources().getColor(id);
		mIndicator.setSelectedColor(idColor);
		
		((MapViewFragment)(((ContentAdapter)viewPager.getAdapter()).getItem(0))).setBusStops(line,getActivity());
		((ListViewFragment)(((ContentAdapter)viewPager.getAdapter()).getItem(1))).setBusStops(line);
	}

	public void slidingPanelLayoutVisibility(boolean b) {
		((MapViewFragment)(((ContentAdapter)viewPager.getAdapter()).getItem(0))).slidingPanelLayoutVisibility(b);
	}

	public void toogleMapView() {
		((MapViewFragment)(((ContentAdapter)viewPager.getAdapter()).getItem(0))).toogleMapView();
	}

	public void clearMap() {
		((MapViewFragment)(((ContentAdapter)viewPager.getAdapter()).getItem(0))).clearMap();
	}


}
