/*
 * Serializable record of one piece placement: two stone indices, origin coordinates and a level
 * number, plus five values copied from pieceValues, which needs at least five entries.
 */
package com.example.pentris_stones;

import java.io.Serializable;

public class dat implements Serializable{
    private static final String TAG ="MyActivity";
    String st = "";
    public int istone, kstone;
	public int Ox,Oy,Oz,levelnr ;
    int[] VP = new int[5];

    public dat() {

    }

    public dat(int istone,int kstone,int Ox,int Oy,int Oz, int[] pieceValues) {
        this.istone = istone;
        this.kstone = kstone;   this.Ox = Ox;  this.Oy = Oy;  this.Oz = Oz;
        for (int i = 0; i < 5; i++) {
            this.VP[i] = pieceValues[i];
        }
    }
}
