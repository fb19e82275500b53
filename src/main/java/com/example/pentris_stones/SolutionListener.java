/*
 * Callback that receives each found solution's index and its rows' data.
 */
package com.example.pentris_stones;

import java.util.List;

public interface SolutionListener {
		boolean solutionFound(int foundSolutionIndex, List rowApplData);
	}
