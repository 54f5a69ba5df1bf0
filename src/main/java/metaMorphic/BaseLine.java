/*
 * Generates a constrained covering array with ART_Cons, then builds metamorphic follow-up tests
 * from its rows and writes both sets to one text file. main takes three arguments: an output
 * directory prefix, a degree that selects a subdirectory, and a number that names the file.
 * BaseLine holds the source rows and a MetaRelation, and it collects the follow-up rows in
 * followSet. process must run after construction before followSet has any content. The program
 * prints the elapsed milliseconds to standard output.
 */
package metaMorphic;

import ca.ART_Cons;

import constraint.CA_Constraint;

import interaction.DataCenter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.chocosolver.solver.constraints.Constraint;

public class BaseLine {

    public List<int[]> sourceSet ;
    public MetaRelation metaRelation ;
    public List<int[]> followSet ;

    public BaseLine(MetaRelation mr,List<int[]> sS){
        metaRelation = mr ;
        sourceSet = sS ;
        followSet = new ArrayList<>() ;
    }

    /**
     * Applies every relation in metaRelation.MR to every source row through genOne and skips null
     * results, so followSet holds at most sources × relations rows. Calling it again appends a
     * second copy of the same results.
     */
    public void process(){
        for (int[] source : sourceSet){
            for (Constraint[] cs : metaRelation.MR){//for each mr
                int[] follow = metaRelation.genOne(source,cs);
                if (follow!=null)
                    followSet.add(follow) ;
            }
        }
    }

    public static void main(String args[]){

        //start to gen test data
        long start = System.currentTimeMillis();//record the start time.
		/*
		 * the input of config
		 */
        int degree = Integer.valueOf(args[1]);
        // With args "out/" and "2", path becomes "out/2/". If that directory is missing,
        // FileWriter throws, and the catch block below prints the error.
        String path = args[0]+String.valueOf(degree)+"/" ;
        int[] param = new int[4];
        param[0] = 2 ;
        param[1] = 5 ;
        param[2] = 5 ;
        param[3] = 5 ;

        DataCenter dataCenter = new DataCenter(param,degree) ;
        CA_Constraint cacs = new CA_Constraint() ;
        cacs.init(dataCenter);

        cacs.addConstraint_reify(1,"=",4,2,"=",0) ;
        cacs.addConstraint_reify(1,"=",4,3,"=",0) ;

        cacs.addConstraint_reify(2,"=",4,1,"=",0) ;
        cacs.addConstraint_reify(2,"=",4,3,"=",0) ;

        cacs.addConstraint_reify(3,"=",4,2,"=",0) ;
        cacs.addConstraint_reify(3,"=",4,1,"=",0) ;

        cacs.addConstraint_reify(1,"=",1,2,"=",1,3,"=",1) ;
        cacs.addConstraint_reify(1,"=",1,2,"=",1,3,"=",2) ;
        cacs.addConstraint_reify(1,"=",1,2,"=",1,3,"=",3) ;
        cacs.addConstraint_reify(1,"=",1,2,"=",1,3,"=",4) ;
        cacs.addConstraint_reify(1,"=",2,2,"=",1,3,"=",1) ;
        cacs.addConstraint_reify(1,"=",3,2,"=",1,3,"=",1) ;
        cacs.addConstraint_reify(1,"=",4,2,"=",1,3,"=",1) ;
        cacs.addConstraint_reify(1,"=",1,2,"=",2,3,"=",1) ;
        cacs.addConstraint_reify(1,"=",1,2,"=",3,3,"=",1) ;
        cacs.addConstraint_reify(1,"=",1,2,"=",3,3,"=",1) ;


        //meta-relation
        MetaRelation metaRelation = new MetaRelation(cacs) ;
        //each mr has exactly len(param) parts.
        Constraint[] mr = new Constraint[param.length] ;
        // Index 0 is skipped here and filled after the loop with a "+ … 1" part; every other index
        // gets a "- … 0" part on its own position.
        for (int i = 0; i<mr.length ; i++){
            if (i==0)
                continue;
            mr[i] = metaRelation.addMrPart_1(i,"-",i,"=",0) ;

        }
        mr[0] = metaRelation.addMrPart_1(0,"+",0,"=",1) ;

        metaRelation.addMR(mr) ;

        int inputi = Integer.valueOf(args[2]) ;
        ART_Cons art = new ART_Cons(dataCenter,cacs);
        art.process();
        FileWriter fileWriter = null ;
        // With path "out/2/" and args[2] "3", the file is "out/2/3.txt".
        String filename = path+String.valueOf(inputi)+".txt" ;
        try {
            fileWriter = new FileWriter(filename);

            //out put coverting array
            for (int[] i : art.coveringArray){
                for (int j : i){
                    fileWriter.write(j+" ");
                }
                // Each row is written as space-separated values ending in CRLF, so covering-array
                // rows and follow-up rows share one format.
                fileWriter.write("\r\n");
            }

            BaseLine baseLine = new BaseLine(metaRelation,art.coveringArray) ;
            baseLine.process();

            //cost
            long time = System.currentTimeMillis() - start ;
            System.out.print(time);
            for (int[] i : baseLine.followSet){
                for (int j : i){
                    fileWriter.write(j+" ");
                }
                fileWriter.write("\r\n");
            }

            fileWriter.close();
        }catch (IOException e){
            e.printStackTrace();
        }

    }
}
