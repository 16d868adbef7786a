/*
 * Command-line example that fills CipherState from name=value arguments through reflection. It
 * runs the four circuits in order on that single state, so each sees the words left by the one
 * before. It then prints each changed word in hex.
 */
package unnamed;

import java.lang.reflect.Field;

/**
 * Example of calling the four circuits: sets CipherState words from name=value arguments (decimal
 * or 0x hex), runs PermutationRound, StateRound, StateMixer and StateTransform on that one state,
 * and prints each word whose value changed.
 */
public class CircuitExample {
    public static void main(String[] args) throws Exception {
        CipherState state = new CipherState();
        for (String arg : args) {
            // Splits at the first '=' only. An argument without '=' has no second element and
            // throws, and an unknown name throws NoSuchFieldException.
            String[] pair = arg.split("=", 2);
            CipherState.class.getDeclaredField(pair[0]).setLong(state, Long.decode(pair[1]));
        }
        // getDeclaredFields gives no fixed order, but the before and after passes use this same
        // array, so the indices match.
        Field[] words = CipherState.class.getDeclaredFields();
        long[] before = new long[words.length];
        for (int i = 0; i < words.length; i++) {
            before[i] = words[i].getLong(state);
        }
        BlockTransform[] circuits = {new PermutationRound(state), new StateRound(state),
                new StateMixer(state), new StateTransform(state)};
        for (BlockTransform circuit : circuits) {
            // Both arrays are null because, as BlockTransform states, the circuits touch only the
            // state's words.
            circuit.permute(null, null);
        }
        for (int i = 0; i < words.length; i++) {
            long after = words[i].getLong(state);
            if (after != before[i]) {
                System.out.printf("%s: %016x -> %016x%n", words[i].getName(), before[i], after);
            }
        }
    }
}
