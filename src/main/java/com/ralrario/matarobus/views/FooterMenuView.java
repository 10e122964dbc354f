/*
 * Footer bar with two tappable areas, incidencias and preferences, whose clicks go to an
 * OnFooterItemClick registered through setListenner. All constructors lead to the three-argument
 * one, which inflates the layout and attaches this view as the click listener of both areas.
 */
package com.ralrario.matarobus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.crm.matarobus.R;

/**
 * Custom view that represents the footer menu
 */
public class FooterMenuView extends RelativeLayout implements View.OnClickListener {

    private View incidenciasContainer;
    private View preferencesContainer;
    private OnFooterItemClick footerItemClick;

    /**
     * Chained constructors let the view be created from code or inflated from XML with attributes.
     */
    public FooterMenuView(Context context) {
        this(context, null);
    }

    public FooterMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        setViews();
        setListener();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_footer_menu, this, true);
        incidenciasContainer=findViewById(R.id.view_footer_menu_incidencias);
        preferencesContainer=findViewById(R.id.view_footer_menu_preferences);
    }

    private void setViews() {
    }

    private void setListener() {
        incidenciasContainer.setOnClickListener(this);
        preferencesContainer.setOnClickListener(this);
    }

    /**
     * Must be called before the first tap, since onClick calls the listener without a null check.
     */
    public void setListenner(OnFooterItemClick listenner) {
        this.footerItemClick = listenner;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two areas are ignored.
        switch (view.getId()) {
            case R.id.view_footer_menu_incidencias:
                footerItemClick.onIncidenciasClick();
                break;
            case R.id.view_footer_menu_preferences:
                footerItemClick.onPreferencesClick();
                break;
        }
    }

    //callback from click listener
    public interface OnFooterItemClick {
        public void onIncidenciasClick();

        public void onPreferencesClick();
    }
}
