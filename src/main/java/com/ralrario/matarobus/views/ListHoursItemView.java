/*
 * Row of the hours list that inflates a single text view and shows one departure time string
 * passed to setContent.
 */
package com.ralrario.matarobus.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crm.matarobus.R;

public class ListHoursItemView extends LinearLayout {
    private Context context;
    private TextView hourTextView;
    private String hour;

    public ListHoursItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_list_hour_item, this, true);
        hourTextView=(TextView)findViewById(R.id.view_list_hour_item_text_hour);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Can be called many times on the same instance; each call overwrites the shown text.
     */
    public void setContent (String hour) {
        this.hour=hour;
        setViews();
    }

    private void setViews() {
        hourTextView.setText(hour);
    }
}
