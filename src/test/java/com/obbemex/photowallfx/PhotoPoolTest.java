/*
 * Checks PhotoPool over an in-memory ImageSource: reinitPool splits images into an active list of
 * the asked size and a pool of the rest, and a picked pool image swaps with the active one it
 * replaces.
 */
package com.obbemex.photowallfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoPoolTest {

	/**
	 * Returns a new mutable list on each call; the unchecked cast lets the generic method serve
	 * String.
	 */
	private static PhotoPool<String> pool(String... images) {
		return new PhotoPool<String>(new ImageSource() {
			@Override
			public <T> List<T> getFilesList() {
				return (List<T>) new ArrayList<String>(Arrays.asList(images));
			}
		});
	}

	@Test
	public void reinitMovesImagesBetweenPoolAndActiveList() {
		PhotoPool<String> pool = pool("a", "b", "c", "d");

		pool.reinitPool(3);
		assertEquals(Arrays.asList("a", "b", "c"), pool.getActiveImageList());
		pool.reinitPool(1);
		// Shrinking from three to one keeps the last active image, c.
		assertEquals(Arrays.asList("c"), pool.getActiveImageList());
		pool.reinitPool(9);
		// Asking for nine of four images caps the active list at four.
		assertEquals(4, pool.getActiveImageList().size());
	}

	@Test
	public void theNextImageComesFromThePoolAndSwapsWithTheTurnedOne() {
		PhotoPool<String> pool = pool("a", "b", "c");
		pool.reinitPool(2);

		String next = pool.getNextRandomImageFile();
		assertEquals("c", next);
		pool.replaceActiveFile("a", next);
		assertEquals(Arrays.asList("b", "c"), pool.getActiveImageList());
		assertEquals("a", pool.getNextRandomImageFile());
	}

	@Test
	public void withAnEmptyPoolTheActiveImagesAreReusedAndNothingSwaps() {
		PhotoPool<String> pool = pool("a", "b");
		pool.reinitPool(2);

		assertTrue(pool.getActiveImageList().contains(pool.getNextRandomImageFile()));
		pool.replaceActiveFile("a", "b");
		// With every image active the pool is empty, so nothing swaps.
		assertEquals(Arrays.asList("a", "b"), pool.getActiveImageList());
	}
}
