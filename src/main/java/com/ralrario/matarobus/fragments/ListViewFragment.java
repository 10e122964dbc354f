/*
 * Fragment that shows the details of one bus stop at a time, chosen from a spinner of the line's
 * stop names. setBusStops builds a BusStopsDetailsPagerItemView without a header for the first
 * stop, adds it to the content frame and fills the spinner. Each spinner selection rebinds that
 * same view to the chosen stop, and no click callback is ever passed to it.
 */
package com.ralrario.matarobus.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.crm.matarobus.R;
import com.ralrario.matarobus.model.Line;
import com.ralrario.matarobus.views.BusStopsDetailsPagerItemView;

import java.util.ArrayList;

public class ListViewFragment  extends Fragment implements android.widget.AdapterView.OnItemSelectedListener{

	private Spinner spinner;
	private BusStopsDetailsPagerItemView busView;
	private FrameLayout contentView;
	private Line line;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list_view, container, false);

		initViews(v);
		return v;

	}

	private void initViews(View v) {
		this.contentView = (FrameLayout) v.findViewById(R.id.fragment_list_view_content);
		this.spinner = (Spinner) v.findViewById(R.id.fragment_list_view_spinner);
	}

	/**
	 * This needs onCreateView to have run, because contentView and spinner must be set. The line
	 * must have at least one stop, since stop 0 is shown right away.
	 */
	public void setBusStops(Line line) {
		this.line = line;
		busView = new BusStopsDetailsPagerItemView(getActivity());
		busView.hideHeader();
		busView.setContent(line.getBusStops().get(0), line.getLine(), null);
		this.contentView.addView(busView);
		ArrayList<String> busStopsNames = new ArrayList<String>();
		for(int i=0;i<line.getBusStops().size();i++){
			// The stop names are HTML, so fromHtml turns them into plain text for the spinner.
			busStopsNames.add(Html.fromHtml(line.getBusStops().get(i).getName()).toString());
		}

		// Application of the Array to the Spinner
		ArrayAdapter<String> busStopsAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, busStopsNames);
		spinner.setAdapter(busStopsAdapter); 

		// The spinner's initial selection of position 0 also arrives in onItemSelected and binds
		// stop 0 again.
		spinner.setOnItemSelectedListener(this);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// Spinner positions match stop indexes because the names were added in stop order.
		busView.setContent(line.getBusStops().get(position), line.getLine(), null);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
