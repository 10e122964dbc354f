/*
 * Menu row for one line: the line name in the line's colour and a numbered badge tinted with the
 * same colour. setContent supplies the name, the zero-based position and an optional
 * OnMenuClicked. The whole row becomes clickable only when a callback is given, and taps report
 * the position back.
 */
package com.ralrario.matarobus.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crm.matarobus.R;

/**
 * Custom view for the item of the menu
 */
public class ListMenuItemView extends LinearLayout implements View.OnClickListener{

    private Context context;
    private TextView nameTextView;
    private TextView numberTextView;
    private String name;
    /**
     * Zero-based index used both for the badge label and for the line_colors lookup.
     */
    private int position;
    private boolean isChat;

    private OnMenuClicked menuClicked;
    public ListMenuItemView(Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_list_menu_item, this, true);
        nameTextView=(TextView) findViewById(R.id.view_list_menu_item_text_name);
        numberTextView=(TextView) findViewById(R.id.view_list_menu_item_text_number);
        setOrientation(HORIZONTAL);
    }

    public void setContent(String name,int position,boolean ischat,OnMenuClicked menuClicked){
        this.menuClicked=menuClicked;
        this.name=name;
        this.position=position;
        this.isChat = ischat;
        setViews();
    }

    private void setViews(){
        nameTextView.setText(name);

        //handle the special case for line 11.2 and 11.1
        if(position == 8) {
            numberTextView.setText("11.2");
            numberTextView.setTextSize(12);
        }else if(position == 9){
            numberTextView.setText("11.1");
            numberTextView.setTextSize(12);
        }else if(position == 10){
            numberTextView.setText("n80");
            numberTextView.setTextSize(12);
        }else{
            numberTextView.setText(String.valueOf(position+1));
            numberTextView.setTextSize(15);
        }

        // Entry position of line_colors names a color resource resolved by getIdentifier, so the
        // array must have at least position+1 entries.
        int color=getContext().getResources().getColor(getContext().getResources().getIdentifier(getContext().getResources().getStringArray(R.array.line_colors)[position], "color", getContext().getPackageName()));
        nameTextView.setTextColor(color);

        GradientDrawable bgShape = (GradientDrawable) numberTextView.getBackground();
        bgShape.setColor(color);

        // A listener set by an earlier setContent stays attached if a later call passes null; the
        // null check in onClick then makes the tap do nothing.
        if(menuClicked != null)
            setOnClickListener(this);
    }

    //callback from click listener
    public interface OnMenuClicked{
        public void onMenuItemClicked(int position);
    }

    @Override
    public void onClick(View v) {
        if(menuClicked != null)
            menuClicked.onMenuItemClicked(position);
    }
}
