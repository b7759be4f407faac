/*
 * Checks the title screen. With no saved nickname it starts SettingsActivity; with one, the play
 * and awards buttons stay hidden until the logo video completes, then a greeting naming the player
 * appears. A second test checks that an ad loaded during setup is shown and used up by the first
 * button press, and that a press made when no ad is held still opens its destination. Play
 * replaces the activity's content view with a LevelSelectView, while Awards starts AwardsActivity.
 */
package com.tordato.pokerface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.InterstitialAd;
import com.tordato.pokerface.ui.LevelSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

    /**
     * commit() writes synchronously, so an activity built afterwards reads the nickname.
     */
    private static void saveNickname(String nickname) {
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putString("nickName", nickname).commit();
    }

    /**
     * Play swaps the content view rather than starting an activity, so the first child of the
     * content frame is what the test inspects.
     */
    private static View content(TitleActivity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void firstLaunchOpensSettingsThenTheEndOfTheVideoShowsTheGreeting() {
        // Robolectric gives each test fresh preferences, so no nickname is saved and the first
        // launch goes to settings.
        TitleActivity first = Robolectric.buildActivity(TitleActivity.class).setup().get();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        saveNickname("Tester");
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        // With a nickname saved, no settings screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView greeting = activity.findViewById(R.id.TxtAction);
        View play = activity.findViewById(R.id.ButtonPlay);
        View awards = activity.findViewById(R.id.ButtonAwards);
        assertEquals(View.INVISIBLE, play.getVisibility());

        VideoView video = activity.findViewById(R.id.videoLogo);
        // The video never plays under Robolectric, so its completion listener is called by hand to
        // act as its end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("Hello Tester ! Ready for a game?", greeting.getText().toString());
        assertEquals(View.VISIBLE, greeting.getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, awards.getVisibility());
    }

    @Test
    public void anHeldAdIsShownBeforeTheDestinationAndNoneOpensItAtOnce() {
        saveNickname("Tester");
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        // The ad is held in a private field and is already loaded once setup has finished running
        // the main looper.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitialAd");
        assertTrue(ad.isLoaded());
        activity.findViewById(R.id.ButtonPlay).performClick();
        // Showing the ad releases it; the level select still appears afterwards, so the
        // destination opens after the ad is closed.
        assertTrue(!ad.isLoaded());
        assertTrue(content(activity) instanceof LevelSelectView);

        activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        ad = ReflectionHelpers.getField(activity, "interstitialAd");
        activity.findViewById(R.id.ButtonAwards).performClick();
        assertTrue(!ad.isLoaded());
        assertEquals(AwardsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The ad was used up by Awards, so Play now has none to show and must open the level
        // select at once.
        activity.findViewById(R.id.ButtonPlay).performClick();
        assertTrue(content(activity) instanceof LevelSelectView);
    }
}
