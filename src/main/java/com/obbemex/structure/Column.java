/*
 * A grid column whose width percent comes from GridObject and whose Span tells how many stacked
 * tiles it holds. New columns are typed COLUMN with NO_SPAN, and setters return this for chaining.
 */
package com.obbemex.structure;

public class Column extends GridObject
{
	private Span span;
	
	public Column()
	{
		this.setType(TYPE.COLUMN);
		this.span = new Span();
		this.setNumberOfSpan( Span.NO_SPAN );
	}
	
	public Span getSpan()
	{
		return span;
	}

	/**
	 * Replaces the Span object, so a later setNumberOfSpan changes the new Span.
	 */
	public Column setSpan(Span span)
	{
		this.span = span;
		return this;
	}	
	
	public int getTotalSpan()
	{
		return span.getSpanCount();
	}

	@Override
	public Column setPercent(int percent)
	{
		super.setPercent(percent);
		return this;
	}

	public Column setNumberOfSpan( int count )
	{
		this.span.setSpanCount( count );
		return this;
	}
}
