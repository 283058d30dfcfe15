/*
 * Runs a text menu that reads one command per line from a single shared standard-input reader and
 * keeps a list of loaded polynomials alongside three solver objects, one each for fixed, Armijo
 * and golden section line searches. Loading or clearing resets all three solvers with
 * initialize(false); the run option initializes each solver with the list and solves every
 * polynomial in list order; the display and compare options work only once all three report
 * isFinished. loadPolynomials parses a comma-separated file in which each line is a term and a
 * line starting with '*' closes a polynomial. readIntInRange and readDoubleInRange are public
 * prompt loops that the solver classes call from readParameters.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

// Minimizes a list of polynomial functions with three implementations of the steepest descent algorithm.

public class Pro5s {

    // variables & methods
    private static BufferedReader input = new BufferedReader(new InputStreamReader(System.in));

    // main: main method of the application

    public static void main(String[] args) throws IOException {

        // algorithm objects
        ArrayList polynomials = new ArrayList();
        // These three solvers live for the whole session, so their parameters and results carry
        // over between menu choices until a load, clear or run replaces them.
        FixedLineSearch fixedSearch = new FixedLineSearch();
        ArmijoLineSearch armijoSearch = new ArmijoLineSearch();
        GoldenSectionLineSearch goldenSearch = new GoldenSectionLineSearch();

        // input & output
        String choice;
        do {
            System.out.println("   JAVA POLYNOMIAL MINIMIZER (STEEPEST DESCENT)");
            System.out.println("L - Load polynomials from file");
            System.out.println("F - View polynomial functions");
            System.out.println("C - Clear polynomial functions");
            System.out.println("S - Set steepest descent parameters");
            System.out.println("P - View steepest descent parameters");
            System.out.println("R - Run steepest descent algorithms");
            System.out.println("D - Display algorithm performance");
            System.out.println("X - Compare average algorithm performance");
            System.out.println("Q - Quit");
            System.out.print("\nEnter choice: ");
            // Upper-casing the line lets lowercase commands such as "r" match the same branches.
            choice = input.readLine().toUpperCase();

            // load polynomial functions from file
            if (choice.equals("L")) {
                // New polynomials are appended to the ones already loaded, so stored results no
                // longer match the list and all three solvers are reset; a canceled or
                // missing-file load returns false and leaves them untouched.
                if (loadPolynomials(polynomials)) {
                    fixedSearch.initialize(false);
                    armijoSearch.initialize(false);
                    goldenSearch.initialize(false);
                }
            }

            // view polynomial functions
            else if (choice.equals("F")) {
                if (polynomials.isEmpty())
                    System.out.println("\nERROR: No polynomial functions are loaded!\n");
                else
                    displayPolynomials(polynomials);
            }

            // clear all polynomial functions
            else if (choice.equals("C")) {
                // Clearing the list and resetting the solvers together keeps any later display or
                // compare from showing results for polynomials that are gone.
                polynomials.clear();
                fixedSearch.initialize(false);
                armijoSearch.initialize(false);
                goldenSearch.initialize(false);
                System.out.println("\nAll polynomials cleared.\n");
            }

            // set algorithm parameters
            else if (choice.equals("S")) {
                System.out.println("\nSet parameters for SD with a fixed line search:");
                // Each solver is prompted separately, so canceling one still goes on to the next;
                // a canceled solver keeps its old values because its readParameters stores them
                // only after every prompt is answered and the base class accepts its own input.
                if (!fixedSearch.readParameters())
                    System.out.println("\nProcess canceled. No changes made to algorithm parameters.\n");
                System.out.println("Set parameters for SD with an Armijo line search:");
                if (!armijoSearch.readParameters())
                    System.out.println("\nProcess canceled. No changes made to algorithm parameters.\n");
                System.out.println("Set parameters for SD with a golden section line search:");
                if (!goldenSearch.readParameters())
                    System.out.println("\nProcess canceled. No changes made to algorithm parameters.\n");
            }

            // view algorithm parameters
            else if (choice.equals("P")) {
                // print, not println, leaves the cursor after the label, so whatever
                // printParameters writes first continues this line.
                System.out.print("\nSD with a fixed line search:");
                fixedSearch.printParameters();
                System.out.print("\nSD with an Armijo line search:");
                armijoSearch.printParameters();
                System.out.print("\nSD with a golden section line search:");
                goldenSearch.printParameters();
                System.out.println();
            }

            // run all algorithms
            else if (choice.equals("R")) {
                // An empty list is rejected here, so runAllSearches always gets at least one
                // polynomial.
                if (polynomials.isEmpty())
                    System.out.println("\nERROR: No polynomial functions are loaded!\n");
                else
                    runAllSearches(fixedSearch, armijoSearch, goldenSearch, polynomials);
            }

            // display algorithm performance
            else if (choice.equals("D")) {
                // All three must be finished because the output interleaves the results of every
                // solver.
                if (fixedSearch.isFinished() && armijoSearch.isFinished() && goldenSearch.isFinished()) {
                    System.out.println("\nDetailed results for SD with a fixed line search:");
                    fixedSearch.printResults();
                    System.out.println("\nStatistical summary for SD with a fixed line search:");
                    fixedSearch.printStatistics();
                    System.out.println("\nDetailed results for SD with an Armijo line search:");
                    armijoSearch.printResults();
                    System.out.println("\nStatistical summary for SD with an Armijo line search:");
                    armijoSearch.printStatistics();
                    System.out.println("\nDetailed results for SD with a golden section line search:");
                    goldenSearch.printResults();
                    System.out.println("\nStatistical summary for SD with a golden section line search:");
                    goldenSearch.printStatistics();
                }
                else
                    System.out.println("\nERROR: Results do not exist for all line searches!\n");
            }

            // compare average algorithm performance
            else if (choice.equals("X")) {
                if (fixedSearch.isFinished() && armijoSearch.isFinished() && goldenSearch.isFinished()) {
                    System.out.println();
                    System.out.println("---------------------------------------------------");
                    System.out.println("          norm(grad)       # iter    Comp time (ms)");
                    System.out.println("---------------------------------------------------");
                    fixedSearch.printSummaryRow("Fixed");
                    armijoSearch.printSummaryRow("Armijo");
                    goldenSearch.printSummaryRow("GSS");
                    System.out.println("---------------------------------------------------");
                    // Each category picks the lowest average with strict "<", so ties go to the
                    // earlier entry in the order Fixed, Armijo, GSS; for example, gradient-norm
                    // averages of 0.5, 0.5 and 0.7 make Fixed the winner.
                    double fixedValue = Polynomial.average(fixedSearch.getGradientNorms());
                    double armijoValue = Polynomial.average(armijoSearch.getGradientNorms());
                    double goldenValue = Polynomial.average(goldenSearch.getGradientNorms());
                    double bestValue = fixedValue;
                    String normWinner = "Fixed";
                    if (armijoValue < bestValue) {
                        bestValue = armijoValue;
                        normWinner = "Armijo";
                    }
                    if (goldenValue < bestValue) {
                        bestValue = goldenValue;
                        normWinner = "GSS";
                    }
                    // Fewer iterations counts as better, with the same tie order as the gradient
                    // norm.
                    fixedValue = Polynomial.average(fixedSearch.getIterations());
                    armijoValue = Polynomial.average(armijoSearch.getIterations());
                    goldenValue = Polynomial.average(goldenSearch.getIterations());
                    bestValue = fixedValue;
                    String iterWinner = "Fixed";
                    if (armijoValue < bestValue) {
                        bestValue = armijoValue;
                        iterWinner = "Armijo";
                    }
                    if (goldenValue < bestValue) {
                        bestValue = goldenValue;
                        iterWinner = "GSS";
                    }
                    // The shortest average compute time wins, again with ties going to the earlier
                    // solver.
                    fixedValue = Polynomial.average(fixedSearch.getComputeTimes());
                    armijoValue = Polynomial.average(armijoSearch.getComputeTimes());
                    goldenValue = Polynomial.average(goldenSearch.getComputeTimes());
                    bestValue = fixedValue;
                    String timeWinner = "Fixed";
                    if (armijoValue < bestValue) {
                        bestValue = armijoValue;
                        timeWinner = "Armijo";
                    }
                    if (goldenValue < bestValue) {
                        bestValue = goldenValue;
                        timeWinner = "GSS";
                    }
                    // An overall winner is named only when one solver wins all three categories;
                    // winners of Armijo, Armijo and GSS give "Unclear".
                    String overallWinner = "Unclear";
                    if (normWinner.equals(iterWinner) && iterWinner.equals(timeWinner))
                        overallWinner = normWinner;
                    // The field widths line up the three winners under the columns printed by the
                    // header above.
                    System.out.format("%-7s%13s%13s%18s\n", "Winner", normWinner, iterWinner, timeWinner);
                    System.out.println("---------------------------------------------------");
                    System.out.println("Overall winner: " + overallWinner);
                    System.out.println();
                }
                else
                    System.out.println("\nERROR: Results do not exist for all line searches!\n");
            }

            // quit
            else if (!choice.equals("Q"))
                System.out.println("\nERROR: Invalid menu choice!\n");
        }
        while (!choice.equals("Q"));
        // Reached only after "Q" ends the menu loop.
        System.out.println("\nArrivederci.");
    }

    // loadPolynomials: gets a file with polynomial functions from user and stores the functions in an ArrayList

    private static boolean loadPolynomials(ArrayList polynomials) throws IOException {

        // local variables (input & output)
        String fileName;

        // get file name from user
        System.out.println();
        // Typing exactly "0" cancels; the false return tells main not to reset the solvers.
        System.out.print("Enter file name (0 to cancel): ");
        fileName = input.readLine();
        if (fileName.equals("0")) {
            System.out.println("\nFile loading process canceled.\n");
            return false;
        }

        // exit if file does not exist
        File file = new File(fileName);
        // Checking existence first avoids the FileNotFoundException that opening a missing file
        // would throw out of main.
        if (!file.exists()) {
            System.out.println("\nERROR: File not found!\n");
            return false;
        }

        // open file
        BufferedReader data = new BufferedReader(new FileReader(fileName));

        // local variables (data structures)
        ArrayList record = new ArrayList();

        // local variables (computations)
        Polynomial p;
        String line;
        String[] fields;
        int i1, i2, i3;
        boolean correct;

        // local variables (statistics)
        int storedCount = 0;

        // read file
        i1 = 0;
        // Each outer pass handles one block: it starts at the next non-empty line, so blank lines
        // between blocks are skipped, and i1 counts every block, rejected ones included, for the
        // 1-based error message.
        do {
            line = data.readLine();
            if (line != null && !line.isEmpty()) {
                p = new Polynomial();
                record.clear();
                correct = true;
                // Reads term lines until one begins with '*'; that line is consumed here, so the
                // next outer readLine starts the following block, and blank lines inside a block
                // are skipped.
                while (line.isEmpty() || line.charAt(0) != '*') {

                    // get term info
                    if (correct && !line.isEmpty()) {
                        // The dimension is one fewer than the number of fields, so a line "3,2,0"
                        // gives a dimension of 2.
                        fields = line.split(",");
                        i3 = fields.length - 1;

                        // determine if this term has the same number of independent variables
                        if (p.getDimension() == 0)
                            p.setDimension(i3);
                        else if (p.getDimension() != i3) {
                            // After a mismatch the remaining lines of the block are still read but
                            // ignored, so parsing picks up cleanly at the next '*'.
                            System.out.println("\nERROR: Inconsistent dimensions in polynomial " + (i1 + 1) + "!");
                            correct = false;
                        }

                        // store term info if no error detected
                        if (correct) {
                            // Terms are kept as raw strings because allocate needs the final term
                            // count and dimension before any coefficient can be set.
                            record.add(fields);
                            p.setTermCount(p.getTermCount() + 1);
                        }
                    }

                    // handle errors/continue/finish
                    line = data.readLine();
                    // End of file ends the block; a final block with no closing '*' is still
                    // stored if it is valid, and the null line also ends the outer loop.
                    if (line == null) break;
                }

                // store polynomial
                if (correct) {

                    // store information
                    p.allocate();
                    // Field i3 of term i2 becomes coefficient (i2, i3); a field that is not a
                    // number makes Double.parseDouble throw NumberFormatException, which this
                    // method does not catch.
                    for (i2 = 0; i2 < record.size(); i2++)
                        for (i3 = 0; i3 < ((String[]) record.get(i2)).length; i3++)
                            p.setCoefficient(i2, i3, Double.parseDouble(((String[]) record.get(i2))[i3]));

                    // store polynomial in ArrayList
                    polynomials.add(p);
                    // Only blocks without a dimension error are counted, so the message reports
                    // stored polynomials, not blocks read.
                    storedCount++;
                }
                i1++;
            }
        }
        while (line != null);

        // close file
        data.close();

        // display statistics
        System.out.println("\n" + storedCount + " polynomials loaded!\n");
        // Returns true even when no polynomial was stored, so main still resets the solvers after
        // any completed read.
        return true;
    }

    // runAllSearches: runs all three line searches on every loaded polynomial

    private static void runAllSearches(FixedLineSearch fixedSearch, ArmijoLineSearch armijoSearch, GoldenSectionLineSearch goldenSearch, ArrayList polynomials) {
        System.out.println("\nRunning SD with a fixed line search:");
        // Each solver is initialized with the list before its loop, and every call passes the list
        // position i along with the polynomial.
        fixedSearch.initialize(polynomials);
        for (int i = 0; i < polynomials.size(); i++)
            fixedSearch.solvePolynomial(i, (Polynomial) polynomials.get(i));
        System.out.println("\nRunning SD with an Armijo line search:");
        armijoSearch.initialize(polynomials);
        for (int i = 0; i < polynomials.size(); i++)
            armijoSearch.solvePolynomial(i, (Polynomial) polynomials.get(i));
        System.out.println("\nRunning SD with a golden section line search:");
        goldenSearch.initialize(polynomials);
        for (int i = 0; i < polynomials.size(); i++)
            goldenSearch.solvePolynomial(i, (Polynomial) polynomials.get(i));
        System.out.println("\nAll polynomials done.\n");
    }

    // displayPolynomials: prints all loaded polynomial functions on screen

    private static void displayPolynomials(ArrayList polynomials) {
        System.out.println();
        System.out.println("---------------------------------------------------------");
        System.out.println("Poly No.  Degree   # vars   Function");
        System.out.println("---------------------------------------------------------");
        for (int i1 = 0; i1 < polynomials.size(); i1++) {
            // Columns are the 1-based list position, then getDegree and getDimension, with the
            // function itself printed after them on the same line.
            System.out.format("%8d%8d%9d   ", (i1 + 1), ((Polynomial) polynomials.get(i1)).getDegree(), ((Polynomial) polynomials.get(i1)).getDimension());
            ((Polynomial) polynomials.get(i1)).printFunction();
            System.out.println();
        }
        System.out.println();
    }

    // readIntInRange: reads an integer from user, makes sure it lies in [lowerLimit, upperLimit], and returns it

    public static int readIntInRange(String msg, int lowerLimit, int upperLimit) {

        // local variables
        int number = 0;
        // The loop repeats until a value parses and falls in range; the last accepted value is the
        // one returned.
        boolean correct;

        // read number
        do {
            correct = true;

            // get input from user
            System.out.print(msg);
            try {
                // Integer.parseInt does not trim spaces, so input such as " 5" fails and the
                // prompt repeats.
                number = Integer.parseInt(input.readLine());
            }
            catch (IOException | NumberFormatException ex) {
                // A read error and unparseable text are handled the same way, by asking again.
                correct = false;
            }

            // verify input
            if (correct) {
                // Accepted values lie in [lowerLimit, upperLimit], with both ends included.
                if ((number < lowerLimit) || (number > upperLimit))
                    correct = false;
            }

            // print error message if necessary
            if (!correct) {
                // Integer.MAX_VALUE as the upper limit is shown as infinity; the Armijo K prompt,
                // for example, asks for [0, Integer.MAX_VALUE].
                if (upperLimit == Integer.MAX_VALUE)
                    System.out.format("ERROR: Input must be an integer in [%d, infinity]!\n\n", lowerLimit);
                else
                    System.out.format("ERROR: Input must be an integer in [%d, %d]!\n\n", lowerLimit, upperLimit);
            }
        }
        while (!correct);

        // return number;
        return number;
    }

    // readDoubleInRange: reads a real number from user, makes sure it lies in a given range, and returns it

    public static double readDoubleInRange(String msg, double lowerLimit, double upperLimit) {

        // local variables
        double number = 0.0;
        // Works like readIntInRange but for doubles, with its error text chosen by which limits
        // are infinite.
        boolean correct;

        // read number
        do {
            correct = true;
            System.out.print(msg);
            try {
                // Double.parseDouble accepts forms such as "1e-4" and ignores leading and trailing
                // whitespace, unlike the integer reader.
                number = Double.parseDouble(input.readLine());
            }
            catch (IOException | NumberFormatException ex) {
                correct = false;
            }

            // verify input
            if (correct) {
                // Both ends are inclusive, so for the Armijo beta prompt in [0, 1] a 0 is accepted
                // and the caller treats it as cancel.
                if ((number < lowerLimit) || (number > upperLimit))
                    correct = false;
            }

            // print error message if necessary
            if (!correct) {
                // Double.MAX_VALUE and -Double.MAX_VALUE act as infinite limits; finite limits are
                // shown with two decimals, so a limit of 0.001 would print as 0.00.
                if ((upperLimit == Double.MAX_VALUE) && (lowerLimit == -Double.MAX_VALUE))
                    System.out.format("ERROR: Input must be a real number in [-infinity, infinity]!\n\n");
                else if (upperLimit == Double.MAX_VALUE)
                    System.out.format("ERROR: Input must be a real number in [%.2f, infinity]!\n\n", lowerLimit);
                else if (lowerLimit == -Double.MAX_VALUE)
                    System.out.format("ERROR: Input must be a real number in [-infinity, %.2f]!\n\n", upperLimit);
                else
                    System.out.format("ERROR: Input must be a real number in [%.2f, %.2f]!\n\n", lowerLimit, upperLimit);
            }
        }
        while (!correct);

        // return number;
        return number;
    }
}
