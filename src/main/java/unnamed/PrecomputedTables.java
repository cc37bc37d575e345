/*
 * Entries of the precomputed tables of Curve25519: a point stored as (y + x, y - x, 2d * x * y), each
 * in limb form.
 */
package unnamed;

public abstract class PrecomputedTables {

    public static final class PrecomputedPoint {
        public final long[] yPlusX;
        public final long[] yMinusX;
        public final long[] xy2d;

        public PrecomputedPoint(long[] yPlusX, long[] yMinusX, long[] xy2d) {
            this.yPlusX = yPlusX;
            this.yMinusX = yMinusX;
            this.xy2d = xy2d;
        }
    }
}
