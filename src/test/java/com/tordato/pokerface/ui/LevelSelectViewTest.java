/*
 * Drives the level select, reached by pressing Play on the title screen, on a 360dp by 640dp
 * xxhdpi screen, which is 1080 by 1920 pixels. The test sends raw touch events to the view. A tap
 * in the corner must save nothing and start nothing. A tap on each of the three level buttons must
 * write the level name, simulation count, bluff value, starting chips and an ante of 10 to
 * "myPref", then start GameActivity.
 */
package com.tordato.pokerface.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tordato.pokerface.GameActivity;
import com.tordato.pokerface.R;
import com.tordato.pokerface.TitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LevelSelectViewTest {

    @Test
    public void aLevelButtonSavesItsSettingsAndStartsTheGame() {
        // Each row gives the button's field name, then the expected saved level, simulations,
        // bluff and chips.
        Object[][] levels = {
                {"easyButton", "Easy", 400, 10, 100},
                {"mediumButton", "Medium", 500, 20, 200},
                {"hardButton", "Hard", 600, 30, 500}};
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        activity.findViewById(R.id.ButtonPlay).performClick();
        // Runs the work the click posted to the main looper before the new content view is read.
        shadowOf(getMainLooper()).idle();
        LevelSelectView view = (LevelSelectView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        SharedPreferences settings = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // A tap outside the three buttons chooses no level.
        shadowOf(activity).clearNextStartedActivities();
        long start = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNull(settings.getString("level", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        for (Object[] level : levels) {
            // Clears earlier started activities so each level's intent is checked on its own.
            shadowOf(activity).clearNextStartedActivities();
            // Buttons are private fields, read by name.
            ActionButton button = ReflectionHelpers.getField(view, (String) level[0]);
            long now = SystemClock.uptimeMillis();
            // A DOWN followed by an UP at the same spot, 10 pixels inside the button's top-left
            // corner, makes one tap; both events share one time stamp.
            view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, button.getX() + 10, button.getY() + 10, 0));
            view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, button.getX() + 10, button.getY() + 10, 0));
            // The values are read back from the preferences rather than from the view, since that
            // is where the game picks them up.
            assertEquals(level[1], settings.getString("level", null));
            assertEquals(level[2], settings.getInt("simulations", 0));
            assertEquals(level[3], settings.getInt("bluff", 0));
            assertEquals(level[4], settings.getInt("chips", 0));
            assertEquals(10, settings.getInt("ante", 0));
            assertEquals(GameActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
