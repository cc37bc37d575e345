/*
 * Arithmetic in the Galois field GF(size) built from a primitive polynomial, with 2 as the
 * generator: exp and log tables, multiplication and inverses. Addition and subtraction are XOR.
 */
package unnamed;

public final class GaloisField {
    public final int size;
    public final int[] expTable;
    public final int[] logTable;

    /**
     * @param primitive the field's irreducible polynomial as bits (0x012D for Data Matrix)
     * @param size the number of elements, a power of two (256 for Data Matrix)
     */
    public GaloisField(int primitive, int size) {
        this.size = size;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
    }

    public int getSize() {
        return size;
    }

    /** 2 to the power a; the powers repeat every size - 1, so any a >= 0 is taken. */
    public int exp(int a) {
        return expTable[a % (size - 1)];
    }

    public int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException("log(0)");
        }
        return logTable[a];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException("inverse(0)");
        }
        return expTable[size - 1 - logTable[a]];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public static int addOrSubtract(int a, int b) {
        return a ^ b;
    }
}
