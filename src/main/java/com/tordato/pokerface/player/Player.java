package com.tordato.pokerface.player;

import com.tordato.pokerface.PokerGame;
import com.tordato.pokerface.PokerGame.BettingAction;
import com.tordato.pokerface.R;
import com.tordato.pokerface.hand.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that represents a player at a Texas Hold'em table.
 *
 */
public class Player
{
    private PokerGame table;
    private String name;
    private int chips;
    private List<Card> hand;

    public Player(PokerGame table, String name, int chips)
    {
        this.table = table;
        this.name = name;
        this.chips = chips;
        hand = new ArrayList<Card>(2);
    }

    /**
     * Adds the specified amount to the player's total chips.
     * @param amount The amount of chips to add.
     */
    public void addChips(int amount)
    {
        chips += amount;
    }

    /**
     * Sets the player's chips to the specified amount.
     * @param newTotal The amount to set the chip total to.
     */
    public void setChips(int newTotal)
    {
        chips = newTotal;
    }

    /**
     * Get the current name of the player.
     * @return The name of the player.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Tell the player to bet the specified amount.
     * @param amount The amount to bet.
     */
    public void bet(int amount)
    {
        String template = table.getHost().getContext().getString(R.string.bet);
        // Only the computer player's actions are announced on screen.
        if (name.equals(table.getHost().getContext().getString(R.string.computer)))
            table.getHost().showTopToast(String.format(template, name, amount));
        table.getHost().playSound(table.getHost().chipsSoundId);
        chips -= amount;
        table.addToPot(amount);
        table.recordAction(BettingAction.BET);
        table.setCurrentBet(amount);
    }

    /**
     * Get the current number of chips of the player.
     * @return The number of chips owned by the player.
     */
    public int getChips()
    {
        return chips;
    }

    /**
     * Tell the player to raise the specified amount.
     * @param amount The amount to raise.
     */
    public void raise(int amount)
    {
        String template = table.getHost().getContext().getString(R.string.raised);
        if (name.equals(table.getHost().getContext().getString(R.string.computer)))
            table.getHost().showTopToast(String.format(template, name, amount));
        table.getHost().playSound(table.getHost().chipsSoundId);
        // A raise first matches the open bet, then adds the raise on top.
        chips -= table.getCurrentBet();
        table.addToPot(table.getCurrentBet());
        chips -= amount;
        table.addToPot(amount);
        table.recordAction(BettingAction.RAISE);
        // The next player must match only the raise amount, not the total put in.
        table.setCurrentBet(amount);
    }

    PokerGame getTable()
    {
        return table;
    }

    /**
     * Tell the player to fold.
     */
    public void fold()
    {
        String template = table.getHost().getContext().getString(R.string.folded);
        if (name.equals(table.getHost().getContext().getString(R.string.computer)))
            table.getHost().showTopToast(String.format(template, name));
        // The cards go back to the deck, and the empty hand makes rankHand return -1 for this
        // player.
        table.getDeck().addAll(hand);
        hand.clear();
        table.recordAction(BettingAction.FOLD);
        // Resetting the bet to zero marks that nothing is left to match.
        table.setCurrentBet(0);
    }

    /**
     * Tell the player to check.
     */
    public void check()
    {
        String template = table.getHost().getContext().getString(R.string.checked);
        if (name.equals(table.getHost().getContext().getString(R.string.computer)))
            table.getHost().showTopToast(String.format(template, name));
        table.recordAction(BettingAction.CHECK);
        // Leaves nothing open, so the next player faces no bet.
        table.setCurrentBet(0);
    }

    /**
     * Tell the player to call.
     */
    public void call()
    {
        String template = table.getHost().getContext().getString(R.string.called);
        if (name.equals(table.getHost().getContext().getString(R.string.computer)))
            table.getHost().showTopToast(String.format(template, name, table.getCurrentBet()));
        table.getHost().playSound(table.getHost().chipsSoundId);
        // Calling pays exactly the open bet from this player's chips to the pot.
        chips -= table.getCurrentBet();
        table.addToPot(table.getCurrentBet());
        table.recordAction(BettingAction.CALL);
        // The bet is matched, so the next player faces no open amount.
        table.setCurrentBet(0);
    }

    /**
     * Get the cards in the player's current hand.
     *
     * @return Current hand.
     */
    public List<Card> getHand()
    {
        return hand;
    }
}
