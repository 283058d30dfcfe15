import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RulesTest {

    // Builds a polynomial the way the loader does, from rows of coefficient and exponents.
    static Polynomial polynomial(double[]... rows) {
        Polynomial p = new Polynomial();
        p.setDimension(rows[0].length - 1);
        p.setTermCount(rows.length);
        p.allocate();
        for (int i = 0; i < rows.length; i++)
            for (int j = 0; j < rows[i].length; j++)
                p.setCoefficient(i, j, rows[i][j]);
        return p;
    }

    @Test
    void polynomialValueGradientAndDegree() {
        Polynomial p = polynomial(new double[] {1, 3, 1}, new double[] {1, 0, 1}, new double[] {1, 1, 0});
        assertEquals(8 * 3 + 3 + 2, p.evaluate(new double[] {2, 3}));
        assertArrayEquals(new double[] {3 * 4 * 3 + 1, 8 + 1}, p.gradient(new double[] {2, 3}));
        assertEquals(4, p.getDegree());
        // x1^2 + x2^2 - 2 x1 at (1, 0): a zero exponent at x = 0 must not give NaN
        Polynomial q = polynomial(new double[] {1, 2, 0}, new double[] {1, 0, 2}, new double[] {-2, 1, 0});
        assertEquals(-1, q.evaluate(new double[] {1, 0}));
        assertArrayEquals(new double[] {0, 0}, q.gradient(new double[] {1, 0}));
        assertEquals(Math.sqrt(4 * 4 + 4 * 4), q.gradientNorm(new double[] {3, 2}), 1e-12);
    }

    @Test
    void goldenSectionStepLandsOnTheLineMinimum() {
        // 3 x1^2 from x = 1 along s = -6: the minimum of 3 (1 - 6 mu)^2 is at mu = 1/6
        double mu = new GoldenSectionLineSearch().lineSearch(polynomial(new double[] {3, 2}), new double[] {1});
        assertEquals(1.0 / 6, mu, 1e-4);
    }

    @Test
    void armijoStepHalvesUntilTheDecreaseIsEnough() {
        // x1^4 from x = 1 along s = -4: mu = 1 and 0.5 give no decrease, 0.25 reaches 0
        double mu = new ArmijoLineSearch().lineSearch(polynomial(new double[] {1, 4}), new double[] {1});
        assertEquals(0.25, mu);
        // 1000 x1^2 from x = 1: the tenth and last halving, mu = 2^-10, is the first one accepted
        mu = new ArmijoLineSearch().lineSearch(polynomial(new double[] {1000, 2}), new double[] {1});
        assertEquals(Math.pow(0.5, 10), mu);
    }
}
