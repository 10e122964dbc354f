/*
 * Fragment pager adapter with two fixed pages: a MapViewFragment at position 0 and a
 * ListViewFragment at position 1, both created once in the two-argument constructor.
 * ContentFragment casts getItem(0) and getItem(1) to these two types, so their order must stay as
 * it is.
 */
package com.ralrario.matarobus.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralrario.matarobus.fragments.ListViewFragment;
import com.ralrario.matarobus.fragments.MapViewFragment;

import java.util.ArrayList;

public class ContentAdapter extends FragmentStatePagerAdapter {

	private Context context;
	private ArrayList<Fragment> fragments;

	private MapViewFragment mapFragment;
	private ListViewFragment listFragment;

	/**
	 * This constructor leaves fragments null, so getCount and getItem only work on an adapter
	 * built with the two-argument constructor.
	 */
	public ContentAdapter(FragmentManager fm) {
		super(fm);
	}

	public ContentAdapter(FragmentManager fm,Context context) {
		super(fm);

		fragments = new ArrayList<Fragment>();
		this.context = context;
		this.mapFragment = new MapViewFragment();
		this.listFragment = new ListViewFragment();
		fragments.add(mapFragment);
		fragments.add(listFragment);
	}

	@Override
	public Fragment getItem(int position) {

		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {

		// After notifyDataSetChanged the pager fetches both pages again from getItem, which
		// returns the same two instances.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
