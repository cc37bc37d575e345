/*
 * A group of Indexed elements: an element knows its group (Indexed.getGroup) and its index in it.
 * DefaultTaskNode is one kind of group.
 */
package unnamed;

public class Node {
}
