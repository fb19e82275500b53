/*
 * Serializable integer 2D point; the no-argument constructor leaves it at (0, 0).
 */
package com.example.pentris_stones;

import java.io.Serializable;

public class P2D implements Serializable {

    public int x;
    public int y;

    public P2D(){

    }

    public P2D( int x, int y){
        this.x = x;
        this.y = y;

    }

}
