/*
 * Solves exact cover by dancing links: the headers form one ring around rootNode, rows are linked
 * through the Node up, down, left and right links, and solve recurses by covering the shortest
 * cell column, trying each of its rows and undoing every cover in reverse. solutionNodes holds the
 * rows taken so far, and the links are back as they were whenever solve returns.
 */
package com.example.pentris_stones;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Dancing links (Algorithm X). Columns 0-28 are the stones, which a taken row covers but no
 * solution has to; the columns from 29 on are the cells, each to be covered exactly once.
 */
public abstract class AbstractDLXSolver {

    /**
     * Column indices below this are stones, and getHeaderOfShortestColumn never branches on them.
     */
    static final int STONE_COLUMNS = 29;

    public ColumnHeader rootNode = new ColumnHeader();
    public List<ColumnHeader> columnHeaders = new ArrayList<ColumnHeader>();
    public List<Node> rowHeaders = new ArrayList<Node>();
    public Stack<Node> solutionNodes = new Stack<Node>();
    List<SolutionListener> solutionListeners = new ArrayList<SolutionListener>();
    /**
     * The first cover is reported as 0, because the count rises only after the listeners are
     * called.
     */
    int solutionCount = 0;
    boolean stopped = false;

    /**
     * Appends s headers just left of rootNode, so walking rightward meets them in index order.
     * Header j gets applicationData j, which must match its index in columnHeaders for
     * getColumnHeader. rootNode.left must already be a valid link.
     */
    public void createColumnHeaders(int s){
        for (int j = 0; j < s; j++){
            ColumnHeader column = new ColumnHeader();
            column.applicationData = j;
            column.right = rootNode;
            column.left = rootNode.left;
            rootNode.left.right = column;
            rootNode.left = column;
            columnHeaders.add(column);
        }
    }

    public void addRowHeader(Node row){
        rowHeaders.add(row);
    }

    public ColumnHeader getColumnHeader(int index){
        return columnHeaders.get(index);
    }

    public void addSolutionListener(SolutionListener listener){
        solutionListeners.add(listener);
    }

    /**
     * Unlinks the header from the ring, then lifts every other node of each of its rows out of
     * that node's column, so those rows can't be chosen again. The column's own nodes keep their
     * up and down links, which uncoverColumn walks.
     */
    public void coverColumn(ColumnHeader column){
        column.right.left = column.left;
        column.left.right = column.right;
        for (Node row = column.down; row != column; row = row.down){
            for (Node j = row.right; j != row; j = j.right){
                j.down.up = j.up;
                j.up.down = j.down;
                j.columnHeader.columnLength--;
            }
        }
    }

    /**
     * Walks up and left, the reverse of coverColumn's down and right, so each link is restored in
     * the exact reverse of its removal, which the neighbouring nodes need to end up relinked
     * correctly.
     */
    public void uncoverColumn(ColumnHeader column){
        for (Node row = column.up; row != column; row = row.up){
            for (Node j = row.left; j != row; j = j.left){
                j.columnHeader.columnLength++;
                j.down.up = j;
                j.up.down = j;
            }
        }
        column.right.left = column;
        column.left.right = column;
    }

    /**
     * The uncovered cell column with the fewest rows, or rootNode when every cell is covered.
     */
    public ColumnHeader getHeaderOfShortestColumn(int cubeCount){
        ColumnHeader shortest = rootNode;
        for (Node c = rootNode.right; c != rootNode; c = c.right){
            ColumnHeader column = (ColumnHeader) c;
            // Strict less-than keeps the first of equal lengths: cell columns of lengths 3, 1, 1
            // pick the second one in ring order.
            if (column.applicationData >= STONE_COLUMNS
                    && (shortest == rootNode || column.columnLength < shortest.columnLength)){
                shortest = column;
            }
        }
        return shortest;
    }

    public abstract void pause(int ms);

    /**
     * Searches from the current partial solution; each full cover goes to every listener, and the
     * search stops once a listener answers true.
     */
    public void solve(int level, int cubeCount, int stoneCount, long startTime){
        ColumnHeader column = getHeaderOfShortestColumn(cubeCount);
        if (column == rootNode){
            // Copied so the listeners keep the rows after the stack is popped.
            List<Node> rows = new ArrayList<Node>(solutionNodes);
            for (SolutionListener listener : solutionListeners){
                if (listener.solutionFound(solutionCount, rows)) stopped = true;
            }
            solutionCount++;
            return;
        }
        coverColumn(column);
        // Once stopped is set, no further rows are tried at any level, but each level still
        // uncovers, so the links are restored.
        for (Node row = column.down; row != column && !stopped; row = row.down){
            solutionNodes.push(row);
            // The row's own column is already covered, so only its other columns are covered here,
            // and the leftward pass after the recursion undoes them in reverse.
            for (Node j = row.right; j != row; j = j.right) coverColumn(j.columnHeader);
            solve(level + 1, cubeCount, stoneCount, startTime);
            for (Node j = row.left; j != row; j = j.left) uncoverColumn(j.columnHeader);
            solutionNodes.pop();
        }
        uncoverColumn(column);
    }
}
