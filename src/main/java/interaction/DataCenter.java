package interaction;

/**
 * The parameters under test (param[i] values for parameter i) and the interaction degree.
 */
public class DataCenter {
	public int[] param;
	public int n;
	public int degree;
	// number of all degree-way value combinations
	public int coveringArrayNum;

	public DataCenter(int[] param, int degree) {
		this.param = param;
		this.n = param.length;
		this.degree = degree;
		// For param {2, 5, 5, 5} and degree 2 this is 3*10 + 3*25 = 105.
		this.coveringArrayNum = count(0, degree);
	}

	// value combinations over every set of k parameters taken from start..n-1
	private int count(int start, int k) {
		if (k == 0) {
			return 1;
		}
		int sum = 0;
		// The upper bound leaves k-1 parameters after i.
		for (int i = start; i <= n - k; i++) {
			sum += param[i] * count(i + 1, k - 1);
		}
		return sum;
	}
}
