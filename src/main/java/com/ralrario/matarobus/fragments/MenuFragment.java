/*
 * Builds the navigation drawer menu: a list of line names from R.array.linias between a header and
 * a footer view, with every click forwarded to NavigationDrawbleActivity.selectItem. The header
 * and footer are found in onCreateView, and the list is found and wired in onActivityCreated, once
 * getView() returns the inflated layout.
 */
package com.ralrario.matarobus.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.crm.matarobus.R;
import com.ralrario.matarobus.NavigationDrawbleActivity;
import com.ralrario.matarobus.adapters.MenuAdpater;
import com.ralrario.matarobus.utils.Preferences;
import com.ralrario.matarobus.views.FooterMenuView;
import com.ralrario.matarobus.views.HeaderMenuView;
import com.ralrario.matarobus.views.ListMenuItemView;

public class MenuFragment extends Fragment implements ListMenuItemView.OnMenuClicked, FooterMenuView.OnFooterItemClick, HeaderMenuView.OnHeaderItemClick {


    private ListView lineList;

    private FooterMenuView footerMenuView;
    private HeaderMenuView headerMenuView;

    public MenuFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        footerMenuView = (FooterMenuView) v.findViewById(R.id.fragment_menu_footer);
        headerMenuView = (HeaderMenuView) v.findViewById(R.id.fragment_menu_header);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        setViews();

    }

    private void initViews() {
        lineList = (ListView) getView().findViewById(R.id.fragment_menu_list_views_line);
    }

    private void setViews() {
        footerMenuView.setListenner(this);
        headerMenuView.setListenner(this);

        // The header is only shown when the favourites preference is enabled.
        if (!Preferences.with(getActivity()).isFavourites()) {
            headerMenuView.setVisibility(View.GONE);
        }


        String lines[] = getActivity().getResources().getStringArray(R.array.linias);
        // The adapter reports clicks back to this fragment through onMenuItemClicked.
        lineList.setAdapter(new MenuAdpater(getActivity(), lines, false, this));


    }

    /**
     * The list position is passed to selectItem unchanged, so the order of R.array.linias decides
     * which item opens.
     */
    @Override
    public void onMenuItemClicked(int position) {

        ((NavigationDrawbleActivity) getActivity()).selectItem(position);

    }

    /**
     * Footer and header actions go through the same selectItem with the fixed numbers 20, 22 and
     * 23 instead of list positions.
     */
    @Override
    public void onIncidenciasClick() {
        ((NavigationDrawbleActivity) getActivity()).selectItem(20);
    }

    @Override
    public void onPreferencesClick() {
        ((NavigationDrawbleActivity) getActivity()).selectItem(22);
    }

    @Override
    public void onFavClick() {
        ((NavigationDrawbleActivity) getActivity()).selectItem(23);
    }
}
