/*
 * Sources that supply the image list: favourites or links from the app database, images from the
 * configured device albums, files in a folder, or a single placeholder drawable.
 * getSelectedImageSource picks one from the configured choice and falls back to the placeholder
 * source when the chosen one yields no images. Each subclass sets mSource in its constructor, so
 * getSourceType reports which kind it is.
 */
package com.obbemex.photowallfx;

import albums.AlbumsWrapper;
import albums.ImageItem;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class ImageSource {
	
	public static final int BUILT_IN_ALBUM = 0;
	public static final int CUSTOM_ALBUM = 1;
	public SOURCE mSource = SOURCE.FILE;
	
	public SOURCE getSourceType(){
		return mSource;
	}
	
	
	public abstract <T> List<T> getFilesList();
	
	
	public static enum SOURCE {
		FILE, CUSTOM_ALBUM, BUILT_IN_ALBUM, DEFAULT, FACEBOOK, PICASSA, INSTAGRAM;
	}
	
	/**
	 * Example: when the built-in album source is configured but its albums hold no images, the
	 * empty list causes a DefaultSource to be returned instead.
	 */
	public static ImageSource getSelectedImageSource(Context context){
	
		ImageSource is;
		Configs config = Configs.get(context);
		
		switch(config.getImageSources()){
		
		case CUSTOM_ALBUM:
			is = new CustomAlbumSource(context);
			 break;
		
		case BUILT_IN_ALBUM:
			is = new BuiltinAlbumSource(context);
			 break;
			
		default:
			is = new DefaultSource("");
				break;
		}
		
		// The list is built here only to test for emptiness; a caller that asks again gets a new
		// load and, for the shuffling sources, a new order.
		if(is.getFilesList().size() == 0)
			is = new DefaultSource("");
		
		return is;
	}
	
	
	public static class BuiltinAlbumSource extends ImageSource{
		private AlbumsWrapper albums;

		public BuiltinAlbumSource(Context context) {
			mSource = SOURCE.BUILT_IN_ALBUM;
			albums = new AlbumsWrapper(context);
		}
		
		@Override
		public <T> List<T> getFilesList() {
			List<ImageItem> items = getFilesFromAlbum();
			return (List<T>)items;
		}
		
		
		/**
		 * Concatenates the images of each configured album id and shuffles the result, so the
		 * order changes on every call.
		 */
		public List<ImageItem> getFilesFromAlbum() {
			List<Integer> albumIds = Configs.mConfig.getAlbumsId();
			List<ImageItem> imageItems = new ArrayList<ImageItem>();
			
			for(int i = 0; i < albumIds.size(); i++){
				List<ImageItem> items = albums.getImageFiles(albumIds.get(i));
				imageItems.addAll(items);
			}
			
			Collections.shuffle(imageItems);
			return imageItems;
		}
	}
	
	public static class CustomAlbumSource extends ImageSource{
		private DBAdapter dba;

		public CustomAlbumSource(Context context) {
			mSource = SOURCE.CUSTOM_ALBUM;
			dba = DBAdapter.get(context);
		}
		
		@Override
		public <T> List<T> getFilesList() {
			List<T> links = (List<T>) dba.getFavourites();
			// Favourites are shuffled; when there are none, the fallback links are returned in
			// database order, unshuffled.
			if(links.size() == 0){
				
				 links = (List<T>) dba.getLinkListByAlbumId(1);//default album
			}else{
				Collections.shuffle(links);
			}

			return links;
		}
	}
	
	
	public static class DefaultSource extends ImageSource{
		/**
		 * A single placeholder drawable id; the path given to the constructor is ignored.
		 */
		private Integer[] default_img = new  Integer[]{R.drawable.placeholder};
		
		public DefaultSource(String path){
			mSource = SOURCE.DEFAULT;
		}
		
		@Override
		public List<Integer> getFilesList() {
				
			//Arrays.asList(array) -> not modifiable
			//copy into a LinkedList so the list can be modified.
			return new LinkedList<Integer>(Arrays.asList(default_img));
		}
		
	}
	
	public static class FileSource extends ImageSource{
		private String path = "";
		
		public FileSource(String path){
			mSource = SOURCE.FILE;
			this.path = path;
		}
		
		@Override
		public List<File> getFilesList() {
			
			File imageFolder = new File(path);
			// A path that is not a directory, or a listing that fails and returns null, gives an
			// empty immutable list rather than an error.
			if(!imageFolder.isDirectory())return Collections.emptyList();
			
			File[] imageFiles = imageFolder.listFiles(Utils.mFileFilter);
			if(imageFiles == null)return Collections.emptyList();
			
			//Arrays.asList(array) -> not modifiable
			//copy into a LinkedList so the list can be modified.
			return new LinkedList<File>(Arrays.asList(imageFiles));
		}
		
	}
	
	
}
