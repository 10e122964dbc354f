/*
 * Row view for one Incident. It inflates view_incident_item into itself as a horizontal
 * LinearLayout, and setContent stores the incident and fills the title, text and image. The texts
 * come from the _ca getters when the default locale's language is "ca" and from the _es getters
 * otherwise, and the image URL from getImagen is loaded by Picasso.
 */
package com.ralrario.matarobus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crm.matarobus.R;
import com.ralrario.matarobus.model.Incident;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Class where we show one incident in the list  
 * 
 */
public class IncidentItemView extends LinearLayout{
	
	private ImageView image;
	private TextView title;
	private TextView text;
	private Incident incident;
	private Context context;
	
	public IncidentItemView(Context context){
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		// With attachToRoot set to true, the layout's children become children of this view, so
		// the findViewById calls right after can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_incident_item, this,true);
		text = (TextView) findViewById(R.id.view_incident_text); 
		title = (TextView) findViewById(R.id.view_incident_title);
		image = (ImageView) findViewById(R.id.view_incident_image);

		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public void setContent(Incident incident){
		this.incident = incident;

		setViews();
	}
	
	private void setViews(){
		
		// The locale is read again on every setContent, so a changed locale shows up the next time
		// a row is bound.
		if(Locale.getDefault().getLanguage().equals("ca")){
			this.text.setText(incident.getText_ca());
			this.title.setText(incident.getTitle_ca());
		}
		else{
			this.text.setText(incident.getText_es());
			this.title.setText(incident.getTitle_es());
		}
		Picasso.with(context).load(incident.getImagen()).into(image);
	}
	
}
