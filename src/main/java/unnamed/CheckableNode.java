/*
 * A node with a checked state.
 */
package unnamed;

public interface CheckableNode {
    void setChecked(boolean checked);
}
