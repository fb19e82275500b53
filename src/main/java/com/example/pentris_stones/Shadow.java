/*
 * Builds a grid outline under a five-cube stone and turns touch drags into grid steps. init copies
 * the stone's cubes into the first five slots of a fixed pool of Shadow_Cube objects, then fills
 * later slots with the cells of the stone's bounding rectangle, counting used slots in n.
 * handleActionDown searches the first n cubes for the touched one and records the touch point.
 * handleActionMove measures drags from that point, so a down should precede moves. The fields dx
 * and dy are shared: init uses them as cell counts, handleActionMove as drag offsets.
 */
package com.example.pentris_stones;

import android.graphics.Canvas;

public class Shadow {
    private static final String TAG = "MyActivity";
	Shadow_Cube[] cubes;
	int n, xmin, xmax, ymin, ymax; 
	P3Dint minCorner, maxCorner, tmpPoint;
	float dx, dy;
	int m1x,m1y;
	int d_x,d_y;
	int x1,x2,y1,y2;
	int istone;
	boolean activ;
	int w,h;
	double dens;
	

	public Shadow(int w, int h, double dens)
	{
        // The pool is allocated once and reused by every init; n is capped at 99 so it stays
        // inside it.
        cubes = new Shadow_Cube[100];
		minCorner = new P3Dint();
		maxCorner = new P3Dint();
		tmpPoint = new P3Dint();
		istone = -1;
		activ = false;
		this.w = w;
		this.h = h;
		this.dens = dens;
		for (int j = 0; j < 100; j++)
			cubes[j]= new Shadow_Cube(j,w,h,dens);
	}


	 public boolean init(Stone stone)
	 {
		boolean shadoability = true;
		istone = stone.i;
	    for (int j = 0; j < 5; j++)
	    {
	  	  cubes[j].x = stone.C[j].x;
		  cubes[j].y = stone.C[j].y;
		  cubes[j].z = stone.C[j].z;
		  cubes[j].set_grid_polygon();
	    }
	    n = 4;
		// Bounds start outside the expected coordinate range so the first cube replaces them.
		xmin = 20;   ymin = 20;   xmax = -20;   ymax = -20;
		for (int j = 0; j < 5; j++)
		{
	        if(cubes[j].y < ymin) ymin = cubes[j].y;
	        if(cubes[j].y > ymax) ymax = cubes[j].y;
	        if(cubes[j].x < xmin) xmin = cubes[j].x;
	        if(cubes[j].x > xmax) xmax = cubes[j].x;
		}
	    minCorner.x = xmin;
	    maxCorner.x = xmax;
	    minCorner.y = ymin;
	    maxCorner.y = ymax;
	    dx = maxCorner.x - minCorner.x + 1;
	    // dy is negative, so k counts down from the top row. dx and dy count the cells: for x from
	    // -1 to 1, dx is 3 and j runs 0 to 2.
	    dy = -(maxCorner.y - minCorner.y + 1);
	    // n becomes 5, the first slot after the stone's own cubes.
	    n++;
        for (int j = 0; j < dx; j++)
          for (int k = 0; k > dy; k--)
		  {
			cubes[n].x = minCorner.x + j;
			cubes[n].y = maxCorner.y + k;
			cubes[n].set_grid_polygon();
			if(n < 99) n++;
			cubes[n].x = xmax + 1;
			cubes[n].y = ymin - 1;
			cubes[n].set_grid_polygon();
		  }
	    // the stone only stays centered while every cube lies within 3 of the origin
	    for (int j = 0; j < 5; j++)
	  	   if(Math.abs(cubes[j].x)>3 || Math.abs(cubes[j].y)>3)
	  		   shadoability = false;
	    return shadoability;
	 }


	 public P2D handleActionDown(int x, int y)
	 {
	    // -1 means no cube was hit, so result keeps its default values and activ is left
	    // unchanged.
	    int jcube = -1;
	    P2D result = new P2D();
	    m1x = x;   m1y = y;
	    for (int j = 0; j < n; j++)
	    	if(cubes[j].handleActionDown(x,y))
	    	{
	    		jcube = j;
	    		break;
	    	}
	    if(jcube > -1)
	    {
		    result.x = cubes[jcube].x;
		    result.y = cubes[jcube].y;
		    activ = true;
	    }
	    return result;
	 }


	 public P3Dint handleActionMove(int m2x, int m2y)
	 {
	   P3Dint nX12 = new P3Dint();
	   dx = m2x-m1x;
	   dy = m2y-m1y;
	   // These are the scaled screen vectors of one grid step: (XX11, XY11) for x and (XX21, XY21)
	   // for y; vx2 and vy2 solve for the drag in those units. With dens 1, a drag of (58, 22)
	   // gives vx2 = 2 and vy2 = 0.
	   int XX11 = (int) (29*dens);
	   int XY11 = (int) (11*dens);
	   int XX21 = (int) (24*dens);
	   int XY21 = (int) (-13*dens);
	   // convert the screen drag into grid steps along the two projected axes
	   float vx2 = ((XX21*dy )-(XY21*dx))/((XX21*XY11 )-(XX11*XY21));
	   float vy2 = -(vx2*XY11-dy)/XY21;
	   // A step is taken only past one unit on either axis; otherwise nX12 is returned as
	   // constructed.
	   if(Math.abs(vx2)>1 || Math.abs(vy2)>1)
	   {
	 	 x2 = Math.round(vx2);
	 	 y2 = Math.round(vy2);
	 	 nX12.x = x2;
	 	 nX12.y = y2;
	 	 nX12.z = 0;
		 x1 = x2;
		 y1 = y2;
		 // Moving the origin here keeps the next drag from counting the same steps again.
		 m1x = m2x;
		 m1y = m2y;
	   }
	   return nX12;
	 }


	 public boolean identical(Shadow_Cube a, P3Dint b)
	    {
	      boolean result = false;
	      if((a.x == b.x)&&(a.y == b.y)&&(a.z == b.z))
	    	  result = true;
	      return result;
	    }


	 public void draw(Canvas canvas)
	 {
		 // Only the five stone cubes are drawn, not the outline cells.
		 for (int j = 0; j < 5; j++)
			cubes[j].draw_grid(canvas);
	 }
	
}
