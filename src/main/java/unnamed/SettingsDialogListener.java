/*
 * Opens dialog 1 on the settings activity when the preference is clicked, and returns true to mark
 * the click handled.
 */
package unnamed;

import android.preference.Preference;

import eir.soundmeter.MyPreferenceActivity;

public final class SettingsDialogListener implements Preference.OnPreferenceClickListener {

	final MyPreferenceActivity activity;

	public SettingsDialogListener(final MyPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		activity.showDialog(1);
        return true;
	}
}
