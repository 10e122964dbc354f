/*
 * Robolectric test of the launch path. The launcher intent starts SplashActivity, which has to
 * load eleven lines into Session and finish. The NavigationDrawbleActivity it started is then
 * built from that same intent, and its line menu has to list each name of R.array.linias in order.
 */
package com.ralrario.matarobus;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;


import com.crm.matarobus.R;
import com.ralrario.matarobus.model.Line;
import com.ralrario.matarobus.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void launcherLoadsLinesAndOpensMainScreenWithTheLinesInItsMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // Reads Session's field named lines directly. The last entry carrying number 11 matches
        // lines numbered from 1.
        ArrayList<Line> lines = TestSupport.field(Session.with(app), "lines");
        assertEquals(11, lines.size());
        assertEquals(11, lines.get(10).getLine());
        assertTrue(splash.isFinishing());

        // getNextStartedActivity returns the intent the splash screen fired, and the main screen
        // is built from it below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationDrawbleActivity.class.getName(), next.getComponent().getClassName());
        NavigationDrawbleActivity main = Robolectric.buildActivity(NavigationDrawbleActivity.class, next).setup().get();
        TestSupport.idle(100);

        ListAdapter menu = ((ListView) main.findViewById(R.id.fragment_menu_list_views_line)).getAdapter();
        String[] names = main.getResources().getStringArray(R.array.linias);
        assertEquals(11, menu.getCount());
        for (int i = 0; i < names.length; i++) {
            // MenuAdpater.getItem returns the raw name, so each row is compared straight against
            // the resource string.
            assertEquals(names[i], menu.getItem(i));
            System.out.println("Main screen menu: " + menu.getItem(i));
        }
    }
}
