/*
 * Header bar whose favourites area sends taps to an OnHeaderItemClick set through setListenner.
 * The constructors chain to the three-argument form, which inflates the layout and registers the
 * click listener.
 */
package com.ralrario.matarobus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.crm.matarobus.R;

/**
 * Custom view that represents the header menu
 */
public class HeaderMenuView extends RelativeLayout implements View.OnClickListener {

    private View favContainer;
    private OnHeaderItemClick headerItemClick;

    public HeaderMenuView(Context context) {
        this(context, null);
    }

    public HeaderMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        setViews();
        setListener();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_header_menu, this, true);
        favContainer=findViewById(R.id.view_header_menu_fav);
    }

    private void setViews() {
    }

    private void setListener() {
        favContainer.setOnClickListener(this);
    }

    /**
     * Must be set before the favourites area is tapped, as onClick calls it without a null check.
     */
    public void setListenner(OnHeaderItemClick listenner) {
        this.headerItemClick = listenner;
    }

    @Override
    public void onClick(View view) {
        // Only the favourites id is handled; other ids fall through without effect.
        switch (view.getId()) {
            case R.id.view_header_menu_fav:
                headerItemClick.onFavClick();
                break;
        }
    }

    //callback from click listener
    public interface OnHeaderItemClick {
        public void onFavClick();
    }
}
