package com.obbemex.structure;

/**
 * Pixel size and position of one tile, and its place in the animation order. setAnimationOrder and
 * getDisplayOrder are the same value: tiles are turned in that order.
 */
public class TileSpec
{
	private int width;
	private int height;
	private int x;
	private int y;
	private int displayOrder;

	public TileSpec(int width, int height, int x, int y)
	{
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public void setAnimationOrder(int order)
	{
		this.displayOrder = order;
	}

	public int getDisplayOrder()
	{
		return displayOrder;
	}
}
