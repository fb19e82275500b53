/*
 * Builds a dancing-links matrix from stones.L1 in the constructor, one row per list entry. It then
 * takes the rows of stones already on the board into the solution with setSolution. Because
 * createNodes reads L1 before anything else, the shared Stones object must have that list filled
 * before construction. get_var and get_shortest later read a column's rows and return their data,
 * which are L1 indexes.
 */
package com.example.pentris_stones;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Dancing-links solver: each row is a stone variant, the columns are the
 * stone numbers followed by the cell positions.
 */
public class Solver extends AbstractDLXSolver {

    static private final String TAG = "MyActivity";

    int vt=0;
    boolean escape =false;
    public Stones stones;
    public int CubeCount;
    /**
     * Total column count, set before createNodes needs it.
     */
    int s;
    public Solver(int stoneCount,int CubeCountx,Stones stones,boolean freieFelder){
        super();
        this.stones=stones;
        CubeCount=CubeCountx;
        long start = System.currentTimeMillis();
        // Columns: the stone columns, CubeCount cell columns, one more. Example CubeCount 60 gives
        // 90.
        s = CubeCountx + STONE_COLUMNS + 1;
        // Must follow the assignment of s, since createNodes makes s column headers.
        createNodes(STONE_COLUMNS);
        stones.get_placed_variants();
        // For each stone number, every slot from 0 to 28 that inside reports while stones.t equals
        // that number has its variant v taken into the solution.
        for (int istone=0; istone<stones.nst; istone++) {
            for (int i = 0; i <= 28; i++){
                if(stones.inside(i)){
                    if(stones.t==istone){
                        setSolution(stones.stones[i].v);
                    }
                }
            }
        }
        listColumnsLength(stoneCount);
    }

    /**
     *     creates a row header for each stone variant and links its cell nodes
     *     into the row and into their column lists.
     */
    public void createNodes( int stoneCount){
        createColumnHeaders(s);
        Node r,firstRowNode;

        for(int ivars = 0; ivars <= stones.L1.size()-1; ivars++){
            Integer varsIndex=ivars;
            // The row's first node hangs in the column of its stone number, so every row covers
            // exactly one stone column.
            firstRowNode = new Node();
            firstRowNode.applicationData = varsIndex;
            addRowHeader(firstRowNode);
            firstRowNode.columnHeader=getColumnHeader(stones.L1.get(ivars).istone);
            firstRowNode.columnHeader.append(firstRowNode);
            // Exactly five cell nodes per row, taken from VP[0] to VP[4].
            for(int jc=0; jc<=4; jc++){
                r=new Node();
                r.applicationData=varsIndex;
                // Splices r in just left of firstRowNode, which is the tail of the circular row,
                // so going right reads the stone node, then VP[0] to VP[4] in order.
                r.left=firstRowNode.left;
                r.right=firstRowNode;
                r.left.right=r;
                firstRowNode.left=r;
                // Cells map past the STONE_COLUMNS that the constructor passes, so VP 4 lands in
                // column 33.
                int columnNumber=stoneCount+stones.L1.get(ivars).VP[jc];
                getColumnHeader(columnNumber).append(r);
            }
        }
    }

    public void listColumnsLength(int stoneCount)
    {
        Iterator<ColumnHeader> columns=columnHeaders.iterator();
        while(columns.hasNext())
        {
            ColumnHeader column=columns.next();
        }
        ColumnHeader shortestColumn = getHeaderOfShortestColumn(CubeCount);
    }
    /**
     * Covers the stone's column, pushes the row onto solutionNodes, then covers every other column
     * of that row. index must be a row in that stone's column, since the downward search has no
     * other stop.
     */
    public void setSolution(int index){
        dat d;
        d=new dat();
        d=stones.L1.get(index);
        ColumnHeader columnHeader=(ColumnHeader)rootNode.right;
        while((columnHeader!=rootNode)&&(columnHeader.applicationData!=d.istone)) {
            columnHeader = (ColumnHeader) columnHeader.right;
        }
        coverColumn(columnHeader);
        Node r;
        for (r =columnHeader.down;r.applicationData!=index;r=r.down) {
        }
        solutionNodes.push(r);
        Node j=r.right;
        while(j!=r) {
            coverColumn(j.columnHeader);
            j=j.right;
        }

        Log.d(TAG, " SOLVER set_solution "+index+" finished ");
    }
    /**
     * Busy-waits by polling the clock instead of sleeping, so the thread stays occupied. t1 starts
     * at 0, so the clock is read at least once, and ms of 0 or less returns after that read.
     */
    @Override
    public void pause(int ms){
        long t0,t1;
        t0= System.currentTimeMillis();
        t1=0;
        while(t1-t0<ms){
            t1= System.currentTimeMillis();
        }
    }
    /**
     * Returns the data value of the column the base class rates shortest, with CubeCount passed
     * along.
     */
    public int get_shortest(){
        return getHeaderOfShortestColumn(CubeCount).applicationData;}
    /**
     * Lists the data of every row in the shortest column, top to bottom; an empty column gives an
     * empty list.
     */
    public  ArrayList<Integer> get_var(){
        ColumnHeader shortestColumn;
        final ArrayList<Integer> L0;
        Node r;
        L0=new ArrayList<Integer>();

        shortestColumn = getHeaderOfShortestColumn(CubeCount);
        r=shortestColumn.down;
        int i=0;
        while(r!=shortestColumn){
            L0.add(r.applicationData);
            r=r.down;
            i++;}
        return L0;
    }
    /**
     * Starts at rootNode.right and moves right until a header's data equals index; the walk has no
     * other stop, so such a header must be in the list.
     */
    public ArrayList<Integer> get_var(int index){
        final ArrayList<Integer> L0;
        Node r;
        L0=new ArrayList<Integer>();
        ColumnHeader col=(ColumnHeader)rootNode.right;
        while(col.applicationData!=index){col=(ColumnHeader) col.right;}
        int i=0;r=col.down;
        while(r!=col){
            L0.add(r.applicationData);
            r=r.down;
            i++;}
        return L0;
    }
    /**
     * Ends the whole process with exit code 0, whatever the argument is.
     */
    public void escape(boolean escapex){
        System.exit(0);
    }
    @Override
    protected void finalize(){

    }
}
