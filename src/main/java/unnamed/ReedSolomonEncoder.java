/*
 * Reed-Solomon encoder over a GaloisField that fills the error-correction symbols of an array in
 * place. Generator polynomials are built lazily and cached by degree in generators, each one
 * extending the previous one by a further linear factor. encode takes the leading data symbols,
 * shifts them up by ecBytes, divides by the degree-ecBytes generator and writes the remainder into
 * the trailing ecBytes slots.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ReedSolomonEncoder {

    public final GaloisField field;
    public final List generators;

    public ReedSolomonEncoder(GaloisField field) {

        this.field = field;
        this.generators = new ArrayList();

        // The degree-0 generator is the constant 1. It seeds the cache so that getGenerator always
        // has a previous entry to extend.
        this.generators.add(new GaloisPolynomial(field, new int[]{1}));
    }

    public final GaloisPolynomial getGenerator(int degree) {

        if (degree >= this.generators.size()) {

            GaloisPolynomial lastGenerator = (GaloisPolynomial)this.generators.get(this.generators.size() - 1);
            for (int d = this.generators.size(); d <= degree; ++d) {

                // Degree d is the cached degree d-1 generator times {1, exp(d - 1 + field size)}.
                // For example, if only degree 0 is cached, a request for degree 2 builds degrees 1
                // and 2 in turn.
                int exponential = d - 1 + this.field.getSize();
                GaloisPolynomial galoisPoly = new GaloisPolynomial(this.field, new int[]{1, this.field.exp(exponential)});
                lastGenerator = lastGenerator.multiply(galoisPoly);
                this.generators.add(lastGenerator);
            }
        }

        return (GaloisPolynomial)this.generators.get(degree);
    }

    public void encode(int[] toEncode, int ecBytes) {

        if (ecBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }

        // toEncode holds data followed by ecBytes slots to fill. For example, length 10 with
        // ecBytes 4 leaves 6 data symbols.
        int dataBytes = toEncode.length - ecBytes;

        if (dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }

        GaloisPolynomial generator = this.getGenerator(ecBytes);

        int[] dataBuffer = new int[dataBytes];
        System.arraycopy(toEncode, 0, dataBuffer, 0, dataBytes);

        GaloisPolynomial info = new GaloisPolynomial(this.field, dataBuffer);
        // Shifting by ecBytes makes room so that the remainder of the division lands in the
        // low-order positions.
        info = info.multiplyByMonomial(ecBytes, 1);
        GaloisPolynomial[] divResults = info.divide(generator);
        GaloisPolynomial remainder = divResults[1];

        int[] coefficients = remainder.getCoefficients();
        // The remainder may have fewer than ecBytes coefficients. Zero-filling first keeps it
        // right-aligned: with ecBytes 4 and a 3-coefficient remainder, the code writes 0 and then
        // the three coefficients.
        int numZeroCoefficients = ecBytes - coefficients.length;

        for (int i = 0; i < numZeroCoefficients; ++i) {

            toEncode[dataBytes + i] = 0;
        }

        System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
    }
}
