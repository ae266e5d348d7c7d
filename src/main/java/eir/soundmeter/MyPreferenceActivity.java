package eir.soundmeter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import unnamed.SettingsDialogListener;

/**
 * The settings screen that the host opens: whether the SmartWatch screen shows labels, and a
 * preference that shows the about dialog.
 */
public class MyPreferenceActivity extends PreferenceActivity 
{
	@Override
	protected void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		findPreference("about").setOnPreferenceClickListener(new SettingsDialogListener(this));
	}

	@Override
	protected Dialog onCreateDialog(final int id) 
	{
		if (id == 1)
		{
			return new AlertDialog.Builder(this).setTitle(R.string.about).setMessage(R.string.about_text)
					.setPositiveButton(android.R.string.ok, null).create();
		}
		return super.onCreateDialog(id);
	}
}
