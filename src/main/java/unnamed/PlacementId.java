/*
 * The zone id an ad adapter requests ads for.
 */
package unnamed;

public final class PlacementId {
    public final String value;

    public PlacementId(String value) {
        this.value = value;
    }
}
