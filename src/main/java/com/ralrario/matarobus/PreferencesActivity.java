/*
 * Settings screen built by the material preferences library from the R.xml.settings resource.
 */
package com.ralrario.matarobus;

import com.crm.matarobus.R;
import com.lb.material_preferences_library.PreferenceActivity;

public class PreferencesActivity extends PreferenceActivity {


    @Override
    protected int getPreferencesXmlId() {
        return R.xml.settings;
    }


}
