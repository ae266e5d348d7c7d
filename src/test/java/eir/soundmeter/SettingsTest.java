/*
 * Starts the settings activity under Robolectric, checks that show_labels starts checked, and
 * checks that clicking the about preference through its listener shows a dialog.
 */
package eir.soundmeter;

import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void showsLabelsSettingAndOpensDialogOne() {
        final MyPreferenceActivity activity = Robolectric.setupActivity(MyPreferenceActivity.class);
        assertTrue(((CheckBoxPreference) activity.findPreference("show_labels")).isChecked());

        final Preference about = activity.findPreference("about");
        about.getOnPreferenceClickListener().onPreferenceClick(about);
        // If no dialog was made at all, getLatestDialog gives null and the test fails there.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
