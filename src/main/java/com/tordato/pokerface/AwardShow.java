/*
 * Shows one award picture with only its top part revealed, measured in fifths of its height.
 * onCreate reads three intent extras: a level that picks one of three five-image arrays, an index
 * into that array, and a part count. It decodes the chosen drawable, copies its top rows into a
 * new bitmap and shows that in the award image view. AwardsActivity starts this screen with those
 * three extras.
 */
package com.tordato.pokerface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

public class AwardShow extends Activity {

    /**
     * Each level array holds five images, so currentImg must be 0 to 4; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private int [] easyImages = { R.drawable.award_e1,
                                  R.drawable.award_e2,
                                  R.drawable.award_e3,
                                  R.drawable.award_e4,
                                  R.drawable.award_e5 };

    private int [] mediumImages = { R.drawable.award_m1,
                                    R.drawable.award_m2,
                                    R.drawable.award_m3,
                                    R.drawable.award_m4,
                                    R.drawable.award_m5 };

    private int [] hardImages = { R.drawable.award_h1,
                                  R.drawable.award_h2,
                                  R.drawable.award_h3,
                                  R.drawable.award_h4,
                                  R.drawable.award_h5 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_view);

        Intent intent = getIntent();
        int img;
        int levelImg = intent.getIntExtra("levelImg", 0);
        int currentImg = intent.getIntExtra("currentImg", 0);
        int part = intent.getIntExtra("partNumber", 0);

        switch(levelImg) {
            case 1:
                img = easyImages[currentImg];
                break;
            case 2:
                img = mediumImages[currentImg];
                break;
            case 3:
                img = hardImages[currentImg];
                break;
            // Any level other than 1, 2 or 3 falls back to the easy images, including the default
            // 0 used when the extra is absent.
            default:
                img = easyImages[currentImg];
                break;
        }

        Bitmap originalImage = BitmapFactory.decodeResource(getResources(), img);
        // The height is multiplied before dividing so integer math keeps precision; for a 500 px
        // tall image and part 3, 500 * 3 / 5 = 300 rows are kept. AwardsActivity passes only parts
        // 1 to 5.
        Bitmap dest = Bitmap.createBitmap(originalImage,
                0,
                0,
                originalImage.getWidth(),
                originalImage.getHeight() * part / 5,
                null,
                false);

        ImageView awardImage = findViewById(R.id.awardImage);
        awardImage.setImageBitmap(dest);
    }
}
