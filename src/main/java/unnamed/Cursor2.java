/*
 * Block subclass that adds a mutable int offset with a getter and a setter.
 */
package unnamed;

public class Cursor2 extends Block {

    public int offset;

    public int getOffset() {
        return offset;
    }

    public void setOffset(final int offset) {
        this.offset = offset;
    }
}
