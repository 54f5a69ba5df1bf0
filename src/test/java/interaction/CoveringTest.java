/*
 * Checks on parameters of sizes 2, 5, 5, 5 that DealTupleOfIndex gives every combination a
 * distinct index inside coveringArrayNum, and that CoveringManage.setCover counts only first-time
 * combinations.
 */
package interaction;

import static org.junit.Assert.assertEquals;

import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

import org.junit.Test;

public class CoveringTest {
	private final int[] param = { 2, 5, 5, 5 };

	@Test
	public void everyCombinationHasItsOwnIndex() {
		for (int degree = 2; degree <= 3; degree++) {
			DataCenter dataCenter = new DataCenter(param, degree);
			DealTupleOfIndex DOI = new DealTupleOfIndex(dataCenter);
			boolean[] seen = new boolean[dataCenter.coveringArrayNum];
			int count = 0;
			// every full test case holds every combination of it
			for (int t = 0; t < 250; t++) {
				// Mixed radix over all 2 × 5 × 5 × 5 = 250 test cases; t = 137 gives {1, 0, 2, 2}.
				int[] data = { t / 125, t / 25 % 5, t / 5 % 5, t % 5 };
				for (Tuple tuple : DOI.getChildTuples(new TestCaseImplement(data))) {
					int ind = DOI.getIndexOfTuple(tuple);
					if (!seen[ind]) {
						seen[ind] = true;
						count++;
					}
				}
			}
			// Degree 2: three pairs with parameter 0 give 3 × 10 = 30, plus three 5 × 5 pairs give
			// 75, so 105; degree 3: 3 × 50 + 125 = 275.
			assertEquals(degree == 2 ? 105 : 275, dataCenter.coveringArrayNum);
			assertEquals(dataCenter.coveringArrayNum, count);
		}
	}

	@Test
	public void setCoverCountsEachNewCombinationOnce() {
		DataCenter dataCenter = new DataCenter(param, 2);
		CoveringManage cm = new CoveringManage(dataCenter);
		int[] coveredMark = new int[dataCenter.coveringArrayNum];
		// A fresh test case of four parameters adds C(4,2) = 6 pairs, so 105 − 6 = 99.
		Integer unCovered = cm.setCover(105, coveredMark, new int[] { 0, 1, 2, 3 });
		assertEquals(99, (int) unCovered);
		assertEquals(99, (int) cm.setCover(unCovered, coveredMark, new int[] { 0, 1, 2, 3 }));
		// shares 0=0,1=1 and nothing else with the first
		assertEquals(94, (int) cm.setCover(unCovered, coveredMark, new int[] { 0, 1, 4, 4 }));
		int marked = 0;
		for (int mark : coveredMark) {
			marked += mark != 0 ? 1 : 0;
		}
		// Six marks from the first case and five new ones from the third.
		assertEquals(11, marked);
	}
}
