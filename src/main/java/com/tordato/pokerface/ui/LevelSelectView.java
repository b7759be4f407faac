package com.tordato.pokerface.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tordato.pokerface.GameActivity;
import com.tordato.pokerface.R;

/**
 * Class that handles the click events on the level select screen
 */
public class LevelSelectView extends View {
    private int width;                  // view width
    private int height;                 // view height
    private Context context;            // context the view runs in
    private SharedPreferences settings; // user-defined game settings
    private Paint backPaint;            // reusable paint to clear the screen
    private Paint textPaint;            // reusable paint to render text
    private Bitmap background;          // background image for the level select screen

    // images for off state of buttons
    private Bitmap easyOffBitmap;
    private Bitmap mediumOffBitmap;
    private Bitmap hardOffBitmap;

    // images for on state of buttons
    private Bitmap easyOnBitmap;
    private Bitmap mediumOnBitmap;
    private Bitmap hardOnBitmap;

    // represents the difficulty level buttons
    private ActionButton easyButton;
    private ActionButton mediumButton;
    private ActionButton hardButton;

    public LevelSelectView(Context context) {
        super(context);
        this.context = context;
        settings = this.context.getSharedPreferences("myPref", Context.MODE_PRIVATE);

        // Create button objects with image resources for their states
        easyButton = new ActionButton(R.drawable.level_easy,
                R.drawable.level_easy);
        mediumButton = new ActionButton(R.drawable.level_medium,
                R.drawable.level_medium);
        hardButton = new ActionButton(R.drawable.level_hard,
                R.drawable.level_hard);
    }

    /**
     * Helper function to simplify scaling of bitmap images
     *
     * @param resource - the identifier of the resource to load
     * @param width    - the width to scale the bitmap to
     * @param height   - the height to scale the bitmap to
     * @return a new bitmap image scaled properly
     */
    private Bitmap scaleBitmap(int resource, int width, int height) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), resource);
        return Bitmap.createScaledBitmap(b, width, height, false);
    }

    /**
     * Invoked when this view is asked to render itself to the screen
     *
     * @param canvas - canvas to draw the image to
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // cover entire screen in black
        canvas.drawRect(0, 0, width, height, backPaint);

        // draw the background
        canvas.drawBitmap(background, width / 2 - background.getWidth() / 2, 0, null);

        // write the title text
        canvas.drawText(getContext().getString(R.string.txt_selectlevel),
                width / 2, height / 3 + textPaint.getFontSpacing(), textPaint);

        // draw the easy button depending on it's state
        canvas.drawBitmap(easyButton.isPressed() ? easyOnBitmap : easyOffBitmap,
                easyButton.getX(), easyButton.getY(), null);

        // draw the medium difficulty button depending on it's state
        canvas.drawBitmap(mediumButton.isPressed() ? mediumOnBitmap : mediumOffBitmap,
                mediumButton.getX(), mediumButton.getY(), null);

        // draw the hard difficulty button depending on it's state
        canvas.drawBitmap(hardButton.isPressed() ? hardOnBitmap : hardOffBitmap,
                hardButton.getX(), hardButton.getY(), null);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.width = width;
        this.height = height;

        backPaint = new Paint();
        backPaint.setColor(0xFF000000);

        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(64);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // The background is half the view height tall, with its width about 1.02 times that
        // height, and it is centred horizontally in onDraw.
        background = scaleBitmap(R.drawable.background_level,
                (int) (1.01996f * (height / 2)), height / 2);

        int buttonWidth = this.width / 4;
        // The buttons are nearly square: 1.0153847 times the quarter-width, e.g. 270 px wide gives
        // 274 px tall.
        int buttonHeight = (int) (1.0153847f * buttonWidth);

        // scale the button images properly
        easyOffBitmap = scaleBitmap(easyButton.getNormalImage(), buttonWidth, buttonHeight);
        easyOnBitmap = scaleBitmap(easyButton.getPressedImage(), buttonWidth, buttonHeight);
        easyButton.setWidth(buttonWidth);
        easyButton.setHeight(buttonHeight);
        // A sixteenth of the width is left before each button, which puts three quarter-width
        // buttons side by side.
        easyButton.setX(this.width / 16);
        easyButton.setY(this.height / 2 + 200);

        mediumOffBitmap = scaleBitmap(mediumButton.getNormalImage(), buttonWidth, buttonHeight);
        mediumOnBitmap = scaleBitmap(mediumButton.getPressedImage(), buttonWidth, buttonHeight);
        mediumButton.setWidth(buttonWidth);
        mediumButton.setHeight(buttonHeight);
        mediumButton.setX(easyButton.getX() + buttonWidth + this.width / 16);
        mediumButton.setY(easyButton.getY());

        hardOffBitmap = scaleBitmap(hardButton.getNormalImage(), buttonWidth, buttonHeight);
        hardOnBitmap = scaleBitmap(hardButton.getPressedImage(), buttonWidth, buttonHeight);
        hardButton.setWidth(buttonWidth);
        hardButton.setHeight(buttonHeight);
        hardButton.setX(mediumButton.getX() + buttonWidth + this.width / 16);
        hardButton.setY(mediumButton.getY());
    }

    /**
     * Invoked when the user does something with the touch screen
     *
     * @param motionEvent holds significant events triggered by user touch
     * @return Whether the event was successfully processed
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // if a button is being pressed then remember that it was pressed
                easyButton.updatePressed(x, y);
                mediumButton.updatePressed(x, y);
                hardButton.updatePressed(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // A lift outside all three buttons chooses no level and starts no game
                if (!easyButton.isPressed() && !mediumButton.isPressed() && !hardButton.isPressed()) {
                    break;
                }
                // Determine what button has been pressed and set the parameters accordingly
                int simulations = 400;
                int bluff = 10;
                int chips = 100;
                int ante = 10;
                String difficulty = "Easy";

                // Later checks override earlier ones, so if more than one button were pressed the
                // hardest one wins.
                if (easyButton.isPressed()) {
                    easyButton.release();
                    difficulty = "Easy";
                }
                if (mediumButton.isPressed()) {
                    mediumButton.release();
                    simulations = 500;
                    bluff = 20;
                    chips = 200;
                    difficulty = "Medium";
                }
                if (hardButton.isPressed()) {
                    hardButton.release();
                    simulations = 600;
                    bluff = 30;
                    chips = 500;
                    difficulty = "Hard";
                }

                // Write parameters to shared preferences for reference by the game processes
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("level", difficulty);
                editor.putInt("simulations", simulations);
                editor.putInt("bluff", bluff);
                editor.putInt("chips", chips);
                editor.putInt("ante", ante);
                // apply() writes asynchronously but updates the in-memory preferences at once, so
                // the game activity reads the new values.
                editor.apply();

                // Start the game intent
                Intent intent = new Intent(context, GameActivity.class);
                context.startActivity(intent);
                break;
        }

        // ask the view to redraw itself
        invalidate();
        return true;
    }
}
