/*
 * Common shape of the four circuits, so CircuitExample can run them in one loop.
 */
package unnamed;

/**
 * One bitsliced circuit over a shared {@link CipherState}. Implementations work on the state's
 * words in place; the byte arrays are not read or written.
 */
interface BlockTransform {
    void permute(byte[] input, byte[] output);
}
