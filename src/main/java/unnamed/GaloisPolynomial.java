/*
 * Immutable polynomial over a GaloisField; coefficients run from the highest degree to the
 * constant term, with leading zeros removed (the zero polynomial is {0}).
 */
package unnamed;

/**
 * Each operation returns a new polynomial through the trimming constructor, so degree is always
 * the trimmed length minus one. divide is built from addOrSubtract and multiplyByMonomial, and all
 * field arithmetic goes through the shared GaloisField.
 */
public final class GaloisPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException("No coefficients");
        }
        this.field = field;
        int first = 0;
        // At least one coefficient is kept: {0,0,3} becomes {3}, and {0,0} becomes {0}.
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        int[] trimmed = new int[coefficients.length - first];
        System.arraycopy(coefficients, first, trimmed, 0, trimmed.length);
        this.coefficients = trimmed;
    }

    public int[] getCoefficients() {
        return coefficients;
    }

    public int getDegree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        // After trimming, the leading coefficient is zero only for {0}.
        return coefficients[0] == 0;
    }

    /** The coefficient of x^degree. */
    public int getCoefficient(int degree) {
        // For {5,0,7}, which is 5x^2+7, degree 0 reads index 2, giving 7, and degree 2 reads index
        // 0, giving 5.
        return coefficients[coefficients.length - 1 - degree];
    }

    public GaloisPolynomial addOrSubtract(GaloisPolynomial other) {
        int[] longer = coefficients.length >= other.coefficients.length ? coefficients : other.coefficients;
        int[] shorter = longer == coefficients ? other.coefficients : coefficients;
        int[] sum = longer.clone();
        // The shorter array is aligned at the constant term. For {1,2,3} plus {4,5}, the offset is
        // 1 and the result is {1, 2^4, 3^5} = {1,6,6}.
        int offset = longer.length - shorter.length;
        for (int i = 0; i < shorter.length; i++) {
            sum[offset + i] = GaloisField.addOrSubtract(shorter[i], longer[offset + i]);
        }
        return new GaloisPolynomial(field, sum);
    }

    public GaloisPolynomial multiply(GaloisPolynomial other) {
        if (isZero() || other.isZero()) {
            return new GaloisPolynomial(field, new int[]{0});
        }
        int[] product = new int[coefficients.length + other.coefficients.length - 1];
        for (int i = 0; i < coefficients.length; i++) {
            for (int j = 0; j < other.coefficients.length; j++) {
                // Highest-first indices add like degrees, so each product term lands at i+j.
                product[i + j] = GaloisField.addOrSubtract(product[i + j], field.multiply(coefficients[i], other.coefficients[j]));
            }
        }
        return new GaloisPolynomial(field, product);
    }

    /** This polynomial times coefficient * x^degree. */
    public GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException("Negative degree");
        }
        if (coefficient == 0) {
            return new GaloisPolynomial(field, new int[]{0});
        }
        // The trailing degree zeros raise every term's power by degree: {3,1} with degree 2 gives
        // {3c,c,0,0}.
        int[] product = new int[coefficients.length + degree];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GaloisPolynomial(field, product);
    }

    /** Returns {quotient, remainder} of the division by other. */
    public GaloisPolynomial[] divide(GaloisPolynomial other) {
        if (other.isZero()) {
            throw new IllegalArgumentException("Divide by 0");
        }
        GaloisPolynomial quotient = new GaloisPolynomial(field, new int[]{0});
        GaloisPolynomial remainder = this;
        int inverseLead = field.inverse(other.getCoefficient(other.getDegree()));
        // The loop stops once the remainder is zero or of lower degree than the divisor.
        while (remainder.getDegree() >= other.getDegree() && !remainder.isZero()) {
            int degree = remainder.getDegree() - other.getDegree();
            // The scale makes scale times the divisor's leading coefficient equal the remainder's
            // leading coefficient, so subtracting cancels that term.
            int scale = field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseLead);
            // This builds scale*x^degree as an array of degree+1 entries with scale first.
            int[] term = new int[degree + 1];
            term[0] = scale;
            quotient = quotient.addOrSubtract(new GaloisPolynomial(field, term));
            remainder = remainder.addOrSubtract(other.multiplyByMonomial(degree, scale));
        }
        return new GaloisPolynomial[]{quotient, remainder};
    }
}
