/*
 * Callback that reports a chosen action as an integer index.
 */
package com.example.pentris_stones;

public interface MyActionListener {
    public void action_found( int index );
}
