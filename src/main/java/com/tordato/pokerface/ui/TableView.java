package com.tordato.pokerface.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tordato.pokerface.PokerGame;
import com.tordato.pokerface.R;
import com.tordato.pokerface.hand.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view that draws the poker table and routes touches to the game. Card bitmaps are loaded
 * on a background task started from onSizeChanged, and until that task finishes cardBitmaps is
 * null and onDraw shows only a loading bar.
 */
public class TableView extends View {
    private int width;                  // width of the view
    private int height;                 // height of the view

    private int cardWidth;              // width of a playing card
    private int cardHeight;             // height of a playing card
    private int buttonWidth;            // width of action button
    private int opponentHandX;          // x-position of the opponent's hand of cards
    private int opponentHandY;          // y-position of the opponent's hand of cards
    private int playerHandX;            // x-position of the players hand of cards
    private int playerHandY;            // y-position of the players hand of cards
    private int communityX;             // x-position of the community cards
    private int communityY;             // y-position of the community cards

    private SparseArray<Bitmap> cardBitmaps;    // loaded bitmaps keyed by resource id
    private float loadProgress;         // fraction of bitmaps loaded so far

    private Context context;            // context the view runs in
    private SharedPreferences settings; // user-defined game settings
    private SoundPool soundPool;        // pool of sounds for the game
    public int shuffleSoundId;          // id of the sound that corresponds to shuffling

    public int dealSoundId;             // id of the sound that corresponds to dealing
    public int chipsSoundId;            // id of the sound that corresponds to chips
    private boolean soundEnabled;       // whether or not sound is enabled/disabled
    private AudioManager audioManager;
    private Toast toast;

    private Bitmap background;          // background image for the game
    private Paint bitmapPaint;          // reusable paint for drawing bitmaps
    private Paint blackPaint;           // reusable paint to clear the background
    private Paint textPaint;            // reusable paint for drawing text

    private ActionButton foldButton;    // represents the fold action button
    private ActionButton checkButton;   // represents the check action button
    private ActionButton callButton;    // represents the call action button
    private ActionButton betButton;     // represents the bet action button
    private ActionButton raiseButton;   // represents the raise action button
    private BetSlider betSlider;        // represents the bet slider control

    private PokerGame game;             // the main poker game in play on the view

    public TableView(Context context) {
        super(context);

        this.context = context;

        // theses are the settings
        settings = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);

        // get the shared preferences setting to enable/disable sound
        soundEnabled = settings.getBoolean(context.getString(R.string.enable_sound), true);

        // SoundPool.Builder and AudioAttributes exist only from Lollipop on, so older devices fall
        // back to the deprecated constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPool();
        } else {
            createLegacySoundPool();
        }

        // get the audio manager system service
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // load the game sounds with priority 1
        shuffleSoundId = soundPool.load(context, R.raw.shuffle, 1);
        // Loading is asynchronous; a play() issued before a sound finishes loading produces no
        // sound.
        dealSoundId = soundPool.load(context, R.raw.deal, 1);
        chipsSoundId = soundPool.load(context, R.raw.chips, 1);


        //decode the background image
        background = BitmapFactory.decodeResource(getResources(), R.drawable.background_game);

        bitmapPaint = new Paint();

        // clear the screen
        blackPaint = new Paint();
        blackPaint.setColor(0xFF000000);

        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(64);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // An object of buttons for each action
        foldButton = new ActionButton(R.drawable.btn_fold1, R.drawable.btn_fold2);
        checkButton = new ActionButton(R.drawable.btn_check1, R.drawable.btn_check2);
        callButton = new ActionButton(R.drawable.btn_call1, R.drawable.btn_call2);
        betButton = new ActionButton(R.drawable.btn_bet1, R.drawable.btn_bet2);
        raiseButton = new ActionButton(R.drawable.btn_raise1, R.drawable.btn_raise2);

        betSlider = new BetSlider();
        betSlider.setMinValue(0);
        betSlider.setMaxValue(100);
        // The game is built last because it receives this view and may call back into it for
        // sounds and toasts.
        game = new PokerGame(TableView.this);
    }

    /**
     * This classes handles loading cards in the background and updating the progress display
     */
    private class CardLoadTask extends AsyncTask<CardSprite, Float, SparseArray<Bitmap>> {
        private float progress = 0;

        /**
         * This is run in a background thread to load each of the bitmaps needed to display the
         * cards properly. We also publish updates as we load each card so the main thread
         * can update a progress bar
         */
        @Override
        protected SparseArray<Bitmap> doInBackground(CardSprite... cards) {
            // Entries are keyed by drawable resource id, so a repeated id overwrites the earlier
            // bitmap with one of the same size.
            SparseArray<Bitmap> results = new SparseArray<>(cards.length);

            // loop through all of the arguments passed in which represent the
            // cards to load
            for (CardSprite card : cards) {
                Bitmap cardBitmap = BitmapFactory.decodeResource(
                        context.getResources(), card.getId()); // decode the resource for this card
                // Scaling happens once here so that onDraw can blit each bitmap without resizing
                // it on every frame.
                cardBitmap = Bitmap.createScaledBitmap(cardBitmap,
                        card.getWidth(), card.getHeight(), false);
                results.put(card.getId(), cardBitmap);
                // Each card adds 1/n to the total, so with 64 sprites the value steps by about
                // 0.0156; float rounding can leave the final value slightly off 1.0.
                progress += (1f / cards.length);
                publishProgress(progress);
            }

            return results;
        }

        /**
         * This is run in the context of the main thread once the background thread is complete. It
         * initializes the view with the loaded bitmaps and starts the game
         */
        @Override
        protected void onPostExecute(SparseArray<Bitmap> result) {
            // store the result bitmaps
            boolean firstLoad = cardBitmaps == null;
            cardBitmaps = result;

            // deal out the first hand of the game; a load after a later size change keeps the
            // hand in play
            if (firstLoad) {
                game.dealNewHand();
            }

            // mark the view as invalid so that onDraw() will be called
            invalidate();
        }

        /**
         * Invoked in the context of the UI thread to display the progress of the background
         * thread which is loading the bitmaps
         *
         * @param progress - fraction of cards that have been loaded
         */
        @Override
        protected void onProgressUpdate(Float... progress) {
            // store the load progress
            loadProgress = progress[0];

            // mark the view as invalid so that we can redraw the progress
            invalidate();
        }
    }

    /**
     * returns the settings for the app
     *
     * @return SharedPreferences
     */
    public SharedPreferences getSettings() {
        return settings;
    }

    /**
     * Simple helper function to draw a bitmap for a card
     */
    private void drawCard(Canvas canvas, int id, int x, int y) {
        // A missing id, including -1 from a disabled ActionButton, draws nothing rather than
        // failing.
        Bitmap cardBitmap = cardBitmaps.get(id);
        if (cardBitmap != null) {
            canvas.drawBitmap(cardBitmap, x, y, null);
        }
    }

    /**
     * Helper function to end the player's turn. The game is processed for the next turn and the
     * bet slider is moved back to its left end
     */
    private void resetTurn() {
        // Clearing the player-turn flag also hides the action buttons, because onDraw shows
        // them only while isPlayerTurn() is true.
        game.setPlayerTurn(false);
        game.processTurn();
        // getLeft() is the slider's minimum position, so the next bet starts at the minimum value.
        betSlider.setValue(betSlider.getLeft());
    }

    /**
     * Invoked by the Android framework to render the view to the screen
     *
     * @param canvas - canvas passed to us to draw to
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Have we finished loading the cards?
        if (cardBitmaps == null) {
            // We haven't finished build the cards yet so lets show a progress bar for the loading
            canvas.drawText("LOADING... " + (int) (loadProgress * 100) + "%",
                    width / 2, height / 2, textPaint);

            // The bar spans the middle half of the width, e.g. 270 to 810 on a 1080 px view, and
            // at 0.5 progress it reaches 270 + 270 = 540.
            int left = width / 4;
            int right = width * 3 / 4;
            int top = (int) (height / 2 + textPaint.getFontSpacing());
            int rowLength = (int) ((right - left) * loadProgress);
            canvas.drawLine(left, top, left + rowLength, top, textPaint);
        } else {
            // We've finished loading the cards so lets draw the game
            canvas.drawRect(0, 0, width, height, blackPaint);

            // draw the background
            canvas.drawBitmap(background, 0, 0, bitmapPaint);

            // draw the computer's hand of cards
            for (int i = 0; i < game.getOpponent().getHand().size(); i++) {
                // Card image ids are drawable ids, set in onSizeChanged, which is why one can be
                // drawn directly as a resource.
                int resource = R.drawable.card_back; // don't show computer hand until round is over
                if (game.isRoundOver()) {
                    resource = game.getOpponent().getHand().get(i).getImageId();
                }
                // The opponent's cards run leftward from opponentHandX, with a 10 px gap between
                // cards.
                drawCard(canvas, resource,
                        opponentHandX - (cardWidth + 10) * i, opponentHandY);
            }

            // draw the player's hand of cards
            for (int i = 0; i < game.getPlayer().getHand().size(); i++) {
                drawCard(canvas, game.getPlayer().getHand().get(i).getImageId(),
                        playerHandX + (cardWidth + 10) * i, playerHandY);
            }

            // draw the community cards
            for (int i = 0; i < 5; i++) {
                // show shadows where cards will be shown eventually
                drawCard(canvas, R.drawable.card_shadow,
                        communityX + (cardWidth + 10) * i, communityY);
            }
            // Real cards are drawn over the five shadow slots, so empty slots keep their shadow.
            for (int i = 0; i < game.getCommunityCards().size(); i++) {
                drawCard(canvas, game.getCommunityCards().get(i).getImageId(),
                        communityX + (cardWidth + 10) * i, communityY);
            }

            // Draw labels and pot
            canvas.drawText("" + game.getPlayer().getChips(), playerHandX + cardWidth + 5,
                    playerHandY + cardHeight + textPaint.getFontSpacing(), textPaint);
            canvas.drawText("" + game.getOpponent().getChips(), opponentHandX - 5,
                    opponentHandY + cardHeight + textPaint.getFontSpacing(), textPaint);
            canvas.drawText("" + game.getPot(), width / 2,
                    communityY + cardHeight + textPaint.getFontSpacing(), textPaint);

            // Draw the user interface if it's the players turn
            if (game.isPlayerTurn() && !game.isRoundOver()) {
                // draw the action buttons
                drawCard(canvas, foldButton.getImage(), foldButton.getX(), foldButton.getY());

                // With no bet outstanding only check and bet are offered; otherwise only call and
                // raise. Disabling the other pair also stops updatePressed from registering
                // touches on the hidden buttons.
                if (game.getCurrentBet() == 0) {
                    checkButton.enable();
                    drawCard(canvas, checkButton.getImage(), checkButton.getX(), checkButton.getY());

                    betButton.enable();
                    drawCard(canvas, betButton.getImage(),
                            betButton.getX(), betButton.getY());

                    callButton.disable();
                    raiseButton.disable();
                } else {
                    callButton.enable();
                    drawCard(canvas, callButton.getImage(),
                            callButton.getX(), callButton.getY());

                    raiseButton.enable();
                    drawCard(canvas, raiseButton.getImage(),
                            raiseButton.getX(), raiseButton.getY());

                    checkButton.disable();
                    betButton.disable();
                }

                // prepare the bet slider
                int minValue;
                // With no current bet the slider starts at the game's minimum wager; otherwise it
                // starts at the current bet.
                if (game.getCurrentBet() == 0)
                    minValue = game.getMinWager();
                else
                    minValue = game.getCurrentBet();
                betSlider.setMinValue(minValue);
                // The top of the slider is the smaller stack, so a bet can never exceed what
                // either side can cover.
                betSlider.setMaxValue(game.getSmallerStack());
                betSlider.draw(canvas, textPaint);

                // display the current bet
                int betLeft = betButton.getX();
                int betTop = betButton.getY();
                int betText = betTop + (int) textPaint.getFontSpacing();
                // The amount is drawn one and a half button widths to the right of the bet
                // button's left edge.
                betLeft += (int) (buttonWidth * 1.5);
                canvas.drawText("" + betSlider.getBetValue(), betLeft, betText, textPaint);
            }
        }
    }

    /**
     * Starts playing a sound only if the user has it enabled for the game
     *
     * @param sound - ID of a sound to play
     */
    public void playSound(int sound) {
        if (soundEnabled) {
            // The stream's volume index is passed where SoundPool expects a 0.0-1.0 float, and
            // SoundPool clamps values above 1.
            float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            soundPool.play(sound, streamVolume, streamVolume, 1, 0, 1f);
        }
    }

    /**
     * Display toast for the top half of the screen
     *
     * @param text - text to show
     */
    public void showTopToast(String text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Offsets are in pixels from the top-left corner, 5 px in and 250 px down.
        toast.setGravity(Gravity.TOP | Gravity.START, 5, 250);
        toast.show();
    }

    /**
     * Display toast for the bottom half of the screen
     *
     * @param text - text to show
     */
    public void showBottomToast(String text) {
        if (toast != null) toast.cancel(); // hide the top toast first, if one was shown
        Toast bottomToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        bottomToast.setGravity(Gravity.TOP | Gravity.START, 5, 350);
        bottomToast.show();
    }

    /**
     * Creates a sound pool for older Android versions
     * using the deprecated constructor
     */
    @SuppressWarnings("deprecation")
    protected void createLegacySoundPool() {
        // Up to 5 simultaneous streams; the final argument is the sample-rate quality, where 0 is
        // the default.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Creates a sound pool specifically for Lollipop and above
     * Whole method depends on Lollipop
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(6)
                .build();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view leaves its window when the game activity is destroyed; its sounds go with it
        soundPool.release();
    }

    /**
     * Displays a dialog with information about the game
     *
     * @param text - text to show
     */
    public void showEndHandDialog(String text) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.endhand_dialog);

        TextView view = dialog.findViewById(R.id.winner_msg);
        view.setText(text);

        // logic to play again
        Button button = dialog.findViewById(R.id.play_again_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                game.restart();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // store the dimensions of the view
        this.height = height;
        this.width = width;

        // Scale the background to fill the width while keeping its aspect ratio, e.g. a 1000x600
        // image on a 1080 px width becomes 648 tall. If that height is taller than the view, it is
        // fitted to the height instead.
        int backgroundHeight = background.getHeight() * this.width / background.getWidth();
        int backgroundWidth = this.width;

        if (backgroundHeight > this.height) {
            backgroundHeight = this.height;
            backgroundWidth = background.getWidth() * backgroundHeight / background.getHeight();
        }

        // The scaled copy replaces the original, so later size changes rescale an already-scaled
        // image.
        background = Bitmap.createScaledBitmap(background, backgroundWidth, backgroundHeight, false);

        // calculate the dimensions of the card bitmaps based on width of the view
        cardWidth = (this.width - 70) / 5;
        // Dividing by 0.71428571428 (5/7) makes the height 1.4 times the width, e.g. 202 px wide
        // gives 282 px tall.
        cardHeight = (int) (cardWidth / 0.71428571428f);

        opponentHandX = this.width - cardWidth - 50;
        opponentHandY = cardHeight / 2;

        playerHandX = 50;
        playerHandY = this.height / 2 + cardHeight;

        // This uses the width parameter, which equals this.width once it has been stored above.
        communityX = width / 5 - cardWidth + 5;
        communityY = this.height / 2 - cardHeight / 2;

        // configure the bet slider
        betSlider.setCenterY(this.height - 100);
        betSlider.setLeft(this.width / 10);
        // The right end is 9 times the left end, so the slider runs from 10% to 90% of the width.
        betSlider.setRight(9 * betSlider.getLeft());
        betSlider.setValue(betSlider.getLeft());

        // configure the action buttons
        buttonWidth = (this.width - 60) / 4;
        // The height is the width divided by about 2.24, e.g. 255 / 2.2413793 = 113.
        int buttonHeight = (int) (buttonWidth / 2.2413793103448275f);
        betButton.setWidth(buttonWidth);
        callButton.setWidth(buttonWidth);
        checkButton.setWidth(buttonWidth);
        foldButton.setWidth(buttonWidth);
        raiseButton.setWidth(buttonWidth);
        betButton.setHeight(buttonHeight);
        callButton.setHeight(buttonHeight);
        checkButton.setHeight(buttonHeight);
        foldButton.setHeight(buttonHeight);
        raiseButton.setHeight(buttonHeight);
        foldButton.setX(10);
        foldButton.setY(betSlider.getCenterY() - 2 * buttonHeight);
        checkButton.setX(foldButton.getX() + buttonWidth + 10);
        checkButton.setY(foldButton.getY());
        // Call sits on top of check and raise sits on top of bet. Only one of each pair is enabled
        // at a time, so a single press can match only one of them.
        callButton.setX(checkButton.getX());
        callButton.setY(checkButton.getY());
        betButton.setX(callButton.getX() + buttonWidth + 10);
        betButton.setY(callButton.getY());
        raiseButton.setX(betButton.getX());
        raiseButton.setY(betButton.getY());

        // generate a list of card and button bitmaps to load
        CardSprite[] cards = new CardSprite[64];
        int cardIndex = 0;

        List<Card> sprites = new ArrayList<Card>(game.getDeck());
        sprites.addAll(game.getOpponent().getHand());
        sprites.addAll(game.getPlayer().getHand());
        sprites.addAll(game.getCommunityCards());

        for (Card card : sprites) {
            // The drawable is looked up by name as "card" + value. An unknown name gives 0, which
            // then leaves the card undrawn.
            int id = getResources().getIdentifier("card" + card.getValue(),
                    "drawable", context.getPackageName());
            card.setImageId(id);
            cards[cardIndex++] = new CardSprite(id, cardWidth, cardHeight);
        }
        // The last write below uses cardIndex without incrementing it, so the 64 slots are filled
        // exactly.
        cards[cardIndex++] = new CardSprite(R.drawable.card_back, cardWidth, cardHeight);
        cards[cardIndex++] = new CardSprite(R.drawable.card_shadow, cardWidth, cardHeight);
        cards[cardIndex++] = new CardSprite(R.drawable.btn_bet2, buttonWidth, buttonHeight);
        cards[cardIndex++] = new CardSprite(R.drawable.btn_call2, buttonWidth, buttonHeight);
        cards[cardIndex++] = new CardSprite(R.drawable.btn_check2, buttonWidth, buttonHeight);
        cards[cardIndex++] = new CardSprite(R.drawable.btn_fold2, buttonWidth, buttonHeight);
        cards[cardIndex++] = new CardSprite(R.drawable.btn_raise2, buttonWidth, buttonHeight);
        cards[cardIndex++] = new CardSprite(R.drawable.btn_bet1, buttonWidth, buttonHeight);
        cards[cardIndex++] = new CardSprite(R.drawable.btn_call1, buttonWidth, buttonHeight);
        cards[cardIndex++] = new CardSprite(R.drawable.btn_check1, buttonWidth, buttonHeight);
        cards[cardIndex++] = new CardSprite(R.drawable.btn_fold1, buttonWidth, buttonHeight);
        cards[cardIndex] = new CardSprite(R.drawable.btn_raise1, buttonWidth, buttonHeight);

        // initiate an asynchronous task to load all the card and button bitmaps
        new CardLoadTask().execute(cards);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // if a button is being pressed then remember that it was pressed
                foldButton.updatePressed(x, y);
                checkButton.updatePressed(x, y);
                callButton.updatePressed(x, y);
                betButton.updatePressed(x, y);
                raiseButton.updatePressed(x, y);
                // Every button is tested on every touch down, so a touch outside all of them
                // clears any earlier press.
                betSlider.updateDragState(x, y);

                // Now adjust the value of the bet slider if we just touched it
                if (betSlider.isDragging()) {
                    // Tapping the track jumps the knob straight to the finger.
                    betSlider.setValue(x);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // check to see if we are dragging the slider
                if (betSlider.isDragging()) {
                    betSlider.setValue(x);
                }
                break;
            case MotionEvent.ACTION_UP:
                // While the round is over, any lift deals the next hand and no button action is
                // taken; the buttons act only on the player's turn, while onDraw shows them.
                if (game.isRoundOver()) {
                    game.dealNewHand();
                } else if (game.isPlayerTurn()) {
                    // The else-if chain runs at most one action per touch, in the order fold,
                    // check, call, bet, raise.
                    if (foldButton.isPressed()) {
                        game.getPlayer().fold();
                        resetTurn();
                    } else if (checkButton.isPressed()) {
                        game.getPlayer().check();
                        resetTurn();
                    } else if (callButton.isPressed()) {
                        game.getPlayer().call();
                        resetTurn();
                    } else if (betButton.isPressed()) {
                        game.getPlayer().bet(betSlider.getBetValue());
                        resetTurn();
                    } else if (raiseButton.isPressed()) {
                        game.getPlayer().raise(betSlider.getBetValue());
                        resetTurn();
                    }
                }

                // lastly reset all of the buttons to be not pressed
                foldButton.release();
                checkButton.release();
                callButton.release();
                betButton.release();
                raiseButton.release();
                betSlider.setDragging(false);
        }

        // ask the view to redraw itself
        invalidate();
        // Returning true consumes the whole gesture, which keeps ACTION_MOVE and ACTION_UP events
        // arriving here.
        return true;
    }
}
