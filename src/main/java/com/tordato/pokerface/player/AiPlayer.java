package com.tordato.pokerface.player;

import android.os.Handler;

import com.tordato.pokerface.PokerGame;
import com.tordato.pokerface.hand.Card;
import com.tordato.pokerface.hand.HandEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A class that represents an artificial intelligence (AI) player.
 *
 */
public class AiPlayer extends Player
{
    private int simulations;
    private float equity;
    private float bluffRate;
    private Handler handler;
    private boolean decisionPending;
    private SimulationThread worker;

    public AiPlayer(PokerGame table, String name, int chips)
    {
        super(table, name, chips);
        simulations = table.getHost().getSettings().getInt("simulations", 500);
        bluffRate = (float) table.getHost().getSettings().getInt("bluff", 20) / 100;
        handler = new Handler();
    }

    /**
     * Takes action based on simulated equity and the bluff rate.
     */
    private void decide()
    {
        // Calculate and correct for betting amount blind limitations
        int betAmount = getTable().getPot() / 2;
        if (betAmount > getTable().getSmallerStack())
            betAmount = getTable().getSmallerStack();
        else if (betAmount < getTable().getMinWager())
            betAmount = getTable().getMinWager();
        // Calculate and correct for raise amount blind limitations
        int raiseAmount = getTable().getCurrentBet();
        // Caps the raise so the current bet plus the raise does not exceed the smaller stack.
        if (getTable().getCurrentBet() + raiseAmount > getTable().getSmallerStack())
            raiseAmount = getTable().getSmallerStack() - getTable().getCurrentBet();

        // Betting has not yet started in betting round
        if (getTable().getCurrentBet() == 0)
        {
            // Decide based on simulated equity or bluff rate
            if ((equity > 0.5 && betAmount > 0) || getTable().getRandom().nextFloat() < bluffRate)
                bet(betAmount);
            else
                check();
        }
        // A bet is already open
        else
        {
            float call_equity;
            // Pot odds: a bet of 50 into a pot of 150 needs an equity of 50 / 200 = 0.25 to call.
            call_equity = (float) getTable().getCurrentBet()
                    / (getTable().getCurrentBet() + getTable().getPot());

            // Decide based on simulated equity or bluff rate
            if (equity >= call_equity)
            {
                // A raise needs either equity half again above the call threshold or a bluff draw.
                if (raiseAmount > 0 && ((equity > call_equity * 1.5) || getTable().getRandom()
                        .nextFloat() < bluffRate))
                    raise(raiseAmount);
                else
                    call();
            } else if (raiseAmount > 0 && getTable().getRandom().nextFloat() < bluffRate)
                raise(raiseAmount);
            else
                fold();
        }

        // Hand the turn back to the table
        getTable().setPlayerTurn(true);
        // Control returns to the table only after an action has been recorded.
        getTable().processTurn();
    }

    /**
     * Decides now, or once the running simulation has finished.
     */
    public void act()
    {
        // Defer the decision while the simulation is still running
        synchronized (worker)
        {
            // If the simulation has not yet marked itself finished, the flag makes the thread post
            // decide itself when it finishes.
            if (!worker.finished)
                decisionPending = true;
            else
                decide();
        }
    }

    /**
     * Begins a new simulation thread before asking for an action by the AI.
     */
    public void startSimulation()
    {
        // Must run before act, which locks on this thread and would fail on a null worker.
        worker = new SimulationThread();
        worker.start();
    }

    /**
     * A class that defines a thread used to simulate equity.
     *
     */
    private class SimulationThread extends Thread
    {
        private boolean finished;

        @Override
        public void run()
        {
            // Copies keep the simulation from changing the table's own lists while it deals; the
            // opponent's hidden cards are dealt at random in every trial.
            List<Card> remainingDeck = new ArrayList<Card>(getTable().getDeck());
            List<Card> communityCards = new ArrayList<Card>(getTable().getCommunityCards());
            List<Card> opponentCards = new ArrayList<Card>(2);
            int wins = 0;
            int originalSize = communityCards.size();
            // Perform simulation the desired number of times
            for (int i = 0; i < simulations; i++)
            {
                // Process is aborted if the round is completed
                if (getTable().isRoundOver())
                    break;
                Collections.shuffle(remainingDeck);

                // Deal simulated hands
                while (opponentCards.size() < 2)
                    opponentCards.add(remainingDeck.remove(remainingDeck.size() - 1));
                // Fills the board to five cards on top of the known community cards.
                while (communityCards.size() < 5)
                    communityCards.add(remainingDeck.remove(remainingDeck.size() - 1));

                // Evaluate simulated hands
                if (HandEvaluator.rankHand(getHand(), communityCards) >= HandEvaluator.rankHand(
                        opponentCards, communityCards))
                    wins++;

                // Return simulated cards to the remaining deck and remove dealt community cards
                remainingDeck.addAll(opponentCards);
                opponentCards.clear();
                // Only the simulated cards are returned; the real board cards up to originalSize
                // stay.
                while (communityCards.size() > originalSize)
                    remainingDeck.add(communityCards.remove(communityCards.size() - 1));
            }

            // Share calculated equity
            equity = (float) wins / simulations;
            // Mark the simulation finished for act, and post decide if a request to act is pending
            synchronized (this)
            {
                finished = true;
                if (decisionPending)
                {
                    decisionPending = false;
                    // Posts decide to the handler's thread rather than running it on the worker.
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            decide();
                            getTable().getHost().invalidate();
                        }
                    });
                }
            }
        }
    }
}
