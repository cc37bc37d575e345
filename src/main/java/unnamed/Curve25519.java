/*
 * Sets up curve arithmetic over the prime field 2^255 − 19 with BigInteger, then turns the results
 * into limb arrays for faster code elsewhere. The static initializer derives the constants d, 2d
 * and sqrt(−1), recovers the base point from y = 4/5, and fills two tables of point multiples
 * using add2 and precompute. Each table entry stores (y+x, y−x, 2d·x·y) in limb form. The
 * initializer's order matters because recoverX and precompute read constants that are assigned
 * earlier in the same block.
 */
package unnamed;

import java.math.BigInteger;

public abstract class Curve25519 {
    /** Field prime: 2^255 - 19 */
    public static final BigInteger fieldPrime;
    /** Curve constants */
    public static final BigInteger curveD;
    /**
     * Only precompute reads 2d, for the third stored coordinate of each table entry.
     */
    public static final BigInteger curveD2;
    public static final BigInteger sqrtMinusOne;
    /** FieldElement limbs for precomputed operations */
    public static final long[] dLimbs;
    public static final long[] d2Limbs;
    public static final long[] sqrtM1Limbs;
    /** Lookup table of precomputed curve multiples */
    public static final PrecomputedTables.PrecomputedPoint[][] precomputedTable;
    /**
     * Holds the odd multiples B, 3B, 5B, …, 15B of the base point B, in that order.
     */
    public static final PrecomputedTables.PrecomputedPoint[] precomputedBase;
    
    /** Point in BigInteger representation */
    public static class Point2 {
        /**
         * Every producer in this class reduces the coordinates mod p, so they always lie in [0,
         * p).
         */
        private BigInteger coordX;
        private BigInteger coordY;
    }
    /** Compute base point and precompute table */
    static {
        // Field prime: 2^255 - 19
        fieldPrime = BigInteger.valueOf(2).pow(255).subtract(BigInteger.valueOf(19));
        // d = -121665/121666 mod p (Curve25519 constant)
        curveD = BigInteger.valueOf(-121665)
                .multiply(BigInteger.valueOf(121666).modInverse(fieldPrime))
                .mod(fieldPrime);
        // d2 = 2*d mod p
        curveD2 = BigInteger.valueOf(2).multiply(curveD).mod(fieldPrime);
        // sqrt(-1) mod p: 2^((p-1)/4) mod p
        sqrtMinusOne = BigInteger.valueOf(2)
                .modPow(fieldPrime.subtract(BigInteger.ONE)
                        .divide(BigInteger.valueOf(4)), fieldPrime);
        // Convert to FieldElement limbs
        dLimbs = FieldElementCodec.toLimbs(toLittleEndian(curveD));
        d2Limbs = FieldElementCodec.toLimbs(toLittleEndian(curveD2));
        sqrtM1Limbs = FieldElementCodec.toLimbs(toLittleEndian(sqrtMinusOne));
        // Base point y-coordinate: 4/5 mod p
        var p = new Point2();
        p.coordY = BigInteger.valueOf(4)
                .multiply(BigInteger.valueOf(5).modInverse(fieldPrime))
                .mod(fieldPrime);
        // This call must come after curveD and sqrtMinusOne are assigned, since recoverX reads
        // both and they would still be null before that.
        p.coordX = recoverX(p.coordY);
        // Precompute table
        precomputedTable = new PrecomputedTables.PrecomputedPoint[32][8];
        var bp = p;
        // Row i, entry j holds (j+1)·256^i·B. For example, precomputedTable[1][2] is 3·256·B.
        for (int i = 0; i < 32; i++) {
            var bpi = bp;
            for (int j = 0; j < 8; j++) {
                precomputedTable[i][j] = precompute(bpi);
                // Repeatedly adding bp walks through bp, 2bp, …, 8bp without any multiplication.
                bpi = add2(bpi, bp);
            }
            // Eight doublings multiply bp by 2^8, so the next row starts at 256^(i+1)·B.
            for (int j = 0; j < 8; j++) {
                bp = add2(bp, bp);
            }
        }
        // Precompute base point table
        var q = add2(p, p);
        precomputedBase = new PrecomputedTables.PrecomputedPoint[8];
        for (int m = 0; m < 8; m++) {
            precomputedBase[m] = precompute(p);
            p = add2(p, q);
        }
    }
    /** Add two points on Curve25519 (Edwards form) */
    public static Point2 add2(Point2 p, Point2 q) {
        var result = new Point2();
        // h = d·x1·x2·y1·y2 is shared by both denominators.
        var h = curveD.multiply(p.coordX.multiply(q.coordX)
                .multiply(p.coordY).multiply(q.coordY))
                .mod(fieldPrime);
        // x3 = (x1·y2 + x2·y1)/(1 + h). modInverse throws ArithmeticException if 1 + h ≡ 0 mod p.
        result.coordX = p.coordX.multiply(q.coordY).add(q.coordX.multiply(p.coordY))
                .multiply(BigInteger.ONE.add(h).modInverse(fieldPrime))
                .mod(fieldPrime);
        // y3 = (y1·y2 + x1·x2)/(1 − h). The plus sign makes this the Edwards addition law with
        // coefficient a = −1.
        result.coordY = p.coordY.multiply(q.coordY).add(p.coordX.multiply(q.coordX))
                .multiply(BigInteger.ONE.subtract(h).modInverse(fieldPrime))
                .mod(fieldPrime);
        return result;
    }
    /** Precompute point values in limb form */
    public static PrecomputedTables.PrecomputedPoint precompute(Point2 p) {
        // BigInteger.mod never returns a negative number, so y − x is lifted into [0, p) before
        // byte conversion. For example, y = 3 and x = 5 give p − 2.
        var precomp = new PrecomputedTables.PrecomputedPoint(
                FieldElementCodec.toLimbs(toLittleEndian(p.coordY.add(p.coordX).mod(fieldPrime))),
                FieldElementCodec.toLimbs(toLittleEndian(p.coordY.subtract(p.coordX).mod(fieldPrime))),
                FieldElementCodec.toLimbs(toLittleEndian(curveD2.multiply(p.coordX).multiply(p.coordY).mod(fieldPrime)))
        );
        return precomp;
    }
    /** Recover x-coordinate from y on Curve25519 */
    public static BigInteger recoverX(BigInteger y) {
        // x^2 = (y^2 - 1) / (d*y^2 + 1)
        var xx = y.pow(2).subtract(BigInteger.ONE)
                .multiply(curveD.multiply(y.pow(2)).add(BigInteger.ONE)
                        .modInverse(fieldPrime));
        // x = sqrt(xx)
        var x = xx.modPow(fieldPrime.add(BigInteger.valueOf(3))
                .divide(BigInteger.valueOf(8)), fieldPrime);
        // Handle special case where x^2 != xx
        if (!x.pow(2).subtract(xx).mod(fieldPrime).equals(BigInteger.ZERO)) {
            // If the candidate's square differs from xx, the code takes x·sqrt(−1) as the root,
            // and no further check follows. Afterwards the odd root is replaced by p − x, so the
            // even root is always the one returned.
            x = x.multiply(sqrtMinusOne).mod(fieldPrime);
        }
        // Ensure sign bit is correct
        return x.testBit(0) ? fieldPrime.subtract(x) : x;
    }
    /** Convert BigInteger to 32-byte little-endian array */
    public static byte[] toLittleEndian(BigInteger value) {
        byte[] result = new byte[32];
        // toByteArray is big-endian two's complement. Any value below 2^255 fits in 32 bytes. A
        // longer array would make the destination offset negative, and arraycopy would throw.
        byte[] bytes = value.toByteArray();
        // Copy with leading zeros if needed
        System.arraycopy(bytes, 0, result,
                32 - bytes.length,
                bytes.length);
        // Flip to little-endian
        for (int i = 0; i < 32 / 2; i++) {
            // Swapping i with 31 − i for i = 0..15 reverses the buffer. For the value 1, byte 31
            // becomes byte 0.
            byte tmp = result[i];
            result[i] = result[31 - i];
            result[31 - i] = tmp;
        }
        return result;
    }
}
