// Stand-in for the material preferences library: no package registry serves it.
package com.lb.material_preferences_library;

import android.os.Bundle;

/** Shows the subclass's preferences XML on the platform's preference screen. */
public abstract class PreferenceActivity extends android.preference.PreferenceActivity {
    protected abstract int getPreferencesXmlId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(getPreferencesXmlId());
    }
}
