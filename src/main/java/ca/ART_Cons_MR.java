/*
 * Builds the same constrained covering array as ART_Cons, but in about half of the selection
 * rounds the candidates come from metamorphic relations instead of random draws. In such a round,
 * genCandidateMR takes a random existing row as the source and asks MetaRelation.genCandidateOnes
 * for follow-up test cases under each relation. When none come back, it falls back to a random
 * batch. select scores candidates with getUncovered against coveredMark, and process appends the
 * winner and updates coverage through CoveringManage. main writes the rows and prints the elapsed
 * time and the static counters in solve_result.
 */
package ca;

import com.fc.testObject.TestCase;
import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;
import com.fc.tuple.Tuple;

import constraint.CA_Constraint;

import interaction.CoveringManage;
import interaction.DataCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import metaMorphic.MetaRelation;

import org.chocosolver.solver.constraints.Constraint;

public class ART_Cons_MR {
    public int[] coveredMark;
    public Integer unCovered;
    /**
     * Static, so shared by every instance; the constructor zeroes all four entries, and
     * genCandidateMR passes this same array into each genCandidateOnes call.
     */
    public static Integer[] solve_result = new Integer[4];
    public List<int[]> coveringArray = new ArrayList<int[]>();
    public DataCenter dataCenter;
	public DealTupleOfIndex DOI;
	public CA_Constraint cons;
	public MetaRelation metaRelation;
	public static final int CANNUM = 100;
	public void init() {
		
	}
	public ART_Cons_MR(DataCenter dataCenter2, CA_Constraint cons2,MetaRelation metaRelation2) {
		coveredMark = new int[dataCenter2.coveringArrayNum];
		unCovered = coveredMark.length;
		dataCenter = dataCenter2;
		DOI = new DealTupleOfIndex(dataCenter2);
		cons = cons2;
		// As in ART_Cons, the uncovered count is taken from dealConstraint after it sees the new
		// mark array.
		unCovered = cons2.dealConstraint(coveredMark, unCovered);
		metaRelation = metaRelation2;
		
		solve_result[0] = 0;
		solve_result[1] = 0;
		solve_result[2] = 0;
		solve_result[3] = 0;
	}
	public static void main(String[] args){
		long start=System.currentTimeMillis();
	    int degree=Integer.valueOf(args[1]);
	    String path = args[0]+String.valueOf(degree)+"/";
	    int[] param=new int[4];
	    param[0]=2;
	    param[1]=5;
	    param[2]=5;
	    param[3]=5;
	    //初始化交互测试数据
		DataCenter dataCenter =new DataCenter(param,degree);
		
		//初始化约束
		CA_Constraint cacs=new CA_Constraint();
		cacs.init(dataCenter);
		cacs.addConstraint_reify(1, "=", 4, 2, "=", 0);
		cacs.addConstraint_reify(1, "=", 4, 3, "=", 0);
		cacs.addConstraint_reify(2, "=", 4, 1, "=", 0);
		cacs.addConstraint_reify(2, "=", 4, 3, "=", 0);
		cacs.addConstraint_reify(3, "=", 4, 2, "=", 0);
		cacs.addConstraint_reify(3, "=", 4, 1, "=", 0);
		cacs.addConstraint_reify(1, "=", 1, 2, "=", 1, 3, "=", 1);
		cacs.addConstraint_reify(1, "=", 1, 2, "=", 1, 3, "=", 2);
		cacs.addConstraint_reify(1, "=", 1, 2, "=", 1, 3, "=", 3);
		cacs.addConstraint_reify(1, "=", 1, 2, "=", 1, 3, "=", 4);
		cacs.addConstraint_reify(1, "=", 2, 2, "=", 1, 3, "=", 1);
		cacs.addConstraint_reify(1, "=", 3, 2, "=", 1, 3, "=", 1);
		cacs.addConstraint_reify(1, "=", 4, 2, "=", 1, 3, "=", 1);
		cacs.addConstraint_reify(1, "=", 1, 2, "=", 2, 3, "=", 1);
		cacs.addConstraint_reify(1, "=", 1, 2, "=", 3, 3, "=", 1);
		cacs.addConstraint_reify(1, "=", 1, 2, "=", 3, 3, "=", 1);
	    
	    //初始化metamorphic relation
		MetaRelation metaRelation = new MetaRelation(cacs);
		// One relation part per parameter: parameter 0 becomes one minus its source value, and each
		// other parameter keeps its source value.
		Constraint[] mr = new Constraint[param.length];
		for (int i =0;i<mr.length;i++) {
			if(i != 0) {
			mr[i] = metaRelation.addMrPart_1(i, "-", i, "=", 0);
			}
		}
		mr[0] = metaRelation.addMrPart_1(0, "+", 0, "=", 1);
		metaRelation.addMR(mr);
	    
		int i =Integer.valueOf(args[2]);
		ART_Cons_MR art =new ART_Cons_MR(dataCenter,cacs,metaRelation);
		
		//生成测试用例，直到所有的参数组合被覆盖
		art.process();
		//生成测试用例的同时，更新被覆盖组合的情况
		long time = System.currentTimeMillis() - start;
	
		System.out.print(time);
		FileWriter fileWriter = null;
		try {
			String filename = path+String.valueOf(i)+".txt";
			fileWriter = new FileWriter(filename);
			for (int[] i1 : art.coveringArray) {
				for (int j : i1) {
					fileWriter.write(j +" ");	
				}
				
				fileWriter.write("\r\n");
			}
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Prints the four counters filled by genCandidateMR and genCandidateOnes after the elapsed
		// time on the same line.
		for (int ii = 0;ii<solve_result.length;ii++) {
			System.out.print(" "+solve_result[ii]);
		}
		
	}
	
	public int getUncovered(int [] testCase) {
		int tempCover = 0;
		TestCase testCaseForTuple = new TestCaseImplement(dataCenter.n);
		for (int i = 0; i < testCase.length; i++) {
			testCaseForTuple.set(i, testCase[i]);
		}
		// 根据参数值和参数索引，计算出对应的组合
		Tuple tuple = new Tuple(testCase.length, testCaseForTuple);
		int[] indexset= new int[testCase.length];
		for(int i = 0;i<indexset.length;i++){
			indexset[i]=i;
		}
		tuple.setParamIndex(indexset);
		// 根据参数组合的大小，计算出所有下层组合，得到被覆盖组合的信息
		List<Tuple> child = tuple.getChildTuplesByDegree(dataCenter.degree);
		for(Tuple ch : child) {
			int ind = DOI.getIndexOfTuple(ch);
			if (coveredMark[ind] == 0) {
				tempCover++;
			}
		}
		return tempCover;
	}
	
	public void process() {
		while(unCovered > 0) {
			int[] testCase = (select()).getData();
			coveringArray.add(testCase);
		
			CoveringManage cm = new CoveringManage(dataCenter);
			unCovered = cm.setCover(unCovered, coveredMark, testCase);
		}
	}

	public void print(int[] array) {
		for(int i : array) {
			System.out.print(i+" ");
		}
		System.out.println();
	}

	public void print(List<int[]> array) {
		for(int[] i : array) {
			print(i);
		}
	}

	public TestCase select() {
		TestCase result = null;
		int adap = 0;
		int stop = 0;
		// A round keeps the candidate with the strictly highest score; if every score is 0, the
		// first candidate is kept as a fallback and another round starts. After 1001 rounds
		// without a positive score the loop stops and returns that fallback, so process may append
		// a row that covers nothing new.
		while(adap <= 0) {
			List<TestCase> cads = null;
			boolean rou = roulette(1,2);
			// roulette(1,2) is true half the time. Relation-based candidates also need an earlier
			// row as their source, so the very first selection is always random.
			if(rou && (coveringArray.size() != 0)) {
				cads = genCandidateMR();
			}else {
			    cads = genCandidate();
			}
			for (TestCase cad : cads) {
				int unc = getUncovered(cad.getData());
				if(unc > adap) {
					adap = unc;
					result = cad;
				}
			}
			// cads is never empty here, because genCandidate yields CANNUM items and
			// genCandidateMR returns either its follow-ups or a genCandidate batch.
			if(adap == 0) {
				result = cads.get(0);
			}
			stop++;
			if(stop > 1000) {
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns true with probability i/j, since nextInt(j) is uniform over 0..j-1; roulette(1,2) is
	 * true only when the draw is 0.
	 */
	public boolean roulette(int i,int j) {
		Random r = new Random();
		int k = r.nextInt(j);
		if(k<i) {
			return true;
		}else {
			return false;
		}
	}
	
	public List<TestCase> genCandidate() {
		List<TestCase> result = new ArrayList<TestCase>();
		for (int i =0 ;i<CANNUM;i++) {
			result.add(getOneRandom());
		}
		return result;
	}
	
	public List<TestCase> genCandidateMR(){
		Random r = new Random();
		// nextInt needs a positive bound, which is why select calls this method only when
		// coveringArray is non-empty.
		int randomIndex = r.nextInt(coveringArray.size());
		int[] source = coveringArray.get(randomIndex);
		Constraint[][] mr = new Constraint[metaRelation.MR.size()][];
		for (int i =0;i<metaRelation.MR.size();i++) {
			mr[i] = metaRelation.MR.get(i);
		}
		List<TestCase> result = new ArrayList<TestCase>();
		List<int[]> follows = new ArrayList<int[]>();
		for(int i = 0;i<metaRelation.MR.size();i++) {
			// Each relation is tried once against the same source row, and solve_result[0] counts
			// these calls whatever they return.
			List<int[]> tempfollows = metaRelation.genCandidateOnes(source,mr[i],solve_result);
			solve_result[0]++;
			if(tempfollows != null) {
				follows.addAll(tempfollows);
			}
		}
		if(follows != null && follows.size()>0) {
			for(int[] f : follows) {
				TestCase t= new TestCaseImplement(f);
				result.add(t);
			}
		}else {
			// If no relation produced any follow-up, a plain random batch is used so select still
			// gets candidates.
			result = genCandidate();
		}
		return result;
	}

	public TestCase getOneRandom() {
		Random r = new Random();
		
		//一个一个生成
		int[] test = new int[dataCenter.n];
		for(int i = 0; i < test.length; i ++) {
			boolean isValid = false;
			
				int[] tempIndexes = new int[i+1];
				int[] tempValues = new int[i+1];
				//将test中已经生成的部分拷贝到后续生成中使用
				for (int j = 0;j<i;j++) {
					tempIndexes[j] = j;
					tempValues[j] = test[j];
				}
				tempIndexes[i] = i;
				// This is the same left-to-right construction as ART_Cons: each position redraws
				// within 0..param[i]-1 until isValidPart accepts the prefix chosen so far.
				while(!isValid) {
					tempValues[i] = r.nextInt(dataCenter.param[i]);
					isValid = cons.isValidPart(tempIndexes, tempValues);
				}
				test[i] = tempValues[i];
		}
		TestCase testCase = new TestCaseImplement(test);
		return testCase;
	}

	
}
