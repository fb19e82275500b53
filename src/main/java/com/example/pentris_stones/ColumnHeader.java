package com.example.pentris_stones;

public class ColumnHeader extends Node
{

	public int columnLength;

	public ColumnHeader()
	{
		applicationData = -1;
		columnHeader = this; // for finding its own header
	}

	/**
	 * Links n just above the header, at the bottom of the circular column; up must be non-null.
	 */
	public void append(Node n)
	{
		// insert this node in doubly linked list at the bottom
		n.columnHeader = this;
		n.down = this;
		n.up = up;
		// insert a node
		up.down = n;
		// attach a node
		up = n;
		columnLength++;
	}
}
