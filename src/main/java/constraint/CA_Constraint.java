package constraint;

import com.fc.testObject.TestCase;
import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

import interaction.DataCenter;

import org.chocosolver.solver.Model;
import org.chocosolver.solver.Settings;
import org.chocosolver.solver.constraints.Constraint;
import org.chocosolver.solver.variables.BoolVar;
import org.chocosolver.solver.variables.IntVar;

/**
 * The constraints on the test cases, kept in a Choco model with one variable per parameter.
 */
public class CA_Constraint {
	public Model model;
	// x[i] is the value of parameter i
	public IntVar[] x;
	public DataCenter dataCenter;

	public void init(DataCenter dataCenter) {
		this.dataCenter = dataCenter;
		// the metamorphic relations' parts are kept in the model unposted
		model = new Model(Settings.init().setCheckDeclaredConstraints(false));
		x = new IntVar[dataCenter.n];
		for (int i = 0; i < x.length; i++) {
			// The domain is 0..param[i]-1, the same value range the covering indexes assume.
			x[i] = model.intVar("x" + i, 0, dataCenter.param[i] - 1);
		}
	}

	/**
	 * Forbids x[p1] op1 v1 together with x[p2] op2 v2.
	 */
	public void addConstraint_reify(int p1, String op1, int v1, int p2, String op2, int v2) {
		// Posts a clause that at least one condition is false. The reified constraints only feed
		// these booleans.
		model.addClausesBoolAndArrayEqualFalse(new BoolVar[] { reify(p1, op1, v1), reify(p2, op2, v2) });
	}

	/**
	 * Forbids the three conditions together.
	 */
	public void addConstraint_reify(int p1, String op1, int v1, int p2, String op2, int v2, int p3, String op3,
			int v3) {
		model.addClausesBoolAndArrayEqualFalse(
				new BoolVar[] { reify(p1, op1, v1), reify(p2, op2, v2), reify(p3, op3, v3) });
	}

	private BoolVar reify(int p, String op, int v) {
		// op is a Choco arithmetic operator such as "=", "!=" or ">".
		return model.arithm(x[p], op, v).reify();
	}

	/**
	 * True when x[indexes[k]] = values[k] can be completed to a test case that breaks no
	 * constraint; the model is left as it was.
	 */
	public boolean isValidPart(int[] indexes, int[] values) {
		Constraint[] part = new Constraint[indexes.length];
		for (int k = 0; k < indexes.length; k++) {
			// These equalities are posted only for this check and unposted again below.
			part[k] = model.arithm(x[indexes[k]], "=", values[k]);
		}
		model.post(part);
		// Finds one full solution, so a part with no completion is refused even when it is itself
		// allowed.
		boolean valid = model.getSolver().solve();
		// The search must be reset before the model is changed or solved again. Unposting then
		// drops only these equalities.
		model.getSolver().reset();
		model.unpost(part);
		return valid;
	}

	/**
	 * Marks every combination that no valid test case holds as covered, and returns unCovered less
	 * those.
	 */
	public Integer dealConstraint(int[] coveredMark, Integer unCovered) {
		DealTupleOfIndex DOI = new DealTupleOfIndex(dataCenter);
		// The tuples read their values from this test case, so each value combination is written
		// into it before it is indexed.
		TestCase testCase = new TestCaseImplement(dataCenter.n);
		for (Tuple tuple : DOI.getChildTuples(testCase)) {
			int[] paramIndex = tuple.getParamIndex();
			int[] values = new int[paramIndex.length];
			int k;
			do {
				if (!isValidPart(paramIndex, values)) {
					for (int i = 0; i < paramIndex.length; i++) {
						testCase.set(paramIndex[i], values[i]);
					}
					int ind = DOI.getIndexOfTuple(tuple);
					// A combination already marked is not counted again.
					if (coveredMark[ind] == 0) {
						coveredMark[ind] = 1;
						unCovered--;
					}
				}
				// next value combination of these parameters
				for (k = 0; k < paramIndex.length && ++values[k] == dataCenter.param[paramIndex[k]]; k++) {
					values[k] = 0;
				}
			} while (k < paramIndex.length);
		}
		// Integer cannot be changed in place, so callers must take this returned count.
		return unCovered;
	}
}
