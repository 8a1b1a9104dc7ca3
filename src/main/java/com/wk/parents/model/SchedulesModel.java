/*
 * Serializable schedule holder: three time strings, two String arrays and a String[][] courses
 * grid.
 */
package com.wk.parents.model;

import java.io.Serializable;

public class SchedulesModel implements Serializable{


	private static final long serialVersionUID = 1L;
	public String fromTime;
	public String toTime;
	public String currentTime;
	public String[] head1;
	public String[] head2;
	public String[][] courses;

}
