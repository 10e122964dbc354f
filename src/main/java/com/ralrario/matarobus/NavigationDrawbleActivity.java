/*
 * Hosts the main screen: a DrawerLayout whose left pane holds a MenuFragment and whose content
 * frame holds a ContentFragment map. selectItem takes a drawer position. Positions 20, 22 and 23
 * start other activities. Any other position tints the toolbar, clears the map and loads that
 * position's Line from Session through setLine, which hands the stops to the fragment and
 * refreshes the options menu. The fields line, fragment and currentPosition carry state between
 * these calls, and onPrepareOptionsMenu reads line and the drawer state to decide which action
 * buttons show.
 */
package com.ralrario.matarobus;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.crm.matarobus.R;
import com.ralrario.matarobus.fragments.ContentFragment;
import com.ralrario.matarobus.fragments.MenuFragment;
import com.ralrario.matarobus.gcm.WifiConnectReceiver;
import com.ralrario.matarobus.instrumentation.TrackingManager;
import com.ralrario.matarobus.model.Line;
import com.ralrario.matarobus.utils.Session;
import com.google.android.gms.maps.MapsInitializer;

public class NavigationDrawbleActivity extends AppCompatActivity {


	private DrawerLayout mDrawerLayout;
	private FrameLayout mDrawerMenu;
	private ActionBarDrawerToggle mDrawerToggle;
	private Line line;
	private Fragment fragment;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] mLines;
	/**
	 * -1 matches no drawer entry, so the first selectItem call always passes its position check.
	 */
	private int currentPosition = -1;
	private MenuFragment menu;
	private Toolbar toolbar;
	private final BroadcastReceiver mybroadcast = new WifiConnectReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to come first.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_main);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setTitle(getString(R.string.app_name));

		try
		{
			// Prepares the Maps API before any map fragment is used. A failure here is only
			// printed, and start-up continues.
			MapsInitializer.initialize(this);
		}
		catch (Exception impossible)
		{
			impossible.printStackTrace();
		}

		// Indexed by drawer position: selectItem uses mLines[position] as the title and tracking
		// label.
		mLines = getResources().getStringArray(R.array.linias);
		FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
		fragment = new ContentFragment();
		// The content fragment is added once here; selectItem only rebuilds it when the fragment
		// field is null.
		mTransaction.add(R.id.content_frame, fragment);
		mTransaction.commit();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerMenu = (FrameLayout) findViewById(R.id.left_drawer);

		menu = new MenuFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.left_drawer, menu, "MenuFragment").commit();


		// Both titles start as the activity title. setTitle later replaces mTitle with a line
		// name, but mDrawerTitle keeps it, so opening the drawer shows the activity title again.
		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Below API 16 the scrim is made fully transparent; newer versions draw a shadow on the
		// left edge instead.
		if (Build.VERSION.SDK_INT < 16) {
			mDrawerLayout.setScrimColor(0x00000000);
		} else {
			mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.LEFT);
		}
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name,
				R.string.app_name) {


			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				toolbar.setTitle(mTitle);
				// Invalidating makes onPrepareOptionsMenu run again, so the action buttons follow
				// the new drawer state.
				supportInvalidateOptionsMenu();
			}

			/**
			 * Called when a drawer has settled in a completely open state.
			 */
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				toolbar.setTitle(mDrawerTitle);
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// Brings the drawer above the content while it slides, then lays the layout out
				// again so the new order takes effect.
				mDrawerLayout.bringChildToFront(drawerView);
				mDrawerLayout.requestLayout();

			}

		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// The drawer starts open, so no line is shown until one is picked.
		mDrawerLayout.openDrawer(mDrawerMenu);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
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

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the toggle consume clicks on the drawer icon before the action buttons are checked.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle action buttons
		if (item.getItemId()==R.id.menu_list_button){

			TrackingManager.with(this).trackMapListClick(String.valueOf(line.getLine()));
			Intent intent = new Intent(this,ListBusStopsActivity.class);
			// The current line goes to ListBusStopsActivity under the extra key intentLine.
			intent.putExtra("intentLine",line);
			startActivity(intent);

		}

		if (item.getItemId()==R.id.menu_map_button){
			if (fragment!=null){
				((ContentFragment) fragment).toogleMapView();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {


		// Forces the first two items of R.menu.main to show as toolbar actions, so that menu needs
		// at least two items.
		MenuItemCompat.setShowAsAction(menu.getItem(0), MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(menu.getItem(1), MenuItem.SHOW_AS_ACTION_ALWAYS);

		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerMenu);
		// With the drawer open both items hide. With it closed, item 0 shows, and item 1 shows
		// only once setLine has stored a line. For example, on first launch the drawer is open, so
		// both are hidden; after picking a line and closing the drawer, both show.
		if (drawerOpen) {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		} else {
			menu.getItem(0).setVisible(true);
			if (line != null) {
				menu.getItem(1).setVisible(true);
			} else {
				menu.getItem(1).setVisible(false);
			}
		}
		return super.onPrepareOptionsMenu(menu);

	}

	/**
	 * Handles a click on a drawer menu entry: opens preferences, favourites or
	 * incidences, or shows the selected line on the map.
	 */
	public void selectItem(int position) {

		// Tapping the line already shown does nothing except close the drawer. Positions 20 to 23
		// always pass this check, so those entries can be opened again and again.
		if (currentPosition != position || position == 20 || position == 21 || position == 22 || position == 23) {


			if (position == 22) {
				TrackingManager.with(this).trackMenuLineClick("Preferences");
				Intent intent = new Intent(this,PreferencesActivity.class);
				startActivity(intent);
			} else if (position == 23) {

				TrackingManager.with(this).trackMenuLineClick("Favorite");
				Intent intent = new Intent(this,FavouritesActivity.class);
				startActivity(intent);
			} else if (position == 20) {

				TrackingManager.with(this).trackMenuLineClick("Incidencias");
				Intent intent = new Intent(this,IncidenciasActivity.class);
				startActivity(intent);
			} else {

				// The progress indicator stays on until setLine turns it off.
				setProgressBarIndeterminateVisibility(true);

				if (fragment == null) {

					FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
					fragment = new ContentFragment();
					mTransaction.add(R.id.content_frame, fragment);
					mTransaction.commit();

				}

				// line_colors[position] holds a colour resource name, which getIdentifier turns
				// into an id in this package. The array therefore needs an entry for every
				// position that reaches this branch, including 21.
				int color = getResources().getColor(getResources().getIdentifier(getResources().getStringArray(R.array.line_colors)[position], "color", getPackageName()));
				((ContentFragment) fragment).slidingPanelLayoutVisibility(false);

				toolbar.setBackgroundColor(color);
				((ContentFragment) fragment).clearMap();
				setSupportProgressBarIndeterminateVisibility(true);

				setLine(Session.with(this).getLine(position));

				currentPosition = position;

				setTitle(mLines[position]);

				TrackingManager.with(this).trackMenuLineClick(mLines[position]);
			}

			// The position is stored for activity entries too. So after opening preferences (22),
			// tapping the line that was already shown reloads it, because currentPosition is now
			// 22.
			currentPosition = position;


		}

		// The drawer closes in every case, even when the tap was ignored.
		mDrawerLayout.closeDrawer(mDrawerMenu);
	}

	@Override
	public void setTitle(CharSequence title) {
		// mTitle must be kept here because onDrawerClosed puts it back on the toolbar.
		mTitle = title;
		toolbar.setTitle(mTitle);

	}

	@Override
	public void onBackPressed() {


		// Back first hides the content fragment's panel if it is showing; only a press with no
		// panel open leaves the activity.
		if (fragment!=null && fragment instanceof ContentFragment){

			if (((ContentFragment) fragment).isShowPanel()) {
				((ContentFragment) fragment).hidePanel();
			} else {
				super.onBackPressed();
			}

		} else {
			super.onBackPressed();
		}

	}


	public void setLine(Line line) {
		// The line is stored before the fragment check so onPrepareOptionsMenu can show item 1.
		// Invalidating the menu afterwards is what makes that item appear.
		this.line = line;
		if (fragment instanceof ContentFragment) {

			((ContentFragment) fragment).setBusStops(line);
			((ContentFragment) fragment).slidingPanelLayoutVisibility(true);
			setSupportProgressBarIndeterminateVisibility(false);
			supportInvalidateOptionsMenu();


		}
	}






}
