package com.fc.tuple;

import com.fc.testObject.TestCase;

import java.util.ArrayList;
import java.util.List;

/**
 * A combination of some parameters of a test case; the values are those of the test case.
 */
public class Tuple {
	private int[] paramIndex;
	private TestCase testCase;

	public Tuple(int length, TestCase testCase) {
		this.paramIndex = new int[length];
		this.testCase = testCase;
	}

	// the parameters of this tuple, ascending
	public void setParamIndex(int[] paramIndex) {
		this.paramIndex = paramIndex;
	}

	public int[] getParamIndex() {
		return paramIndex;
	}

	public int getParamValue(int i) {
		// The value is read from the test case at call time, not when the tuple was made.
		return testCase.getData()[paramIndex[i]];
	}

	/**
	 * Every sub-combination of degree of this tuple's parameters, in lexicographic order.
	 */
	public List<Tuple> getChildTuplesByDegree(int degree) {
		List<Tuple> result = new ArrayList<Tuple>();
		// Degree 0 gives one empty tuple, and a degree above the parameter count gives none.
		addChildTuples(result, new int[degree], 0, 0);
		return result;
	}

	private void addChildTuples(List<Tuple> result, int[] chosen, int k, int from) {
		if (k == chosen.length) {
			Tuple child = new Tuple(k, testCase);
			// The chosen array is reused by every branch, so each child needs its own copy.
			child.setParamIndex(chosen.clone());
			result.add(child);
			return;
		}
		// Stops early enough to leave room for the picks still to come. With 4 parameters at
		// degree 2, the first pick ranges over positions 0..2.
		for (int i = from; i <= paramIndex.length - (chosen.length - k); i++) {
			chosen[k] = paramIndex[i];
			addChildTuples(result, chosen, k + 1, i + 1);
		}
	}
}
