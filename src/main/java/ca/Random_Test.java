/*
 * Produces a fixed number of constraint-valid random test cases with no coverage guidance, for the
 * same value counts as the adaptive generators. process calls getOneRandom until coveringArray
 * holds testcase_number rows. Only after printing the elapsed time does main replay each row
 * through CoveringManage to update coveredMark and unCovered, so that bookkeeping is not timed.
 * The rows are then written one per line, with the same path scheme.
 */
package ca;

import com.fc.testObject.TestCase;
import com.fc.testObject.TestCaseImplement;
import com.fc.tuple.DealTupleOfIndex;

import constraint.CA_Constraint;

import interaction.CoveringManage;
import interaction.DataCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Random_Test {
    public Integer testcase_number;
    public int[] coveredMark;
    public Integer unCovered;
	public List<int[]> coveringArray = new ArrayList<int[]>();
	public DataCenter dataCenter;
	public DealTupleOfIndex DOI;
	public CA_Constraint cons;
    public static long start;
	public int count_cover(int degree,int param) {
		
		return 0;
	}
	public Random_Test(DataCenter dataCenter2,CA_Constraint cons2, Integer testcase_number2) {
		
		coveredMark = new int[dataCenter2.coveringArrayNum];
		// Unlike the adaptive generators, the constructor does not pass the marks through
		// dealConstraint, so unCovered starts as the full combination count.
		unCovered = coveredMark.length;
		dataCenter = dataCenter2;
		DOI = new DealTupleOfIndex(dataCenter2);
		cons = cons2;
		testcase_number = testcase_number2;
	}
	public static void main(String[] args) {
		start=System.currentTimeMillis();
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
		
		int i =Integer.valueOf(args[2]);
		// args[3] sets how many test cases process generates, while args[2] only names the output
		// file.
		Random_Test art =new Random_Test(dataCenter,cacs, Integer.valueOf(args[3]));
		
		//生成指定数量的随机测试用例
		art.process();
		long time = System.currentTimeMillis() - start;
	
		System.out.print(time);
		
		//根据生成的测试用例，更新被覆盖组合的情况
		for(int[] temptestcase : art.coveringArray) {
			CoveringManage cm = new CoveringManage(dataCenter);
			// Each row's combinations are marked in turn, and setCover returns the updated
			// uncovered count that the next call receives.
			art.unCovered = cm.setCover(art.unCovered, art.coveredMark, temptestcase);
		}
		
		FileWriter fileWriter = null;
		try {
			String filename = path+String.valueOf(i)+".txt";
			// The file is args[0], then the degree, a slash, args[2] and ".txt". Each row's values
			// are separated by spaces and followed by a trailing space and CRLF.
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
	
	public void process() {
		// Rows are added without checking earlier ones, so duplicates are kept; a count of zero or
		// less leaves the list empty.
		while(coveringArray.size() < testcase_number) {
			TestCase testCase = getOneRandom();
			int[] testCase_data = testCase.getData();
			coveringArray.add(testCase_data);
			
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
				while(!isValid) {
					// A value is redrawn from 0..param[i]-1 until isValidPart accepts positions
					// 0..i with the values chosen so far, so every returned row passes that check
					// on each prefix.
					tempValues[i] = r.nextInt(dataCenter.param[i]);
					isValid = cons.isValidPart(tempIndexes, tempValues);
				}
				test[i] = tempValues[i];
		}
		TestCase testCase = new TestCaseImplement(test);
		return testCase;
	}

}
