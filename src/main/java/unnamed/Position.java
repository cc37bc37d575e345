/*
 * A place in the text a CharacterReader reads: the index of a character in it.
 */
package unnamed;

public final class Position {
    public final int index;

    public Position(int index) {
        this.index = index;
    }
}
