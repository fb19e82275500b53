/*
 * Plain 3D point with double coordinates and no behaviour.
 */
package com.example.pentris_stones;

public class P3D {
    public double x;
    public double y;
    public double z;
}
