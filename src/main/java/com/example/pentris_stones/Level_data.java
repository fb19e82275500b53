/*
 * Serializable snapshot of up to 145 points. getCubes copies entries 0 to cubeCount inclusive into
 * P, so n is the last index rather than a count, and cubeCount must not exceed 144.
 */
package com.example.pentris_stones;

import java.io.Serializable;

public class Level_data implements Serializable {

    public int n;

    public P3Dint [] P = new P3Dint[145];

    public Level_data(){
        for (int j = 0; j < 145; j++){
            P[j] = new P3Dint();
        }
    }

    public void getCubes( int cubeCount, P3Dint [] points ){
        this.n = cubeCount;
        for (int j = 0; j <= this.n; j++ ){
            this.P[j].x = points[j].x;
            this.P[j].y = points[j].y;
            this.P[j].z = points[j].z;
        }

    }


}
