// Stores a polynomial function of several variables as a list of terms.

public class Polynomial {

    // variables & methods
    private int dimension;
    private int termCount;
    // Each term is a row of dimension + 1 numbers: position 0 holds the coefficient and positions
    // 1..dimension the exponents of x1..xn, so the row (3, 1, 2) is 3 * x1^1 * x2^2.
    private double[][] terms;

    // default constructor of the class
    public Polynomial() {
        dimension = 0;
        termCount = 0;
    }

    public int getDimension() {
        return dimension;
    }

    public void setDimension(int n) {
        dimension = n;
    }

    public int getTermCount() {
        return termCount;
    }

    public void setTermCount(int n) {
        termCount = n;
    }

    // getDegree: returns the highest sum of exponents over all terms

    public int getDegree() {
        int degree = 0;
        for (int i = 0; i < termCount; i++) {
            double sum = 0;
            for (int j = 1; j <= dimension; j++)
                sum += terms[i][j];
            degree = Math.max(degree, (int) sum);
        }
        return degree;
    }

    // allocate: creates the storage once the term count and dimension are known

    public void allocate() {
        terms = new double[termCount][dimension + 1];
    }

    public void setCoefficient(int term, int position, double value) {
        terms[term][position] = value;
    }

    // evaluate: returns the value of the polynomial at x

    public double evaluate(double[] x) {
        double value = 0;
        for (int i = 0; i < termCount; i++) {
            double term = terms[i][0];
            for (int j = 1; j <= dimension; j++)
                term *= Math.pow(x[j - 1], terms[i][j]);
            value += term;
        }
        return value;
    }

    // gradient: returns a new array with the partial derivatives at x

    public double[] gradient(double[] x) {
        double[] g = new double[dimension];
        for (int k = 1; k <= dimension; k++)
            for (int i = 0; i < termCount; i++) {
                // A variable whose exponent is 0 adds nothing to its partial derivative.
                if (terms[i][k] == 0)
                    continue;
                double term = terms[i][0] * terms[i][k];
                for (int j = 1; j <= dimension; j++)
                    term *= Math.pow(x[j - 1], (j == k) ? terms[i][j] - 1 : terms[i][j]);
                g[k - 1] += term;
            }
        return g;
    }

    // gradientNorm: returns the Euclidean norm of the gradient at x

    public double gradientNorm(double[] x) {
        double sum = 0;
        for (double v : gradient(x))
            sum += v * v;
        return Math.sqrt(sum);
    }

    // printFunction: prints the polynomial on the current line, e.g. 3.0*x1^1*x2^2 - 1.0*x1^1 (exponents are whole numbers)

    public void printFunction() {
        for (int i = 0; i < termCount; i++) {
            if (i == 0)
                System.out.print(terms[i][0]);
            else
                System.out.print((terms[i][0] < 0 ? " - " : " + ") + Math.abs(terms[i][0]));
            for (int j = 1; j <= dimension; j++)
                if (terms[i][j] != 0)
                    System.out.print("*x" + j + "^" + (int) terms[i][j]);
        }
    }

    // average: returns the mean of the values

    public static double average(double[] values) {
        double sum = 0;
        for (double v : values)
            sum += v;
        return sum / values.length;
    }

    public static double average(int[] values) {
        double sum = 0;
        for (int v : values)
            sum += v;
        return sum / values.length;
    }

    public static double average(long[] values) {
        double sum = 0;
        for (long v : values)
            sum += v;
        return sum / values.length;
    }
}
