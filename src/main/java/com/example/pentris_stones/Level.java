/*
 * Level keeps a fixed pool of 162 Cube objects, of which only indices 0..n are live, plus matching
 * arrays of saved positions (P) and shadow cubes (CS). Builder methods append cubes through
 * add_cube or a direct n++ to form a shape, so init() or a reset of n should come before them.
 * Other methods pick one block by its bl_nr through actual_block, then move it, turn it or mark it
 * for drawing. They also map touches to cubes and grid steps and draw the live cubes in a fixed
 * grid order. The lev, field and mark flags on each cube are rewritten by several of these
 * methods. Two helpers write any object to external storage by Java serialization and read one
 * back from a raw resource.
 */
package com.example.pentris_stones;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Level {

	/**
	 * n is the index of the last live cube, so -1 means empty; actual_block is the bl_nr that
	 * move, turn and draw treat as the selected block.
	 */
	public int n=-1,start=0,actual_block=-1,drawing_type=0,mnr=0,snr = 3,smax=4,lnr=1;
	int typ=-1,level_typ=0;
	static File myFile;
	P2D Q1=new P2D(),Q2 = new P2D();
	private static final String TAG = "MyActivity";
    private static final String DNAME = "penta";
	String filename="";
	boolean touched = false;
	/**
	 * Capacity is fixed: add_cube and the n++ builders never check the bound, so a whole level
	 * must stay at or below 162 cubes.
	 */
	public Cube[] C = new Cube[162];
	
	public  P3Dint[] P = new P3Dint[162];
	
	public  Shadow_Cube[] CS = new Shadow_Cube[162];
    P3D O = new P3D();
	P3Dint Origin = new P3Dint();
    /**
     * Eleven (x, y) offsets at z = 2 that create_two_parts shifts by (-3, -3) to cap its first
     * part.
     */
    int[][] dp = {
            {-2, 1, 2},
            {-2, 0, 2},
            {-2, -1, 2},
            {-1, 0, 2},
            {-1, -1, 2},
            {-1, -2, 2},
            {0, 0, 2},
            {0, -1, 2},
            {0, -2, 2},
            {1, -1, 2},
            {1, -2, 2}
    };

    /**
     * Ten offsets at z = 2 that create_two_parts mirrors in x and shifts by (+5, +2) to cap its
     * second part.
     */
    int[][] up = {
            {-1, 2, 2},
            {-1, 1, 2},
            {-1, 0, 2},
            {0, 1, 2},
            {0, 0, 2},
            {0, -1, 2},
            {1, 0, 2},
            {2, 1, 2},
            {2, 0, 2},
            {2, -1, 2}
    };

    Bitmap[] bitmaps = new Bitmap[6];

    int[][] blocks = new int[8][10];

    public Context context;
    Bitmap c_play, c_level, c_inside, c_info, c_field, c_action;
    int w, h;
    float dens;
    Cube CC;
    int i,jcube,levelnr;
    int xmin, xmax, ymin, ymax, zmax;
    int dx, dy, m1x, m1y, x1, y1, z1, x2, y2, z2;
    Canvas canv;
    myUtils utils;
    String st_level;
    /**
     * colors must hold at least six bitmaps. All 162 cubes are built here once and only
     * repositioned later; the (2,0,0) move is undone whenever add_cube or init() calls origin() on
     * a cube.
     */
    public Level(Context context,int snr,int lnr,Bitmap[] colors,int w0,int h0,float de) {
		this.context = context;
		bitmaps = colors;
		c_play = colors[0]; 
		c_level= colors[1];
		c_inside= colors[2];
		c_info= colors[3];
		c_field = colors[4];
		c_action = colors[5];
		this.snr = snr;
		this.lnr = lnr;
		  
		w=w0;h=h0;dens = de;
		 // CC is a single marker cube that handleActionDown places on the touched cell.
		 CC = new Cube(context,0,0,bitmaps,w,h,dens);
		 CC.field = true;
		 CC.rot = 3;
		 for (int j=0;j<162;j++)
		 {  C[j] = new Cube(context,0,0,bitmaps,w,h,dens);
			C [j].move(2, 0,0);
		 }
		 for (int j=0;j<162;j++) P[j]=new P3Dint();
		 for (int j=0;j<162;j++) CS[j]=new Shadow_Cube(j,w0,h0,dens);
		 
        O.x =0;O.y=0;O.z=0;
        utils = new myUtils();
	}// End Level()
    /**
     * Each of the five squares of the pentomino is scaled by 2 and filled with 2x2 cubes on four
     * layers, giving 5*4*4 = 80 cubes in block 0; a square at (1,0) becomes cells (2,0), (3,0),
     * (2,1) and (3,1).
     */
    public void create_doubled_pentomino_stack(int pentomino)
    {

        int offset = 2;
        P2D[] P = new P2D[5];
        for (int jc=0;jc<5;jc++) P[jc]=new P2D();
        int base_level = 4;
        for (int jz = 0;jz<base_level;jz++)
        {   for (int jc=0;jc<5;jc++)
            {
                P[jc].x = utils.d[pentomino][jc][0]*offset;
                P[jc].y = utils.d[pentomino][jc][1]*offset;
                for (int kx=0;kx<2;kx++)
                    for (int ky=0;ky<2;ky++)
                    {
                        int x1 = P[jc].x+kx;
                        int y1 = P[jc].y+ky;
                        add_cube(0,x1,y1,jz);
                    }

            }// end for jc

        }
    }
    /**
     * Rotates the selected block in place: it finds the block's x/y bounding box, shifts the block
     * so the box centre lies on the origin, turns each cube with code 3, then shifts it back by
     * the same amount.
     */
    public void turn_block() {

        Log.d(TAG,"Level turn Block "+actual_block);
        int xmin =20, xmax =-20,ymin =20, ymax=-20;
        P3Dint P = new P3Dint();
        P3Dint Origin = new P3Dint();
        for (int jc=0;jc<=n;jc++)
        {
            if (C[jc].bl_nr==actual_block)
            {
                if (C[jc].x<xmin) xmin=C[jc].x;
                if (C[jc].y<ymin) ymin=C[jc].y;
                if (C[jc].x>xmax) xmax=C[jc].x;
                if (C[jc].y>ymax) ymax=C[jc].y;

            }
        }

        // Integer division truncates toward zero: xmin = 2, xmax = 5 gives 3, while xmin = -3,
        // xmax = 0 gives -1.
        P.x = (xmax+xmin)/2;
        P.y = (ymax+ymin)/2;
        Log.d(TAG,"LEVEL Block "+actual_block+" xmin , "+xmin+" xmax , "+xmax+" ymin , "+ymin+" ymax , "+ymax);
        Log.d(TAG,"LEVEL Block "+actual_block+" CENTER :  P , x "+P.x+" y "+P.y);
        for (int jc=0;jc<=n;jc++)
        {
            if (C[jc].bl_nr==actual_block) {

                Log.d(TAG, "LEVEL Block , typ , " + 0 + " , " + actual_block + " jcube "+jc+" x " + C[jc].x + " y " + C[jc].y + " z " + C[jc].z);
            }
        }
        for (int jc=0;jc<=n;jc++) {
            if (C[jc].bl_nr==actual_block) {
                C[jc].move(-P.x, -P.y, 0);
                Log.d(TAG, " Block moved to Origin , typ ,  "+1+" , " + actual_block + " jcube "+jc+" x " + C[jc].x + " y " + C[jc].y + " z " + C[jc].z);
            }
        }

        for (int jc=0;jc<=n;jc++) {
            if (C[jc].bl_nr==actual_block) {
                C[jc].turn(Origin, 3);
                Log.d(TAG, " Block turned in Origin , typ ,  "+2+" , " + actual_block + " jcube "+jc+" x " + C[jc].x + " y " + C[jc].y + " z " + C[jc].z);
            }
        }
        for (int jc=0;jc<=n;jc++) {
            if (C[jc].bl_nr==actual_block) {
                C[jc].move(P.x, P.y, 0);
                Log.d(TAG, " Block moved back , typ ,  "+3+" , " + actual_block + " jcube "+jc+" x " + C[jc].x + " y " + C[jc].y + " z " + C[jc].z);
            }
        }
    }
	/**
	 * Marks the cubes of block nr as field and all others as lev, and sets drawing_type to 1 only
	 * if at least one cube carries that number.
	 */
	public void update_blocks(int nr)
	{	int nf=0;
		actual_block = nr;
		for (int j=0;j<=n;j++)
		{  C[j].lev = true;
		   C[j].field = false;
		   C[j].mark = false;
		}
		for (int jc=0;jc<=n;jc++)
		{   if (C[jc].bl_nr==actual_block)
		    { C[jc].lev = false; 
		      C[jc].field = true;
		      nf++;
		    }
		}
		if (nf>0) drawing_type = 1;
		else drawing_type = 0;
	}
	/**
	 * Places block jc by its right edge and bottom edge. With count == 2, block 0 gets its right
	 * edge at x = 7 and block 1 at min_0 - 3, both with the bottom at y = -7; for any other count
	 * the targets are x = 0 and y = 0. For example, count = 2, jc = 0, xmax = 2 and ymin = -1 give
	 * a shift of (5, -6). Returns the smallest x of block 0, or 20 for any other block.
	 */
	public int arrange_blocks_position(int count, int jc, int min_0) {
		int delx=0,dely=0,delz=0,xmax=-10,ymin=10,zmin = 10;
		int min_x=20;
    	if (count==2) 
    	{ if (jc==0) delx = 7;
          if (jc==1) delx = min_0-3;
    	  dely = -7; 
    	} 
    	for (int jcube=0;jcube<=n;jcube++)
    	{
    	 if (C[jcube].bl_nr==jc)	
    	 { if (C[jcube].x>xmax) xmax=C[jcube].x;
    	   if (C[jcube].y<ymin) ymin=C[jcube].y;
    	   if (C[jcube].z<zmin) zmin=C[jcube].z;
    	 }
    	}
    	for (int jcube=0;jcube<=n;jcube++)
    	{   
      	 // Drops a raised block so its lowest cube rests at z = 0; a block at or below zero keeps
      	 // its height.
      	 if ((C[jcube].bl_nr==jc) && (zmin>0))
      	 {
      		C[jcube].move(0,0,-zmin);
			C[jcube].set_polygons();
      	 }
    	}

		delx -= xmax;
		dely -= ymin;
		// With limit 10, block_move replaces the computed shift by a one-step push inward if any
		// cube of the block already sits at x or y = ±10.
		block_move(jc,delx, dely, 10);
    	for (int jcube=0;jcube<=n;jcube++)if ((C[jcube].bl_nr==jc)&& (jc==0)) if (C[jcube].x<min_x) min_x=C[jcube].x;
		
    return min_x;
	}
	/**
	 * Stores the touch point as the drag anchor, then tests every live cube's three polygons.
	 * Among all hits it returns the cube with the largest get_nr, which is the highest z first,
	 * then the lowest y, then the highest x. With no hit it returns 0, the same as a hit on cube
	 * 0, and jcube stays -1.
	 */
	public int handleActionDown(int eX, int eY)
	{	Log.d(TAG, "      Level DOWN clicked");
	    P2D ms = new P2D();
	    int max_nr = 0,max_j=0;
		dx=0;dy=0;m1x=eX;m1y=eY;
	    P3Dint temp = new P3Dint();
	    jcube = -1;
	    int j, nr;
		for (j=0;j<=n;j++)
		 {  
		  if ( C[j].p[0].contains(eX, eY, 0, 0) || C[j].p[1].contains(eX, eY, 0, 0)|| C[j].p[2].contains(eX, eY, 0, 0))
		  { jcube = j;
		    if (jcube > -1)
		      { int x1 = C [jcube].x; 
		        int y1 = C [jcube].y;
		        int z1 = C [jcube].z;
		        CC.origin();
		        // CC ends on the last hit in index order, which need not be the cube returned.
		        CC.move(x1,y1,z1);
		        touched = true;
			    nr = get_nr(x1,y1,z1);
			    if (nr > max_nr) {max_nr= nr;max_j= jcube; }
		        Log.d (TAG, "      Level DOWN clicked in cube " + jcube + " x :" + x1 + " y :" +y1 + " z :" + z1 + " max_nr "+max_nr+" max_j "+max_j); 
		      }
		    else Log.d (TAG, "      Level DOWN clicked MX , My " + eX +" , " + eY+" jcube "+jcube);
		  }
		  }  
		temp.x = eX;temp.y= eY;temp.z = jcube;
		return max_j;
	}
	/**
	 * Converts the drag since the anchor into whole grid steps in x and y. P is only filled when a
	 * step is reached; otherwise it is returned as constructed.
	 */
	public P3Dint handleActionMove(int nr, int m2x, int m2y) {
	     Log.d(TAG, "      Level handleActionMove , block " + nr);
		P3Dint P = new P3Dint();
		Q1.x=m1x;Q1.y=m1y;
		Q2.x=m2x;Q2.y=m2y;
		dx=(m2x-m1x);dy=(m2y-m1y);
		float fx2,fy2;
        // Screen offset of one x step is (dxx, dxy) and of one y step is (dyx, dyy), scaled by
        // density and truncated to int.
        int dxx = (int)(29*dens);
        int dxy = (int)(11*dens);
        int dyx = (int)(24*dens);
        int dyy = (int)(-13*dens);
        int i = (int)(-33*dens);
		// Solves dx = dxx*fx + dyx*fy, dy = dxy*fx + dyy*fy by Cramer's rule. With dens = 1 and a
		// drag of (58, 22), the determinant is 24*11 + 29*13 = 641, so fx = (528 + 754) / 641 = 2
		// and fy = 0.
		fx2 = (float)(dy*dyx-dx*dyy)/(dyx*dxy-dxx*dyy);
		fy2 = -(dxy*fx2-dy)/(dyy);
		// A move counts only once either component exceeds one step; smaller drags keep the old
		// anchor and build up.
		if ((Math.abs(fx2)>1) || (Math.abs(fy2)>1))
		{ x2 = Math.round(fx2);y2 = Math.round(fy2);
		  P.x = x2;P.y=y2;P.z=0;
		  x1 = x2;y1 =y2;
		  // Resetting the anchor makes the next call measure from this point, so each returned
		  // step is relative.
		  m1x = m2x;m1y= m2y;
		 }
		Log.d(TAG, "L move "+dx+" , "+dy+"                     , "+P.x+" , "+P.y);
	return P;
	}
	/**
	 * Clears every cube's flags, flags only block act as field, and shifts it by (dx, dy). Returns
	 * 1 when a boundary was hit, otherwise 0.
	 */
	public int block_move(int act, int dx, int dy,int limit) {
		int typ=0;
		boolean movable = true;
		actual_block = act;
		for (int j=0;j<=n;j++) { C[j].lev = false;
		                         C[j].field = false;
		                         C[j].mark = false;
		}
		for (int jc=0;jc<=n;jc++)
	    {
	     if (C[jc].bl_nr == actual_block)
	      { if (C[jc].x == limit) {dx=-1;movable=false;}
	        if (C[jc].x == -limit) {dx=1;movable=false;}
	        if (C[jc].y == limit) {dy=-1;movable=false;}
	        if (C[jc].y == -limit) {dy=1;movable=false;}
   	      }
	    }
	    // After a boundary hit only one axis moves, with x winning: for example, a forced dx = -1
	    // with dy = 3 becomes (-1, 0).
	    if (!movable) if (dx!=0) dy = 0;
	    if (!movable) if (dy!=0) dx = 0;
		for (int jc=0;jc<=n;jc++)
	    {
	     if (C[jc].bl_nr == actual_block)
	      { C[jc].lev = false;C[jc].field = true;
			C[jc].move(dx, dy, 0);
		
   	      }
	    }
        if (!movable) typ=1;
	 return typ;	
	}

	public void prepare_saving() {
	 // Copies all 162 positions, including cubes beyond n.
	 for (int j=0;j<162;j++)
	 {  P[j].x = C [j].x; 
		P[j].y = C [j].y;
		P[j].z = C [j].z;
	 }
	
	}
	public void set_drawing_type(int input) {
		typ = input;
		drawing_type=input; }

	/**
	 * Must run before create_task_level or create_quads, which move cubes relative to their
	 * current place instead of calling origin() first.
	 */
	public void init() {
	  n =-1;
	  for (int j=0;j<C.length;j++) C[j].origin();
	}
	/**
	 * Applies to all 162 cubes, live or not, so cubes added later already use the new screen size.
	 */
	public void change_display_origin(int w0, int h0)
	{ w=w0; h= h0;
	  for (int j=0;j<C.length;j++)
	  { C[j].change_display_origin(w0,h0);
		C[j].set_polygons();
	}
  }

	
	/**
	 * origin() before move() makes (x1, y1, z1) an absolute cell whatever the slot held before.
	 */
	public void add_cube(int nr,int x1,int y1,int z1)
	{ n++;
	  C[n].origin();
	  C[n].move(x1,y1,z1);
      C[n].bl_nr = nr;
      if (nr==-99) Log.d(TAG,"Block Level , add_cube "+n+" x "+C[n].x+" y "+C[n].y+" z "+C[n].z);
	  C[n].lev = true;
	  
	}// end add_cube
    /**
     * Builds 80 cubes in block nr centred on (3, -3): a 3x3 ring without its centre at z = 0 (8
     * cubes), three layers of 5x5 without corners at z = 1..3 (63), and a full 3x3 cap at z = 4
     * (9).
     */
    public void create_big_cube(int nr)
    {
        for (int jy=1;jy>-2;jy--)
            for (int jx=-1;jx<2;jx++)
                if ((jx!=0) || (jy!=0))
                {add_cube(nr,jx+3,jy-3,0);
                }
        for (int jy=2;jy>-3;jy--)
            for (int jx=-2;jx<3;jx++)
                for (int jz=1;jz<4;jz++)
                  if  (!((Math.abs(jx)==2)&&(Math.abs(jy)==2)))
                  {add_cube(nr,jx+3,jy-3,jz);
                  }
        for (int jy=1;jy>-2;jy--)
            for (int jx=-1;jx<2;jx++)
                    {add_cube(nr,jx+3,jy-3,4);
                    }
    }
    /**
     * Builds two 40-cube parts, all in block -1. The first, centred on (-3, -3), has an 8-cube
     * ring at z = 0, 21 cubes at z = 1 and 11 from dp at z = 2. The second, centred on (5, 2), has
     * a full 3x3 at z = 0, 21 cubes at z = 1 and 10 from up at z = 2.
     */
    public void create_two_parts()
    {   int base_level = 1;
        Log.d(TAG,"Level create_two_parts");
        for (int jy=1;jy>-2;jy--)
            for (int jx=-1;jx<2;jx++)
                if ((jx!=0) || (jy!=0))
                {add_cube(-1,jx-3,jy-3,0);
                }
        for (int jy=2;jy>-3;jy--)
            for (int jx=-2;jx<3;jx++)
                if  (!((Math.abs(jx)==2)&&(Math.abs(jy)==2)))
                  {add_cube(-1,jx-3,jy-3,base_level);
                }
        for (int j=0;j<11;j++)
            add_cube(-1, dp[j][0] - 3, dp[j][1] - 3, dp[j][2]);


        for (int jy=1;jy>-2;jy--)
            for (int jx=-1;jx<2;jx++)
                    {add_cube(-1,jx+5,jy+2,0);
                    }
        for (int jy=2;jy>-3;jy--)
            for (int jx=-2;jx<3;jx++)
                if  (!((Math.abs(jx)==2)&&(Math.abs(jy)==2)))
                {add_cube(-1,jx+5,jy+2,base_level);
                }
        for (int j=0;j<10;j++)
            add_cube(-1, -up[j][0] + 5, up[j][1] + 2, up[j][2]);

        for (int j=0;j<=n;j++)  Log.d(TAG,"Level  Cube "+j+" : "+C [j].x+" , "+C [j].y+" , "+C [j].z);
        Log.d(TAG,"Level "+n);

    }

    /**
     * Replaces the level with exactly ten cubes of block -99 taken from P, which must hold at
     * least ten entries.
     */
    public void create_block_level(P3Dint[] P)
    {n=-1;
     for (int jc=0;jc<10;jc++) add_cube(-99,P[jc].x,P[jc].y,P[jc].z);

        Log.d(TAG,"Block-Level , create_block_level done , Cubes : "+n);
    }
    /**
     * Moves the first ten slots whatever n is, matching the ten cubes create_block_level adds.
     */
    public void shift_block_level(int dx, int dy)
    { for (int jc=0;jc<10;jc++) C[jc].move(dx,dy,0);
      Log.d(TAG,"shift_block_level done , Cubes : "+n);
    }
    /**
     * Linear search for the first live cube on the same cell as C0; -1 if none.
     */
    public int get_level_pt_number(Cube C0)
    { int nr=-1;
        for (int jc=0;jc<=n;jc++)
        {  if (identical(C [jc], C0))
        {nr = jc;break;
        }
        }
    return nr;    
    }	//End get_level_pt_number
	/**
	 * Compares only x and y, so it returns the lowest index in that column, not the lowest or
	 * highest cube.
	 */
	public int get_level_pt_number_from_ground_click(Cube C0)
    { int nr=-1;
        for (int jc=0;jc<=n;jc++)
        {  if ((C [jc].x==C0.x) && (C[jc].y==C0.y))
        {nr = jc;break;
        }
        }
        Log.d(TAG,"level , get_level_pt_number_from_ground_click  , C0 : "+C0.x+" , "+C0.y+" nr : "+nr);
    return nr;    
    }	//End get_level_pt_number_from_ground_click
	
    /**
     * Packs a cell into one number with 41 values per axis, with y reversed. (0,0,0) gives 20 +
     * 820 + 1 = 841 and (0,0,1) gives 841 + 1681 = 2522. Numbers are distinct for x and y in
     * -20..20.
     */
    public int get_nr(int x, int y, int z)
    { int nr=0;
      nr= x+ 20 + (20-y) * 41 + z* 41*41+ 1;
      return nr;
    }
            
	/**
	 * Covers all 162 slots, so shadow cubes beyond n copy stale positions.
	 */
	public void prepare_shadow_cubes() {
		for (int j=0;j<C.length;j++) 
			{ CS[j].origin();
			  CS[j].move(C[j].x, C[j].y, C[j].z);
	        }
	}
	
      /**
       * Sets the flags so only actual_block is field, then draws each live cube when the grid loop
       * reaches its cell. Cubes outside ±10 on any axis are never drawn, and two cubes on one cell
       * are both drawn. The cost is 21^3 * (n+1) comparisons.
       */
      public void draw(Canvas canvas) {
 	 P3D p_temp = new P3D();
 	 canv = canvas;
          for (int k=0;k<=n;k++)		
          {
			C[k].field = false;
			C[k].lev = true;
          }
	  for (int jc=0;jc<=n;jc++)
          if (C[jc].bl_nr==actual_block)
	  { C[jc].lev = false;
		C[jc].field = true;
  	  }
                
		
		// draw back to front so nearer cubes overlap farther ones
		for (int z=-10;z<=10;z++)
		for (int y=+10;y>=-10;y--)
            for (int x=-10;x<=10;x++)
		 for (int j=0;j<=n;j++) 
		 { p_temp.x=x; p_temp.y=y; p_temp.z = z;
		 
	   if (identical( p_temp,C[j])) 
	    {
	    C[j].draw(canv);
	    }
		
		
	}

  }//End draw()
   	
    /**
     * identical()
     * @param C1
     * @param C2
     * @return true, if coordinates are identical
     */
    //____________________________________________________________________________
    public boolean identical(P3D C1, Cube C2)
    {
        boolean i=false;
        if ((C1.x==C2.x)&&(C1.y==C2.y)&&(C1.z==C2.z)) i=true;
        return i;
    } // end identical(P3D C1,Cube C2)	
    
    //____________________________________________________________________________
    /**
     * identical()
     * @param C1
     * @param C2
     * @return true, if coordinates are identical
     */
    public boolean identical(Cube C1, Cube C2)
    {
        boolean i=false;
        if ((C1.x==C2.x)&&(C1.y==C2.y)&&(C1.z==C2.z)) i=true;
        return i;
    } // end identical(Cube C1,Cube C2)	
    
	/**
	 * Appends at n+1 without resetting n, and moves cubes relative to where they stand, so cells
	 * are absolute only after init(). Leaves bl_nr as the slots already held it.
	 */
	public void create_task_level() 
	{  int ur,da,re,li,l,b;
	   int x0=0,y0=0;
	   b = 7;l = 7;ur = 3;da = 3;re = 3;li = 3;
	   x0 = 5-b;
	   y0 = l-5;
       // x and y run -3..3 and z 0..2, giving 7*7*3 = 147 cells minus (0,0,1) and (0,0,2): exactly
       // 145.
       for (int x=-ur;x<re+1;x++)
       for (int z=0;z<3;z++)
       for (int y=da;y>-li-1;y--)
       { boolean ok = true;
    	 // Only the centre column above z = 0 is left empty.
    	 if ((x==0)&&(y==0))
         { if (z!=0)  ok = false;
          } 
         if (ok)
         {   n++;
             C [n].move(x, y, z);
    	     C[n].lev = true;
    	 }
      }
       Log.d(TAG,"Level  n : "+n);
    }
    /**
     * Builds 80 cubes in block 0. It makes a 2x2x4 column at x 0..1, y 2..3, copies it to x 4..5,
     * then copies both columns to y -2..-1. It then adds 16 single cubes at z = 0 and z = 3 that
     * join the columns into a ring at the bottom and top.
     */
    public void create_open_quad() {
       int b;
       int dx=4,dy=4;
       int x1, y1, z1;
       b = 2;
       for (int x=0;x<b;x++)
       for (int z=0;z<4;z++)
       for (int y=3;y> 1;y--)
       { add_cube(0,x,y,z);
         }
       // n1 fixes the count before copying, so the cubes added by the loop are not copied again.
       int n1 = n;
       for (int jc=0;jc<=n1;jc++)
       {  x1 = C[jc].x + dx; y1 = C[jc].y ; z1 = C[jc].z ;
        add_cube(0,x1,y1,z1);
          }
       n1 = n;
       for (int jc=0;jc<=n1;jc++)
       {  x1 = C[jc].x ; y1 = C[jc].y - dy ; z1 = C[jc].z ;
       add_cube(0,x1,y1,z1);
         }
       x1=2; y1=+3; z1=0;
       add_cube(0,x1,y1,z1);
       x1=+3; y1=+3; z1=0;
       add_cube(0,x1,y1,z1);
       x1=2; y1=-2; z1=0;
       add_cube(0,x1,y1,z1);
       x1=+3; y1=-2; z1=0;
       add_cube(0,x1,y1,z1);
       x1=0; y1=0; z1=0;
       add_cube(0,x1,y1,z1);
       x1=0; y1=+1; z1=0;
       add_cube(0,x1,y1,z1);
       x1=+5; y1=0; z1=0;
       add_cube(0,x1,y1,z1);
       x1=+5; y1=+1; z1=0;
       add_cube(0,x1,y1,z1);
       x1=2; y1=+3; z1=3;
       add_cube(0,x1,y1,z1);
       x1=+3; y1=+3; z1=3;
       add_cube(0,x1,y1,z1);
       x1=2; y1=-2; z1=3;
       add_cube(0,x1,y1,z1);
       x1=+3; y1=-2; z1=3;
       add_cube(0,x1,y1,z1);
       x1=0; y1=0; z1=3;
       add_cube(0,x1,y1,z1);
       x1=0; y1=+1; z1=3;
       add_cube(0,x1,y1,z1);
       x1=+5; y1=0; z1=3;
       add_cube(0,x1,y1,z1);
       x1=+5; y1=+1; z1=3;
       add_cube(0,x1,y1,z1);
    }
    /**
     * Every level number builds the same 9x9x2 slab, which is 162 cubes and fills the pool
     * exactly.
     */
    public void quad_level(int level) {
        init();
        switch (level)
        {   default : create_quads(9,9,2);
        }

    }
    /**
     * x runs from 5-b to 4 and y from l-5 down to -4, so b = l = 9 gives -4..4 on both; z runs
     * 0..h-1 for b*l*h cubes.
     */
    public void create_quads(int b, int l, int h )
    {  int x0=0,y0=0,z0=0;
       x0 = 5-b;
       y0 = l-5;
       for (int x=x0;x<x0+b;x++)
        for (int z=z0;z<h;z++)
         for (int y=y0;y>y0-l;y--)
          { n++;
            C [n].move(x, y, z);
            C [n].lev = true;

          }
      Log.d(TAG,"Level  n : "+n);
    }

    /**
     * Shifts all live cubes by half the x and y extents of their bounding box. For example, x from
     * -4 to 4 gives a shift of 4. With no live cubes it returns (-20, -20) and moves nothing.
     */
    public P2D origin()
    {
        P2D shift = new P2D();
        xmin = 20;ymin = 20;xmax = -20;ymax = -20;
            for (int j=0;j<=n;j++)
             { 
  	        if (C [j].x<xmin) xmin=C [j].x;
  	        if (C [j].x>xmax) xmax=C [j].x;
  	        if (C [j].y<ymin) ymin=C [j].y;
  	        if (C [j].y>ymax) ymax=C [j].y;
	      }
  	      shift.x =(xmax-xmin)/2;
          shift.y =(ymax-ymin)/2;
          for (int j=0;j <= n;j++) C[j].move(shift.x,shift.y,0);
          return shift;
	}//End origin()
    /**
     * Shifts so the rightmost cube sits at x = 4 and the lowest at y = -4; xmax = 2 and ymin = -1
     * give (2, -3).
     */
    public P2D move()
    {
        P2D shift = new P2D();
    	xmin = 20;ymin = 20;xmax = -20;ymax = -20;
   	  for (int j=0;j<=n;j++)
        { if (C [j].x>xmax) xmax=C [j].x;
          if (C [j].y<ymin) ymin=C [j].y;
        }
    	shift.x = 4-xmax;
        shift.y = -4-ymin;
        for (int j=0;j<=n;j++) C[j].move(shift.x,shift.y,0);
        return shift;	
    }// End move()
    /**
     * Same as move() with d in place of 4, then sets start.
     */
    public P2D move(int d)
    {
        P2D shift = new P2D();
    	xmin = 20;ymin = 20;xmax = -20;ymax = -20;
   	  for (int j=0;j<=n;j++)
   	   { 	
    	  if (C [j].x>xmax) xmax=C [j].x;
          if (C [j].y<ymin) ymin=C [j].y;
    	}
    	shift.x = d-xmax;
        shift.y = -d-ymin;
      	  for (int j=0;j<=n;j++) 
       		 { C[j].move(shift.x,shift.y,0);
       		 int nr = C [j].x+ 5 + (5-C [j].y) * 12 + C [j].z * 1000;    
			 }
      	// ymax is reset to -20, so the first cube in the leftmost column always replaces start.
      	xmin = 20;ymin = 20;xmax = -20;ymax = -20;

       	  for (int j=0;j<=n;j++) 
   		 { 	
			 if (C [j].x<xmin) xmin=C [j].x;
   		 }
       	  // start is the topmost cube in the leftmost column
       	  for (int j=0;j<=n;j++) 
  	      		if (C [j].x == xmin)
  	      		{ if (C [j].y>ymax)
    	               {ymax= C [j].y;
    	        	    start = j;
    	               }
    	 }
        return shift;	
        
    }// End move(d)
    
    /**
     * Turns every live cube about the Origin field with code 3; the returned P2D is never filled.
     */
    public P2D turn()
    {
        P2D P = new P2D();
		for (int j=0;j<=n;j++) C[j].turn(Origin,3);
 	    return P;
    }// end turn()
    
    /** save_data_extern()
     uses the folder penta on external storage
     */

    public boolean save_data_extern(Context context, String filename, Object data)
           {   Log.d(TAG," save data extern startet : "+filename);
               boolean result = false;
            File root = new File(Environment.getExternalStorageDirectory(), DNAME);
            root.mkdirs();

            myFile = new File(root, filename);
            try
            {   myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                ObjectOutputStream myOutWriter = new ObjectOutputStream(fOut);
                // Writing one object
                myOutWriter.writeObject(data);

                Log.d(TAG," Data  extern saved : "+filename);
                myOutWriter.close();
                fOut.close();

                result = true;
            } catch(IOException e)
            {
                Log.e("AARSS", "Problem saving file.", e);
                result = false;
            }

            if(result)
            {
                // Get the name and path
                myFile.getAbsoluteFile();

            }
            return result;
    }
    /**
     * Read and convert ser_data to object
     * @param context This app's context
     * @param filename The file name to read from
     * @return The object that was saved as data in a file
     */
    public static Object read_ser_data_from_raw(Context context, String filename)
    {
        Object data = null;
        // getIdentifier returns 0 for an unknown name, and openRawResource then throws
        // Resources.NotFoundException, which this method does not catch.
        int id = context.getResources().getIdentifier(filename, "raw", context.getPackageName());
        InputStream inputStream = context.getResources().openRawResource(id);
         try
        {
            ObjectInputStream myInReader = new ObjectInputStream(inputStream);
            data = myInReader.readObject();

            myInReader.close();
            inputStream.close();

        } catch(FileNotFoundException e)
        {

            Log.d(TAG, "FileNotFoundException "+e);
        } catch(IOException e)
        {
            Log.d(TAG, "Problem loading the file. Does it exists? "+e);
        }
        catch(ClassNotFoundException e)
        {
            Log.d(TAG, "Problem converting data from file. "+e);
        }
        // Null unless readObject succeeded, since every caught failure leaves data unset.
        return data;

    }


}// end class Level
