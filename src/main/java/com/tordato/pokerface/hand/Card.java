package com.tordato.pokerface.hand;

/**
 * A class that represents a single card.
 *
 */
public class Card implements Comparable<Card>
{
    private int value, imageId;
    private int base, rank;

    public Card(int cardValue)
    {
        value = cardValue;
        // The hundreds part is shared by cards of the same suit, the rest is the rank
        base = value / 100 * 100;
        rank = value - base;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Orders by rank only, so two cards of equal rank in different suits compare as equal.
     */
    public int compareRank(Card otherCard)
    {
        if (getRank() < otherCard.getRank())
            return -1;
        if (getRank() > otherCard.getRank())
            return 1;
        return 0;
    }

    public void setImageId(int newImageId)
    {
        imageId = newImageId;
    }

    public int getImageId()
    {
        return imageId;
    }

    int getBase()
    {
        return base;
    }

    @Override
    public int compareTo(Card otherCard)
    {
        return compareRank(otherCard);
    }

    int getRank()
    {
        return rank;
    }
}
