package com.obbemex.structure;

import com.obbemex.photowallfx.LOG;

import java.util.ArrayList;
import java.util.List;

public class PageLayout
{
	public static String TAG = PageLayout.class.getSimpleName();
	
	private List<Row> rows = new ArrayList<Row>();
	
	public List<Row> getRows()
	{
		return rows;
	}

	public void setRows(List<Row> rows)
	{
		this.rows = rows;
	}

	/**
	 * Returns the tiles' specification for the given layout type,
	 * sized to the given width and height, with animation order applied.
	 * */
	public List<TileSpec> buildTilesSpec(Enum<?> type, int mWidth, int mHeight) throws Exception
	{
		// type must be a LAYOUT_TYPE or LAYOUT_TYPE_LANDSCAPE other than LAYOUT_RANDOM. Random
		// must be resolved first, or PageLayoutData throws.
		PageLayoutData pageLayout = new PageLayoutData();

		// Animation order
		int[] animationOrder = pageLayout.getAnimation( type );

		List<Row> pageStruct = pageLayout.getLayout( type );
		
		LOG.log( type.toString() );

		// Tiles come out row by row, columns left to right, spans top to bottom. Animation arrays
		// are indexed in this order.
		List<TileSpec> tileSpec = getTileSpecs( pageStruct, mWidth, mHeight);
		applyAnimationOrder(tileSpec, animationOrder);				
		return tileSpec;
	}
	
	/**
	 * Converts the percentage-based rows and columns into tiles
	 * with pixel sizes and positions.
	 */
	private List<TileSpec> getTileSpecs(List<Row> layoutData, int width, int height)
	{
		List<TileSpec> specList = new ArrayList<TileSpec>();
		
		int prevX = 0;
		int prevY = 0;
		
		for ( Row row : layoutData)
		{
			// Integer division truncates. For example, height 1001 at 30% gives 300, so tiles can
			// end a few pixels short of the edge.
			int rowHeight = row.getPercent() * height / 100 ;
			
			List<Column> columns = row.getColumns();
			for( Column col : columns )
			{
				int colWidth = col.getPercent() * width / 100;
				int subColumnHeight = rowHeight;
				
				Span span = col.getSpan();
				int spanCount = span.getSpanCount();
				// spanCount must be at least 1. Zero would divide by zero below.
				if ( spanCount == Span.NO_SPAN ) 
				{
					specList.add( new TileSpec(colWidth, subColumnHeight, prevX, prevY) );
				}
				else
				{
					// Spans split the row height evenly. For example, 300 px with 2 spans gives
					// tiles at y and y+150. 1000 px with 3 spans gives 333 each, ending at 999.
					subColumnHeight = rowHeight/spanCount;
					for( int i = 0; i < spanCount; i++ )
					{
						specList.add( new TileSpec(colWidth, subColumnHeight, prevX, (i * subColumnHeight) + prevY ) );
					}						
				}

				// Columns are placed left to right. Nothing caps the running x at width.
				prevX += colWidth;				
			}

			prevY += rowHeight;
			// Each row starts again at the left edge.
			prevX = 0;
		}
		
		return specList;		
	}
	
	/**
	 * Method to append animation order into the current grid
	 * Otherwise, throw an Exception where the size
	 * of the animationOrders differs from that of the tiles 
	 * */
	public void applyAnimationOrder(List<TileSpec> tiles , int[] animationOrders) throws Exception
	{
		// One order per tile. For example, layoutOne gives 3+1+3 = 7 tiles, matching
		// animationOne's 7 entries.
		if ( tiles.size() != animationOrders.length )
		{
			throw new Exception("Tiles Size:" + tiles.size() + " , Animation Length:" +  animationOrders.length);
		}
		
		int i = 0;
		for ( TileSpec spec : tiles )
		{
			spec.setAnimationOrder( animationOrders[i] );
			i++;
		}
	}
}
