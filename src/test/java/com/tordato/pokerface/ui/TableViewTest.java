/*
 * Plays hands at the game table by sending touch events to TableView. open() writes the settings
 * that the level select would leave, starts GameActivity, and reads the view's private PokerGame
 * through reflection. The computer's moves come from a worker thread owned by the opponent, so
 * every action ends in settle(), which joins that thread and runs the main looper until the player
 * must act or the round is over. rig() rearranges the game's own deck and hands so each hand is
 * fixed. The tests then check pot, stacks, toasts, the community cards and the dialog shown when a
 * match ends.
 */
package com.tordato.pokerface.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tordato.pokerface.GameActivity;
import com.tordato.pokerface.PokerGame;
import com.tordato.pokerface.R;
import com.tordato.pokerface.hand.Card;
import com.tordato.pokerface.player.AiPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TableViewTest {
    /**
     * Both fields are set by open() and replaced on each call.
     */
    private TableView table;
    private PokerGame game;

    /** Opens the table with the given chips, as the level select leaves the settings; the player acts first. */
    private void open(int chips) {
        // Bluff 0 and a fixed simulation count keep the computer's level steady across tests; the
        // chips argument is the starting stack for each side.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putString("nickName", "Tester").putString("level", "Easy").putInt("simulations", 300)
                .putInt("bluff", 0).putInt("chips", chips).putInt("ante", 10).commit();
        // AsyncTasks queue on this paused executor until runAll().
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        table = (TableView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        game = ReflectionHelpers.getField(table, "game");
        // The turn is set while the queued tasks are still held, so they run with the player to
        // act; the looper idle then runs whatever they posted.
        game.setPlayerTurn(true);
        executor.runAll();
        shadowOf(getMainLooper()).idle();
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, so each DOWN and UP pair reads as a quick tap.
        table.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Waits for the computer's simulation and lets it act, until the player is to act or the round is over. */
    private void settle() throws InterruptedException {
        do {
            // Waits for the worker thread of the latest simulation, then runs what it posted to
            // the main looper. The loop repeats while the computer still has a move to make.
            ReflectionHelpers.<Thread>getField(game.getOpponent(), "worker").join();
            shadowOf(getMainLooper()).idle();
        } while (!game.isPlayerTurn() && !game.isRoundOver());
    }

    /** Draws a frame, as the player sees the screen, then taps the button. */
    private void tap(String button) throws InterruptedException {
        // A frame is drawn first, so the button positions read next are those shown on screen.
        table.draw(new Canvas(Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888)));
        ActionButton b = ReflectionHelpers.getField(table, button);
        // Touches 20 pixels inside the button's top-left corner.
        touch(MotionEvent.ACTION_DOWN, b.getX() + 20, b.getY() + 20);
        touch(MotionEvent.ACTION_UP, b.getX() + 20, b.getY() + 20);
        settle();
    }

    private BetSlider slider() {
        return ReflectionHelpers.getField(table, "betSlider");
    }

    private static void move(List<Card> from, List<Card> to, int... values) {
        for (int value : values)
            for (Card card : from)
                if (card.getValue() == value) {
                    from.remove(card);
                    to.add(card);
                    break;
                }
    }

    /** Sets the hands and the board to come, in the game's own lists, then lets the computer simulate them. */
    private void rig(int[] playerCards, int[] computerCards, int... board) throws InterruptedException {
        // Lets any running simulation finish before the lists change under it.
        settle();
        List<Card> deck = game.getDeck();
        // All four hole cards go back to the deck first, so any card value can be picked for
        // either hand.
        deck.addAll(game.getPlayer().getHand());
        deck.addAll(game.getOpponent().getHand());
        game.getPlayer().getHand().clear();
        game.getOpponent().getHand().clear();
        move(deck, game.getPlayer().getHand(), playerCards);
        move(deck, game.getOpponent().getHand(), computerCards);
        // Board cards are moved to the end of the deck in reverse, so board[0] ends up last. For
        // 114, 209, 305, 411, 312 the tail becomes 312, 411, 305, 209, 114, the order in which the
        // tests expect the flop, turn and river to come.
        for (int i = board.length - 1; i >= 0; i--)
            move(deck, deck, board[i]);
        ((AiPlayer) game.getOpponent()).startSimulation();
        // Waits for the simulation just started for the new hands, so the computer decides on the
        // rigged cards.
        settle();
    }

    private int chipsInPlay() {
        // Once the round is over the pot has already been paid out, so it is counted only while
        // the round is open; with 1000 chips each the total must stay 2000.
        return game.getPlayer().getChips() + game.getOpponent().getChips() + (game.isRoundOver() ? 0 : game.getPot());
    }

    @Test
    public void aHandIsPlayedThroughTheButtonsToShowdown() throws InterruptedException {
        open(1000);
        assertEquals(2, game.getPlayer().getHand().size());
        assertEquals(2, game.getOpponent().getHand().size());
        // Each side has paid the ante of 10, so the pot holds 20 and the player has 990 left.
        assertEquals(20, game.getPot());
        assertEquals(990, game.getPlayer().getChips());
        // The computer holds aces and makes three of them on the flop; the player has seven high.
        rig(new int[]{102, 207}, new int[]{414, 314}, 114, 209, 305, 411, 312);

        // The player checks and the computer bets 10; no community card is dealt, since the
        // betting round is still open.
        tap("checkButton");
        assertEquals("Computer bets 10", ShadowToast.getTextOfLatestToast());
        assertEquals(0, game.getCommunityCards().size());

        // A tap 22 pixels from the slider's left end picks a small raise, which must still be
        // above the 10 to call.
        touch(MotionEvent.ACTION_DOWN, slider().getLeft() + 22, slider().getCenterY());
        touch(MotionEvent.ACTION_UP, slider().getLeft() + 22, slider().getCenterY());
        int raise = slider().getBetValue();
        assertTrue(raise > 10);
        tap("raiseButton");
        assertEquals("Computer raises " + raise, ShadowToast.getTextOfLatestToast());
        // With a raise of 20 the pot is 20 in antes, plus the computer's bet of 10, plus the
        // player's 10 and 20, plus the computer's 20 and 20, which makes 40 + 3 × 20 = 100.
        assertEquals(40 + 3 * raise, game.getPot());

        // Each call closes a betting round, so the flop, turn and river bring the board to 3, 4
        // and 5 cards, and the computer bets again on each street.
        for (int street = 3; street <= 5; street++) {
            tap("callButton");
            assertEquals(street, game.getCommunityCards().size());
            assertEquals("Computer bets " + game.getCurrentBet(), ShadowToast.getTextOfLatestToast());
            assertEquals(2000, chipsInPlay());
        }
        // The last call on the river leads to the showdown.
        tap("callButton");
        assertTrue(game.isRoundOver());
        int pot = game.getPot();
        assertEquals("Computer wins " + pot + " chips", ShadowToast.getTextOfLatestToast());
        // Each side put half the pot in, so the computer ends at 1000 − pot/2 + pot.
        assertEquals(1000 - pot / 2 + pot, game.getOpponent().getChips());
        assertEquals(2000, chipsInPlay());
    }

    @Test
    public void foldAsFirstMoveGivesThePotToTheComputerAndEndsTheRound() throws InterruptedException {
        open(1000);
        // While the computer is to act the buttons are hidden, and a tap on fold does nothing.
        game.setPlayerTurn(false);
        // The button's position is read without drawing a frame, since the buttons are hidden
        // while the computer is to act.
        ActionButton fold = ReflectionHelpers.getField(table, "foldButton");
        touch(MotionEvent.ACTION_DOWN, fold.getX() + 20, fold.getY() + 20);
        touch(MotionEvent.ACTION_UP, fold.getX() + 20, fold.getY() + 20);
        // Two cards remain, so the ignored fold left the hand in play.
        assertEquals(2, game.getPlayer().getHand().size());
        game.setPlayerTurn(true);
        // With the turn back on the player, a real tap on fold ends the round.
        tap("foldButton");
        assertTrue(game.isRoundOver());
        assertEquals("Computer wins 20 chips", ShadowToast.getTextOfLatestToast());
        // The computer gets back its own 10 plus the player's 10, so 1000 − 10 + 20 = 1010.
        assertEquals(1010, game.getOpponent().getChips());
        // The folded cards go back to the deck, so the next deals never run it out.
        assertEquals(52, game.getDeck().size() + game.getOpponent().getHand().size());
        // chipsInPlay leaves the paid-out pot aside, so the stacks alone must total 2000.
        assertEquals(2000, chipsInPlay());
    }

    @Test
    public void checksCloseABettingRoundAndTheComputerFoldsToABet() throws InterruptedException {
        open(1000);
        // The cards are swapped, so the player now holds the aces and the computer seven-high.
        rig(new int[]{414, 314}, new int[]{102, 207}, 114, 209, 305, 411, 312);
        tap("checkButton");
        // The computer checks behind, which closes the round and deals the flop, and the player
        // acts first again.
        assertEquals("Computer checks", ShadowToast.getTextOfLatestToast());
        assertEquals(3, game.getCommunityCards().size());
        assertTrue(game.isPlayerTurn());
        tap("checkButton");
        assertEquals(4, game.getCommunityCards().size());

        // A bet on the turn makes the computer fold. Its hand is cleared and the player takes the
        // 20 in antes plus the 10 bet, ending at 990 − 10 + 30 = 1010.
        tap("betButton");
        assertTrue(game.isRoundOver());
        assertTrue(game.getOpponent().getHand().isEmpty());
        assertEquals("Tester wins 30 chips", ShadowToast.getTextOfLatestToast());
        assertEquals(1010, game.getPlayer().getChips());
        assertEquals(2000, chipsInPlay());
    }

    @Test
    public void aTieSplitsThePot() throws InterruptedException {
        open(1000);
        // The board is a royal flush in one suit, so both sides play the board and the small hole
        // cards cannot change the result.
        rig(new int[]{102, 203}, new int[]{202, 103}, 414, 413, 412, 411, 410);
        // At most eight taps: check when nothing is owed, otherwise call, until the round ends.
        for (int turn = 0; turn < 8 && !game.isRoundOver(); turn++)
            tap(game.getCurrentBet() == 0 ? "checkButton" : "callButton");
        assertEquals(5, game.getCommunityCards().size());
        assertEquals("Split pot", ShadowToast.getTextOfLatestToast());
        // A split returns each side's ante, so both stacks are back to 1000.
        assertEquals(1000, game.getPlayer().getChips());
        assertEquals(1000, game.getOpponent().getChips());
    }

    @Test
    public void minWagerFollowsShortStacks() {
        open(1000);
        // With full stacks the minimum wager is the ante of 10; it then falls to the smaller
        // stack, first the player's 6 and then the computer's 4.
        assertEquals(10, game.getMinWager());
        game.getPlayer().setChips(6);
        game.getOpponent().setChips(20);
        assertEquals(6, game.getMinWager());
        game.getOpponent().setChips(4);
        assertEquals(4, game.getMinWager());
        assertEquals(4, game.getSmallerStack());
    }

    @Test
    public void aMatchEndsWhenAStackIsEmptyAndIsSaved() throws InterruptedException {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // On the first board the player's 7 and 2 make sevens full of twos against the computer's
        // two pair; on the second the computer's aces make four of a kind.
        int[][] boards = {{407, 307, 202, 113, 309}, {214, 113, 309, 205, 103}};
        String[] winners = {"Tester", "Computer"};
        for (int match = 0; match < 2; match++) {
            // Each match starts again from 100 chips, so one all-in pair of bets is enough to
            // empty a stack.
            open(100);
            rig(new int[]{207, 102}, new int[]{414, 314}, boards[match]);
            // The player drags the slider to its end and goes all in; the computer calls.
            touch(MotionEvent.ACTION_DOWN, slider().getLeft() + 1, slider().getCenterY());
            // Dragging far past the slider's right end sets the largest bet.
            touch(MotionEvent.ACTION_MOVE, 5000, slider().getCenterY());
            touch(MotionEvent.ACTION_UP, 5000, slider().getCenterY());
            tap("betButton");
            assertTrue(game.isRoundOver());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("The winner is " + winners[match],
                    ((TextView) dialog.findViewById(R.id.winner_msg)).getText().toString());
            // gameEasy counts every finished match, while scoreEasy stays at 1 because only the
            // first match is won by the player.
            assertEquals(match + 1, settings.getInt("gameEasy", 0));
            assertEquals(1, settings.getInt("scoreEasy", 0));
            // Play again starts a new match at the table.
            dialog.findViewById(R.id.play_again_button).performClick();
            assertTrue(!game.isRoundOver() && !dialog.isShowing());
            // The new match starts from 100 chips, and the player has already paid the 10 ante and
            // been dealt two cards.
            assertEquals(90, game.getPlayer().getChips());
            assertEquals(2, game.getPlayer().getHand().size());
        }
    }
}
