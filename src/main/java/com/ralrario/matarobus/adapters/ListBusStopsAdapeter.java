/*
 * List adapter that shows each BusStop as a ListBusStopItemView and passes the same type value to
 * every row. updateNextBus only calls notifyDataSetChanged, so the list redraws and every row is
 * rebuilt from the current BusStop objects.
 */
package com.ralrario.matarobus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrario.matarobus.model.BusStop;
import com.ralrario.matarobus.views.ListBusStopItemView;

import java.util.ArrayList;

public class ListBusStopsAdapeter extends BaseAdapter {

	private ArrayList<BusStop> listBusStops;
	private int type;
	private Context context;

	public ListBusStopsAdapeter(Context context,ArrayList<BusStop> listBusStops,int type) {
		this.listBusStops = listBusStops;
		this.type = type;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listBusStops.size();
	}

	@Override
	public Object getItem(int position) {
		return listBusStops.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row view is inflated on each call.
		ListBusStopItemView itemView = new ListBusStopItemView(context);
		itemView.setContent(listBusStops.get(position), type);

		return itemView;
	}


	public void updateNextBus() {
		notifyDataSetChanged();
	}

}
