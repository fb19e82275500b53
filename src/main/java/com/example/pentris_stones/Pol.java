/*
 * Holds four 2D corners, all created up front so that none is null.
 */
package com.example.pentris_stones;

import java.io.Serializable;

public class Pol implements Serializable {
    P2D[] e = new P2D[4];

    public Pol(){
        for (int j = 0; j < e.length; j++){
            e[j] = new P2D();
        }
    }
}
