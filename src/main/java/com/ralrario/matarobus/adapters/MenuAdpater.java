/*
 * Backs a list with one row per array entry. getItem returns the name itself and getItemId returns
 * its position. getView hands each new row the name, its index, the chat flag and the click
 * callback, which all rows share.
 */
package com.ralrario.matarobus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrario.matarobus.views.ListMenuItemView;

/**
 * Rows of the line menu and of the chat line picker, one ListMenuItemView per name.
 */
public class MenuAdpater extends BaseAdapter {

	private Context context;
	private String[] lines;
	private boolean isChat;
	private ListMenuItemView.OnMenuClicked menuClicked;

	public MenuAdpater(Context context, String[] lines, boolean isChat, ListMenuItemView.OnMenuClicked menuClicked) {
		this.context = context;
		this.lines = lines;
		this.isChat = isChat;
		this.menuClicked = menuClicked;
	}

	@Override
	public int getCount() {
		return lines.length;
	}

	@Override
	public Object getItem(int position) {
		return lines[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListMenuItemView itemView = new ListMenuItemView(context);
		// Passing the position lets the row carry its own index along with the text.
		itemView.setContent(lines[position], position, isChat, menuClicked);

		return itemView;
	}
}
