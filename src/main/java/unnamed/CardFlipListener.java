/*
 * Callback for a card at a given index flipping face up or down.
 */
package unnamed;

public interface CardFlipListener {
    void onCardFlip(int index, boolean isFlippedUp);
}
