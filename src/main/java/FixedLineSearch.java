public final class FixedLineSearch extends PolynomialSolver {

    // variables & methods
    private double stepSize;

    // default constructor of the class
    public FixedLineSearch() {
        // The default step of 0.01 is used until it is changed with S.
        stepSize = 0.01;
    }

    // lineSearch (override): sets the step size to a fixed value

    @Override
    public final double lineSearch(Polynomial p, double[] x) {
        // The step ignores the polynomial and the point, so every iteration uses the same step
        // size.
        return stepSize;
    }

    // readParameters (override): gets algorithm parameters from user

    @Override
    public final boolean readParameters() {

        // local variables
        double n;
        boolean ok;

        // read and check input
        n = Pro5s.readDoubleInRange("Enter fixed step size (0 to cancel): ", 0, Double.MAX_VALUE);
        // Entering 0 cancels, so a stored step size is always positive.
        if (n == 0) return false;

        // store parameter if input was valid
        ok = super.readParameters();
        if (ok)
            stepSize = n;
        return ok;
    }

    // printParameters (override): prints the selected values of the algorithm parameters on screen

    @Override
    public final void printParameters() {
        super.printParameters();
        System.out.println("Fixed step size (alpha): " + stepSize);
    }
}
