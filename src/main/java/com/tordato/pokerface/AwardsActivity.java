/*
 * Turns the stored win count for each level into five award slots and shows them. Each score from
 * the "myPref" settings passes through fillStars into that level's five-slot array. bindStarImages
 * then shows each slot as empty or earned. Earned slots start AwardShow with the level, slot index
 * and fill amount. The view tag carries both level and slot, using offsets 0, 10 and 100.
 */
package com.tordato.pokerface;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class AwardsActivity extends Activity {

    /**
     * Each slot holds how many fifths of that award are earned, 0 to 5; onCreate fills the arrays
     * before binding so click handlers read current values.
     */
    private int [] easyStars = { 0, 0, 0, 0, 0 };
    private int [] mediumStars = { 0, 0, 0, 0, 0 };
    private int [] hardStars = { 0, 0, 0, 0, 0 };

    private void launchAwardShow(int levelImg, int currentImg, int partNumber) {
        Intent intent = new Intent(AwardsActivity.this, AwardShow.class);
        intent.putExtra("levelImg", levelImg);
        intent.putExtra("currentImg", currentImg);
        intent.putExtra("partNumber", partNumber);

        startActivity(intent);
    }

    /**
     * Scores are capped at 25, five wins per slot. Slots before nb are full, slot nb gets the
     * remainder, later slots are 0. Score 13 gives nb 2, part 3, so {5,5,3,0,0}. Score 25 gives nb
     * 5, so j == nb never holds and all five slots are 5.
     */
    private void fillStars(int currentScore, int[] levelStars) {

        if (currentScore > 25) {
            currentScore = 25;
        }
        int nb = currentScore / 5;
        int part = currentScore - (nb * 5);

        for (int j = 0; j < 5; j++) {
            if (j < nb) levelStars[j] = 5;
            if (j == nb) levelStars[j] = part;
            if (j > nb) levelStars[j] = 0;
        }
    }

    /**
     * Slots with 0 show the empty picture and get no listener. Other slots get tag i +
     * levelOffset, which the shared click handler decodes.
     */
    private void bindStarImages(int[] images, int[] stars, int levelOffset) {
        for (int i = 0; i < 5; i++) {
            ImageView view = findViewById(images[i]);
            if (stars[i] == 0) {
                view.setImageResource(R.drawable.award_no);
            } else {
                view.setImageResource(R.drawable.award_yes);
                view.setTag(i + levelOffset);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tags 0-4 are easy, 10-14 medium and 100-104 hard. Subtracting the offset
                        // gives the slot index, and the slot's fill, 1 to 5, becomes the part
                        // number AwardShow reveals. Other tags do nothing.
                        int tag = (int) v.getTag();
                        switch (tag) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                launchAwardShow(1, tag, easyStars[tag]);
                                break;
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                                launchAwardShow(2, tag - 10, mediumStars[tag - 10]);
                                break;
                            case 100:
                            case 101:
                            case 102:
                            case 103:
                            case 104:
                                launchAwardShow(3, tag - 100, hardStars[tag - 100]);
                                break;
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awards);

        // These keys are the ones PokerGame increments when the player wins a game at that level.
        SharedPreferences settings = getSharedPreferences("myPref", MODE_PRIVATE);
        int scoreEasy = settings.getInt("scoreEasy", 0);
        int scoreMedium = settings.getInt("scoreMedium", 0);
        int scoreHard = settings.getInt("scoreHard", 0);

        /// EASY LEVEL STARS
        fillStars(scoreEasy, easyStars);
        int[] easyViews = { R.id.imageEasy1, R.id.imageEasy2, R.id.imageEasy3, R.id.imageEasy4, R.id.imageEasy5 };
        // The offsets 0, 10 and 100 must match the case labels in the click handler.
        bindStarImages(easyViews, easyStars, 0);

        /// MEDIUM LEVEL STARS
        fillStars(scoreMedium, mediumStars);
        int[] mediumViews = { R.id.imageMedium1, R.id.imageMedium2, R.id.imageMedium3, R.id.imageMedium4, R.id.imageMedium5 };
        bindStarImages(mediumViews, mediumStars, 10);

        /// HARD LEVEL STARS
        fillStars(scoreHard, hardStars);
        int[] hardViews = { R.id.imageHard1, R.id.imageHard2, R.id.imageHard3, R.id.imageHard4, R.id.imageHard5 };
        bindStarImages(hardViews, hardStars, 100);

    }

}
