/*
 * Concrete Node subclass that adds no members and inherits all behavior from Node.
 */
package unnamed;

public class DefaultTaskNode extends Node {}
