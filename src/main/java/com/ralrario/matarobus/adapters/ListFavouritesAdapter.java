/*
 * List adapter that shows each FavoriteItem as a FavouriteItemView. setContent swaps in a whole
 * new list and redraws, while updateNextBus redraws the current list so the rows rebind from the
 * same items.
 */
package com.ralrario.matarobus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrario.matarobus.model.FavoriteItem;
import com.ralrario.matarobus.views.FavouriteItemView;

import java.util.ArrayList;

public class ListFavouritesAdapter extends BaseAdapter {

	private ArrayList<FavoriteItem> listFavouriteItems;
	private Context context;

	public ListFavouritesAdapter(Context context,ArrayList<FavoriteItem> favouriteItems) {
		this.listFavouriteItems = favouriteItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listFavouriteItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listFavouriteItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is built on each call, so a redraw always shows the current item data.
		FavouriteItemView itemView = new FavouriteItemView(context);
		itemView.setContent(listFavouriteItems.get(position));

		return itemView;
	}


	public void updateNextBus() {
		notifyDataSetChanged();
	}

	/**
	 * The adapter keeps a reference to the caller's list, so later changes to that list show on
	 * the next redraw.
	 */
	public void setContent(ArrayList<FavoriteItem> favouriteItems) {
		this.listFavouriteItems = favouriteItems;
		notifyDataSetChanged();
	}
}
