/*
 * Checks four block circuits that update a CipherState in place, handling its declared fields as
 * 64-bit words through reflection. Helpers fill, snapshot and read those words, and circuit()
 * picks the circuit under test by index. The tests check several things: the example program
 * prints exactly the words that the four circuits change when run in order; each circuit is
 * deterministic and ignores the byte arrays given to permute; every bit position evolves on its
 * own; and StateRound and StateTransform leave fixed relations between words.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

public class CircuitsTest {
    /**
     * Read once, so every helper walks the fields in the same order and each array from words()
     * lines up index by index with this one.
     */
    private static final Field[] WORDS = CipherState.class.getDeclaredFields();

    /**
     * Indexes 0 to 3 give the four circuits; any other value, negatives included, also gives
     * StateTransform.
     */
    private static BlockTransform circuit(int which, CipherState state) {
        switch (which) {
            case 0: return new PermutationRound(state);
            case 1: return new StateRound(state);
            case 2: return new StateMixer(state);
            default: return new StateTransform(state);
        }
    }

    /**
     * Equal seeds give equal states, so two calls with seed 7 build identical inputs; every
     * declared field must accept setLong.
     */
    private static CipherState randomState(long seed) throws Exception {
        Random random = new Random(seed);
        CipherState state = new CipherState();
        for (Field word : WORDS) {
            word.setLong(state, random.nextLong());
        }
        return state;
    }

    private static long[] words(CipherState state) throws Exception {
        long[] values = new long[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) {
            values[i] = WORDS[i].getLong(state);
        }
        return values;
    }

    /**
     * Throws NoSuchFieldException for a name CipherState does not declare.
     */
    private static long word(CipherState state, String name) throws Exception {
        return CipherState.class.getDeclaredField(name).getLong(state);
    }

    @Test
    public void exampleRunsTheFourCircuitsAndPrintsTheWordsTheyChanged() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Output is captured with autoflush, and the finally block restores the console even if
        // main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            CircuitExample.main(new String[]{"x29=0xF0F0", "w45=12", "A=-1"});
        } finally {
            System.setOut(console);
        }
        // The expected run starts from an all-zero state with the same three words set, then
        // applies circuits 0 to 3 in order.
        CipherState state = new CipherState();
        state.x29 = 0xF0F0;
        state.w45 = 12;
        state.A = -1;
        long[] before = words(state);
        for (int i = 0; i < 4; i++) {
            circuit(i, state).permute(null, null);
        }
        long[] after = words(state);
        StringBuilder expected = new StringBuilder();
        // Only changed words are expected, in field order, as name and old and new value in 16 hex
        // digits; for example, A starting at -1 prints as ffffffffffffffff.
        for (int i = 0; i < WORDS.length; i++) {
            if (after[i] != before[i]) {
                expected.append(String.format("%s: %016x -> %016x%n", WORDS[i].getName(), before[i], after[i]));
            }
        }
        // Without this, a run that changed nothing would print nothing and match an empty
        // expectation.
        assertFalse(expected.length() == 0);
        assertEquals(expected.toString(), printed.toString());
    }

    @Test
    public void sameWordsGiveTheSameWordsAndTheArraysAreNeitherReadNorWritten() throws Exception {
        for (int which = 0; which < 4; which++) {
            CipherState first = randomState(7), second = randomState(7);
            long[] start = words(first);
            byte[] input = {1, 2, 3}, output = {4, 5, 6};
            circuit(which, first).permute(input, output);
            // The second copy gets null and an empty array, so equal results show the arrays take
            // no part in the output.
            circuit(which, second).permute(null, new byte[0]);
            assertArrayEquals(words(second), words(first));
            // Seed 7 must move at least one word, or the comparison above would prove nothing.
            assertFalse(Arrays.equals(start, words(first)));
            assertArrayEquals(new byte[]{1, 2, 3}, input);
            assertArrayEquals(new byte[]{4, 5, 6}, output);
        }
    }

    @Test
    public void eachBitPositionIsAnIndependentLane() throws Exception {
        for (int which = 0; which < 4; which++) {
            CipherState all = randomState(11);
            long[] start = words(all);
            circuit(which, all).permute(null, null);
            long[] allLanes = words(all);
            // Lanes 0, 23 and 63 cover the lowest bit, a middle bit and the sign bit.
            for (int lane : new int[]{0, 23, 63}) {
                long bit = 1L << lane;
                CipherState one = new CipherState();
                for (int i = 0; i < WORDS.length; i++) {
                    // Keeps only this lane's bit in every word; a circuit built only from bitwise
                    // AND, OR, XOR and NOT gives the same bit here, while shifts or additions
                    // would carry across lanes and fail.
                    WORDS[i].setLong(one, start[i] & bit);
                }
                circuit(which, one).permute(null, null);
                long[] oneLane = words(one);
                for (int i = 0; i < WORDS.length; i++) {
                    // Only the lane's own bit is compared, since NOT may set the other bits in the
                    // one-lane run.
                    assertEquals(which + " " + WORDS[i].getName() + " lane " + lane, allLanes[i] & bit, oneLane[i] & bit);
                }
            }
        }
    }

    @Test
    public void stateRoundKeepsTheWordsItOnlyReadsAndEndsWithTheCopiesItsCommentsName() throws Exception {
        CipherState state = randomState(3);
        long[] start = words(state);
        new StateRound(state).permute(null, null);
        // These words must end with their starting values; each one's index in WORDS is found by
        // matching its Field.
        for (String name : new String[]{"w9", "w17", "w33", "w63", "w6", "w11", "w29", "w45", "w53", "w61", "w135"}) {
            assertEquals(name, start[Arrays.asList(WORDS).indexOf(CipherState.class.getDeclaredField(name))], word(state, name));
        }
        // The relations use the final w39 and w31, so they hold whatever those words become.
        assertEquals(state.w39 & ~state.w31, state.w123);
        assertEquals(state.w123, state.w125);
        assertEquals(state.w39 & state.w31, state.w118);
        assertEquals(state.w118, state.w48);
        assertEquals(state.w31 ^ state.w39, state.w91);
    }

    @Test
    public void stateTransformEndsWithBVAMAndBvEqual() throws Exception {
        CipherState state = randomState(5);
        new StateTransform(state).permute(null, null);
        // After StateTransform, aM and bv must both equal bV.
        assertEquals(state.bV, state.aM);
        assertEquals(state.bV, state.bv);
    }
}
