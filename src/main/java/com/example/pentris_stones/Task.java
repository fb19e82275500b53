/*
 * Serializable holder for a 16 by 5 table SD and a solution array; the array constructor keeps the
 * caller's table rather than a copy.
 */
package com.example.pentris_stones;

import java.io.Serializable;

public class Task implements Serializable{

    int[][] SD = new int[16][5];
    public int[] solu ;

	public Task (){

	}
    public Task (int[][] SD_input){
        SD = SD_input;
    }
}
