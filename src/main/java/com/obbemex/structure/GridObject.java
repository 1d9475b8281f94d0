/*
 * Base for grid parts. It stores a percentage size and a TYPE tag, and setPercent returns this so
 * builder calls can chain.
 */
package com.obbemex.structure;

public abstract class GridObject
{
	protected int mPercent;
	
	private TYPE mType;
	
	public enum TYPE
	{
		ROW,
		COLUMN,
		SPAN;
	}
	
	public void setType(TYPE type)
	{
		this.mType = type;
	}

	public GridObject setPercent( int percent )
	{
		this.mPercent = percent;
		return this;
	}

	public int getPercent()
	{
		return mPercent;
	}

	public TYPE getType()
	{
		return mType;
	}	
}
