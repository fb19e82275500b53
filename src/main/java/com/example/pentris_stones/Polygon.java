/*
 * Quadrilateral with four integer corners, filled by add or set_point, that decides whether a
 * screen point lies inside it. contains sums the signed angles between the vectors from the point
 * to each pair of neighbouring corners, using angle_between and Cos_Sin_Angle.
 */
package com.example.pentris_stones;

import java.io.Serializable;

public class Polygon implements Serializable {

    private static final String TAG = "MyActivity";

    int count;
    P2D [] p = new P2D[4];
    double epsilon;

    public Polygon(){
        count = 0;
        for (int j = 0; j < 4; j++){
            p[j] = new P2D();
        }
        epsilon = 0.0001;
    }

    /**
     * Truncates toward zero, so 2.9 stores 2 and -2.9 stores -2, then advances count. A fifth call
     * throws ArrayIndexOutOfBoundsException because p has only four slots.
     */
    public void add( double x, double y ){

        this.p[count].x = (int) x;

        this.p[count].y = (int) y;

        count++;

    }

    /**
     * Overwrites corner j with the same truncation but leaves count unchanged.
     */
    public void set_point( int j, double x, double y ) {
        this.p[ j ].x = (int) x;
        this.p[ j ].y = (int) y;

    }

    public boolean zero(double x, double xp ){
        boolean test = false;
        if (Math.abs (x) < xp){
            test = true;
        }
        return test;
    }

    public P2D diff ( P2D p1, P2D p0 ){
        P2D d = new P2D();
        d.x = p1.x - p0.x;
        d.y = p1.y - p0.y;
        return d;
    }

    /**
     * Returns the angle of (x1, y1) in the range -π to π, as atan2 does; for example, (-1, -1)
     * gives atan(1) - π = -3π/4. An x1 within epsilon of zero is treated as vertical so that the
     * code never divides by it.
     */
    public double Cos_Sin_Angle(double x1, double y1 ) {
        double ang;
        if ( zero( x1, epsilon )) {
            if (y1 < 0) {
                ang = -Math.PI / 2;
            } else {
                ang = Math.PI / 2;
            }
        } else {
            ang = Math.atan(y1 / x1);
        }
        if (x1 < 0 && y1 < 0){
            ang = ang - Math.PI;
        }
        if (x1 < 0 && y1 >= 0){
            ang = ang + Math.PI;
        }
        return ang;

    }

    /**
     * newx is the dot product and newy the cross product of the two vectors, so the result is the
     * signed turn from p1 to p0.
     */
    public double angle_between( P2D p1, P2D p0 ){
        double newx;
        double newy;
        double ang;
        newx = p1.x * p0.x + p1.y * p0.y;
        newy = p1.x * p0.y - p1.y * p0.x;
        ang = Cos_Sin_Angle ( newx, newy );
        return ang;
    }

    // winding test: the angles to the four corners add up to a full turn only for inner points
    public boolean contains ( int xq, int yq, int aq, int bq ){
        boolean test = false;
        P2D q = new P2D();
        q.x = xq;
        q.y = yq;
        P2D p1 = new P2D(), p2 = new P2D();
        double ang1, ang2;
        double sum_ang = 0;
        p1 = diff( p[0], q );
        p2 = diff( p[1], q );
        ang1 = angle_between( p1, p2 );
        sum_ang = sum_ang + ang1;

        p1 = diff( p[1], q );
        p2 = diff( p[2], q );
        ang2 = angle_between( p1, p2 );
        sum_ang = sum_ang + ang2;

        p1 = diff( p[2], q );
        p2 = diff( p[3], q );
        ang2 = angle_between( p1, p2 );
        sum_ang = sum_ang + ang2;

        p1 = diff( p[3], q );
        p2 = diff( p[0], q );
        ang2 = angle_between( p1, p2 );
        sum_ang = sum_ang + ang2;

        // The absolute value accepts either corner order, clockwise or counterclockwise, and
        // epsilon absorbs rounding just below 2π.
        if ( Math.abs(sum_ang) >= (2 * Math.PI) - epsilon ){
            test = true;
        }

        return test;
    }


}
