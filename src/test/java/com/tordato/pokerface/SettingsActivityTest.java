/*
 * Checks that the settings screen opens with sound ticked and that the nickname and sound choice
 * are saved to "myPref" once the screen is left. Each pass unticks sound, types a nickname,
 * presses validate (which must finish the activity), then drives the lifecycle through pause and
 * stop before reading the stored values.
 */
package com.tordato.pokerface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void soundAndNicknameAreSavedWhenTheScreenIsLeft() {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // Each pair holds the typed nickname and the one expected to be stored; the typed "Al" is
        // expected to be saved as "You".
        String[][] names = {{"Tester", "Tester"}, {"Al", "You"}};
        for (String[] name : names) {
            ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
            SettingsActivity activity = controller.get();
            CheckBox sound = activity.findViewById(R.id.check_audio);
            assertTrue(sound.isChecked());
            sound.setChecked(false);
            ((EditText) activity.findViewById(R.id.nickName)).setText(name[0]);
            activity.findViewById(R.id.btn_validate).performClick();
            assertTrue(activity.isFinishing());
            // Values are read only after pause and stop, so the check also holds if saving happens
            // when the screen is left rather than on the click.
            controller.pause().stop();
            assertFalse(settings.getBoolean("enable_sound", true));
            assertEquals(name[1], settings.getString("nickName", null));
            // Restores sound to on so the next pass again finds the box ticked, as asserted at its
            // start.
            settings.edit().putBoolean("enable_sound", true).commit();
        }
    }
}
