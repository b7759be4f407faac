/*
 * Runs heads-up poker between a Player and an AiPlayer, with the TableView host supplying
 * settings, strings, sounds, toasts and dialogs. dealNewHand returns all cards to the 52-card
 * deck, shuffles, deals two each and takes antes. Players report moves through recordAction,
 * addToPot and setCurrentBet, then call processTurn. That detects a finished betting round and
 * moves on through flop, turn and river. settleRound ranks both hands with HandEvaluator, pays the
 * pot and, when a stack is empty, saves the level's score and game count.
 */
package com.tordato.pokerface;

import android.content.SharedPreferences;

import com.tordato.pokerface.hand.Card;
import com.tordato.pokerface.hand.HandEvaluator;
import com.tordato.pokerface.player.AiPlayer;
import com.tordato.pokerface.player.Player;
import com.tordato.pokerface.ui.TableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PokerGame {
    public enum BettingAction { FOLD, CHECK, CALL, BET, RAISE }
    private int ante;
    private int startingChips;
    private TableView host;
    private List<Card> deck;
    private List<Card> communityCards;
    private int pot;
    private int currentBet;
    private Player player;
    private AiPlayer opponent;
    private boolean playerTurn;
    private boolean roundOver;
    /**
     * The last two actions, shifted by recordAction, are all isBettingComplete needs to tell when
     * a street's betting is done.
     */
    private BettingAction previousAction;
    private BettingAction lastAction;
    private Random random;

    public PokerGame(TableView host) {
        this.host = host;
        random = new Random();
        ante = host.getSettings().getInt("ante", 10);
        startingChips = host.getSettings().getInt("chips", 1000);
        deck = new ArrayList<>(52);
        // A card code is suit * 100 + value, so suits 100 to 400 and values 2 to 14 give codes 102
        // to 414; 312 is suit 300, value 12.
        for(int suit = 100; suit <= 400; suit += 100) {
            for(int value = 2; value <= 14; value++) {
                Card card = new Card(suit + value);
                deck.add(card);
            }
        }
        communityCards = new ArrayList<Card>(5);
        player = new Player(this,
                host.getSettings().getString("nickName", host.getResources().getString(R.string.you)),
                startingChips);
        opponent = new AiPlayer(this,
                host.getResources().getString(R.string.computer),
                startingChips);
        // Who acts first is drawn once here and stays until setPlayerTurn changes it.
        playerTurn = random.nextBoolean();
        roundOver = false;
    }

    /**
     * With fewer than 3 community cards it deals the flop, three cards; with 3 or 4 it deals one
     * more; with 5 it settles. When either stack is 0 nobody can bet, so it recurses straight to
     * the next street. All-in before the flop goes 0, 3, 4, 5 cards and then settles.
     */
    private void advanceStreet() {
        if(communityCards.size() < 3) {
            host.playSound(host.dealSoundId);
            communityCards.add(drawCard());
            communityCards.add(drawCard());
            communityCards.add(drawCard());

            if(player.getChips() != 0 && opponent.getChips() != 0) {
                // Both players can still bet, so the AI starts its simulation for the new street.
                opponent.startSimulation();
            }
            else {
                advanceStreet();
            }
        }
        else if(communityCards.size() < 5) {
            host.playSound(host.dealSoundId);
            communityCards.add(drawCard());
            if(player.getChips() != 0 && opponent.getChips() != 0) {
                opponent.startSimulation();
            }
            else {
                advanceStreet();
            }
        }
        else {
            settleRound();
        }
    }

    /**
     * Betting ends when a bet or raise is called, or when both players check. CHECK then BET is
     * not complete; BET then CALL is.
     */
    private boolean isBettingComplete() {
        return (previousAction == BettingAction.BET || previousAction == BettingAction.RAISE) && lastAction == BettingAction.CALL
                || previousAction == BettingAction.CHECK && lastAction == BettingAction.CHECK;
    }

    /**
     * Reads the current level's win and game tallies first, so the winner's counts can be raised
     * and written back below.
     */
    private void settleRound() {
		int score = 0;
		int games = 0;
		String levelGame = host.getSettings().getString("level", "Easy");
		switch (levelGame) {
			case "Easy":
				score = host.getSettings().getInt("scoreEasy", 0);
				games = host.getSettings().getInt("gameEasy", 0);
						break;
			case "Medium":
				score = host.getSettings().getInt("scoreMedium", 0);
				games = host.getSettings().getInt("gameMedium", 0);
						break;
			case "Hard":
				score = host.getSettings().getInt("scoreHard", 0);
				games = host.getSettings().getInt("gameHard", 0);
						break;
			default:
				score = host.getSettings().getInt("scoreEasy", 0);
				games = host.getSettings().getInt("scoreEasy", 0);
						break;
		}

        // The higher rank takes the whole pot. Equal ranks split it in integer halves, so a pot of
        // 20 gives 10 each.
        int rank = HandEvaluator.rankHand(player.getHand(), communityCards);
        int cpuRank = HandEvaluator.rankHand(opponent.getHand(), communityCards);
		String resultString = host.getResources().getString(R.string.award_chips);
		String winString;
        if(rank > cpuRank) {
            player.addChips(pot);
			winString = String.format(resultString, player.getName(), pot);
        }
		else if(rank >= cpuRank) {
			player.addChips(pot / 2);
			opponent.addChips(pot / 2);
			winString = host.getResources().getString(R.string.split_pot);
		}
		else {
			opponent.addChips(pot);
			winString = String.format(resultString, opponent.getName(), pot);
		}

        host.showBottomToast(winString);
        String winner = host.getResources().getString(R.string.game_winner) + " ";
        SharedPreferences.Editor editor = host.getSettings().edit();

        // A game ends when a stack reaches 0. A loss raises only the games count, while a win
        // raises games and score. Score is what AwardsActivity turns into stars.
        if (player.getChips() <= 0) {
            games = games + 1;
            switch(levelGame) {
                // default sits above "Easy" and shares its branch, so an unknown level is saved
                // under the Easy keys.
                default:
                case "Easy":
                    editor.putInt("gameEasy", games);
                    break;
                case "Medium":
                    editor.putInt("gameMedium", games);
                    break;
                case "Hard":
                    editor.putInt("gameHard", games);
                    break;
            }
            editor.apply();

            host.showEndHandDialog(winner + opponent.getName());
        }
        else if (opponent.getChips() <= 0) {
            score = score + 1;         // Increase Score
            games = games + 1;
            // Save the Score and Games Played for Awards System
            switch(levelGame) {
                default:
                case "Easy":
                    editor.putInt("gameEasy", games);
                    editor.putInt("scoreEasy", score);
                    break;
                case "Medium":
                    editor.putInt("gameMedium", games);
                    editor.putInt("scoreMedium", score);
                    break;
                case "Hard":
                    editor.putInt("gameHard", games);
                    editor.putInt("scoreHard", score);
                    break;
            }
            editor.apply();

            host.showEndHandDialog(winner + player.getName());
        }
		// Set last so that processTurn, which checks it, stops the AI from acting after
		// settlement.
		roundOver = true;
	}

	/**
	 * Takes from the end of the list, so the deck shrinks as cards are dealt until dealNewHand
	 * puts them back.
	 */
	private Card drawCard() {
		return deck.remove(deck.size() - 1);
	}

	/**
	 * Resets both stacks to the configured starting chips before dealing, so the next game starts
	 * level.
	 */
	public void restart() {
		player.setChips(startingChips);
		opponent.setChips(startingChips);
		dealNewHand();
	}

    public void addToPot(int amount) {
        pot += amount;
    }

    /**
     * Keeps a two-step history: the old last action becomes the previous one.
     */
    public void recordAction(BettingAction action) {
        previousAction = lastAction;
        lastAction = action;
    }

    public void setPlayerTurn(boolean playerTurn) {
        this.playerTurn = playerTurn;
    }

    public TableView getHost() {
        return host;
    }

    public void setCurrentBet(int bet) {
        currentBet = bet;
    }

    public Random getRandom() {
        return random;
    }

    /**
     * Cards from both hands and the board go back into the deck before shuffling, restoring all
     * 52. Cards are dealt alternately, two each. Each side pays the ante, so the pot starts at 2 *
     * ante, for example 20 for ante 10. The AI then starts simulating and acts at once if it moves
     * first.
     */
    public void dealNewHand() {
        host.playSound(host.shuffleSoundId);
        roundOver = false;
        deck.addAll(player.getHand());
        deck.addAll(opponent.getHand());
        deck.addAll(communityCards);
        player.getHand().clear();
        opponent.getHand().clear();
        communityCards.clear();
        Collections.shuffle(deck, random);
        for(int i = 0; i < 2; i++) {
            player.getHand().add(drawCard());
            opponent.getHand().add(drawCard());
        }
		player.addChips(-ante);
		opponent.addChips(-ante);
		pot = ante * 2;
		currentBet = 0;

		opponent.startSimulation();
		if(!playerTurn) {
			opponent.act();
		}
	}

	public void processTurn() {
        // A fold settles the round; once the round is over the computer does not act.
        if(lastAction == BettingAction.FOLD) {
            settleRound();
        }
        // The next street is dealt before the action history and current bet are cleared, so the
        // new street's betting starts from nothing.
        if(isBettingComplete()) {
            advanceStreet();
			previousAction = null;
			lastAction = null;
			currentBet = 0;
		}
		// After a fold, settleRound has already set roundOver, so the AI does not act again.
		if(!playerTurn && !roundOver) {
			opponent.act();
		}
	}

	public boolean isRoundOver() {
		return roundOver;
	}

	public boolean isPlayerTurn() {
		return playerTurn;
	}

	public List<Card> getDeck() {
		return deck;
	}

	public Player getPlayer() {
		return player;
	}

	public Player getOpponent() {
		return opponent;
	}

    public int getMinWager() {
        // The least wager is the ante, or a smaller short stack. E.g. ante 10, stacks 6 and
        // 20 give 6.
        if(player.getChips() < ante && player.getChips() <= opponent.getChips()) {
            return player.getChips();
        }
        else if(opponent.getChips() < ante) {
            return opponent.getChips();
        }
        else {
            return ante;
        }
    }

    /**
     * On equal stacks it returns the opponent's, which is the same amount.
     */
    public int getSmallerStack() {
        if(player.getChips() < opponent.getChips()) {
            return player.getChips();
        }
        else {
            return opponent.getChips();
        }
    }

    public List<Card> getCommunityCards() {
        return communityCards;
    }

    public int getPot() {
        return pot;
    }

    public int getCurrentBet() {
        return currentBet;
    }
}
