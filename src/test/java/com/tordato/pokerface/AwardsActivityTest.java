/*
 * Checks the awards screen and the picture it opens, under Robolectric with native graphics so
 * decoded bitmaps hold real pixels. Scores saved in "myPref" decide which of the five stars per
 * level show award_yes. Tapping an earned star starts AwardShow with three extras: the one-based
 * level, the zero-based star index and the one-based part number. AwardShow then shows the top
 * part-fifths of that level's award picture.
 */
package com.tordato.pokerface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AwardsActivityTest {

    /**
     * Reads the drawable's source resource id through its shadow, so stars are compared by
     * resource rather than by pixels.
     */
    private static int image(AwardsActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void starsFollowTheSavedScoresAndEarnedOnesOpenTheirAward() {
        // commit() writes synchronously, so the activity built next reads these scores when it is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putInt("scoreEasy", 13).putInt("scoreMedium", 30).commit();
        AwardsActivity activity = Robolectric.buildActivity(AwardsActivity.class).setup().get();
        int[] easy = {R.id.imageEasy1, R.id.imageEasy2, R.id.imageEasy3, R.id.imageEasy4, R.id.imageEasy5};
        int[] medium = {R.id.imageMedium1, R.id.imageMedium2, R.id.imageMedium3, R.id.imageMedium4, R.id.imageMedium5};
        int[] hard = {R.id.imageHard1, R.id.imageHard2, R.id.imageHard3, R.id.imageHard4, R.id.imageHard5};
        for (int i = 0; i < 5; i++) {
            // With scoreEasy 13 only the first three easy stars are expected to be earned,
            // scoreMedium 30 earns all five medium stars, and the unsaved hard score leaves every
            // hard star unearned.
            assertEquals(i < 3 ? R.drawable.award_yes : R.drawable.award_no, image(activity, easy[i]));
            assertEquals(R.drawable.award_yes, image(activity, medium[i]));
            assertEquals(R.drawable.award_no, image(activity, hard[i]));
        }

        activity.findViewById(R.id.imageEasy3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AwardShow.class.getName(), intent.getComponent().getClassName());
        // The defaults differ from every expected value, so a missing extra fails; currentImg
        // defaults to -1 because 0 is a valid star index.
        assertEquals(1, intent.getIntExtra("levelImg", 0));
        // The third easy star is index 2 but part 3.
        assertEquals(2, intent.getIntExtra("currentImg", -1));
        assertEquals(3, intent.getIntExtra("partNumber", 0));

        activity.findViewById(R.id.imageMedium5).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("levelImg", 0));
        assertEquals(4, intent.getIntExtra("currentImg", -1));
        assertEquals(5, intent.getIntExtra("partNumber", 0));

        // performClick returns false when no click listener ran, so an unearned star has none and
        // starts no activity.
        assertFalse(activity.findViewById(R.id.imageEasy4).performClick());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void awardShowCutsThePictureToItsPartFifths() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AwardShow.class)
                .putExtra("levelImg", 3).putExtra("currentImg", 1).putExtra("partNumber", 2);
        AwardShow activity = Robolectric.buildActivity(AwardShow.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.awardImage)).getDrawable()).getBitmap();
        Bitmap award = BitmapFactory.decodeResource(activity.getResources(), R.drawable.award_h2);
        assertEquals(award.getWidth(), shown.getWidth());
        // The full width is kept and the height is cut to two fifths with integer division; a
        // 1000-pixel-high picture would give 400.
        assertEquals(award.getHeight() * 2 / 5, shown.getHeight());
        // A pixel near the top matches the source at the same spot, so the crop starts at the
        // picture's top edge.
        assertEquals(award.getPixel(award.getWidth() / 2, 5), shown.getPixel(shown.getWidth() / 2, 5));
        // Pins the expected colour, so a wrong picture resource also fails.
        assertEquals(0xFFAD1457, shown.getPixel(shown.getWidth() / 2, 5));
    }
}
