/*
 * Each test hands one program the temporary folder and the degree through run, captures what it
 * prints, reads back the rows it wrote with rows, and judges them with valid and pairsCovered. The
 * ART_Cons and ART_Cons_MR tests also expect 99 distinct pairs, and the BaseLine test checks how
 * its second half pairs with its first.
 */
package ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import metaMorphic.BaseLine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each program at degree 2 and checks the file it writes against the programs' 16 constraints.
 */
public class ProgramsTest {
	// each row: parameter, value, parameter, value[, parameter, value]; together they are forbidden
	static final int[][] FORBIDDEN = { { 1, 4, 2, 0 }, { 1, 4, 3, 0 }, { 2, 4, 1, 0 }, { 2, 4, 3, 0 }, { 3, 4, 2, 0 },
			{ 3, 4, 1, 0 }, { 1, 1, 2, 1, 3, 1 }, { 1, 1, 2, 1, 3, 2 }, { 1, 1, 2, 1, 3, 3 }, { 1, 1, 2, 1, 3, 4 },
			{ 1, 2, 2, 1, 3, 1 }, { 1, 3, 2, 1, 3, 1 }, { 1, 4, 2, 1, 3, 1 }, { 1, 1, 2, 2, 3, 1 },
			{ 1, 1, 2, 3, 3, 1 } };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The program gets the folder root with a trailing slash, then "2", then args, and must write
	 * into the "2" subfolder made here; System.out is put back in finally so a throwing program
	 * still restores it.
	 */
	private String run(String program, String... args) throws Exception {
		new File(folder.getRoot(), "2").mkdir();
		String[] full = new String[args.length + 2];
		full[0] = folder.getRoot().getPath() + "/";
		full[1] = "2";
		System.arraycopy(args, 0, full, 2, args.length);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			switch (program) {
			case "ART_Cons": ART_Cons.main(full); break;
			case "ART_Cons_MR": ART_Cons_MR.main(full); break;
			case "Random_Test": Random_Test.main(full); break;
			// Any name other than the three above runs BaseLine.
			default: BaseLine.main(full);
			}
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	private List<int[]> rows() throws Exception {
		List<int[]> rows = new ArrayList<int[]>();
		// Each line must be values split by single spaces; a blank line or a double space makes
		// parseInt throw.
		for (String line : Files.readAllLines(new File(folder.getRoot(), "2/1.txt").toPath())) {
			String[] values = line.trim().split(" ");
			int[] row = new int[values.length];
			for (int i = 0; i < row.length; i++) {
				row[i] = Integer.parseInt(values[i]);
			}
			assertEquals(4, row.length);
			rows.add(row);
		}
		return rows;
	}

	/**
	 * A row is invalid when it matches every parameter/value pair of some FORBIDDEN row; for
	 * example {0, 4, 0, 3} has row[1] = 4 and row[2] = 0, so it matches {1, 4, 2, 0}.
	 */
	static boolean valid(int[] row) {
		for (int[] f : FORBIDDEN) {
			boolean all = true;
			for (int k = 0; k < f.length; k += 2) {
				all &= row[f[k]] == f[k + 1];
			}
			if (all) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asserts every row is valid and returns how many distinct parameter-value pairs the rows
	 * hold; the key for row {1, 2, 3, 4} with i = 0, j = 1 is "0=1,1=2", so a pair seen twice
	 * counts once.
	 */
	private int pairsCovered(List<int[]> rows) {
		Set<String> pairs = new HashSet<String>();
		for (int[] row : rows) {
			assertTrue(valid(row));
			for (int i = 0; i < 4; i++) {
				for (int j = i + 1; j < 4; j++) {
					pairs.add(i + "=" + row[i] + "," + j + "=" + row[j]);
				}
			}
		}
		return pairs.size();
	}

	@Test
	public void artConsCoversEveryCoverablePair() throws Exception {
		run("ART_Cons", "1");
		assertEquals(99, pairsCovered(rows()));
	}

	@Test
	public void randomTestWritesTheAskedNumberOfValidRows() throws Exception {
		run("Random_Test", "1", "30");
		List<int[]> rows = rows();
		assertEquals(30, rows.size());
		// Called only for its validity asserts; 30 random rows need not reach full coverage.
		pairsCovered(rows);
	}

	@Test
	public void artConsMrCoversEveryPairAndCountsItsRelations() throws Exception {
		String[] printed = run("ART_Cons_MR", "1").trim().split(" ");
		assertEquals(5, printed.length);
		int tried = Integer.parseInt(printed[1]);
		assertEquals(tried, Integer.parseInt(printed[2]) + Integer.parseInt(printed[3]));
		// the flip of parameter 0 always gives exactly one follow-up
		assertEquals(0, Integer.parseInt(printed[3]));
		// The fourth printed count must equal the tried count.
		assertEquals(tried, Integer.parseInt(printed[4]));
		assertEquals(99, pairsCovered(rows()));
	}

	@Test
	public void baseLineWritesTheArrayThenEachRowWithParameter0Flipped() throws Exception {
		run("BaseLine", "1");
		List<int[]> rows = rows();
		// The first half is the array; row half + i is the follow-up of row i.
		int half = rows.size() / 2;
		assertEquals(99, pairsCovered(rows.subList(0, half)));
		for (int i = 0; i < half; i++) {
			int[] source = rows.get(i);
			int[] follow = rows.get(half + i);
			assertEquals(1 - source[0], follow[0]);
			for (int p = 1; p < 4; p++) {
				assertEquals(source[p], follow[p]);
			}
		}
		// half is size / 2 rounded down, so an odd row count fails here.
		assertEquals(2 * half, rows.size());
	}
}
