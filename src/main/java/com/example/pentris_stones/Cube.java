/*
 * Models one unit cube of a stone on an integer 3D grid and projects it isometrically to screen
 * pixels around the display center (w/2, h/2). The constructor places it through origin; move,
 * turn, origin() and the non-pentris branch of origin(i, j) end in set_polygons. set_polygons
 * rebuilds three visible face outlines, slightly inset mark outlines and the Paths for both. draw
 * recomputes the cube's center pixel with tf and stamps overlay bitmaps there according to the
 * state flags. The touch handlers hit-test the face polygons from set_polygons, so those must be
 * current before input arrives; get_conn_size counts neighbours by shifting other cubes one step
 * and back.
 */
package com.example.pentris_stones;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.Log;

import java.io.Serializable;

public class Cube implements Serializable {

    /**
     * Log tag used by the debug output in origin and handleActionMove.
     */
    private static final String TAG = "MyActivity";

	
	/**
	 * i and j index the coordinate table utils.d read by origin; handleActionDown also reports
	 * them back as the touched cube's identity.
	 */
	int i;
	int j;
	public int id;				// id = x + 5 + 11 * (5 - y) + 1000 * z
	public int x;				// coordinates of (x,y,z)
	public int y;
	public int z;
	int istone;	
	
	// iso-coordinates

	double pointX, pointY, pointZ;

	/**
	 * Last face hit by handleActionDown: 0 none, 1 the x+0.5 face, 2 the y-0.5 face, 3 the z+0.5
	 * face; move and turn reset it to 0.
	 */
	public int rot = 0;
	boolean drag = false;

	boolean cubes = false;
	boolean pentris = false;
	int	w=0;   
	int	h=0;    
    float dens=0;
    /**
     * Assigned only by the constructor when ii is below 0; handleActionMove returns it once the
     * cube is marked.
     */
    int jcube;

	Bitmap[] bitmaps = new Bitmap[6];
    Bitmap c_play, c_level, c_info, c_field, c_inside, c_action;
    Bitmap c_off, c_on;
    Bitmap cu_x, cu_y, cu_z;
    Bitmap flat_blue, flat_green, flat_red, flat_yellow;
    

	boolean action=false;
	boolean center=false;
	boolean lev=false;
	boolean play=false;
	boolean field=false;
	boolean stone=false;
	boolean inside=false;
	boolean mark = false;
	boolean shadow = false;
	boolean cone = false;
	boolean test = false;
	boolean clicking = false;
	private boolean touched=false;

	public Context context;

	myUtils utils;
	/**
	 * Pixel position of the cube center, written by both tf methods, move_2D and setX/setY; draw
	 * places every bitmap relative to it.
	 */
	P2D screen;
	/**
	 * Face corners in grid units; set_polygons fills entries 0 to 2 and then reuses them for the
	 * inset mark corners.
	 */
	public Seit[] seite;
	Pol[] poly;
	Polygon poly_0 = new Polygon();
	Polygon poly_1 = new Polygon();
	Polygon poly_2 = new Polygon();
	Polygon mark_0 = new Polygon();
	Polygon mark_1 = new Polygon();
	Polygon mark_2 = new Polygon();
	/**
	 * Entries 0 to 2 are set by set_polygons to the same objects as poly_0, poly_1 and poly_2, so
	 * the touch handlers hit-test the latest projection.
	 */
	public Polygon[] p = new Polygon[4];
	Path path_0 = new Path();
	Path path_1 = new Path();
	Path path_2 = new Path();
	Path path_m0 = new Path();
	Path path_m1 = new Path();
	Path path_m2 = new Path();
	Pol[] p_mark;
	
	/**
	 * Pixel bounds of the cube outline; set_polygons lowers minx and miny to the smallest corner
	 * coordinate it meets and derives maxx and maxy from them.
	 */
	int minx = 2000, miny = 2000, maxx = 0, maxy = 0;
	Paint marked;
	Paint standard;
	
    Bitmap bitmap;
    int f=0;
	float factor=0;
	public int bl_nr;

	Typeface typeface;
	Paint shad;
	
	/**
	 * Isometric factors per grid unit, scaled by dens: a step in x moves 29 right and 11 down, in
	 * y 24 right and 13 up, in z 33 up.
	 */
	double isoXx; 
	double isoXy;
	double isoYx;
	double isoYy;
	double isoZx;
	double isoZy;
	
   /**
    * bitbuffer needs at least six entries, read in the fixed order 0 to 5. An ii of -1 or less
    * selects standalone mode: the cube sits at the grid origin and jj is kept as jcube; otherwise
    * ii and jj pick the table entry for origin(i, j).
    */
   public Cube(Context cm, int ii, int jj, Bitmap[] bitbuffer, int wt, int ht, float dn) {
	  
        this.context = cm;

           this.bitmaps = bitbuffer;
           this.c_play = bitbuffer[0];
           this.c_level = bitbuffer[1];
         this.c_inside = bitbuffer[2];
         this.c_info = bitbuffer[3];
           this.c_field = bitbuffer[4];
           this.c_action = bitbuffer[5];

        this.screen = new P2D(); 
        if (ii > -1) { this.i = ii; 
        } else { cubes = true; }
        this.j = jj;
        if (cubes) { jcube = jj ; }
        // w, h and dens must be stored before origin runs below, because set_polygons projects
        // with them.
        this.w = wt;
        this.h = ht;
        this.dens = dn;
        this.stone = true;
        this.utils = new myUtils();

        seite = new Seit[4]; 

        poly = new Pol[4]; 
		p_mark = new Pol[4]; 
		
        for (int k = 0; k < seite.length; k++) {
	           this.seite[k] = new Seit();
	    }

       for (int k = 0; k < poly.length; k++) {
            poly[k] = new Pol();
        }
       for (int k = 0; k < p_mark.length; k++) {
            p_mark[k] = new Pol();
        }

        for (int k = 0; k < p.length; k++) {
 	           p[k] = new Polygon();
 	    }
     
       marked = new Paint();
       marked.setColor(Color.RED);
       marked.setStyle(Paint.Style.STROKE);
       marked.setTypeface(typeface);
       marked.setTextSize(dens*14);
       marked.setStrokeWidth(dn);
       
       standard = new Paint();
       standard.setColor(Color.BLACK);
       standard.setStyle(Paint.Style.STROKE);
       standard.setStrokeWidth(dn);
       typeface = Typeface.create("Helvetica",Typeface.BOLD);
       standard.setTypeface(typeface);
       standard.setTextSize(dens*14);
       
       shad = new Paint();
       shad.setColor(Color.GRAY);
       shad.setStyle(Paint.Style.FILL);
       
       // origin(i, j) here always takes its table branch, since pentris is still false.
       if (cubes) {
    	   origin();
        } else {
        	origin(i, j);
        }      
       
       // These rounded factors overwrite the unrounded ones that set_polygons just wrote and stay
       // until its next call; with dens 1.5, isoYy becomes Math.round(-19.5) = -19 instead of
       // -19.5.
       isoXx = Math.round(29 * dens);
       isoXy = Math.round(11 * dens); 
       isoYx = Math.round(24 * dens);
       isoYy = Math.round(-13 * dens);
       isoZx = 0;
       isoZy =  Math.round(-33 * dens);
		
    }

	/**
	 * Only stores the new size: screen is refreshed by the next tf, which draw calls, and the face
	 * polygons only by the next set_polygons.
	 */
	public void change_display_origin(int wt, int ht) {

		this.w = wt;
		this.h = ht;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void setBitmap(Bitmap bmp) {
		this.bitmap=bmp;
	}

	public int getX() {
		return screen.x;
	}
	
	public void setX(int x) {
		this.screen.x=x;
	}

	public int getY() {
		return screen.y;
	}
	
	public void setY(int y) {
		this.screen.y=y;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
    }
	
	public void setCone(boolean cone) {
		this.cone = cone;
    }
	
    /**
     * Bitmaps are drawn in order, each over the earlier ones: field, level unless inside, play,
     * action, inside, then info when marked. delta, half of c_field's height, is the offset for
     * all of them, so each top-left corner lies delta pixels up and left of the center.
     */
    public void draw(Canvas canvas) {

		P3Dint P = new P3Dint();
		P2D s = new P2D();

		int delta=(c_field.getHeight()/2);

    	// tf recomputes screen from the grid coordinates on every frame, which replaces any offset
    	// left by move_2D.
    	tf();
    	
		if (field) { canvas.drawBitmap(c_field, (screen.x)-delta, (screen.y)-delta, null); }
		
		if (lev) {
			if (!inside) {
        		canvas.drawBitmap(c_level, (screen.x)-delta, (screen.y)-delta, null);
	    	}
		}
		
		if (play) { canvas.drawBitmap(c_play, (screen.x)-delta, (screen.y)-delta, null);		}
		if (action) { canvas.drawBitmap(c_action, (screen.x)-delta, (screen.y)-delta, null);}
		if (drag || mark == false) {
			if (inside) {
				canvas.drawBitmap(c_inside, (screen.x)-delta, (screen.y)-delta, null);
			}
		}
		if (mark ) {
			canvas.drawBitmap(c_info, (screen.x)-delta, (screen.y)-delta, null);
		}
		// These repeat the inside and info draws above, so c_inside and c_info end on top of play
		// and action.
		if (inside) { canvas.drawBitmap(c_inside, (screen.x)-delta, (screen.y)-delta, null); }
		if (mark && inside) { canvas.drawBitmap(c_info, (screen.x)-delta, (screen.y)-delta, null); }
		
    }

    public void update() {

    }

    /**
     * Faces are tested in the order 0, 1, 2, and a later hit overwrites rot, so where outlines
     * overlap the z face wins over y, and y over x. On a hit the result carries i, j and the face
     * number in z; on a miss P is returned as constructed and touched stays false.
     */
    public P3Dint handleActionDown(int eventX, int eventY) {

		P3Dint	P = new P3Dint();

		rot = 0;
		setTouched(false);
		if (p[0].contains(eventX, eventY, 0, 0)) { rot = 1; }
		if (p[1].contains(eventX, eventY, 0, 0)) { rot = 2; }
		if (p[2].contains(eventX, eventY, 0, 0)) { rot = 3; }
		if (rot != 0) { 
    	    this.setTouched(true);
    	    P.x = i; P.y = j; P.z = rot;
		}
		return P;

	}

	/**
	 * Tests only the z+0.5 face. mark is set on a hit and not cleared here, so the cube keeps
	 * returning jcube on later move events until other code clears it; the local rot hides the
	 * field and leaves it untouched.
	 */
	public int handleActionMove(int eventX, int eventY) {
		
 		P3Dint P = new P3Dint();

		int rot = 0;
		if (p[2].contains(eventX, eventY, 0, 0)) { rot = 3; }
		
		
    	if (rot == 3)  Log.d(TAG, " CUBE at location " +this.x+"  "+ this.y+"   jcube : " + this.jcube);
    	
		if (rot != 0) { this.mark = true;}
		if (mark == true) { return this.jcube; } else { return -1; }
	}

    
    public void origin() { 
    this.x = 0; this.y = 0; this.z = 0;
    
    set_polygons();
    
    }

    /**
     * Reads table entry d[i][j] with y negated; when pentris is set, origin_1 is used instead.
     */
    public void origin(int i, int j) {
   	if (!pentris) {
	   int INDEX=i;
    	if (test) { 
    		Log.d(TAG, "Cube : origin");
	    	}

    	this.x = utils.d[INDEX][j][0];
    	this.y = - utils.d[INDEX][j][1];
    	this.z = utils.d[INDEX][j][2];

    	set_polygons();
    
  } else { 
	  this.origin_1(i, j); }	  
   	}
    
    /**
     * Folds i from 12..23 and 24..35 into 0..11, e.g. i = 30 gives INDEX 6. Unlike origin, y is
     * taken unnegated and set_polygons is not called, so the polygons and id keep their old values
     * until move or turn runs.
     */
    public void origin_1(int i, int j) {
    	
	   int INDEX=i;

	   if (i>11 && i<24) { INDEX=i-12; }
	   if (i>23) { INDEX=i-24; }
	   this.x = utils.d[INDEX][j][0];
	   this.y = utils.d[INDEX][j][1];
	   this.z = utils.d[INDEX][j][2];
   	}
    
    
    /**
     * Translation resets rot and rebuilds the polygons and id, so a touched face is forgotten
     * after every step.
     */
    public void move(int dx, int dy, int dz) {
    	this.x = this.x + dx; this.y = this.y + dy; this.z = this.z + dz;
        rot = 0;
		set_polygons();
		set_id();
	}
	
	/**
	 * Packs the grid position into one int: x = 1, y = 2, z = 3 gives 6 + 33 + 3000 = 3039. For x
	 * and y in -5..5 the first two terms give 0..120 without overlap, and each z level adds 1000.
	 */
	public int set_id() {
	   id = (x + 5) + 11 * (5-y) + z*1000;
		return id;
	}

    
    /**
     * Shifts only the pixel position, and drag stays true afterwards; draw recomputes screen with
     * tf, so the offset lasts only until the next draw.
     */
    public void move_2D(int x_dp, int y_dp){
    	drag = true;
		this.screen.x = screen.x + x_dp;
		this.screen.y = screen.y + y_dp;
	}

    /**
     * Rotates the cube a quarter turn about the axis through pivot O, using v = O minus the cube
     * position. With xs = 3, O at (0,0,0) and the cube at (1,0,0): vx = -1 and vy = 0, so x
     * becomes 0 and y becomes 1. An xs outside 1..3 leaves the coordinates unchanged; id is not
     * refreshed here.
     */
    public void turn(P3Dint O, int xs) {	// turning around x-, y- or z-axis (1, 2 or 3); negative turns the other way
    	
    	int s = 1;
    	if (xs < 0) {s = -1; }
    	if (xs < 0) {xs = -xs;}
    	

    	int vx, vy, vz;
    	vx = O.x - this.x;
    	vy = O.y - this.y;
    	vz = O.z - this.z;

    	// for x : 
    	// y' = y_a + s * dz   ,  z' = z_a - s * dy
    	// for y : 
    	// x' = x_a - s * dz   ,  z' = z_a + s * dx
    	// for z : 
    	// x' = x_a + s * dy   ,  y' = y_a - s * dx
    	
    	if (xs == 1) {
    	this.y = O.y + s*vz;
    	this.z = O.z - s*vy;
    	}
    	if (xs == 2) {
    	this.x = O.x - s*vz;
    	this.z = O.z + s*vx;
    	}
    	if (xs == 3) {
    	this.x = O.x + s*vy;
    	this.y = O.y - s*vx;
    	}

    	this.rot = 0;
    	this.set_polygons();

     }
    
    /**
     * Face 0 lies in the plane x+0.5, face 1 in y-0.5 and face 2 in z+0.5; each of their four
     * corners is projected into poly and into the matching Polygon.
     */
    public void set_polygons() { 


		seite[0].e[1].x = this.x+0.5;   seite[0].e[1].y = this.y+0.5;   seite[0].e[1].z = this.z-0.5;   // oben hinten 
		seite[0].e[2].x = this.x+0.5;   seite[0].e[2].y = this.y+0.5;   seite[0].e[2].z = this.z+0.5;	  // oben vorne 
		seite[0].e[3].x = this.x+0.5;   seite[0].e[3].y = this.y-0.5;   seite[0].e[3].z = this.z+0.5;   // unten vorne 
		seite[0].e[0].x = this.x+0.5;   seite[0].e[0].y = this.y-0.5;   seite[0].e[0].z = this.z-0.5;   // unten hinten 

		seite[1].e[1].x = this.x+0.5;   seite[1].e[1].y = this.y-0.5;   seite[1].e[1].z = this.z-0.5;     
		seite[1].e[0].x = this.x+0.5;   seite[1].e[0].y = this.y-0.5;   seite[1].e[0].z = this.z+0.5;     	  
		seite[1].e[3].x = this.x-0.5;   seite[1].e[3].y = this.y-0.5;   seite[1].e[3].z = this.z+0.5;       	  
		seite[1].e[2].x = this.x-0.5;   seite[1].e[2].y = this.y-0.5;   seite[1].e[2].z = this.z-0.5;     	  

		seite[2].e[0].x = this.x+0.5;   seite[2].e[0].y = this.y-0.5;   seite[2].e[0].z = this.z+0.5;    
		seite[2].e[1].x = this.x+0.5;   seite[2].e[1].y = this.y+0.5;   seite[2].e[1].z = this.z+0.5;     	  
		seite[2].e[2].x = this.x-0.5;   seite[2].e[2].y = this.y+0.5;   seite[2].e[2].z = this.z+0.5;       	  
		seite[2].e[3].x = this.x-0.5;   seite[2].e[3].y = this.y-0.5;   seite[2].e[3].z = this.z+0.5;     	  


		// Reset to unrounded values on each call, replacing the rounded ones the constructor
		// wrote.
		isoXx = 29 * dens;
		isoXy = 11 * dens; 
		isoYx = 24 * dens;
		isoYy = -13 * dens;
		isoZx = 0;
		isoZy = -33 * dens;
		for (int l=0;l<=2;l++) {
		for (int m=0;m<=3;m++) {

			pointX = seite[l].e[m].x;
			pointY = seite[l].e[m].y;
			pointZ = seite[l].e[m].z;
    	
		    poly[l].e[m].x = (int)(w/2 + pointX * isoXx + pointY * isoYx + pointZ * isoZx);
    		poly[l].e[m].y = (int)(h/2 + pointX * isoXy + pointY * isoYy + pointZ * isoZy);

    		if (l == 0) { poly_0.set_point(m, poly[l].e[m].x, poly[l].e[m].y); }
    		if (l == 1) { poly_1.set_point(m, poly[l].e[m].x, poly[l].e[m].y); }
    		if (l == 2) { poly_2.set_point(m, poly[l].e[m].x, poly[l].e[m].y); }
	
		}
		}
		
 		p[0] = poly_0;
		p[1] = poly_1;
		p[2] = poly_2;
		
        path_0.reset();
        path_1.reset();
        path_2.reset();		// path erst reset, dann wieder belegen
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

		// The first corner is pushed one pixel up-left and the third one pixel down-right,
		// widening this outline slightly along that diagonal; path_m2 does the same.
		path_2.moveTo(poly_2.p[0].x-1, poly_2.p[0].y-1);
		path_2.lineTo(poly_2.p[1].x, poly_2.p[1].y);
		path_2.lineTo(poly_2.p[2].x+1, poly_2.p[2].y+1);
		path_2.lineTo(poly_2.p[3].x, poly_2.p[3].y);
		path_2.lineTo(poly_2.p[0].x-1, poly_2.p[0].y-1);
		path_2.close();

			
			for (int r = 0; r <= 3; r++) {
				if (poly_0.p[r].x < minx) { minx = poly_0.p[r].x; }
			}
			for (int r = 0; r <= 3; r++) {
				if (poly_0.p[r].y < miny) { miny = poly_0.p[r].y; }
			}
			for (int r = 0; r <= 3; r++) {
				if (poly_1.p[r].x < minx) { minx = poly_1.p[r].x; }
			}
			for (int r = 0; r <= 3; r++) {
				if (poly_1.p[r].y < miny) { miny = poly_1.p[r].y; }
			}
			for (int r = 0; r <= 3; r++) {
				if (poly_2.p[r].x < minx) { minx = poly_2.p[r].x; }
			}
			for (int r = 0; r <= 3; r++) {
				if (poly_2.p[r].y < miny) { miny = poly_2.p[r].y; }
			}
			// The box spans one x step plus one y step across, and one x step down plus a y step
			// and a z step up; with dens 1, maxy = miny + 11 + 13 + 33 = miny + 57.
			maxx = (int) (minx + isoXx + isoYx);
			maxy = (int) (miny + isoXy - isoYy - isoZy);

	// for touched mark

		seite[0].e[1].x = this.x+0.5;   seite[0].e[1].y = this.y+0.4;   seite[0].e[1].z = this.z-0.4;	  // oben hinten 
		// The same three faces with in-plane offsets of 0.4 instead of 0.5, giving outlines inset
		// by a tenth of a unit on each side for the mark paths.
		seite[0].e[2].x = this.x+0.5;   seite[0].e[2].y = this.y+0.4;   seite[0].e[2].z = this.z+0.4;	  // oben vorne
		seite[0].e[3].x = this.x+0.5;   seite[0].e[3].y = this.y-0.4;   seite[0].e[3].z = this.z+0.4;     // unten vorne
		seite[0].e[0].x = this.x+0.5;   seite[0].e[0].y = this.y-0.4;   seite[0].e[0].z = this.z-0.4;	  // unten hinten

		seite[1].e[1].x = this.x+0.4;   seite[1].e[1].y = this.y-0.5;   seite[1].e[1].z = this.z-0.4;     	  
		seite[1].e[0].x = this.x+0.4;   seite[1].e[0].y = this.y-0.5;   seite[1].e[0].z = this.z+0.4;     	  
		seite[1].e[3].x = this.x-0.4;   seite[1].e[3].y = this.y-0.5;   seite[1].e[3].z = this.z+0.4;       	  
		seite[1].e[2].x = this.x-0.4;   seite[1].e[2].y = this.y-0.5;   seite[1].e[2].z = this.z-0.4;     	  

		seite[2].e[0].x = this.x+0.4;   seite[2].e[0].y = this.y-0.4;   seite[2].e[0].z = this.z+0.5;      	  
		seite[2].e[1].x = this.x+0.4;   seite[2].e[1].y = this.y+0.4;   seite[2].e[1].z = this.z+0.5;       
		seite[2].e[2].x = this.x-0.4;   seite[2].e[2].y = this.y+0.4;   seite[2].e[2].z = this.z+0.5;      	  
		seite[2].e[3].x = this.x-0.4;   seite[2].e[3].y = this.y-0.4;   seite[2].e[3].z = this.z+0.5;      	  

		for (int l=0;l<=2;l++) {
			for (int m=0;m<=3;m++) {

			pointX = seite[l].e[m].x;
			pointY = seite[l].e[m].y;
			pointZ = seite[l].e[m].z;
        
    	    p_mark[l].e[m].x = (int)(w/2 + pointX * isoXx + pointY * isoYx + pointZ * isoZx);
    	    p_mark[l].e[m].y = (int)(h/2 + pointX * isoXy + pointY * isoYy + pointZ * isoZy);

	        if (l == 0) { mark_0.set_point(m, p_mark[l].e[m].x, p_mark[l].e[m].y); }
	        if (l == 1) { mark_1.set_point(m, p_mark[l].e[m].x, p_mark[l].e[m].y); }
	    	if (l == 2) { mark_2.set_point(m, p_mark[l].e[m].x, p_mark[l].e[m].y); }
		
			}
    		}

	//		paths of marks
	        path_m0.reset();
	        path_m1.reset();
	        path_m2.reset();
			path_m0.moveTo(mark_0.p[0].x, mark_0.p[0].y);
			path_m0.lineTo(mark_0.p[1].x, mark_0.p[1].y);
			path_m0.lineTo(mark_0.p[2].x, mark_0.p[2].y);
			path_m0.lineTo(mark_0.p[3].x, mark_0.p[3].y);
			path_m0.lineTo(mark_0.p[0].x, mark_0.p[0].y);
			path_m0.close();
		
			path_m1.moveTo(mark_1.p[0].x, mark_1.p[0].y);
			path_m1.lineTo(mark_1.p[1].x, mark_1.p[1].y);
			path_m1.lineTo(mark_1.p[2].x, mark_1.p[2].y);
			path_m1.lineTo(mark_1.p[3].x, mark_1.p[3].y);
			path_m1.lineTo(mark_1.p[0].x, mark_1.p[0].y);
			path_m1.close();
		
			path_m2.moveTo(mark_2.p[0].x-1, mark_2.p[0].y-1);
			path_m2.lineTo(mark_2.p[1].x, mark_2.p[1].y);
			path_m2.lineTo(mark_2.p[2].x+1, mark_2.p[2].y+1);
			path_m2.lineTo(mark_2.p[3].x, mark_2.p[3].y);
			path_m2.lineTo(mark_2.p[0].x-1, mark_2.p[0].y-1);
			path_m2.close();
 
    } 
 
    /**
     * Uses rounded factors, unlike set_polygons, so the center can differ by a fraction of a pixel
     * from the outline; with dens 1.5, isoXx is 44 here but 43.5 there. The result is written into
     * screen, and that same object is returned.
     */
    public P2D tf() {

    	double isoXx = Math.round(29 * dens);
        double isoXy = Math.round(11 * dens); 
        double isoYx = Math.round(24 * dens);
        double isoYy = Math.round(-13 * dens);
        double isoZx = 0;
        double isoZy =  Math.round(-33 * dens);

        screen.x = (int)(w/2 + x * isoXx + y * isoYx + z * isoZx);
        screen.y = (int)(h/2 + x * isoXy + y * isoYy + z * isoZy);
        
    	return screen;
    
    }
 
    /**
     * Projects P with unrounded factors but still writes the result into this cube's screen,
     * replacing its own center until the next tf().
     */
    public P2D tf(P3Dint P) {

    	double isoXx = 29 * dens;
        double isoXy = 11 * dens; 
        double isoYx = 24 * dens;
        double isoYy = -13 * dens;
        double isoZx = 0;
        double isoZy =  -33 * dens;

        screen.x = (int)(w/2 + P.x * isoXx + P.y * isoYx + P.z * isoZx);
        screen.y = (int)(h/2 + P.x * isoXy + P.y * isoYy + P.z * isoZy);
    
    	return screen;
    
    }


	/**
	 * For each of hypo_stone[0..end], shifts the cube one unit in each of the six axis directions,
	 * asks utils.identical whether it then matches st_target, and shifts it back. Entry m is moved
	 * too but never counted. The result counts matching (stone, direction) pairs, from 0 to six
	 * times the number of entries checked; end must be below hypo_stone.length.
	 */
	public int get_conn_size(int end, int m, Cube st_target, Cube[] hypo_stone) {
		 
		int conn_size = 0;
			
		// Inside this method, the loop variable w hides the display width field and rot hides the
		// face field.
		for (int w = 0; w <= end; w++) {					
		for (int rot = 0; rot < 6; rot++) {						
						
		if (rot == 0) { hypo_stone[w].move(-1,0,0); } 
		if (rot == 1) { hypo_stone[w].move(1,0,0);  } 			
		if (rot == 2) { hypo_stone[w].move(0,-1,0); } 
		if (rot == 3) { hypo_stone[w].move(0,1,0);  } 			
		if (rot == 4) { hypo_stone[w].move(0,0,-1); } 
		if (rot == 5) { hypo_stone[w].move(0,0,1);  } 
						
		if (m != w) {
		    if (utils.identical(w, rot, st_target, hypo_stone[w]) == true) { conn_size++; }
		}
						
		// Undoing the shift restores the coordinates, but move has also reset rot and rebuilt the
		// polygons and id of that cube.
		if (rot==0) { hypo_stone[w].move(1,0,0); } 
		if (rot==1) { hypo_stone[w].move(-1,0,0); } 			
		if (rot==2) { hypo_stone[w].move(0,1,0); } 
		if (rot==3) { hypo_stone[w].move(0,-1,0); } 			
		if (rot==4) { hypo_stone[w].move(0,0,1); } 
		if (rot==5) { hypo_stone[w].move(0,0,-1); } 	
						
		}	// end rot
		
		} 	// end adj
			
		return conn_size;

	}
	
}
