/*
 * Serializable record of a task: menu and level numbers, a solution count, an index and a copy of
 * 29 solution values. solu must hold at least 29 entries. From set_1, only Integer values 0 to 28
 * are copied into set_0; sol is left at 0.
 */
package com.example.pentris_stones;

import java.io.Serializable;
import java.util.HashSet;

public class New_Task implements Serializable
{
    public int mnr;
    public int lnr;
    public int ns;
    public int js;

    public int [] solu = new int[29];
    public HashSet set_0 = new HashSet();

    public int sol;


    public New_Task(int menuNr, int levelNr, int solutionCount, int jsIndex, int [ ] solu,  HashSet set_1 ) {
        this.mnr = menuNr;
        this.lnr = levelNr;
        this.ns = solutionCount;
        this.js = jsIndex;

        for (int j = 0; j < 29; j++ ){
            this.solu[j] = solu[j];
        }

        for ( int k = 0; k < 29; k++ ){
            if ( set_1.contains( k )){
                set_0.add(k);
            }
        }

    }

}
