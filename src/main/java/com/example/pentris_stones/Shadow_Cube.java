/*
 * Keeps one cube at integer grid position x, y, z and turns it into screen outlines with a fixed
 * oblique projection. A world point (px, py, pz) lands at w/2 + 29·dens·px + 24·dens·py across and
 * h/2 + 11·dens·px − 13·dens·py − 33·dens·pz down. set_polygons outlines three faces of the cube
 * itself, and set_grid_polygon_1 outlines its squares on two walls and the floor; both rewrite
 * seite, poly, poly_0 to poly_2 and path_0 to path_2. origin and move change the position and call
 * set_polygons. draw_grid fills path_2 and handleActionDown tests poly_2, so both follow whichever
 * builder ran last.
 */
package com.example.pentris_stones;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

public class Shadow_Cube {

    static private final String TAG = "MyActivity";
    boolean action =false,center=false,lev=false,play=false,field=false,stone=false,inside=false,mark=false,shadow=false,cone=false,test=false,ges,gew;
    /**
     * x, y and z are the cube's grid cell; w and h are the view size in pixels, and their halves,
     * taken by integer division, put the world origin on screen.
     */
    int j,istone,id,w,h,y1,x1,x,z,y,nr,y0,z0;
    double dens=0,scaleFactor;
    /**
     * Corner points in world units, four per face; the builders only ever fill faces 0 to 2.
     */
    Seit seite[]=new Seit[4];
    /**
     * Screen corners of the same faces after projection, which are also copied into poly_0 to
     * poly_2.
     */
    Pol poly[]=new Pol[4];
    P2D Q=new P2D();
    P3Dint P0=new P3Dint();
    Polygon poly_0=new Polygon(),poly_1=new Polygon(),poly_2=new Polygon(),poly_3=new Polygon();
    /**
     * On every projection, entries 0 to 2 are set to refer to poly_0 to poly_2, while entry 3
     * keeps its own Polygon from the constructor.
     */
    Polygon p[] = new Polygon[4];
    Path path_0=new Path(), path_1=new Path(), path_2=new Path();
    double  azimuth =  39.806,elevation= 27.119, theta = azimuth * Math.PI / 180.0,
            phi =  elevation * Math.PI / 180.0 ;
    float   cosT = (float)Math.cos(theta),
            sinT = (float)Math.sin(theta),
            cosP = (float)Math.cos(phi),
            sinP = (float)Math.sin(phi),
            cosTcosP = cosT*cosP,
            cosTsinP = cosT*sinP,
            sinTcosP = sinT*cosP,
            sinTsinP = sinT*sinP;
    double dxx,dxy,dyx,dyy,dzx,dzy,px,py,pz;
    int rot;

    myUtils utils;
    Paint shad;
    boolean touched,button,cursor,show;
    int jcube;
    /**
     * Nothing is projected here, so the paths stay empty and draw_grid draws nothing until origin,
     * move or a builder has run.
     */
    public Shadow_Cube(int jstone,int wx,int hx,double densx){
        j=jstone;
        w=wx;
        h=hx;
        dens=densx;
        for(int i=0;i<seite.length;i++){seite[i]=new Seit();}
        for(int i=0; i<poly.length; i++){poly[i]=new Pol();}
        for(int i=0;i<p.length;i++){
            p[i]=new Polygon();
        }
        shad = new Paint();
        shad.setColor(Color.DKGRAY);
        shad.setStyle(Paint.Style.FILL);
        utils=new myUtils();
        button=false;cursor=false;show=false;
        jcube=0;
    }
    /**
     * True only when poly_2, the third outline of the last projection, contains the touch point as
     * Polygon.contains decides; the result is also kept in touched.
     */
    public boolean handleActionDown(int x_,int y_){
        P3Dint P3D=new P3Dint();
        touched=false;
        if(poly_2.contains(x_,y_,0,0)){touched=true;}
        return touched;}


    public void origin(){x=0;y=0;z=0;set_polygons();}
    public void origin(int jstone,int state){
        int jstone0=jstone;
        if(test){
            String logmsg="Cube : origin";
            Log.d(TAG,logmsg);
        }
        // Reads the start cell from the utils.d table, indexed by stone and state; the y entry is
        // taken with its sign flipped.
        x=utils.d[jstone0][state][0];
        y=-utils.d[jstone0][state][1];
        z=utils.d[jstone0][state][2];
        set_polygons();}
    /**
     * Offsets are relative to the current cell; rot is cleared and the outlines are projected
     * again.
     */
    public void move(int i,int k,int l){x=x+i;y=y+k;z=z+l;rot=0;set_polygons();}
    public int set_id(){
        // Packs the cell into one number: x from −5 to 5 gives 0 to 10, each y step is worth 11
        // and each z step 1000. Example: x 0, y 0, z 0 gives 5 + 55 = 60; x −5, y 5, z 1 gives
        // 1000.
        id=x+5+(5-y)*11+z*1000;
        return id;}

    public void set_grid_polygon(){set_grid_polygon_1();}

    // projects the cube onto the two back walls (x=-3.5, y=3.5) and the floor (z=-0.5)
    public void set_grid_polygon_1(){
        // Each shadow square is 0.8 wide, 0.1 inside the cube on every side; the first wall keeps
        // the cube's y and z, the second keeps x and z, and the floor keeps x and y.
        seite[0].e[1].x=-3.5;seite[0].e[1].y=y+.4;seite[0].e[1].z=z-.4;
        seite[0].e[2].x=-3.5;seite[0].e[2].y=y+.4;seite[0].e[2].z=z+.4;
        seite[0].e[3].x=-3.5;seite[0].e[3].y=y-.4;seite[0].e[3].z=z+.4;
        seite[0].e[0].x=-3.5;seite[0].e[0].y=y-.4;seite[0].e[0].z=z-.4;
        seite[1].e[1].x=x+.4;seite[1].e[1].y=3.5;seite[1].e[1].z=z-.4;
        seite[1].e[0].x=x+.4;seite[1].e[0].y=3.5;seite[1].e[0].z=z+.4;
        seite[1].e[3].x=x-.4;seite[1].e[3].y=3.5;seite[1].e[3].z=z+.4;
        seite[1].e[2].x=x-.4;seite[1].e[2].y=3.5;seite[1].e[2].z=z-.4;
        seite[2].e[0].x=x+.4;seite[2].e[0].y=y-.4;seite[2].e[0].z=-.5;
        seite[2].e[1].x=x+.4;seite[2].e[1].y=y+.4;seite[2].e[1].z=-.5;
        seite[2].e[2].x=x-.4;seite[2].e[2].y=y+.4;seite[2].e[2].z=-.5;
        seite[2].e[3].x=x-.4;seite[2].e[3].y=y-.4;seite[2].e[3].z=-.5;
        // Projection steps in pixels per world unit. z has no sideways part, so a stack of cubes
        // rises straight up, and a higher z gives a smaller screen y. Example with dens 1: point
        // (0.5, −0.5, 0.5) lands at w/2 + 14.5 − 12 = w/2 + 2.5 across and h/2 + 5.5 + 6.5 − 16.5
        // = h/2 − 4.5 down, before the int cast truncates.
        dxx=29.*dens;dxy=11.*dens;dyx=24.*dens;
        dyy=-13.*dens;dzx=0;dzy=-33.*dens;
        for(int j=0;j<=2;j++){
            for(int i=0;i<=3;i++){
                px=seite[j].e[i].x;py=seite[j].e[i].y;pz=seite[j].e[i].z;
                poly[j].e[i].x=(int)(w/2+px*dxx+py*dyx+pz*dzx);
                poly[j].e[i].y=(int)(h/2+px*dxy+py*dyy+pz*dzy);
                if(j==0){poly_0.set_point(i,poly[j].e[i].x,poly[j].e[i].y);}
                if(j==1){poly_1.set_point(i,poly[j].e[i].x,poly[j].e[i].y);}
                if(j==2){poly_2.set_point(i,poly[j].e[i].x,poly[j].e[i].y);}
            }
        }
        p[0] = poly_0;
        p[1] = poly_1;
        p[2] = poly_2;
        // Reset first, or the new outline would be added to the old one and both would be drawn.
        path_0.reset();path_1.reset();path_2.reset();

        path_0.moveTo(poly_0.p[0].x, poly_0.p[0].y);
        path_0.lineTo(poly_0.p[1].x, poly_0.p[1].y);
        path_0.lineTo(poly_0.p[2].x, poly_0.p[2].y);
        path_0.lineTo(poly_0.p[3].x, poly_0.p[3].y);
        path_0.lineTo(poly_0.p[0].x, poly_0.p[0].y);
        path_0.close();
        path_1.moveTo(poly_1.p[0].x, poly_1.p[0].y);
        path_1.lineTo(poly_1.p[1].x, poly_1.p[1].y);
        path_1.lineTo(poly_1.p[2].x, poly_1.p[2].y);
        path_1.lineTo(poly_1.p[3].x, poly_1.p[3].y);
        path_1.lineTo(poly_1.p[0].x, poly_1.p[0].y);
        path_1.close();
        // Corner 0 is moved by (−1, −1) pixels and corner 2 by (+1, +1), so the filled path_2
        // differs slightly from poly_2, which the hit test uses.
        path_2.moveTo(poly_2.p[0].x-1, poly_2.p[0].y-1);
        path_2.lineTo(poly_2.p[1].x, poly_2.p[1].y);
        path_2.lineTo(poly_2.p[2].x+1, poly_2.p[2].y+1);
        path_2.lineTo(poly_2.p[3].x, poly_2.p[3].y);
        path_2.lineTo(poly_2.p[0].x-1, poly_2.p[0].y-1);
        path_2.close();}

    public void set_polygons(){
        // Face 0 lies on the plane x + 0.5, face 1 on y − 0.5 and face 2, the top, on z + 0.5;
        // each spans a full unit edge.
        seite[0].e[1].x=x+.5;seite[0].e[1].y=y+.5;seite[0].e[1].z=z-.5;
        seite[0].e[2].x=x+.5;seite[0].e[2].y=y+.5;seite[0].e[2].z=z+.5;
        seite[0].e[3].x=x+.5;seite[0].e[3].y=y-.5;seite[0].e[3].z=z+.5;
        seite[0].e[0].x=x+.5;seite[0].e[0].y=y-.5;seite[0].e[0].z=z-.5;
        seite[1].e[1].x=x+.5;seite[1].e[1].y=y-.5;seite[1].e[1].z=z-.5;
        seite[1].e[0].x=x+.5;seite[1].e[0].y=y-.5;seite[1].e[0].z=z+.5;
        seite[1].e[3].x=x-.5;seite[1].e[3].y=y-.5;seite[1].e[3].z=z+.5;
        seite[1].e[2].x=x-.5;seite[1].e[2].y=y-.5;seite[1].e[2].z=z-.5;
        seite[2].e[0].x=x+.5;seite[2].e[0].y=y-.5;seite[2].e[0].z=z+.5;
        seite[2].e[1].x=x+.5;seite[2].e[1].y=y+.5;seite[2].e[1].z=z+.5;
        seite[2].e[2].x=x-.5;seite[2].e[2].y=y+.5;seite[2].e[2].z=z+.5;
        seite[2].e[3].x=x-.5;seite[2].e[3].y=y-.5;seite[2].e[3].z=z+.5;
        dxx=29.*dens;dxy=11.*dens;dyx=24.*dens;
        dyy=-13.*dens;dzx=0;dzy=-33.*dens;
        for(int j=0;j<=2;j++){
            for(int i=0;i<=3;i++){
                px=seite[j].e[i].x;py=seite[j].e[i].y;pz=seite[j].e[i].z;
                poly[j].e[i].x=(int)(w/2+px*dxx+py*dyx+pz*dzx);
                poly[j].e[i].y=(int)(h/2+px*dxy+py*dyy+pz*dzy);
                if(j==0){poly_0.set_point(i,poly[j].e[i].x,poly[j].e[i].y);}
                if(j==1){poly_1.set_point(i,poly[j].e[i].x,poly[j].e[i].y);}
                if(j==2){poly_2.set_point(i,poly[j].e[i].x,poly[j].e[i].y);}
            }
        }
        p[0] = poly_0;
        p[1] = poly_1;
        p[2] = poly_2;
        path_0.reset();path_1.reset();path_2.reset();

        path_0.moveTo(poly_0.p[0].x, poly_0.p[0].y);
        path_0.lineTo(poly_0.p[1].x, poly_0.p[1].y);
        path_0.lineTo(poly_0.p[2].x, poly_0.p[2].y);
        path_0.lineTo(poly_0.p[3].x, poly_0.p[3].y);
        path_0.lineTo(poly_0.p[0].x, poly_0.p[0].y);
        path_0.close();
        path_1.moveTo(poly_1.p[0].x, poly_1.p[0].y);
        path_1.lineTo(poly_1.p[1].x, poly_1.p[1].y);
        path_1.lineTo(poly_1.p[2].x, poly_1.p[2].y);
            path_1.lineTo(poly_1.p[3].x, poly_1.p[3].y);
            path_1.lineTo(poly_1.p[0].x, poly_1.p[0].y);
            path_1.close();
        // Same one-pixel corner shifts as in the shadow outline.
        path_2.moveTo(poly_2.p[0].x-1, poly_2.p[0].y-1);
        path_2.lineTo(poly_2.p[1].x, poly_2.p[1].y);
        path_2.lineTo(poly_2.p[2].x+1, poly_2.p[2].y+1);
        path_2.lineTo(poly_2.p[3].x, poly_2.p[3].y);
        path_2.lineTo(poly_2.p[0].x-1, poly_2.p[0].y-1);
        path_2.close();
        // leaves the faces in seite inset by 0.1 at the edges
        seite[0].e[1].x=x+.5;seite[0].e[1].y=y+.4;seite[0].e[1].z=z-.4;
        seite[0].e[2].x=x+.5;seite[0].e[2].y=y+.4;seite[0].e[2].z=z+.4;
        seite[0].e[3].x=x+.5;seite[0].e[3].y=y-.4;seite[0].e[3].z=z+.4;
        seite[0].e[0].x=x+.5;seite[0].e[0].y=y-.4;seite[0].e[0].z=z-.4;
        seite[1].e[1].x=x+.4;seite[1].e[1].y=y-.5;seite[1].e[1].z=z-.4;
        seite[1].e[0].x=x+.4;seite[1].e[0].y=y-.5;seite[1].e[0].z=z+.4;
        seite[1].e[3].x=x-.4;seite[1].e[3].y=y-.5;seite[1].e[3].z=z+.4;
        seite[1].e[2].x=x-.4;seite[1].e[2].y=y-.5;seite[1].e[2].z=z-.4;
        seite[2].e[0].x=x+.4;seite[2].e[0].y=y-.4;seite[2].e[0].z=z+.5;
        seite[2].e[1].x=x+.4;seite[2].e[1].y=y+.4;seite[2].e[1].z=z+.5;
        seite[2].e[2].x=x-.4;seite[2].e[2].y=y+.4;seite[2].e[2].z=z+.5;
        seite[2].e[3].x=x-.4;seite[2].e[3].y=y-.4;seite[2].e[3].z=z+.5;}

    /**
     * Only path_2 is filled, in the dark grey shad paint: the top face after set_polygons, or the
     * floor square after set_grid_polygon_1.
     */
    public void draw_grid(Canvas canvas){
        canvas.drawPath(path_2,shad);
    }
}
