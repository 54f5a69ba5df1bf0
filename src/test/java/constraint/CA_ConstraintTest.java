/*
 * Exercises CA_Constraint on a tiny model: isValidPart's answers and that it leaves nothing
 * posted, clauses over three conditions, and exactly which combinations dealConstraint takes off.
 */
package constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

import interaction.DataCenter;

import org.junit.Test;

/**
 * Three two-valued parameters; parameter 0 = 0 is forbidden with both values of parameter 1, so no
 * valid test case has parameter 0 = 0.
 */
public class CA_ConstraintTest {
	/**
	 * Three parameters in pairs, each pair with 2 × 2 values, give coveringArrayNum = 3 × 4 = 12.
	 */
	private final DataCenter dataCenter = new DataCenter(new int[] { 2, 2, 2 }, 2);
	private final CA_Constraint cons = new CA_Constraint();

	{
		// JUnit makes a new instance per test, so the clause added in
		// threeConditionsAreForbiddenOnlyTogether does not reach the other tests.
		cons.init(dataCenter);
		cons.addConstraint_reify(0, "=", 0, 1, "=", 0);
		cons.addConstraint_reify(0, "=", 0, 1, "=", 1);
	}

	@Test
	public void isValidPartRefusesForbiddenAndUncompletableParts() {
		assertFalse(cons.isValidPart(new int[] { 0, 1 }, new int[] { 0, 1 }));
		// No clause names parameter 0 = 0 alone, but both values of parameter 1 are forbidden with
		// it, so the solver finds no completion.
		assertFalse(cons.isValidPart(new int[] { 0 }, new int[] { 0 }));
		assertTrue(cons.isValidPart(new int[] { 0, 1 }, new int[] { 1, 1 }));
		// the refused parts left nothing behind
		assertTrue(cons.isValidPart(new int[] { 1, 2 }, new int[] { 0, 0 }));
	}

	@Test
	public void threeConditionsAreForbiddenOnlyTogether() {
		cons.addConstraint_reify(0, "=", 1, 1, ">", 0, 2, "!=", 1);
		// 0 = 1, 1 = 1 > 0 and 2 = 0 != 1 meet all three conditions; each of the next two breaks
		// exactly one.
		assertFalse(cons.isValidPart(new int[] { 0, 1, 2 }, new int[] { 1, 1, 0 }));
		assertTrue(cons.isValidPart(new int[] { 0, 1, 2 }, new int[] { 1, 1, 1 }));
		assertTrue(cons.isValidPart(new int[] { 0, 1, 2 }, new int[] { 1, 0, 0 }));
	}

	@Test
	public void dealConstraintTakesOffExactlyTheImpossibleCombinations() {
		int[] coveredMark = new int[dataCenter.coveringArrayNum];
		// The impossible pairs are 0=0 with each value of parameters 1 and 2, four in all, so 12 −
		// 4 = 8 remain.
		assertEquals(8, (int) cons.dealConstraint(coveredMark, coveredMark.length));
		DealTupleOfIndex DOI = new DealTupleOfIndex(dataCenter);
		for (int t = 0; t < 8; t++) {
			// Bits of t give the values; t = 5 gives {1, 0, 1}.
			int[] data = { t / 4, t / 2 % 2, t % 2 };
			for (Tuple tuple : DOI.getChildTuples(new TestCaseImplement(data))) {
				// Pairs list parameters in ascending order, so a pair holds parameter 0 only as
				// its first.
				boolean impossible = tuple.getParamIndex()[0] == 0 && data[0] == 0;
				assertEquals(impossible, coveredMark[DOI.getIndexOfTuple(tuple)] != 0);
			}
		}
	}
}
