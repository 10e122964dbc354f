/*
 * ViewPager whose swiping can be switched off. While swiping is on, a drag only starts from a
 * touch that goes down in the outer tenth of the width on either side. It also reports a settled
 * page to OnPageChangedListener as position + 1 whenever the scroll offset reaches zero.
 */
package com.ralrario.matarobus.fragments;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager implements ViewPager.OnPageChangeListener {

	private boolean swipe;
	private int widthMax = 0;
	private int widthMin = 0;

	private OnPageChangedListener onPageChangedListener;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.swipe = true;
	}

	public CustomViewPager(Context context) {
		super(context);
		this.swipe = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// While swiping is off, the pager never intercepts, so all touches go to its children.
		if(swipe){
			return super.onInterceptTouchEvent(arg0);
		}
		return false;
	}

	public void disableSwipe(){
		this.swipe = false;
	}

	public void enableSwipe(){
		this.swipe = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (swipe){

			if(event.getAction() == MotionEvent.ACTION_DOWN){
				// The edge bounds are computed once, on the first touch-down: a width of 1000 px
				// gives widthMin 100 and widthMax 900. They are not computed again if the width
				// changes later.
				if(widthMax==0 && widthMin==0){
					widthMax = (int) (getMeasuredWidth()*0.9);
					widthMin = (int) (getMeasuredWidth()*0.1);
				}
				// Only touches starting near the left or right edge start a swipe
				if (event.getX() > widthMax || event.getX() < widthMin ){
					super.onTouchEvent(event);
					return true;
				}
				// Returning false on a touch-down in the middle means this view gets no further
				// events of that gesture, so it can't start a drag.
				return false;
			}
			else{
				// The remaining events of a gesture that began at an edge go to ViewPager's own
				// drag handling.
				super.onTouchEvent(event);
				return true;
			}
		}
		else{
			return false;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);

		if(positionOffset == 0 && onPageChangedListener != null){
			// An offset of 0 means the pager is at rest exactly on a page, and the listener
			// receives the index plus one: page 0 is reported as 1.
			onPageChangedListener.onPageSelected(position + 1);
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void setOnPageChangedListener(OnPageChangedListener listener){
		this.onPageChangedListener = listener;
	}

	public OnPageChangedListener getOnPageChangedListener(){
		return this.onPageChangedListener;
	}

	public interface OnPageChangedListener {
		public void onPageSelected(int position);
	}
}
