package metaMorphic;

import ca.ART_Cons_MR;

import constraint.CA_Constraint;

import java.util.ArrayList;
import java.util.List;

import org.chocosolver.solver.Model;
import org.chocosolver.solver.Solver;
import org.chocosolver.solver.constraints.Constraint;
import org.chocosolver.solver.variables.IntVar;

/**
 * Metamorphic relations between a source test case and its follow-up, in the model of the
 * constraints: the constraint's variables are the follow-up, so every follow-up is valid.
 */
public class MetaRelation {
	/**
	 * Each element is one relation; all its parts are posted together.
	 */
	public List<Constraint[]> MR = new ArrayList<Constraint[]>();
	public CA_Constraint cons;
	// source[i] is the value of parameter i in the source test case
	public IntVar[] source;

	public MetaRelation(CA_Constraint cons) {
		this.cons = cons;
		source = new IntVar[cons.x.length];
		for (int i = 0; i < source.length; i++) {
			// Same domains as the follow-up's variables. No constraint ties the source to
			// validity; only the relation links them.
			source[i] = cons.model.intVar("s" + i, cons.x[i].getLB(), cons.x[i].getUB());
		}
	}

	/**
	 * source[i] op1 follow-up[j] op2 c, not posted.
	 */
	public Constraint addMrPart_1(int i, String op1, int j, String op2, int c) {
		// Choco's arithm(a, op1, b, op2, c). For example, (0, "+", 0, "=", 1) gives source[0] +
		// follow-up[0] = 1, which flips a two-valued parameter.
		return cons.model.arithm(source[i], op1, cons.x[j], op2, c);
	}

	public void addMR(Constraint[] mr) {
		MR.add(mr);
	}

	/**
	 * One follow-up of the source under the relation, or null when none fits.
	 */
	public int[] genOne(int[] source, Constraint[] mr) {
		List<int[]> follows = solve(source, mr, 1);
		return follows.isEmpty() ? null : follows.get(0);
	}

	/**
	 * Up to CANNUM follow-ups of the source under the relation, or null when none fits; counts the
	 * outcome in solveResult[1..3].
	 */
	public List<int[]> genCandidateOnes(int[] source, Constraint[] mr, Integer[] solveResult) {
		List<int[]> follows = solve(source, mr, ART_Cons_MR.CANNUM);
		if (follows.isEmpty()) {
			// solveResult[2] counts sources with no follow-up, [1] those with some, and [3] all
			// follow-ups returned. [0] is left alone.
			solveResult[2]++;
			return null;
		}
		solveResult[1]++;
		solveResult[3] += follows.size();
		return follows;
	}

	// the model is left as it was
	private List<int[]> solve(int[] sourceValues, Constraint[] mr, int max) {
		Model model = cons.model;
		Constraint[] fix = new Constraint[source.length];
		for (int i = 0; i < source.length; i++) {
			fix[i] = model.arithm(source[i], "=", sourceValues[i]);
		}
		// The source is fixed first, so only the follow-up variables are searched.
		model.post(fix);
		model.post(mr);
		List<int[]> follows = new ArrayList<int[]>();
		Solver solver = model.getSolver();
		// The size is checked before solving, so no solution beyond max is searched for.
		while (follows.size() < max && solver.solve()) {
			int[] follow = new int[cons.x.length];
			for (int i = 0; i < follow.length; i++) {
				// Copied now, since after the reset below the variables no longer hold this
				// solution.
				follow[i] = cons.x[i].getValue();
			}
			follows.add(follow);
		}
		// As in isValidPart, the reset comes before unposting, so the constraints' model is left
		// unchanged.
		solver.reset();
		model.unpost(fix);
		model.unpost(mr);
		return follows;
	}
}
