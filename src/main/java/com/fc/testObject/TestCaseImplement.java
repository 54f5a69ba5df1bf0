/*
 * Holds one test case as an int array of parameter values, read and written in place.
 */
package com.fc.testObject;

public class TestCaseImplement implements TestCase {
	private int[] data;

	public TestCaseImplement(int n) {
		data = new int[n];
	}

	public TestCaseImplement(int[] data) {
		this.data = data;
	}

	public int[] getData() {
		return data;
	}

	public void set(int index, int value) {
		data[index] = value;
	}
}
