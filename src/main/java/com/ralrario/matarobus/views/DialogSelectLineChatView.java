/*
 * Shows a spinner of chat rooms, a "General" entry followed by the line names from the linias
 * array, and reports which one is selected by position.
 */
package com.ralrario.matarobus.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.crm.matarobus.R;
import com.ralrario.matarobus.adapters.MenuAdpater;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Custom view for select the line chat to join
 */
public class DialogSelectLineChatView extends LinearLayout{

    private Spinner linesSpinner;
    private Context context;
    public DialogSelectLineChatView(Context context) {
        super(context);
        this.context=context;
        initViews();
        setViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_select_line, this, true);
        setOrientation(LinearLayout.VERTICAL);
        linesSpinner=(Spinner)findViewById(R.id.view_dialog_select_line_spinner);
    }
    private void setViews(){
        String[]lines=getResources().getStringArray(R.array.linias);
        ArrayList<String>tmp=new ArrayList<String>(Arrays.asList(lines));
        // Inserting "General" at index 0 shifts every line by one. getChatSelected therefore
        // returns 0 for General and i+1 for linias entry i, so the first line returns 1.
        tmp.add(0,"General");
        lines=new String[tmp.size()];
        lines=tmp.toArray(lines);
        linesSpinner.setAdapter(new MenuAdpater(context,lines,true,null));
    }

    public int getChatSelected(){
        return linesSpinner.getSelectedItemPosition();
    }
}
