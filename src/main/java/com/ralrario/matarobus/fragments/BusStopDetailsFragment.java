/*
 * Fragment that pages through the bus stops of one Line. setContent stores the line and listener
 * and calls launchPager, which sets a BusStopDetailsAdpater on the pager and starts a Timer whose
 * task posts updateNextBus back to the calling thread. Page changes are passed on to
 * OnChangeBusStop.onUpdateBusStop, and the arrow callbacks from the page views wrap around at both
 * ends of the stop list. detailsPager is looked up in onResume, so setContent must run after the
 * fragment has resumed.
 */
package com.ralrario.matarobus.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crm.matarobus.R;
import com.ralrario.matarobus.adapters.BusStopDetailsAdpater;
import com.ralrario.matarobus.model.Line;
import com.ralrario.matarobus.views.BusStopsDetailsPagerItemView;

import java.util.Timer;
import java.util.TimerTask;

public class BusStopDetailsFragment extends Fragment implements ViewPager.OnPageChangeListener,BusStopsDetailsPagerItemView.OnClickedBusStopDetails {


	private ViewPager detailsPager;

	private Line line;
	
	private OnChangeBusStop onChangeBusStop;

	private Timer timer;

	/**
	 * Callbacks to the host: onUpdateBusStop receives the newly selected page index, and
	 * onClickLine runs when a page reports a line click.
	 */
	public interface OnChangeBusStop {
        public void onUpdateBusStop(int busStopPosition);
        public void onClickLine();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bus_stops_details,container, false);
		return v;
	}


	@Override
	public void onResume() {
		super.onResume();
		// The pager is looked up again and its listener set again on every resume.
		initViews();
		setListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops any pending refresh from reaching the pager once the fragment
		// is gone.
		if (timer != null) timer.cancel();
	}

	private void initViews() {
		
		this.detailsPager = (ViewPager) getView().findViewById(R.id.fragment_bus_stops_details_view_pager);
	}


	private void setListeners() {
		this.detailsPager.setOnPageChangeListener(this);
	}

	private void launchPager() {
		// The Handler is bound to the calling thread's Looper. The Timer runs its task on its own
		// thread, so the view refresh is posted back through this Handler.
		final Handler handler = new Handler();
		TimerTask timertask = new TimerTask(){
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						((BusStopDetailsAdpater)detailsPager.getAdapter()).updateNextBus();
					}
				});
			}
		};
		if (timer != null) timer.cancel();
		timer = new Timer();
		// The first refresh comes after 1 s and then every 60 000 ms (1*60*1000). Each call to
		// setContent replaces the timer, and onDestroy cancels it.
		timer.schedule(timertask , 1000 ,1*60*1000);
		// The adapter gets the line's stop list, the line number and this fragment as the click
		// callback for every page.
		detailsPager.setAdapter(new BusStopDetailsAdpater(getActivity(),line.getBusStops(),line.getLine(),this));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		onChangeBusStop.onUpdateBusStop(arg0);
	}
	
	public void setContent(Line line,OnChangeBusStop onChangeBusStopInterface) {
		this.line = line;
		this.onChangeBusStop = onChangeBusStopInterface;
		launchPager();
	}
	
	/**
	 * If onResume hasn't found the pager yet, the call does nothing.
	 */
	public void setBusStop(int postion){
		if(this.detailsPager!=null){
			this.detailsPager.setCurrentItem(postion);
		}
	}

	@Override
	public void onLeftArrowClicked() {
		int position = detailsPager.getCurrentItem();
		
		// Going left from the first stop wraps to the last: with 5 stops, position 0 goes to 4 and
		// position 3 goes to 2.
		if(position!=0){
			detailsPager.setCurrentItem(position-1);
		}
		else{
			detailsPager.setCurrentItem(line.getBusStops().size()-1);
		}
		
	}

	@Override
	public void onRightArrowClicked() {
		int position = detailsPager.getCurrentItem();
		
		// Going right from the last stop wraps to the first: with 5 stops, position 4 goes to 0
		// and position 2 goes to 3.
		if(position<line.getBusStops().size()-1){
			detailsPager.setCurrentItem(position+1);
		}
		else{
			detailsPager.setCurrentItem(0);
		}
	}


	@Override
	public void onLineClicked() {
		this.onChangeBusStop.onClickLine();
		
	}

}
