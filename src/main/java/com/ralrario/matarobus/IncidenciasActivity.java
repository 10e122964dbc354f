/*
 * Lists service incidents fetched through ApiCaller. Each onResume registers with EventBus and
 * requests incidents; the reply arrives as an Incidents event, whose message list goes into a new
 * IncidentsAdapter. Unregistering in onPause stops delivery while the activity is in the
 * background, and the list is requested again on each return.
 */
package com.ralrario.matarobus;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.widget.ListView;

import com.crm.matarobus.R;
import com.ralrario.matarobus.adapters.IncidentsAdapter;
import com.ralrario.matarobus.instrumentation.TrackingManager;
import com.ralrario.matarobus.model.Incident;
import com.ralrario.matarobus.model.Incidents;
import com.ralrario.matarobus.rest.ApiCaller;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class IncidenciasActivity extends AppCompatActivity {

    /**
     * Latest incidents from the last Incidents event; null until the first one arrives.
     */
    private ArrayList<Incident> incidents;
    private ListView list;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_incidencias);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initViews();
        setActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Registering comes before the request, so a reply posted while the activity is resumed
        // reaches onEvent.
        ApiCaller.getInstance(this).getIncidents();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        TrackingManager.with(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        TrackingManager.with(this).activityStop(this);
    }

    private void setActionBar() {
        setTitle(getResources().getString(R.string.incidencias));
        toolbar.setLogo(getResources().getDrawable(R.drawable.ic_warn));
        toolbar.setTitleTextColor(Color.WHITE);
    }

    /**
     * EventBus calls this by its name and parameter type; each reply replaces the incident list
     * and rebuilds the adapter.
     */
    public void onEvent(Incidents i) {
        incidents = i.getMessage();
        setViews();
    }

    private void initViews() {
        list = (ListView) findViewById(R.id.activity_incidencias_list);
    }

    private void setViews() {
        IncidentsAdapter adapter = new IncidentsAdapter(this, incidents);
        list.setAdapter(adapter);
    }
}
