package com.example.pentris_stones;

import java.io.Serializable;

public class Pol implements Serializable {
    P2D[] points = new P2D[4];
    P2D[] e = points;

    /**
     * All four corners are created up front, so none of them is null.
     */
    public Pol(){
        for (int j = 0; j < points.length; j++){
            points[j] = new P2D();
        }
    }
}
