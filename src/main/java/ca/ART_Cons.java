/*
 * Builds a constrained covering array by adaptive random testing for the value counts {2, 5, 5,
 * 5}. Each round, process asks select for the best of 100 constraint-valid random candidates,
 * scored by getUncovered against coveredMark. It then appends the winner to coveringArray and lets
 * CoveringManage mark its combinations and return the new uncovered count. The constructor sets up
 * coveredMark and unCovered, getUncovered reads them and process updates them. main times the run,
 * prints the milliseconds and writes one line per test case.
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

public class ART_Cons {
    /**
     * One mark per combination index from DealTupleOfIndex; getUncovered counts a combination as
     * still needed only when its mark is zero.
     */
    public int[] coveredMark;
    public Integer unCovered;
    public List<int[]> coveringArray = new ArrayList<int[]>();
    public DataCenter dataCenter;
	public DealTupleOfIndex DOI;
	public CA_Constraint cons;
	/**
	 * Size of every random batch built by genCandidate.
	 */
	public static final int CANNUM = 100;
	public void init() {
		
	}
	public ART_Cons(DataCenter dataCenter2, CA_Constraint cons2) {
		coveredMark = new int[dataCenter2.coveringArrayNum];
		unCovered = coveredMark.length;
		dataCenter = dataCenter2;
		DOI = new DealTupleOfIndex(dataCenter2);
		cons = cons2;
		// The count is replaced by what dealConstraint returns after it sees the fresh mark array,
		// so the loop in process starts from that value rather than from the full array length.
		unCovered = cons2.dealConstraint(coveredMark, unCovered);
	}
	public static void main(String[] args){
		long start=System.currentTimeMillis();
	    int degree=Integer.valueOf(args[1]);
	    // Output goes to args[0] followed by the degree and a slash, and the file is named by
	    // args[2]; for example, args "out/", "2", "7" write out/2/7.txt.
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
	
		
		int i =Integer.valueOf(args[2]);
		ART_Cons art =new ART_Cons(dataCenter,cacs);

		//生成测试用例，直到所有的参数组合被覆盖
		art.process();
		//生成测试用例的同时，更新被覆盖组合的情况
		long time = System.currentTimeMillis() - start;
	
		// The elapsed milliseconds are printed with no newline, before the file is written, so
		// writing is not timed.
		System.out.print(time);
		
		FileWriter fileWriter = null;
        String filename = path+String.valueOf(i)+".txt";
		try {
			fileWriter = new FileWriter(filename);
			for (int[] ii : art.coveringArray) {
				for (int j : ii) {
					fileWriter.write(j +" ");	
				}
				
				fileWriter.write("\r\n");
			}
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Counts how many of this test case's combinations at dataCenter.degree still have mark zero;
	 * if two of its child tuples map to indices marked 0, it returns 2. It reads coveredMark but
	 * never changes it.
	 */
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
		// Every position 0..n-1 is set as the tuple's parameter index, so child tuples are taken
		// over the whole test case.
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

	public void print(List<int[]> array,int inputi) {
		for(int[] i : array) {
			print(i);
		}
	}

	public TestCase select() {
		TestCase result = null;
		int adap = 0;
		// adap starts at 0 and only a strictly larger score replaces it, so batches are drawn
		// again until some candidate covers at least one unmarked combination. On equal best
		// scores the earliest candidate wins; for scores 3, 5, 5 the second is kept.
		while(adap <= 0) {
			List<TestCase> cads = genCandidate();
			for (TestCase cad : cads) {
				int unc = getUncovered(cad.getData());
				if(unc > adap) {
					adap = unc;
					result = cad;
				}
			}
		}
		return result;
	}
	

	public List<TestCase> genCandidate() {
		List<TestCase> result = new ArrayList<TestCase>();
		for (int i =0 ;i<CANNUM;i++) {
			result.add(getOneRandom());
		}
		return result;
	}

	public TestCase getOneRandom() {
		Random r = new Random();
		
		//一个一个生成
		int[] test = new int[dataCenter.n];
		// Values are chosen left to right: position i draws from 0..param[i]-1 and redraws until
		// isValidPart accepts the prefix 0..i, so each prefix and the finished row pass that
		// check. With param {2,5,5,5}, position 0 draws 0 or 1.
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
