public final class GoldenSectionLineSearch extends PolynomialSolver {

    // variables & methods
    private double maxStepSize;
    private double bracketTolerance;

    // default constructor of the class
    public GoldenSectionLineSearch() {
        // The defaults search steps in [0, 1] until the bracket is narrower than 1e-4.
        maxStepSize = 1;
        bracketTolerance = 1e-4;
    }

    // lineSearch (override): sets the step size by using a golden section search

    @Override
    public final double lineSearch(Polynomial p, double[] x) {

        // local variables
        double[] s;
        double[] xNew;
        double ratio;
        double a, b;
        double mu1, mu2;
        double f1, f2;

        // compute search direction
        s = searchDirection(p, x);

        // place two interior points of [0, maxStepSize] at the golden ratio
        ratio = (Math.sqrt(5) - 1) / 2;
        a = 0;
        b = maxStepSize;
        mu1 = b - ratio * (b - a);
        mu2 = a + ratio * (b - a);
        // xNew is allocated once, and addScaled refills it for every trial step.
        xNew = new double[x.length];
        addScaled(xNew, x, s, mu1);
        f1 = p.evaluate(xNew);
        addScaled(xNew, x, s, mu2);
        f2 = p.evaluate(xNew);

        // shrink the bracket from the worse side until it is narrow enough
        while (b - a > bracketTolerance) {
            if (f1 > f2) {
                a = mu1;
                mu1 = mu2;
                f1 = f2;
                mu2 = a + ratio * (b - a);
                addScaled(xNew, x, s, mu2);
                f2 = p.evaluate(xNew);
            }
            else {
                b = mu2;
                mu2 = mu1;
                f2 = f1;
                mu1 = b - ratio * (b - a);
                addScaled(xNew, x, s, mu1);
                f1 = p.evaluate(xNew);
            }
        }

        // return the middle of the last bracket as the step size
        return (a + b) / 2;
    }

    // readParameters (override): gets algorithm parameters from user

    @Override
    public final boolean readParameters() {

        // local variables
        double n1, n2;
        boolean ok;

        // read and check input
        n1 = Pro5s.readDoubleInRange("Enter golden section max step size (0 to cancel): ", 0, Double.MAX_VALUE);
        if (n1 == 0) return false;
        n2 = Pro5s.readDoubleInRange("Enter golden section tolerance (0 to cancel): ", 0, Double.MAX_VALUE);
        if (n2 == 0) return false;

        // store parameters if all input was valid
        ok = super.readParameters();
        if (ok) {
            maxStepSize = n1;
            bracketTolerance = n2;
        }
        return ok;
    }

    // printParameters (override): prints the selected values of the algorithm parameters on screen

    @Override
    public final void printParameters() {
        super.printParameters();
        System.out.println("Golden section maximum step size: " + maxStepSize);
        System.out.println("Golden section tolerance: " + bracketTolerance);
    }
}
