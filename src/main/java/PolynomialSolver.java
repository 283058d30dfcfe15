import java.util.ArrayList;

/**
 * Template solver code that searches for a local minimum of each polynomial.
 */
public class PolynomialSolver {

	private double tolerance = 1e-3;
	private int maxIterations = 100;
	private double startingPoint = 1.0;
	private ArrayList points = new ArrayList();
	private double[] functionValues;
	private double[] gradientNorms;
	private long[] computeTimes;
	private int[] iterations;
	private boolean finished = false;

	public final double[] getGradientNorms() { 
		return gradientNorms; 
	}
	public final int[] getIterations() { 
		return iterations; 
	}
	public final long[] getComputeTimes() { 
		return computeTimes; 
	}
	public final boolean isFinished() { 
		return finished; 
	}
	public final void initialize(boolean b) {
		finished = false;
	}

	/**
	 * Allocate arrays based on number of functions to solve and 
	 * create a point for each function.
	 */
	public final void initialize(ArrayList polys) {
		int m = polys.size();
		functionValues = new double[m];
		gradientNorms = new double[m];
		computeTimes = new long[m];
		iterations = new int[m];

		for (int i = 0; i < m; i++) {
			// Each polynomial gets a zero-filled array sized to its dimension, stored at the same
			// index.
			double[] x = new double[((Polynomial)polys.get(i)).getDimension()];
			points.add(i, x);
		}
	}

	/**
	 * For a given polynomial, find a local minimum using template algorithm.
	 * @param k Index of the polynomial
	 * @param poly Polynomial to solve
	 */
	public final void solvePolynomial(int k, Polynomial poly) {
		double alpha, gradNorm;
		double[] p;
		boolean solving = true;

		// set initial point for this polynomial
		double[] x = new double[poly.getDimension()];
		for (int i = 0; i < poly.getDimension(); i++)
			x[i] = startingPoint;
		// set only replaces an existing slot, so initialize must have run with at least k + 1
		// polynomials. The zero-filled array from initialize is discarded here.
		points.set(k, x);

		// store function value and gradient norm at initial point
		iterations[k] = 0;
		// Timing includes the evaluations at the starting point, not just the loop.
		long startTime = System.currentTimeMillis();
		functionValues[k] = poly.evaluate(x);
		gradientNorms[k] = poly.gradientNorm(x);

		// solve for a minimum, if the line search fails, stop
		while (solving && iterations[k] < maxIterations && poly.gradientNorm(x) > tolerance) {

			// compute step length
			if ((alpha = lineSearch(poly, x)) == -1) 
				solving = false;

			// otherwise add computed search direction vector to current location
			else {
				p = searchDirection(poly, x);
				// Updates the array held in points in place, so no points.set is needed after the
				// step.
				for (int i = 0; i < x.length; i++)
					x[i] = x[i] + alpha * p[i];
			}

			// Counted even when the line search returns -1, so a search that stops at once still
			// reports one iteration. The values below are then taken at the unchanged point.
			iterations[k]++;
			functionValues[k] = poly.evaluate(x);
			gradientNorms[k] = poly.gradientNorm(x);
		}

		// store computation time
		computeTimes[k] = System.currentTimeMillis() - startTime;	

		// report completion
		System.out.println("Polynomial " + (k + 1) + " done in " 
				+ computeTimes[k] + "ms.");
	    // Set after any single polynomial completes, not only after all of them.
	    finished = true;
	}

	/**
	 * Determine the length of the step to take in a fixed feasible 
	 * descent direction.
	 * @param poly Polynomial to solve
	 * @param point Current point
	 * @return Returns the length to travel in current search direction; returns -1 to stop the search.
	 */
	public double lineSearch(Polynomial poly, double[] point) {
		System.out.println("\nERROR: This template line search selection is incorrect!\n");
		return -1;
	}

	/**
	 * A simple method to compute the search direction.
	 */
	public static double[] searchDirection(Polynomial poly, double[] x) {
		double[] p = poly.gradient(x);
		// Negates the gradient to give the steepest descent direction, e.g. a gradient of (2, -4)
		// gives p = (-2, 4).
		for (int i = 0; i < p.length; i++) p[i] = -p[i];
		return p;
	}

	/**
	 * Helper method to add a scaled vector to another vector. Use in computing
	 * x(k) = x(k-1) + lambda * direction. The result is written into the
	 * first parameter.
	 */
	public static void addScaled(double[] sum, double[] vect1, double[] vect2, double scale) {
		// sum and vect2 must be at least as long as vect1. sum may be the same array as vect1,
		// because each element is read before it is written.
		for (int i = 0; i < vect1.length; i++)
			sum[i] = vect1[i] + scale * vect2[i];
	}

	/** 
	 * Read tolerance, maximum allowed iterations and starting point 
	 * parameters from user via console input.
	 * @return boolean False if the user cancelled, true otherwise
	 */
	public boolean readParameters() {
		double eps, x0;
		int maxIter;

		// Zero is the cancel value for all three inputs, so the tolerance must be positive and a
		// starting point of exactly 0 cannot be chosen.
		if ((eps = Pro5s.readDoubleInRange("Enter tolerance epsilon (0 to cancel): ", 0, Double.MAX_VALUE)) 
						== 0)
			return false;

		if ((maxIter = Pro5s.readIntInRange("Enter maximum number of iterations (0 to cancel): ", 0, 10000)) 
						== 0)
			return false;

		if ((x0 = Pro5s.readDoubleInRange("Enter value for starting point (0 to cancel): ", -Double.MAX_VALUE, Double.MAX_VALUE)) 
						== 0)
			return false;

		// store new settings
		finished = false;
		tolerance = eps;
		maxIterations = maxIter;
		startingPoint = x0;

		System.out.println("\nAlgorithm parameters set!\n");
		return true;
	}

	public void printParameters() {
		System.out.println();
		System.out.println("Tolerance (epsilon): " + tolerance);
		System.out.println("Maximum iterations: " + maxIterations);
		System.out.println("Starting point (x0): " + startingPoint);
	}

	private void printPolynomialResult(int k, boolean skip_header) {
		String[] labels = {"Poly no.", "      f(x)", "norm(grad)", "# iter", "Comp time (ms)", "Best point"};
		String[] formats = {"d", ".6f", ".6f", "d", "d", "x"};
		String seperator = "", format = "";

		// Every column but the first gets 3 extra spaces, e.g. "# iter" (6) becomes 9. The row
		// format is "%8d%13.6f%13.6f%9d%17d", and the separator is 73 dashes.
		int[] widths = new int[labels.length];
		for (int i = 0; i < labels.length; i++) {
			widths[i] = labels[i].length();
			if (i > 0)
				widths[i] += 3;

			// the point column is printed separately
			if (!formats[i].equals("x"))
				format += "%" + widths[i] + formats[i];

			for (int j = 0; j < widths[i]; j++) 
				seperator += "-";
		}

		if (!skip_header) {
			System.out.println(seperator);
			for (String s : labels) 
				System.out.print(s + "   ");
			System.out.println();
			System.out.println(seperator);
		}

		System.out.format(format, (k + 1), functionValues[k], 
						gradientNorms[k], iterations[k], computeTimes[k]);
		// Prints coordinate 0 before the loop, so every point needs at least one coordinate.
		System.out.format("   %4.4f", ((double[])points.get(k))[0]);
		for (int i = 1; i < ((double[])points.get(k)).length; i++) 
			System.out.format(", %4.4f", ((double[])points.get(k))[i]);
		System.out.println();
	}

	public final void printResults() {
		// The header is printed only with the first row, so at least one polynomial must have been
		// initialized.
		printPolynomialResult(0, false);
		for (int i = 1; i < functionValues.length; i++)
			printPolynomialResult(i, true);
	}

	public final void printStatistics() {
		System.out.println("---------------------------------------------------");
		System.out.println("          norm(grad)       # iter    Comp time (ms)"); 
		System.out.println("---------------------------------------------------");

		printSummaryRow("Average");

		double mean, sum_sqrd_dev;

		mean = Polynomial.average(gradientNorms);
		sum_sqrd_dev = 0;
		for (double v : gradientNorms) 
			sum_sqrd_dev += Math.pow(v - mean, 2);
		// Sample standard deviation (divides by n - 1). With a single polynomial this is 0/0,
		// which prints NaN.
		double gradStdDev = Math.sqrt(sum_sqrd_dev / (gradientNorms.length - 1.0));

		mean = Polynomial.average(iterations);
		sum_sqrd_dev = 0;
		for (int v : iterations) 
			sum_sqrd_dev += Math.pow(v - mean, 2);
		double iterStdDev = Math.sqrt(sum_sqrd_dev / (iterations.length - 1.0));

		mean = Polynomial.average(computeTimes);
		sum_sqrd_dev = 0;
		for (long v : computeTimes) 
			sum_sqrd_dev += Math.pow(v - mean, 2);
		double timeStdDev = Math.sqrt(sum_sqrd_dev / (computeTimes.length - 1.0));

		System.out.format("%-7s%13.3f%13.3f%18.3f\n", "St Dev", 
				gradStdDev, 
				iterStdDev, 
				timeStdDev);

		// Min and max start from element 0, so the arrays must not be empty.
		double minGrad = gradientNorms[0];
		for (double v : gradientNorms)
			if (v < minGrad) minGrad = v;
		int minIter = iterations[0];
		for (int i : iterations)
			if (i < minIter) minIter = i;
		long minTime = computeTimes[0];
		for (long i : computeTimes)
			if (i < minTime) minTime = i;
		System.out.format("%-7s%13.3f%13d%18d\n", "Min", 
				minGrad, minIter, minTime);

		double maxGrad = gradientNorms[0];
		for (double v : gradientNorms)
			if (v > maxGrad) maxGrad = v;
		int maxIter = iterations[0];
		for (int i : iterations)
			if (i > maxIter) maxIter = i;
		long maxTime = computeTimes[0];
		for (long i : computeTimes)
			if (i > maxTime) maxTime = i;
		System.out.format("%-7s%13.3f%13d%18d\n", "Max", 
				maxGrad, maxIter, maxTime);

		System.out.println();
	}

	public final void printSummaryRow(String label) {
		System.out.format("%-7s%13.3f%13.3f%18.3f\n", label, 
				Polynomial.average(gradientNorms), 
				Polynomial.average(iterations), 
				Polynomial.average(computeTimes));
	}
}
