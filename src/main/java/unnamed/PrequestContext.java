/*
 * The prequest a PlacementRequest may carry.
 */
package unnamed;

public class PrequestContext {
}
