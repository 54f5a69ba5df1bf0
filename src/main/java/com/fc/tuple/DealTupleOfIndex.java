package com.fc.tuple;

import com.fc.testObject.TestCase;

import interaction.DataCenter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Numbers every degree-way combination 0..coveringArrayNum-1: the parameter sets in lexicographic
 * order, each followed by its value combinations.
 */
public class DealTupleOfIndex {
	private DataCenter dataCenter;
	// first index of each parameter set
	private Map<String, Integer> offsets = new HashMap<String, Integer>();

	public DealTupleOfIndex(DataCenter dataCenter) {
		this.dataCenter = dataCenter;
		int offset = 0;
		// only the parameter sets are read here, so no test case is needed
		for (Tuple tuple : getChildTuples(null)) {
			// The key is the printed index array, so getIndexOfTuple finds a set only when its
			// indexes are ascending, as getChildTuples yields them.
			offsets.put(Arrays.toString(tuple.getParamIndex()), offset);
			int size = 1;
			for (int p : tuple.getParamIndex()) {
				// For param {2, 5, 5, 5} at degree 2: [0,1] gets 0..9, [0,2] 10..19, [0,3] 20..29,
				// [1,2] 30..54.
				size *= dataCenter.param[p];
			}
			offset += size;
		}
	}

	/**
	 * The degree-way combinations of a test case.
	 */
	public List<Tuple> getChildTuples(TestCase testCase) {
		Tuple tuple = new Tuple(dataCenter.n, testCase);
		int[] indexset = new int[dataCenter.n];
		for (int i = 0; i < indexset.length; i++) {
			indexset[i] = i;
		}
		tuple.setParamIndex(indexset);
		return tuple.getChildTuplesByDegree(dataCenter.degree);
	}

	public int getIndexOfTuple(Tuple tuple) {
		int[] paramIndex = tuple.getParamIndex();
		int index = 0;
		for (int i = 0; i < paramIndex.length; i++) {
			// Mixed radix with the first parameter most significant. For example, [1,2] with
			// values 3, 4 gives 3*5 + 4 = 19, which is 49 after offset 30.
			index = index * dataCenter.param[paramIndex[i]] + tuple.getParamValue(i);
		}
		// A parameter set never listed in the constructor has no offset, and unboxing the null
		// throws NullPointerException.
		return offsets.get(Arrays.toString(paramIndex)) + index;
	}
}
