public final class ArmijoLineSearch extends PolynomialSolver {

    // variables & methods
    private double maxStepSize;
    private double beta;
    private double tau;
    private int maxBacktracks;

    // default constructor of the class
    public ArmijoLineSearch() {
        // The defaults are a full step of 1, a sufficient-decrease factor of 1e-4, halving on each
        // backtrack, and at most 10 backtracks.
        maxStepSize = 1;
        beta = 1e-4;
        tau = 0.5;
        maxBacktracks = 10;
    }

    // lineSearch (override): sets the step size by using the Armijo rule

    @Override
    public final double lineSearch(Polynomial p, double[] x) {

        // local variables
        double[] s;
        double[] xNew;
        double fNew;
        double f;
        double mu;
        double gradNormSquared;
        int i;

        // compute search direction
        s = searchDirection(p, x);

        // calculate relevant values
        f = p.evaluate(x);
        // The squared gradient norm scales the required decrease. A trial step mu is accepted once
        // the value at xNew is at most f - mu * beta * norm^2.
        gradNormSquared = Math.pow(p.gradientNorm(x), 2);
        mu = maxStepSize;
        // xNew is allocated once, and addScaled refills it for every trial step.
        xNew = new double[x.length];
        addScaled(xNew, x, s, mu);
        fNew = p.evaluate(xNew);

        // iteratively step back to find mu that satisfies the condition
        i = 0;
        // With the defaults, mu tries 1, 0.5, 0.25 and so on, down to 0.5^10, which is about
        // 0.00098.
        while ((fNew > f - (mu * beta * gradNormSquared)) && (i < maxBacktracks)) {
            mu *= tau;
            addScaled(xNew, x, s, mu);
            fNew = p.evaluate(xNew);
            i++;
        }

        // claim non-convergence if needed
        if (fNew > f - (mu * beta * gradNormSquared)) {
            // -1 is returned as the failure value in place of a step size.
            mu = -1;
            System.out.println("   Armijo line search did not converge!");
        }

        // return step size
        return mu;
    }

    // readParameters (override): gets algorithm parameters from user

    @Override
    public final boolean readParameters() {

        // local variables
        double n1, n2, n3;
        int n4;
        boolean ok;

        // read and check input
        n1 = Pro5s.readDoubleInRange("Enter Armijo max step size (0 to cancel): ", 0, Double.MAX_VALUE);
        // Entering 0 at any prompt cancels. Because 0 means cancel, beta and tau effectively lie
        // in (0, 1].
        if (n1 == 0) return false;
        n2 = Pro5s.readDoubleInRange("Enter Armijo beta (0 to cancel): ", 0, 1);
        if (n2 == 0) return false;
        n3 = Pro5s.readDoubleInRange("Enter Armijo tau (0 to cancel): ", 0, 1);
        if (n3 == 0) return false;
        n4 = Pro5s.readIntInRange("Enter Armijo K (0 to cancel): ", 0, Integer.MAX_VALUE);
        if (n4 == 0) return false;

        // store parameters if all input was valid
        ok = super.readParameters();
        if (ok) {
            maxStepSize = n1;
            beta = n2;
            tau = n3;
            maxBacktracks = n4;
        }
        return ok;
    }

    // printParameters (override): prints the selected values of the algorithm parameters on screen

    @Override
    public final void printParameters() {
        super.printParameters();
        System.out.println("Armijo maximum step size: " + maxStepSize);
        System.out.println("Armijo beta: " + beta);
        System.out.println("Armijo tau: " + tau);
        System.out.println("Armijo maximum iterations: " + maxBacktracks);
    }
}
