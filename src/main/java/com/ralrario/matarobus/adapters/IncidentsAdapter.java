/*
 * Feeds a list of Incident objects to an AdapterView. The count and the items come straight from
 * the list it was given, and each row is an IncidentItemView filled with the incident at that
 * position.
 */
package com.ralrario.matarobus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrario.matarobus.model.Incident;

import java.util.ArrayList;

public class IncidentsAdapter extends BaseAdapter {

	private ArrayList<Incident> incidents;
	private Context context;

	public IncidentsAdapter(Context context, ArrayList<Incident> incidents) {
		this.incidents = incidents;
		this.context = context;
	}

	@Override
	public int getCount() {
		return incidents.size();
	}

	@Override
	public Object getItem(int position) {
		return incidents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call, and convertView is not reused.
		IncidentItemView itemView = new IncidentItemView(context);
		itemView.setContent(incidents.get(position));

		return itemView;
	}
}
