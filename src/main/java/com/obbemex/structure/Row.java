package com.obbemex.structure;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the grid; its percent is of the page height and it holds its columns left to right.
 */
public class Row extends GridObject
{
	private List<Column> columns = new ArrayList<Column>();

	public Row()
	{
		this.setType(TYPE.ROW);
	}

	/**
	 * Returns this row so columns can be chained.
	 */
	public Row addColumn(Column column)
	{
		columns.add(column);
		return this;
	}

	public List<Column> getColumns()
	{
		return columns;
	}
}
