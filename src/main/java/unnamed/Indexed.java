/*
 * Lets an item read and set its integer index and group Node.
 */
package unnamed;

public interface Indexed {
	int getIndex();
	Node getGroup();
	void setIndex(int i);
	void setGroup(Node g);
}
