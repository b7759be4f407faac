package com.tordato.pokerface.hand;

/**
 * A class that represents a single card.
 *
 */
public class Card implements Comparable
{
    private int value, score;
    private int base, rank;

    public Card(int cardValue)
    {
        value = cardValue;
        // The hundreds part is shared by cards of the same suit, the rest is the rank
        base = Math.round(value / 100 * 100);
        rank = value - base;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Orders by rank only, so two cards of equal rank in different suits compare as equal.
     */
    public int compareScore(Card otherScore)
    {
        if (getRank() < otherScore.getRank())
            return -1;
        if (getRank() > otherScore.getRank())
            return 1;
        return 0;
    }

    public void setScore(int newScore)
    {
        score = newScore;
    }

    public int getScore()
    {
        return score;
    }

    int getBase()
    {
        return base;
    }

    @Override
    public int compareTo(Object otherCard)
    {
        return compareScore((Card) otherCard);
    }

    int getRank()
    {
        return rank;
    }
}
