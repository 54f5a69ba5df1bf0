package com.fc.testObject;

/**
 * One test case: a value for each parameter.
 */
public interface TestCase {
	/**
	 * The array of values, one per parameter; tuples read their values from it.
	 */
	public int[] getData();

	/**
	 * Tuples call getData on every read, so a later set shows in every tuple built on this test
	 * case.
	 */
	public void set(int index, int value);
}
