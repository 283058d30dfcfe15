/*
 * Tests the menu end to end: run starts Pro5s in a child Java process on this test's class path,
 * writes every answer at once, then returns the combined standard output and error after checking
 * that the process exited with 0. file writes polynomial text into the test's temporary directory
 * and returns its path, which a test types as the answer to the load prompt. Each test sends menu
 * letters with their answers and then looks for expected fragments in the transcript.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the menu as a user does: one child JVM a run, fed typed lines on standard input.
class Pro5sTest {

    /**
     * JUnit injects a fresh temporary directory for each test and removes it afterwards.
     */
    @TempDir
    Path dir;

    static String run(String... lines) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "Pro5s").redirectErrorStream(true).start();
        // Closing the writer closes the child's standard input, so the program reaches end of
        // input after the last line instead of waiting for more.
        try (Writer w = new OutputStreamWriter(p.getOutputStream())) {
            w.write(String.join("\n", lines) + "\n");
        }
        // Reading all output before waitFor keeps the child from blocking on a full output pipe.
        String out = new String(p.getInputStream().readAllBytes());
        // Passing the transcript as the message shows the whole session when the exit code is not
        // 0.
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    String file(String text) throws Exception {
        // Every call overwrites the same p.txt, so each file answer must be used before the next
        // call.
        return Files.writeString(dir.resolve("p.txt"), text).toString();
    }

    @Test
    void loadCancelsReportsMissingFilesAndDropsInconsistentPolynomials() throws Exception {
        // The first polynomial mixes rows of three and two numbers, so only the second, x1^2 - 4
        // x1, is kept, which gives degree 2 and one variable.
        String out = run("L", "0", "L", dir.resolve("none.txt").toString(),
                "L", file("1,2,0\n1,2\n*\n\n1,2\n\n-4,1\n*\n\n"), "F", "Q");
        assertTrue(out.contains("File loading process canceled."));
        assertTrue(out.contains("ERROR: File not found!"));
        assertTrue(out.contains("ERROR: Inconsistent dimensions in polynomial 1!"));
        assertTrue(out.contains("1 polynomials loaded!"));
        assertTrue(out.contains("       1       2        1   1.0*x1^2 - 4.0*x1^1\n"), out);
    }

    @Test
    void viewShowsDegreeAndVariableCount() throws Exception {
        String out = run("F", "L", file("1,3,1\n1,0,1\n1,1,0\n*\n"), "F", "Q");
        assertTrue(out.contains("ERROR: No polynomial functions are loaded!"));
        // The columns are number, degree and variable count; x1^3*x2 has exponent sum 3 + 1 = 4.
        assertTrue(out.contains("       1       4        2   1.0*x1^3*x2^1 + 1.0*x2^1 + 1.0*x1^1\n"), out);
    }

    @Test
    void clearEmptiesTheList() throws Exception {
        String out = run("L", "polynomials.txt", "C", "F", "Q");
        assertTrue(out.contains("All polynomials cleared."));
        assertTrue(out.contains("ERROR: No polynomial functions are loaded!"));
    }

    @Test
    void setPromptsAgainOnBadInputAndKeepsCanceledSearches() throws Exception {
        // A non-number and the negative value are refused and prompted again, since the accepted
        // range is 0 to infinity.
        String out = run("S", "abc", "0", "2", "0.5", "0.25", "5", "1e-6", "50", "2",
                "3", "-1", "1e-5", "1e-6", "50", "-2", "P", "Q");
        assertTrue(out.contains("ERROR: Input must be a real number in [0.00, infinity]!"));
        // The fixed step keeps its default 0.01, while the Armijo and golden section lines show
        // the entered values.
        assertTrue(out.contains("Fixed step size (alpha): 0.01\n"));
        assertTrue(out.contains("Armijo maximum step size: 2.0\nArmijo beta: 0.5\nArmijo tau: 0.25\nArmijo maximum iterations: 5\n"));
        assertTrue(out.contains("Starting point (x0): -2.0\nGolden section maximum step size: 3.0\nGolden section tolerance: 1.0E-5\n"), out);
    }

    @Test
    void parametersShowTheDefaults() throws Exception {
        String out = run("P", "Q");
        assertTrue(out.contains("Tolerance (epsilon): 0.001\nMaximum iterations: 100\nStarting point (x0): 1.0\nFixed step size (alpha): 0.01\n"));
        assertTrue(out.contains("Armijo maximum iterations: 10\n"));
        assertTrue(out.contains("Golden section maximum step size: 1.0\nGolden section tolerance: 1.0E-4\n"), out);
    }

    @Test
    void runNeedsPolynomialsAndSolvesEachWithEverySearch() throws Exception {
        String out = run("R", "L", "polynomials.txt", "R", "Q");
        assertTrue(out.contains("ERROR: No polynomial functions are loaded!"));
        assertTrue(out.contains("Running SD with a golden section line search:\nPolynomial 1 done in "));
        assertTrue(out.contains("Polynomial 3 done in "));
        assertTrue(out.contains("All polynomials done."), out);
    }

    @Test
    void detailsShowTheMinimaAndRefuseAfterAReload() throws Exception {
        String out = run("D", "L", "polynomials.txt", "R", "D", "L", "polynomials.txt", "D", "Q");
        // Element 1 of the split is the text that follows the header.
        String armijo = out.split("Detailed results for SD with an Armijo line search:")[1];
        String golden = out.split("Detailed results for SD with a golden section line search:")[1];
        assertTrue(armijo.matches("(?s).*\n +2 +-1\\.000000 +0\\.000000 +1 +\\d+ +1\\.0000, 0\\.0000\n.*"), armijo);
        // The golden section row lets the last two digits of the gradient norm vary, because its
        // step is only as exact as the bracket tolerance.
        assertTrue(golden.matches("(?s).*\n +2 +-1\\.000000 +0\\.0000\\d\\d +1 +\\d+ +1\\.0000, 0\\.0000\n.*"), golden);
        assertTrue(out.contains("Statistical summary for SD with a golden section line search:"));
        // Three pieces mean the error appears exactly twice: before the first run and after the
        // reload.
        assertEquals(3, out.split("ERROR: Results do not exist for all line searches!").length, out);
    }

    @Test
    void compareNamesTheWinnersAndRefusesAfterAClear() throws Exception {
        String out = run("X", "L", "polynomials.txt", "R", "X", "C", "X", "Q");
        assertTrue(out.contains("Fixed          0.275      100.000"));
        assertTrue(out.contains("GSS            0.000        4.000"));
        assertTrue(out.matches("(?s).*\nWinner        Armijo          GSS +\\w+\n.*"));
        assertTrue(out.contains("Overall winner: Unclear"));
        // Here the two errors come before the run and after the clear.
        assertEquals(3, out.split("ERROR: Results do not exist for all line searches!").length, out);
    }

    @Test
    void quitEndsAndUnknownLettersAreRefused() throws Exception {
        // The lowercase q shows that the quit letter is accepted in either case.
        String out = run("Z", "q");
        assertTrue(out.contains("ERROR: Invalid menu choice!"));
        assertTrue(out.endsWith("Arrivederci.\n"), out);
    }
}
