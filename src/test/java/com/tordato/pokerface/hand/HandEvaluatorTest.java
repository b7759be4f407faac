/*
 * Checks HandEvaluator.rankHand, which ranks hole cards together with community cards as one int,
 * where a larger value is a better hand. In these tests a card value is suit times 100 plus rank,
 * with ranks 2 to 14 and the ace as 14. The expected values place the category from bit 20 up
 * (straight 4, flush 5, straight flush 8) and the deciding ranks in four-bit nibbles below it. For
 * example, 0x5d9843 is a flush of K, 9, 8, 4, 3. A folded player, who has no hole cards, ranks -1.
 */
package com.tordato.pokerface.hand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HandEvaluatorTest {

    private static List<Card> cards(int... values) {
        List<Card> cards = new ArrayList<Card>();
        for (int value : values)
            cards.add(new Card(value));
        return cards;
    }

    /** Ranks two hole cards with the community cards that follow them. */
    private static int rank(int... values) {
        // The first two values become the hole cards and the rest the board, both as subList views
        // of one list.
        List<Card> all = cards(values);
        return HandEvaluator.rankHand(all.subList(0, 2), all.subList(2, all.size()));
    }

    @Test
    public void categoriesRankFromHighCardToStraightFlush() {
        // Each row is one category above the row before it, so every rank must exceed its
        // predecessor.
        int[] ranks = {
                rank(114, 212, 309, 405, 103),  // high card
                rank(102, 202, 309, 405, 103),  // pair
                rank(102, 202, 309, 409, 103),  // two pair
                rank(102, 202, 302, 409, 113),  // three of a kind
                rank(102, 203, 304, 405, 106),  // straight
                rank(102, 109, 104, 111, 106),  // flush
                rank(102, 202, 302, 409, 109),  // full house
                rank(102, 202, 302, 402, 109),  // four of a kind
                rank(302, 303, 304, 305, 306),  // straight flush
        };
        for (int i = 1; i < ranks.length; i++)
            assertTrue("category " + i, ranks[i] > ranks[i - 1]);
    }

    @Test
    public void aceLowStraightRanksBelowSixHighStraight() {
        // The ace-low straight counts as five-high, giving straight category 4 and top rank 5.
        int wheel = rank(114, 202, 303, 404, 105);
        assertEquals((4 << 20) + 5, wheel);
        assertTrue(rank(106, 202, 303, 404, 105) > wheel);
        // Three aces still lose to the ace-low straight.
        assertTrue(wheel > rank(114, 214, 313, 413, 105));
        // The ace-low straight flush is likewise five-high: category 8, top rank 5.
        assertEquals((8 << 20) + 5, rank(114, 102, 103, 104, 105));
    }

    @Test
    public void kickersDecideWithinACategory() {
        // Both hands hold a pair of nines; the king kicker beats the queen.
        assertTrue(rank(109, 209, 313, 405, 103) > rank(109, 209, 312, 405, 103));
        assertTrue(rank(109, 209, 305, 405, 113) > rank(109, 209, 305, 405, 112));
        // Two high-card hands are equal down to the fifth card, where the 4 beats the 3.
        assertTrue(rank(114, 213, 309, 405, 104) > rank(114, 213, 309, 405, 103));
        // Both hands hold three nines; the ace beats the king as the first kicker, even though the
        // other hand's second kicker is higher.
        assertTrue(rank(109, 209, 309, 414, 102) > rank(109, 209, 309, 413, 112));
        // Tens full of threes beat nines full of aces, because a full house is decided by its
        // three of a kind first.
        assertTrue(rank(110, 210, 310, 403, 103) > rank(109, 209, 309, 414, 114));
    }

    @Test
    public void bestFiveOfSevenCards() {
        // Only the suit-4 cards K, 9, 8, 4, 3 form the flush, so the category is 5 followed by d,
        // 9, 8, 4, 3.
        assertEquals(0x5d9843, rank(413, 408, 404, 107, 304, 409, 403));
        // Six spades are held, so the best five, J, 10, 9, 8, 4, are kept and the 2 is dropped.
        assertEquals(0x5ba984, rank(208, 202, 204, 308, 211, 210, 209));
        // Clubs Q, J, 10, 9, 3 form a flush; the other two cards make no straight, so the flush
        // stands.
        assertEquals(0x5cba93, rank(209, 111, 103, 112, 110, 109, 304));
    }

    @Test
    public void foldedHandRanksBelowAnyOther() {
        List<Card> board = cards(102, 203, 304, 407, 109);
        // An empty list of hole cards stands for a folded hand and ranks -1.
        assertEquals(-1, HandEvaluator.rankHand(new ArrayList<Card>(), board));
        assertTrue(HandEvaluator.rankHand(cards(205, 311), board) > -1);
    }
}
