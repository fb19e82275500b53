/*
 * Node of a four-way linked structure. A new node links to itself in all four directions and
 * starts out active.
 */
package com.example.pentris_stones;

public class Node {

    public Node left;
    public Node right;
    public Node up;
    public Node down;

    public ColumnHeader columnHeader;

    public boolean activ ;

    public int applicationData;

    public Node(){
        left = this;
        right = this;
        up = this;
        down = this;

        activ = true;


    }


}
