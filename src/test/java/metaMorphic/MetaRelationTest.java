/*
 * Builds a model of sizes 2, 5, 5, 5 with 1=4 and 2=0 forbidden together, then checks that a
 * relation with no valid follow-up gives null from both generators, that solveResult counts each
 * outcome in its own slot, and that the constraint still holds afterwards.
 */
package metaMorphic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import constraint.CA_Constraint;

import interaction.DataCenter;

import org.chocosolver.solver.constraints.Constraint;
import org.junit.Test;

public class MetaRelationTest {

	@Test
	public void anUnmeetableRelationGivesNoFollowUpAndLeavesTheModelAsItWas() {
		CA_Constraint cons = new CA_Constraint();
		cons.init(new DataCenter(new int[] { 2, 5, 5, 5 }, 2));
		cons.addConstraint_reify(1, "=", 4, 2, "=", 0);
		MetaRelation metaRelation = new MetaRelation(cons);
		// follow-up parameter 1 = source's + 4 and parameter 2 kept: from 0 0 0 0 only 1=4, 2=0
		Constraint[] unmeetable = { metaRelation.addMrPart_1(1, "-", 1, "=", -4),
				metaRelation.addMrPart_1(2, "-", 2, "=", 0) };
		// source[0] + follow-up[0] = 1, so parameter 0 goes to 1 − its source value and the rest
		// are free.
		Constraint[] flip = { metaRelation.addMrPart_1(0, "+", 0, "=", 1) };
		int[] source = { 0, 0, 0, 0 };
		assertNull(metaRelation.genOne(source, unmeetable));
		Integer[] solveResult = { 0, 0, 0, 0 };
		assertNull(metaRelation.genCandidateOnes(source, unmeetable, solveResult));
		// A failed solve bumps only slot 2.
		assertArrayEquals(new Integer[] { 0, 0, 1, 0 }, solveResult);

		assertEquals(1, metaRelation.genOne(source, flip)[0]);
		// The forbidden pair is still refused and a neighbouring one accepted, so neither solve
		// removed the constraint or left its fixes posted.
		assertFalse(cons.isValidPart(new int[] { 1, 2 }, new int[] { 4, 0 }));
		assertTrue(cons.isValidPart(new int[] { 1, 2 }, new int[] { 4, 1 }));
		// 120 valid follow-ups have parameter 0 = 1; CANNUM of them are returned
		assertEquals(100, metaRelation.genCandidateOnes(source, flip, solveResult).size());
		// The success adds 1 to slot 1 and 100 follow-ups to slot 3; slot 2 keeps the earlier
		// failure.
		assertArrayEquals(new Integer[] { 0, 1, 1, 100 }, solveResult);
	}
}
