/*
 * Shows the preference screen and keeps the "off_value" preference in step with ClockPrefs. On
 * creation the preference is bound to a shared listener, which is called once with the stored
 * value so the summary is filled in before the user changes anything. On each change the listener
 * parses the value as an int and writes it to ClockPrefs key "0", which TalkingService reads as
 * its announcement interval. It then sets the summary according to the preference type.
 */
package com.calbenex.auto.screen.on.off.SpeakingService;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.TextUtils;

import com.calbenex.auto.screen.on.off.R;

public class SettingsFragment extends PreferenceFragment {

    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the preference views pick it up.
        getActivity().setTheme(R.style.PrefTheme);

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference);
        bindPreference(findPreference("off_value"));
       
    }

  

    private static void bindPreference(Preference preference) {
        try {
            preference.setOnPreferenceChangeListener(preferenceChangeListener);
            // With nothing stored the value is an empty string, which fails to parse, so no
            // summary is set.
            preferenceChangeListener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
        } catch (Exception e) {
        }
    }

    private static Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        public boolean onPreferenceChange(Preference preference, Object value) {
            try {
                String stringValue = value.toString();
                int interval = Integer.parseInt(stringValue);
                // A value that does not parse as an int throws before this line, so neither the
                // stored interval nor the summary changes.
                ClockPrefs.setInt(preference.getContext(), "0", interval);
               

                if (preference instanceof ListPreference) {
                    ListPreference listPreference = (ListPreference) preference;
                    // findIndexOfValue returns -1 for a value not in the list, leaving str null
                    // and clearing the summary.
                    int prefIndex = listPreference.findIndexOfValue(stringValue);
                    CharSequence str = null;
                    if (prefIndex >= 0) {
                        str = listPreference.getEntries()[prefIndex];
                    }
                    preference.setSummary(str);
                } else if (preference instanceof RingtonePreference) {
                    if (TextUtils.isEmpty(stringValue)) {
                        preference.setSummary(stringValue);
                    } else {
                        Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(stringValue));
                        if (ringtone == null) {
                            preference.setSummary(null);
                        } else {
                            preference.setSummary(ringtone.getTitle(preference.getContext()));
                        }
                    }
                } else {
                    preference.setSummary(stringValue);
                }
            } catch (Exception e) {
            }
            // Always returns true, so the new value is saved even when parsing failed.
            return true;
        }
    };
}
