/*
 * Mutable integer cell position, where move shifts it in place by the given steps.
 */
package com.example.pentris_stones;

import java.io.Serializable;

/**
 * Integer 3D point; all coordinates start at 0.
 */
public class P3Dint implements Serializable {

    public int x;
    public int y;
    public int z;

    public void move( int dx, int dy, int dz ){
        x = x + dx;
        y = y + dy;
        z = z + dz;
    }
}
