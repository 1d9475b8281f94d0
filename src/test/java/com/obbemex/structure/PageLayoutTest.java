/*
 * Checks how PageLayout cuts a wall into tiles. It covers the exact tiles and display orders of
 * one portrait and one landscape layout, checks that each fixed landscape layout reaches the
 * wall's right edge, and checks that the random choice must be resolved before a build. spec
 * flattens a tile into x, y, width, height and display order, so whole tiles compare as arrays.
 */
package com.obbemex.structure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PageLayoutTest {

	private static int[] spec(TileSpec t) {
		return new int[] { t.getX(), t.getY(), t.getWidth(), t.getHeight(), t.getDisplayOrder() };
	}

	@Test
	public void layoutOneSplitsRowsColumnsAndSpansAndTakesItsOrder() throws Exception {
		// The odd height of 1001 shows the rounding: the three bands of 300, 400 and 300 rows sum
		// to 1000, one row short of the wall.
		List<TileSpec> tiles = new PageLayout().buildTilesSpec(PageLayoutData.LAYOUT_TYPE.LAYOUT_ONE, 1000, 1001);

		// Each row reads x, y, width, height, display order; the orders 1 to 7 each appear once,
		// and they do not follow list order.
		int[][] expected = {
				{ 0, 0, 600, 300, 7 }, { 600, 0, 400, 150, 2 }, { 600, 150, 400, 150, 3 },
				{ 0, 300, 1000, 400, 1 },
				{ 0, 700, 400, 150, 5 }, { 0, 850, 400, 150, 6 }, { 400, 700, 600, 300, 4 } };
		assertEquals(expected.length, tiles.size());
		for (int i = 0; i < expected.length; i++) {
			assertArrayEquals(expected[i], spec(tiles.get(i)));
		}
	}

	@Test
	public void landscapeLayoutsUseTheirOwnTilesAndOrders() throws Exception {
		// On 1200 by 600, the first tile is the full-height left half and the sixth is a 300 by
		// 200 block in the bottom-right corner.
		List<TileSpec> tiles = new PageLayout().buildTilesSpec(PageLayoutData.LAYOUT_TYPE_LANDSCAPE.LAYOUT_ONE_LAND, 1200, 600);

		assertEquals(6, tiles.size());
		assertArrayEquals(new int[] { 0, 0, 600, 600, 2 }, spec(tiles.get(0)));
		assertArrayEquals(new int[] { 900, 400, 300, 200, 4 }, spec(tiles.get(5)));

		// Each layout's tiles reach the wall's right edge (to a pixel of rounding) and no further.
		for (PageLayoutData.LAYOUT_TYPE_LANDSCAPE layout : PageLayoutData.LAYOUT_TYPE_LANDSCAPE.values()) {
			// LAYOUT_RANDOM is skipped because building it directly throws, as the next test
			// shows.
			if (layout != PageLayoutData.LAYOUT_TYPE_LANDSCAPE.LAYOUT_RANDOM) {
				int right = 0;
				for (TileSpec tile : new PageLayout().buildTilesSpec(layout, 1280, 720)) {
					right = Math.max(right, tile.getX() + tile.getWidth());
				}
				// right is the largest tile end, so a tile running past the edge fails as well;
				// one pixel of slack covers widths that round down.
				assertEquals(layout.name(), 1280, right, 1);
			}
		}
	}

	@Test
	public void randomMustBeResolvedToALayoutFirst() {
		try {
			new PageLayout().buildTilesSpec(PageLayoutData.LAYOUT_TYPE.LAYOUT_RANDOM, 100, 100);
			fail();
		} catch (Exception expected) {
		}
		// 200 draws make it unlikely that a return of the random value itself would go unnoticed.
		for (int i = 0; i < 200; i++) {
			assertNotEquals(PageLayoutData.LAYOUT_TYPE.LAYOUT_RANDOM, PageLayoutData.LAYOUT_TYPE.getRandomLayout());
			assertNotEquals(PageLayoutData.LAYOUT_TYPE_LANDSCAPE.LAYOUT_RANDOM,
					PageLayoutData.LAYOUT_TYPE_LANDSCAPE.getRandomLayout());
		}
	}

	@Test(expected = Exception.class)
	public void anOrderOfAnotherLengthIsRefused() throws Exception {
		List<TileSpec> tiles = new ArrayList<>();
		tiles.add(new TileSpec(1, 1, 0, 0));
		// One tile with a two-entry order: the order's length must match the number of tiles.
		new PageLayout().applyAnimationOrder(tiles, new int[] { 1, 2 });
	}
}
