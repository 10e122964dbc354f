package com.ralrario.matarobus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.crm.matarobus.R;
import com.ralrario.matarobus.views.ListHoursItemView;

import java.util.ArrayList;

public class ListHoursAdapter extends BaseAdapter {

	private ArrayList<String> listHours;
	private int line;
	/**
	 * The constructor always overwrites this value. A value outside 0 to count-1, such as -1,
	 * highlights no row.
	 */
	private int selectPosition =-1;
	private Context context;
	
	public ListHoursAdapter(Context context,ArrayList<String> listHours,int selectPosition,int line) {
		this.line = line;
		this.listHours = listHours;
		this.context = context;
		this.selectPosition = selectPosition;
	}
	@Override
	public int getCount() {
		return listHours.size();
	}

	@Override
	public Object getItem(int position) {
		return listHours.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListHoursItemView itemView = new ListHoursItemView(context);
		itemView.setContent(listHours.get(position));

		// Only the selected row gets a background. Rows are built fresh each time, so no stale
		// highlight carries over to other rows.
		if(this.selectPosition==position){
			String[] colores = context.getResources().getStringArray(R.array.line_colors);
			String color = colores[line-1];
			// The stored name is resolved to the id of a color resource in the app's own package,
			// and getColor turns that id into the color value.
			int id = context.getResources().getIdentifier(color, "color", context.getPackageName());
			int colort = context.getResources().getColor(id);
			itemView.setBackgroundColor(colort);
		}
		return itemView;
	}
}
