package interaction;

import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

public class CoveringManage {
	private DealTupleOfIndex DOI;

	public CoveringManage(DataCenter dataCenter) {
		DOI = new DealTupleOfIndex(dataCenter);
	}

	/**
	 * Marks every degree-way combination of the test case in coveredMark and returns unCovered
	 * less the combinations that were not marked before.
	 */
	public Integer setCover(Integer unCovered, int[] coveredMark, int[] testCase) {
		// Wraps the given array without copying, so the tuples read the caller's values.
		for (Tuple tuple : DOI.getChildTuples(new TestCaseImplement(testCase))) {
			int ind = DOI.getIndexOfTuple(tuple);
			// Combinations already marked leave the count as it is.
			if (coveredMark[ind] == 0) {
				coveredMark[ind] = 1;
				unCovered--;
			}
		}
		// The caller's Integer is unchanged, so the returned count must be used.
		return unCovered;
	}
}
