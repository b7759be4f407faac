package com.tordato.pokerface.hand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A class that provides the hand rank methods for use in Texas Hold'em.
 *
 */
public class HandEvaluator
{
    /**
     * Rank the hand. Always sorts the hand before ranking.
     *
     * @param hand The hand to be ranked.
     * @return The ranking of the hand.
     */
    private static int rankFive(List<Card> hand)
    {
        // Sorting ascending then reversing leaves the highest rank first, which every value method
        // below relies on.
        Collections.sort(hand);
        Collections.reverse(hand);
        // Narrow down possible 7 card hand to 5 card hand
        if (hand.size() > 5)
            hand = bestFive(hand);

        // Check for highest possible value hand first
        int handValue = straightFlushValue(hand);
        if (handValue > 0)
            return handValue;
        handValue = fourOfKindValue(hand);
        if (handValue > 0)
            return handValue;
        handValue = fullHouseValue(hand);
        if (handValue > 0)
            return handValue;
        handValue = flushValue(hand);
        if (handValue > 0)
            return handValue;
        handValue = straightValue(hand);
        if (handValue > 0)
            return handValue;
        handValue = threeOfKindValue(hand);
        if (handValue > 0)
            return handValue;
        handValue = twoPairValue(hand);
        if (handValue > 0)
            return handValue;
        handValue = pairValue(hand);
        if (handValue > 0)
            return handValue;
        handValue = highCardValue(hand);
        return handValue;
    }

    /**
     * Returns ranking of a hand given the hole cards and community cards.
     *
     * @param holeCards      The hole cards assigned to the player.
     * @param communityCards The community cards from the board.
     * @return The ranking value of the hand.
     */
    public static int rankHand(List<Card> holeCards, List<Card> communityCards)
    {
        // An empty hand, such as after a fold, ranks -1 and loses to any ranked hand.
        if (holeCards.size() == 0)
            return -1;
        List<Card> hand = new ArrayList<Card>(communityCards);
        hand.addAll(holeCards);
        return rankFive(hand);
    }

    /**
     * Returns the best 5 card hand out of a larger hand.
     *
     * @param hand The possible hands of the player to narrow down.
     * @return The best five cards.
     */
    private static List<Card> bestFive(List<Card> hand)
    {
        // Indices stay 0 if no combination scores above zero, so the first five cards are
        // returned.
        int i0 = 0;
        int i1 = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        int maxValue = 0;
        List<Card> comparisonHand = new ArrayList<Card>(5);
        while (comparisonHand.size() < 5)
            comparisonHand.add(null);
        // Tries every 5-card combination in index order; for 7 cards that is 21 calls to rankFive.
        for (int i = 0; i < hand.size() - 4; i++)
        {
            comparisonHand.set(0, hand.get(i));
            for (int j = i + 1; j < hand.size() - 3; j++)
            {
                comparisonHand.set(1, hand.get(j));
                for (int k = j + 1; k < hand.size() - 2; k++)
                {
                    comparisonHand.set(2, hand.get(k));
                    for (int m = k + 1; m < hand.size() - 1; m++)
                    {
                        comparisonHand.set(3, hand.get(m));
                        for (int n = m + 1; n < hand.size(); n++)
                        {
                            comparisonHand.set(4, hand.get(n));
                            // rankFive sorts the list it is given, so it gets a copy and
                            // comparisonHand keeps each card at its index.
                            int value = rankFive(new ArrayList<Card>(comparisonHand));
                            if (value > maxValue)
                            {
                                i0 = i;
                                i1 = j;
                                i2 = k;
                                i3 = m;
                                i4 = n;
                                maxValue = value;
                            }
                        }
                    }
                }
            }
        }
        List<Card> bestHand = new ArrayList<Card>(5);
        bestHand.add(hand.get(i0));
        bestHand.add(hand.get(i1));
        bestHand.add(hand.get(i2));
        bestHand.add(hand.get(i3));
        bestHand.add(hand.get(i4));
        return bestHand;
    }

    /**
     * Returns the value of a high card hand.
     *
     * @param hand The ranked hand to evaluate.
     * @return The ranking value of the hand.
     */
    private static int highCardValue(List<Card> hand)
    {
        int value = 0;
        for (int i = 0; i < hand.size(); i++)
            value += hand.get(i).getRank() << ((hand.size() - i - 1) * 4);
        return value;
    }

    /**
     * Returns the value of a pair.
     *
     * @param hand The ranked hand to evaluate.
     * @return The ranking value of the hand.
     */
    private static int pairValue(List<Card> hand)
    {
        for (int i = 1; i < hand.size(); i++)
        {
            int rank = hand.get(i).getRank();
            int lower_rank = hand.get(i - 1).getRank();
            if (lower_rank == rank)
            {
                List<Integer> kickers = new ArrayList<Integer>();
                for (int j = 1; j < hand.size() - 1; j++)
                {
                    // Wraps round the list from just past the pair, collecting the other three
                    // cards; with size 5 that is j = 1 to 3.
                    kickers.add(hand.get((i + j) % hand.size()).getRank());
                }
                // Category 1 sits at bit 20, the pair rank at bits 12-15 above three 4-bit kicker
                // slots.
                int value = (1 << 20) + (rank << 12);
                Collections.sort(kickers);
                for (int j = 0; j < kickers.size(); j++)
                    value += kickers.get(j) << (j * 4);
                return value;
            }
        }
        return 0;
    }

    /**
     * Returns the value of a two pair.
     *
     * @param hand The ranked hand to evaluate.
     * @return The ranking value of the hand.
     */
    private static int twoPairValue(List<Card> hand)
    {
        int pairValue = pairValue(hand);
        if (pairValue > 0)
        {
            // Pulls the pair rank back out of bits 12-15 of the pair value.
            pairValue = (pairValue & 0xF000) >> 12;
            for (int i = 1; i < hand.size(); i++)
            {
                int rank = hand.get(i).getRank();
                int lower_rank = hand.get(i - 1).getRank();
                if (rank != pairValue && lower_rank == rank)
                {
                    int kickers = 0;
                    for (Card s : hand)
                    {
                        // Keeps the last matching card, which in descending order is the lowest
                        // remaining rank.
                        if (s.getRank() != pairValue && s.getRank() != rank)
                            kickers = s.getRank();
                    }
                    return (2 << 20) + (pairValue << 8) + (rank << 4) + kickers;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the value of a three of a kind.
     *
     * @param hand The ranked hand to evaluate.
     * @return The ranking value of the hand.
     */
    private static int threeOfKindValue(List<Card> hand)
    {
        for (int i = 2; i < hand.size(); i++)
        {
            int rank = hand.get(i).getRank();
            int low_a_rank = hand.get(i - 1).getRank();
            int low_b_rank = hand.get(i - 2).getRank();
            if (low_a_rank == rank && low_b_rank == rank)
            {
                List<Integer> kickers = new ArrayList<Integer>();
                // Collects the two cards after the trio, wrapping round the list.
                for (int j = 1; j < hand.size() - 2; j++)
                {
                    kickers.add(hand.get((i + j) % hand.size()).getRank());
                }
                // The trio rank goes in bits 8-11, above two 4-bit kicker slots.
                int value = (3 << 20) + (rank << 8);
                Collections.sort(kickers);
                for (int j = 0; j < kickers.size(); j++)
                    value += kickers.get(j) << (j * 4);
                return value;
            }
        }
        return 0;
    }

    /**
     * Returns the value of a straight.
     *
     * @param hand The ranked hand to evaluate.
     * @return The ranking value of the hand.
     */
    private static int straightValue(List<Card> hand)
    {
        boolean isStraight = true;
        for (int i = 1; i < hand.size() && isStraight; i++)
        {
            int rank = hand.get(i).getRank();
            int lower_rank = hand.get(i - 1).getRank();
            // Allows the one gap of an ace-low straight: ace first and a 5 second.
            if (!(lower_rank == rank + 1) && !(i == 1 && rank == 5 && hand.get(0).getRank() == 14))
                isStraight = false;
        }
        if (isStraight)
        {
            int value = hand.get(0).getRank();
            // Ace low straight
            if (hand.get(0).getRank() == 14 && hand.get(1).getRank() == 5)
                value = 5;
            return (4 << 20) + value;
        }
        return 0;
    }

    /**
     * Returns the value of a flush.
     *
     * @param hand The ranked hand to evaluate.
     * @return The ranking value of the hand.
     */
    private static int flushValue(List<Card> hand)
    {
        int value = 0;
        for (int i = 0; i < hand.size(); i++)
        {
            // Cards of one suit share the same hundreds base.
            if (hand.get(i).getBase() != hand.get(0).getBase())
                return 0;
            value += hand.get(i).getRank() << ((hand.size() - 1 - i) * 4);
        }
        value += (5 << 20);
        return value;
    }

    /**
     * Returns the value of a full house.
     *
     * @param hand The ranked hand to evaluate.
     * @return The ranking value of the hand.
     */
    private static int fullHouseValue(List<Card> hand)
    {
        int threeValue = threeOfKindValue(hand);
        if (threeValue != 0)
        {
            // Recovers the trio rank from bits 8-11 of the three-of-a-kind value.
            threeValue = (threeValue & 0xF00) >> 8;
            for (int i = 1; i < hand.size(); i++)
            {
                int rank = hand.get(i).getRank();
                int lower_rank = hand.get(i - 1).getRank();
                // Any adjacent pair of a different rank completes the full house.
                if (rank == lower_rank && rank != threeValue)
                    return (6 << 20) + (threeValue << 4) + rank;
            }
        }
        return 0;
    }

    /**
     * Returns the value of a four of a kind.
     *
     * @param hand The ranked hand to evaluate.
     * @return The ranking value of the hand.
     */
    private static int fourOfKindValue(List<Card> hand)
    {
        for (int i = 3; i < hand.size(); i++)
        {
            int rank = hand.get(i).getRank();
            int lower_a_rank = hand.get(i - 1).getRank();
            int lower_b_rank = hand.get(i - 2).getRank();
            int lower_c_rank = hand.get(i - 3).getRank();
            if (lower_a_rank == rank && lower_b_rank == rank && lower_c_rank == rank)
                return (7 << 20) + (rank << 4) + hand.get((i + 1) % hand.size()).getRank();
        }
        return 0;
    }

    /**
     * Returns the value of a straight flush.
     *
     * @param hand The ranked hand to evaluate.
     * @return The ranking value of the hand.
     */
    private static int straightFlushValue(List<Card> hand)
    {
        int straight = straightValue(hand);
        if (straight > 0)
        {
            int flush = flushValue(hand);
            if (flush > 0)
                return (8 << 20) + (straight & 0x000F);
        }
        return 0;
    }
}
