package com.obbemex.photowallfx;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Splits the source's images into an active list and a pool of spares. The moves below take an
 * image out of one list and add it to the other.
 */
public class PhotoPool<T>{
    private List<T> activeImageList;
    private List<T> imagePools;
    private Random random = new Random();
    private ImageSource source;
    public PhotoPool(ImageSource source) {
    	this.source = source;
    	imagePools = source.getFilesList();
        activeImageList = new LinkedList<T>();
    }
    
    public PhotoPool(ImageSource source, int maxInUsed) {
    	this.source = source;
    	imagePools = source.getFilesList();
        activeImageList = new LinkedList<T>();
        initImages(maxInUsed);
    }
    public void reinitPool(int maxInUsed) {
    	rearrangePool(maxInUsed);
    }
    
    /**
     * Moves images between the active list and the pool so that the active
     * list holds at most maxInUsed images.
     * @param maxInUsed
     */
    public void rearrangePool(int maxInUsed) {
    	
    	int activeSize = activeImageList.size();
    	int ind;
    	T image;
    	if(activeSize > maxInUsed) {
    		int diff = activeSize - maxInUsed;
    		//return the surplus active images to the pool
    		Iterator<T> iterator = activeImageList.iterator();
    		// Takes from the head of the active list and appends to the pool. Example: 5 active
    		// with maxInUsed 3 moves the first 2 to the pool.
    		for(ind = 0; iterator.hasNext() &&
    				ind < diff; ind++) {
    			image = iterator.next();
    			iterator.remove();
    			imagePools.add(image);
    		}
    	} else if(activeSize < maxInUsed) {
    		//take the missing images from the pool
    		int diff = maxInUsed - activeSize;
    		Iterator<T> iterator = imagePools.iterator();
    		// Stops early when the pool runs out, so the active list can stay below maxInUsed.
    		for(ind = 0; iterator.hasNext() &&
    				ind < diff; ind++) {
    			image = iterator.next();
    			iterator.remove();
    			activeImageList.add(image);
    		}
    	}
    }
    
    /**
     * Appends to the active list without clearing it, so calling this on a non-empty list can push
     * it past maxActiveSize.
     */
    public void initImages(int maxActiveSize) {
        T image;
        int ind;
        Iterator<T> iterator = imagePools.iterator();
        
        for(ind = 0; iterator.hasNext() &&
        		ind < maxActiveSize; ind++) {
        	image = iterator.next();
        	iterator.remove();
            activeImageList.add(image);
        }
    }
   
    public List<T> getActiveImageList() {
        return activeImageList;
    }

    public T getNextRandomImageFile() {
        T image;
        if(isPoolEmpty()) {
            // With an empty pool it picks from the active list. If both are empty, nextInt(0)
            // throws IllegalArgumentException.
            int rand = random.nextInt(activeImageList.size());
            image = activeImageList.get(rand);
        } else {
            int rand = random.nextInt(imagePools.size());
            // The picked image stays in the pool; replaceActiveFile is what moves it.
            image = imagePools.get(rand);
           
        }
        return image;
    }

    private boolean isPoolEmpty() {
        return imagePools.size() > 0 ? false : true;
    }
  
    
    /**
     * Swaps an active image with one taken from the pool.
     * 
     * @param inActive image to return to the pool
     * @param active image to move from the pool into the active list
     */
    public void replaceActiveFile(T inActive, T active) {
    	
    	// Does nothing when the pool is empty, leaving both lists unchanged.
    	if(!isPoolEmpty()) {
	    	activeImageList.remove(inActive);
	    	imagePools.add(inActive);
	    	imagePools.remove(active);
	    	activeImageList.add(active);
    	}
    }
     
 
}
