/*
 * Supplies fixed portrait and landscape grids as lists of Rows, together with matching
 * animation-order arrays. getLayout and getAnimation dispatch on the type's class: a LAYOUT_TYPE
 * goes to the portrait switch, and anything else is cast to LAYOUT_TYPE_LANDSCAPE. Every layout
 * call builds fresh Row and Column objects, while the animation arrays are shared statics. Each
 * array must be as long as the number of tiles its layout yields: one per unspanned column and
 * spanCount per spanned column. PageLayout.applyAnimationOrder throws an exception when the
 * lengths differ.
 */
package com.obbemex.structure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PageLayoutData
{
	/**
	 * WIDE and NARROW add up to 100, so a row from buildTwoColumnsRow spans the full width.
	 */
	public static int SPAN_WIDTH_WIDE = 60;

	public static int SPAN_WIDTH_NARROW = 40;

	/**
	 * Entry i is the order given to tile i, with tiles generated row by row, column by column left
	 * to right, and span cells top to bottom. layoutOne yields 3 + 1 + 3 = 7 tiles, matching the
	 * seven entries here.
	 */
	public static int[] animationOne = {7, 2, 3, 1, 5, 6, 4};

	/**
	 * layoutTwo yields 1 + 3 + 1 = 5 tiles; layoutThree and layoutFour each yield 7.
	 */
	public static int[] animationTwo = {2, 3, 4, 1, 5};

	public static int[] animationThree = {7, 2, 3, 1, 5, 6, 4};

	public static int[] animationFour = {7, 2, 3, 1, 5, 6, 4};

	/**
	 * layoutFive yields three single tiles; layoutSix yields one.
	 */
	public static int[] animationFive = {2, 1, 3};

	public static int[] animationSix = {1};

	/**
	 * Landscape tile counts: one 1+2+3=6, two 2, three 2+2=4, four 2+2+1=5, five 3+3=6, six
	 * 2+3+1=6, seven 1.
	 */
	public static int[] animationOneLand = {2, 3, 1, 5, 6, 4};

        public static int[] animationTwoLand = {1, 2};

        public static int[] animationThreeLand = {4, 2, 3, 1};

	public static int[] animationFourLand = {2, 3, 1, 5, 4};

        public static int[] animationFiveLand = {2, 1, 3, 4, 6, 5};

	public static int[] animationSixLand = {2, 3, 1, 5, 6, 4};

	public static int[] animationSevenLand = {1};

	public List<Row> getRandomPotraitLayout() throws LayoutNotExistException
	{
		return getLayout (LAYOUT_TYPE.getRandomLayout());
	}

	public List<Row> getRandomLandscapeLayout() throws LayoutNotExistException
	{
		return getLayout (LAYOUT_TYPE_LANDSCAPE.getRandomLayout());
	}

	/**
	 * A null type fails instanceof and reaches the landscape switch, where switching on null
	 * throws NullPointerException.
	 */
	public <T> List<Row> getLayout(T type) throws LayoutNotExistException
	{
		return (type instanceof LAYOUT_TYPE) ? getPotraitLayout ( type ) : getLandscapeLayout( type );
	}

	private <T> List<Row> getPotraitLayout(T type) throws LayoutNotExistException
	{
		List<Row> list;

		switch (((LAYOUT_TYPE) type) )
		{
			case LAYOUT_ONE:
				list = layoutOne();
				break;
			case LAYOUT_TWO:
				list = layoutTwo();
				break;
			case LAYOUT_THREE:
				list = layoutThree();
				break;
			case LAYOUT_FOUR:
				list = layoutFour();
				break;
			case LAYOUT_FIVE:
				list = layoutFive();
				break;
			case LAYOUT_SIX:
				list = layoutSix();
				break;
			default:
				// Reached by LAYOUT_RANDOM, which has no grid of its own.
				throw new LayoutNotExistException("Layout does not exist");
		}

		return list;
	}

	private <T> List<Row> getLandscapeLayout(T type) throws LayoutNotExistException
	{
		List<Row> list;

		switch (((LAYOUT_TYPE_LANDSCAPE) type) )
		{
			case LAYOUT_ONE_LAND:
				list = layoutOneLandscape();
				break;
			case LAYOUT_TWO_LAND:
				list = layoutTwoLandscape();
				break;
			case LAYOUT_THREE_LAND:
				list = layoutThreeLandscape();
				break;
			case LAYOUT_FOUR_LAND:
				list = layoutFourLandscape();
				break;
			case LAYOUT_FIVE_LAND:
				list = layoutFiveLandscape();
				break;
			case LAYOUT_SIX_LAND:
				list = layoutSixLandscape();
				break;
			case LAYOUT_SEVEN_LAND:
				list = layoutSevenLand();
				break;
			default:
				throw new LayoutNotExistException("Layout does not exist");
		}

		return list;
	}
	
	public enum LAYOUT_TYPE_LANDSCAPE
	{
		LAYOUT_ONE_LAND,
		LAYOUT_TWO_LAND,
		LAYOUT_THREE_LAND,
		LAYOUT_FOUR_LAND,
		LAYOUT_FIVE_LAND,
		LAYOUT_SIX_LAND,
		LAYOUT_SEVEN_LAND,
		LAYOUT_RANDOM;
		
		  public static LAYOUT_TYPE_LANDSCAPE getRandomLayout()	
		  {
			  // With eight constants, SIZE is 7, and nextInt(7) picks ordinals 0..6, never the
			  // last one.
			  return VALUES.get(random.nextInt(SIZE));
		  }
		  
		  private static Random random = new Random();
		  private static final List<LAYOUT_TYPE_LANDSCAPE> VALUES = Collections.unmodifiableList(Arrays.asList( values() ));
		  private static final int SIZE = values().length - 1;
	}
	
	public enum LAYOUT_TYPE
	{
		LAYOUT_ONE,
		LAYOUT_TWO,
		LAYOUT_THREE,
		LAYOUT_FOUR,
		LAYOUT_FIVE,
		LAYOUT_SIX,		
		LAYOUT_RANDOM; // Exclude the last count which is LAYOUT_RANDOM
		
	  public static LAYOUT_TYPE getRandomLayout()	
	  {
		  // With seven constants, nextInt(6) picks LAYOUT_ONE through LAYOUT_SIX.
		  return VALUES.get(random.nextInt(SIZE));
	  }
	  
	  private static Random random = new Random();
	  private static final List<LAYOUT_TYPE> VALUES = Collections.unmodifiableList(Arrays.asList( values() ));
	  private static final int SIZE = values().length - 1;
	}

	/**
	 * Return an int[] to specify the
	 * animation order of each tile
	 * */
	public <T> int[] getAnimation( T type ) throws LayoutNotExistException
	{
		// Returns the shared static array itself, so writing to the result changes every later
		// caller's order.
		return (type instanceof LAYOUT_TYPE) ? getPotraitLayoutAnimation( type ) : getLandScapeLayoutAnimation( type );
	}

	private <T> int[]  getLandScapeLayoutAnimation(T type) throws LayoutNotExistException
	{
		int[] arr;
		
		
		switch( ((LAYOUT_TYPE_LANDSCAPE)type ) )
		{
			case LAYOUT_ONE_LAND:
				arr = PageLayoutData.animationOneLand;
				break;
			case LAYOUT_TWO_LAND:
				arr = PageLayoutData.animationTwoLand;
				break;
			case LAYOUT_THREE_LAND:
				arr = PageLayoutData.animationThreeLand;
				break;
			case LAYOUT_FOUR_LAND:
				arr = PageLayoutData.animationFourLand;
				break;
			case LAYOUT_FIVE_LAND:
				arr = PageLayoutData.animationFiveLand;
				break;
			case LAYOUT_SIX_LAND:
				arr = PageLayoutData.animationSixLand;
				break;
			case LAYOUT_SEVEN_LAND:
				arr = PageLayoutData.animationSevenLand;
				break;
			default:
				throw new LayoutNotExistException("Layout does not exist");
		}
		
		return arr;
	}

	private <T> int[]  getPotraitLayoutAnimation(T type) throws LayoutNotExistException
	{
		int[] arr;
		
		switch( ((LAYOUT_TYPE)type ) )
		{
			case LAYOUT_ONE:
				arr = PageLayoutData.animationOne;
				break;
			case LAYOUT_TWO:
				arr = PageLayoutData.animationTwo;
				break;
			case LAYOUT_THREE:
				arr = PageLayoutData.animationThree;
				break;
			case LAYOUT_FOUR:
				arr = PageLayoutData.animationFour;
				break;
			case LAYOUT_FIVE:
				arr = PageLayoutData.animationFive;
				break;
			case LAYOUT_SIX:
				arr = PageLayoutData.animationSix;
				break;
			default:
				throw new LayoutNotExistException("Layout does not exist");
		}
		
		return arr;
	}
	
	/**
	 * An inner, non-static class, so each instance is tied to a PageLayoutData instance; it is
	 * thrown for LAYOUT_RANDOM.
	 */
	class LayoutNotExistException extends Exception
	{
		private static final long serialVersionUID = 1L;
		
		public LayoutNotExistException(String msg)
		{
			super(msg);
		}
	}
	
	/**
	 * Row heights are 30/40/30 percent. For 1000x2000 px, row one is 600 px high: a 600x600 tile
	 * at (0,0), then 400x300 tiles at (600,0) and (600,300).
	 */
	private List<Row> layoutOne()
	{
		List<Row> rows = new ArrayList<Row>();
		Row row1 = buildTwoColumnsRow(30 , false );
		Row row2 = buildSingleColumnRow(40 );
		Row row3 = buildTwoColumnsRow(30, true );

		rows.add(row1);
		rows.add(row2);
		rows.add(row3);
		
		return rows;
	}
	
	private List<Row> layoutTwo()
	{
		List<Row> rows = new ArrayList<Row>();

		// Row heights 42 + 16 + 42 fill the whole height.
		Row row1 = buildSingleColumnRow(42);
		Row row2 = buildThreeColumnRow(16);
		Row row3 = buildSingleColumnRow(42);
		
		rows.add( row1 );
		rows.add( row2 );
		rows.add( row3 );
		
		return rows;
	}
	
	private List<Row> layoutThree()
	{
		List<Row> rows = new ArrayList<Row>();

		Row row1 = buildSingleColumnRow(40);
		Row row2 = buildTwoColumnsRow(30, false);
		Row row3 = buildTwoColumnsRow(30, true);

		rows.add( row1 );
		rows.add( row2 );
		rows.add( row3 );
		
		return rows;
	}
	
	private List<Row> layoutFour()
	{
		List<Row> rows = new ArrayList<Row>();

		Row row1 = buildTwoColumnsRow(30, false);
		Row row2 = buildTwoColumnsRow(30, true);
		Row row3 = buildSingleColumnRow( 40);

		rows.add( row1 );
		rows.add( row2 );
		rows.add( row3 );
		
		return rows;
	}
	
	private List<Row> layoutFive()
	{
		List<Row> rows = new ArrayList<Row>();

		// Three single-tile rows whose 33/34/33 heights sum to 100.
		Row row1 = buildSingleColumnRow(33);
		Row row2 = buildSingleColumnRow(34);
		Row row3 = buildSingleColumnRow(33);

		rows.add(row1);
		rows.add(row2);
		rows.add(row3);
		
		return rows;
	}

	private List<Row> layoutSix()
	{
		List<Row> rows = new ArrayList<Row>();

		Row row = new Row();
		row.setPercent(100);
		row.addColumn( new Column().setPercent(100) );		
		rows.add(row);
		
		return rows;
	}

	private List<Row> layoutSevenLand()
	{
		List<Row> rows = new ArrayList<Row>();

		Row row = new Row();
		row.setPercent(100);
		row.addColumn( new Column().setPercent(100) );
		rows.add(row);

		return rows;
	}
	
	private List<Row> layoutOneLandscape()
	{
		List<Row> rows = new ArrayList<Row>();

		Row row = new Row();
		row.setPercent(100);
		// One full-height row whose columns are 50/25/25. The third column is cut into three, so
		// with 1080 px each cell is 360 px high.
		row.addColumn( new Column().setPercent(50) )
		    .addColumn( new Column().setPercent(25).setSpan( new Span().setSpanCount(2)) )
		    .addColumn( new Column().setPercent(25).setSpan( new Span().setSpanCount(3)) );
		
		rows.add(row);

		return rows;		
	}
	
	private List<Row> layoutTwoLandscape()
	{
		List<Row> rows = new ArrayList<Row>();

		Row row = new Row();
		row.setPercent(100);
		row.addColumn( new Column().setPercent(50) )
		    .addColumn( new Column().setPercent(50) );
		rows.add(row);

		return rows;
	}

	private List<Row> layoutThreeLandscape()
	{
		List<Row> rows = new ArrayList<Row>();

		Row row = new Row();
		row.setPercent(100);
		// Two half-width columns, each split in two, giving a 2x2 grid of four tiles.
		row.addColumn( new Column().setPercent(50).setSpan( new Span().setSpanCount(2) ) )
		    .addColumn( new Column().setPercent(50).setSpan( new Span().setSpanCount(2) ) );
		
		rows.add(row);

		return rows;
	}	

	private List<Row> layoutFourLandscape()
	{
		List<Row> rows = new ArrayList<Row>();

		Row row = new Row();
		row.setPercent(100);
		// Columns of 30/30/40; the first two hold two stacked tiles each.
		row.addColumn( new Column().setPercent(30).setSpan( new Span().setSpanCount(2)) );
		row.addColumn( new Column().setPercent(30).setSpan( new Span().setSpanCount(2)) );
		row.addColumn( new Column().setPercent(40) );
		rows.add(row);
		
		return rows;
	}
	
	private List<Row> layoutFiveLandscape()
	{
		List<Row> rows = new ArrayList<Row>();

		Row row1 = new Row();
		// Two half-height rows of three columns each, giving six tiles.
		row1.setPercent(50);
		row1.addColumn( new Column().setPercent(33) )
		    .addColumn( new Column().setPercent(34) )
		    .addColumn( new Column().setPercent(33) );
		rows.add(row1);
		
		Row row2 = buildThreeColumnRow(50);
		rows.add(row2);
		
		return rows;		
	}

	private List<Row> layoutSixLandscape()
	{
		List<Row> rows = new ArrayList<Row>();

		Row row1 = new Row();
		row1.setPercent(100);
		// Columns 25/25/50, split into 2, then 3, then none.
		row1.addColumn( new Column().setPercent( 25 ).setSpan( new Span().setSpanCount(2) ) )
		    .addColumn( new Column().setPercent( 25 ).setSpan( new Span().setSpanCount(3) ) )
		    .addColumn( new Column().setPercent( 50 ) );
		rows.add(row1);
				
		return rows;		
	}	
	
	/**
	 * Column widths 33/34/33 sum to 100, so the row fills the width with three tiles.
	 */
	public Row buildThreeColumnRow(int rowHeight)
	{
		Row row = new Row();
		
		((Row) row.setPercent(rowHeight))
		    .addColumn( new Column().setPercent(33) )
		    .addColumn( new Column().setPercent(34) )
		    .addColumn( new Column().setPercent(33) );
		
		return row;
	}

	public Row buildSingleColumnRow(int rowHeight)
	{
		Row row = new Row();
		((Row) row.setPercent( rowHeight ))
			.addColumn( new Column().setPercent(100) );
		return row;
	}
	
	/**
	 * When true, the narrow column of two stacked tiles sits on the left and the wide tile on the
	 * right; when false, the mirror layout puts the wide tile first in tile order.
	 */
	public Row buildTwoColumnsRow(int rowHeight, boolean twoRowsOnLeft)
	{
		Row row = new Row();
		row.setPercent(rowHeight);
		if ( twoRowsOnLeft )
		{
			row.addColumn( new Column().setPercent(SPAN_WIDTH_NARROW).setSpan( new Span().setSpanCount(2) ) )
			   .addColumn( new Column().setPercent(SPAN_WIDTH_WIDE) );
		}
		else
		{
			row.addColumn( new Column().setPercent(SPAN_WIDTH_WIDE) )
			   .addColumn( new Column().setPercent(SPAN_WIDTH_NARROW).setSpan( new Span().setSpanCount(2) ) );			
		}
		
		return row;
	}
}
