/*
 * A grid object typed SPAN that holds a settable span count, which starts at zero.
 */
package com.obbemex.structure;

public class Span extends GridObject
{
	public static final int NO_SPAN = 1;
	
	private int count;
	
	public Span()
	{
		setType(TYPE.SPAN);
		count = 0;
	}
	
	public int getSpanCount()
	{
		return count;
	}
	
	/**
	 * Returns this, so calls can be chained.
	 */
	public Span setSpanCount(int number)
	{
		count = number;
		return this;
	}
	
}
