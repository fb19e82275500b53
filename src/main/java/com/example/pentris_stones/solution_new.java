/*
 * Serializable solution that copies the first 29 entries of SD, which must hold at least that
 * many; the fixed serialVersionUID keeps stored objects readable.
 */
package com.example.pentris_stones;

import java.io.Serializable;

public class solution_new implements Serializable{

    static final long serialVersionUID = 8968156723583021451L;

    public boolean activ = false;
    public int[] solu = new int[29];

    public solution_new(int[] SD){
        for(int i =0; i< 29; i++){
            solu[i] = SD[i];
        }
    }
}
