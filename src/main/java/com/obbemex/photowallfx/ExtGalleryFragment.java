/*
 * Shows the images of one device bucket in a grid, lets the user tick them, and saves the ticked
 * paths as links into an album of the app database. onActivityCreated finds or adds two retained
 * helper fragments: one keeps the item list with its ticks across re-creation, and the other runs
 * the save task and hands its progress dialog to each new instance. onCreateView must run first,
 * since it builds the album reader and the progress dialog that those steps use. Saving goes from
 * the save label, through choosing or creating a folder, to the retained task, whose completion
 * reloads the grid and shows a result dialog.
 */
package com.obbemex.photowallfx;

import albums.AlbumsWrapper;
import albums.ImageItem;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnListViewOnScrollListener;
import com.obbemex.adapter.ImageAdapter;
import com.obbemex.houseads2.utils.content.res.SizeConversionUtils;
import com.obbemex.photowallfx.ads.SandwichNativeAdsView;
import com.obbemex.ui.CheckableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ExtGalleryFragment extends Fragment {

	
	/**
	 * Tags for finding the retained helpers in the activity's fragment manager, so a re-created
	 * instance reattaches to the same ones instead of adding new ones.
	 */
	private static final String RETAINED_TAG = "PHOTO_RETAINED_FRAGMENT";
	private static final String ASYNC_RETAINED_TAG = "ASYNC_RETAINED_FRAGMENT";

	private DBAdapter dba;
	private AlbumsWrapper lAlbum;
	private View mView;
	private GridView gv;
	private TextView tvSave;
	private TextView tvSelectAll;
	private ProgressDialog pd;
	
	private PhotoRetainedFragment mWorkFragment;
	private RetainedFragment mRetainedFragment;
	
	private ImageAdapter adapter;
	/**
	 * Index into the album list of the folder dialog; it is reset to 0 each time that dialog
	 * opens.
	 */
	private int clicked = 0;
	private long bucketId = 0;//id of bucket
	private String bucketName = "";
	/**
	 * True while the label offers "select all", so the next tap ticks every item; false while it
	 * offers "unselect all".
	 */
	private boolean isSelectAll = true;
	public static final String BUCKET_NAME = "bucket_name";
	public static final String BUCKET_ID = "bucket_id";
	
	private View bottomPanel;
	
	/**
	 * Ticks live on these items, so the adapter, the counters and the retained helper all share
	 * one selection state through this list.
	 */
	private List<ImageItem> items;
	private SandwichNativeAdsView adView;
	
	/**
	 * Used when the framework re-creates the fragment; bucketId and bucketName then come back only
	 * through the saved state read in onCreate.
	 */
	public ExtGalleryFragment() {
		
	}
	
	/**
	 * The bucket is kept in fields, not in arguments, so it survives re-creation only through
	 * onSaveInstanceState.
	 */
	public ExtGalleryFragment(long bucketId, String bucketName) {
		this.bucketId = bucketId;
		this.bucketName = bucketName;
		isSelectAll = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		if(savedInstanceState != null){
			bucketId = savedInstanceState.getLong(BUCKET_ID);
			bucketName = savedInstanceState.getString(BUCKET_NAME);
		}
	}
	
	
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentManager fm = getActivity().getSupportFragmentManager();
	    mWorkFragment = (PhotoRetainedFragment) fm.findFragmentByTag(RETAINED_TAG);
	    mRetainedFragment = (RetainedFragment) fm.findFragmentByTag(ASYNC_RETAINED_TAG); 
		  
	    
	    // First creation: the list helper is added and the list is loaded fresh from the bucket,
	    // with the id narrowed to int.
	    if(mWorkFragment == null){
	    	mWorkFragment = new PhotoRetainedFragment();
	    	mWorkFragment.setTargetFragment(this, 0);
	    	fm.beginTransaction().add(mWorkFragment, RETAINED_TAG).commit();
	    	
	    	// lAlbum is built in setup during onCreateView, which runs before onActivityCreated;
	    	// without that order this line would throw.
	    	items = lAlbum.getImageFiles((int) bucketId);
	    	
	    }else{
	    	items = mWorkFragment.getImageItems();
	    	// After the process was ended the helper comes back from saved state, without a list.
	    	if(items == null) items = lAlbum.getImageFiles((int) bucketId);
	    }
	    
	    
	    // The task helper is kept by tag, so a save started before a rotation keeps running and is
	    // found again here.
	    if(mRetainedFragment == null){
	    	mRetainedFragment = new RetainedFragment();
	    	mRetainedFragment.setTargetFragment(this, 0);
	    	fm.beginTransaction().add(mRetainedFragment, ASYNC_RETAINED_TAG).commit();
	    }
	    
	    dba = DBAdapter.get(getActivity());
	    adapter = new ImageAdapter(getActivity(), items);
		gv.setAdapter(adapter);
		// Makes the save label match the ticks that were kept, e.g. 2 ticked items after a
		// rotation show the save text with 2.
		updateDisplay();
		
		handleAds();
	}
	
	
	/**
	 * Pro users get the ad view taken out of the parent layout; all others get it loaded. Nothing
	 * happens if the layout has no ad view.
	 */
	private void handleAds(){
		adView = (SandwichNativeAdsView)mView.findViewById(R.id.adView);
		  
		if(adView != null){
			if(Configs.get(getActivity()).isPro()){
				RelativeLayout rl = (RelativeLayout)mView.findViewById(R.id.parent);
				if(rl != null)rl.removeView(adView);
			}else{
				adView.load();
			}
		}
	}
		
	@Override
	public void onPause() {
		if(adView != null)adView.pause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(adView != null)adView.resume();
	}
	
	@Override
	public void onDestroy() {
		if(adView != null)adView.destroy();
		super.onDestroy();
		// The list, with its ticks, is handed to the retained helper so the next instance picks it
		// up in onActivityCreated.
		mWorkFragment.setImageItems(items);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(BUCKET_NAME, bucketName);
		outState.putLong(BUCKET_ID, bucketId);
		
	}
    
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework adds the returned view to the
		// container.
		mView = inflater.inflate(R.layout.gallery_photo_layout, null);
		
		if(savedInstanceState != null){
			bucketName = savedInstanceState.getString(BUCKET_NAME);
			bucketId = savedInstanceState.getLong(BUCKET_ID);
		}
		
		setup();
		// Created here so that RetainedFragment.onActivityCreated, which runs after this, can
		// fetch it through getProgressDialog.
		pd = new ProgressDialog(getActivity());
		return mView;
	}
	
	
	private void setup(){
		gv = (GridView)mView.findViewById(R.id.galleryGrid);
		tvSelectAll = (TextView)mView.findViewById(R.id.selectAll);
		tvSave = (TextView)mView.findViewById(R.id.save);
		bottomPanel = mView.findViewById(R.id.bottomPanel);
		
		// The bottom panel slides away while the grid scrolls and snaps back; 48 dp is passed as
		// its minimum footer translation.
		QuickReturnListViewOnScrollListener scrollListener = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.FOOTER)
	    .footer(bottomPanel)
	    .minFooterTranslation(SizeConversionUtils.dpToPx(getContext(), 48.0F))
	    .isSnappable(true)
	    .build();
		gv.setOnScrollListener(scrollListener);
		
		lAlbum = new AlbumsWrapper(getActivity());
		
		gv.setOnItemClickListener(mOnItemClickListener);
		
		tvSave.setOnClickListener(mOnClickListener);
    	tvSelectAll.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Lets the host stop a running save; it does nothing before onActivityCreated has found or
	 * added the helper.
	 */
	public void cancelBackgroundtask(){
		if(mRetainedFragment != null) mRetainedFragment.cancelBackgroundTask();
	}
	
	
	
	/**
	 * The label shows the ticked count when there is one, e.g. 3 ticks give the save text
	 * formatted with 3; with none it falls back to the plain add text.
	 */
	private void updateDisplay(){
    	
    	
    	int count = getSelectedItemsCount();
    	if(count > 0){
    		tvSave.setText(getString(R.string.save_no, count));
    	}else{
    		tvSave.setText(getString(R.string.add));
    	}
    	
    }
    
    /**
     * Walks the whole list on each call, so each tap costs one pass over all items.
     */
    private int getSelectedItemsCount(){
    	int count = 0;
    	
    	for(ImageItem i : items){
    		if(i.isChecked())count++;
    	}
    	return count;
    }
    
	/**
	 * Saving goes on to folder choice only when at least one image is ticked; otherwise a toast
	 * explains why nothing happened.
	 */
	private void save(){
    	
    	if(getSelectedItemsCount() > 0)
    		promptFolderSelection();
    	else Toast.makeText(getActivity(), R.string.err_no_pic_selected, Toast.LENGTH_LONG).show();
    }
    
    
    /**
     * "Done" marks the host dirty and closes the activity; "save more" only closes the dialog and
     * leaves the grid for further saves.
     */
    private void promptResult(int count, int total){

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.iconRes(R.drawable.ic_about).title(R.string.result);
        builder.content(getString(R.string.msg_save_result, count, total));
        builder.positiveText(R.string.done);
        builder.negativeText(R.string.save_more);
        builder.callback(new MaterialDialog.ButtonCallback() {
        	
        	  @Override
			 public void onPositive(MaterialDialog dialog) {
        		super.onPositive(dialog);
				markAsDirty();
				getActivity().finish();
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
			}
        });
        
        builder.show();
    }
    
    /**
     * albumArr is built in the same order as albumList, so the chosen index maps straight to an
     * album id; the negative button opens folder creation instead.
     */
    private void promptFolderSelection(){
    	 
    	MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
    	DBAdapter dba = DBAdapter.get(getActivity());
    	final List<DBAdapter.Album> albumList = dba.getAlbumList();
    	String[] albumArr = new String[albumList.size()];
        
        for(int i = 0; i < albumList.size(); i++){
        	albumArr[i] = albumList.get(i).name;
        }
        
        clicked = 0;
        builder.title(R.string.select_folder);
        builder.items(albumArr);
        builder.itemsCallbackSingleChoice(clicked, new MaterialDialog.ListCallbackSingleChoice() {
			
			@Override
			public boolean onSelection(MaterialDialog materialDialog, View view, int i,
					CharSequence charSequence) {
				// Records the chosen index; the add button reads it from the dialog itself.
				clicked = i;
				return false;
			}
		});
        
        builder.positiveText(R.string.add)
        .negativeText(R.string.create)
        .callback(new MaterialDialog.ButtonCallback() {
        	
        	  @Override
			 public void onPositive(MaterialDialog dialog) {
        		super.onPositive(dialog);
				// The dialog calls this before its choice callback, so the choice is read here.
				clicked = dialog.getSelectedIndex();
				saveToFolder(albumList.get(clicked).id);
				log(albumList.get(clicked).toString());
			}
        	  
        	  @Override
        	public void onNegative(MaterialDialog dialog) {
        		  super.onNegative(dialog);
        		  promptCreateFolder();
        	}
        	  
        }).show();
    }
    
    
    /**
     * Whitespace is trimmed only for the emptiness check; the name stored is the text exactly as
     * typed.
     */
    private void promptCreateFolder(){
		 MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
	     
		 final EditText editText = new EditText(getActivity());
		 editText.setId(9999);
		 
		 builder.title(R.string.create)
         .customView(editText, false)
         .positiveText(R.string.create)
         .callback(new MaterialDialog.ButtonCallback() {
       	  
       	  	@Override
       	  	public void onPositive(MaterialDialog dialog) {
       	  		super.onPositive(dialog);
       	  		String text = editText.getText().toString();
       	  		
       	  		if(text.trim().length() > 0){
       	  			long id = createAlbum(text);
       	  			// Only a positive id counts as a created album; any other result shows the
       	  			// failure toast and saves nothing.
       	  			if(id > 0) saveToFolder(id); 
       	  			else Toast.makeText(getActivity(), getString(R.string.err_unable_to_create_folder), Toast.LENGTH_LONG).show();
       	  			
       	  		}else{
       	  			Toast.makeText(getActivity(), getString(R.string.err_album_name_empty), Toast.LENGTH_LONG).show();
       	  		}
       	  	}
         })
         .show();
	}
    
    /**
     * Inserts an album with just a name and returns the id from DBAdapter.createAlbum, which
     * promptCreateFolder tests for being positive.
     */
    private long createAlbum(String text){
    	DBAdapter.Album album = new DBAdapter.Album();
    	album.name = text;
    	
    	return DBAdapter.get(getActivity()).createAlbum(album);
    }
    
    /**
     * The task gets a new list holding the ticked items, so later ticks or a refresh do not change
     * which items it walks.
     */
    private void saveToFolder(long id){
    	ArrayList<ImageItem> checkedItems = getCheckedItemList();
    	mRetainedFragment.start(checkedItems.size(), checkedItems, id);
    }
    
    
    
    
    /**
     * Example: starting with isSelectAll true, a tap ticks every item, flips the flag and shows
     * "unselect all"; the next tap clears every tick and flips it back.
     */
    private void toggleSelection(){
    	
    	if(isSelectAll){
    		selectAll(true);
    		isSelectAll = false;
    		tvSelectAll.setText(R.string.unselect_all);
    	}else{
    		selectAll(false);
    		isSelectAll = true;
    		tvSelectAll.setText(R.string.select_all);
    	}
    	updateDisplay();
    }
	
	
	/**
	 * Lets the host tell whether this fragment already shows the given bucket.
	 */
	public boolean isMatch(long bucketId){
		return this.bucketId == bucketId;
	}
	
	
	/**
	 * Needs onCreateView and onActivityCreated to have run, since refresh uses lAlbum, the adapter
	 * and the select-all label.
	 */
	public void setAlbum(long bucketId, String bucketName){
		this.bucketId = bucketId;
		this.bucketName = bucketName;
		
		refresh();
	}
	

    /**
     * Replaces the shared list, so ticks on the old items are dropped; the retained helper
     * receives the new list only in onDestroy.
     */
    private void refresh(){
    	items = lAlbum.getImageFiles((int)bucketId);
		adapter.changeData(items);
		// The new items come unticked, so the label offers to select all again.
		isSelectAll = true;
		tvSelectAll.setText(R.string.select_all);
		updateDisplay();
    }
	
	/**
	 * The host activity must be a PhotoPicker, or the cast throws.
	 */
	private void markAsDirty(){
		((PhotoPicker)getActivity()).markAsDirty();
	}
	
	/**
	 * position indexes items directly, so the adapter must be showing this same list; the tick is
	 * flipped on both the model and the cell view.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			ImageItem item = items.get(position);
			if(item.isChecked()){
				((CheckableRelativeLayout)view).setChecked(false);
				item.setChecked(false);
				updateDisplay();
				
			}else{
				if(!item.isChecked()){
					((CheckableRelativeLayout)view).setChecked(true);
					item.setChecked(true);
				}
				updateDisplay();
			}
		}
		
		
		
	};
	
	/**
	 * Does not update the save label; toggleSelection calls updateDisplay afterwards.
	 */
	public void selectAll(boolean choice){
    	
    	for(ImageItem i : items) i.setChecked(choice);
    	
    	
    	adapter.notifyDataSetChanged();
    	
    }
	
	/**
	 * Clears every tick, redraws the grid and resets the save label, but leaves the select-all
	 * label and flag as they were.
	 */
	public void resetSelections(){
    	for(ImageItem item : items){
    		item.setChecked(false);
    	}
    	
    	adapter.notifyDataSetChanged();
    	updateDisplay();
    }
     

	/**
	 * Keeps grid order, so the task saves the images in the order they appear.
	 */
	private ArrayList<ImageItem> getCheckedItemList(){
		
		ArrayList<ImageItem> checkItems = new ArrayList<ImageItem>();
		for(ImageItem i : items)if(i.isChecked())checkItems.add(i);
		
		return checkItems; 
	}
	
	
	
    
    
    
	/**
	 * Retained across activity re-creation and without a view; its list is set only in
	 * ExtGalleryFragment.onDestroy and read back in onActivityCreated.
	 */
	public static class PhotoRetainedFragment extends Fragment{
		
		private List<ImageItem> imageItems;
		
		@Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }


		public void setImageItems(List<ImageItem> imageItems) {
			this.imageItems = imageItems;
		}

		public List<ImageItem> getImageItems() {
			return imageItems;
		}
	}
	
	
	
	/**
     * Keeps the save task alive across instance destroys
     */
    public static class RetainedFragment extends  Fragment {
        
        ProgressDialog pd;
        int mPosition;
        boolean mReady = false;
        boolean mQuiting = false;

        /**
         * Belongs to the retained instance, so the task keeps running and stays reachable while
         * the activity is rebuilt.
         */
        private MyAsyncTask myTask;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setRetainInstance(true);
        }
        
        

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Fetches the dialog from the target fragment; if a save is still running, the dialog
            // is set up with the task's total, handed to the task and shown, so progress stays
            // visible after a rotation.
            pd = ((ExtGalleryFragment)getTargetFragment()).getProgressDialog();   
            if(myTask != null && myTask.getStatus() == AsyncTask.Status.RUNNING){
            	pd.setTitle(R.string.saving);
            	pd.setMessage(getString(R.string.msg_saving_picture));
            	pd.setMax(myTask.getMax());
            	myTask.setProgressDialog(pd);
            	pd.show();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onDetach() {
        	
        	// The task's dialog is cleared so its progress updates and its completion skip the
        	// window that is going away.
        	if(myTask != null){
        		myTask.setProgressDialog(null);
        	}
        	// The dialog belongs to the window going away; onActivityCreated shows the next one.
        	if(pd != null) pd.dismiss();
            super.onDetach();
        }



		/**
		 * pd must already be set by onActivityCreated; a second call replaces myTask, and only the
		 * newest task can be cancelled.
		 */
		public void start(int total, ArrayList<ImageItem> imagePaths, long id) {
			myTask = new MyAsyncTask(total, imagePaths, id);
	
			pd.setMax(total);
			pd.setTitle(R.string.saving);
        	pd.setMessage(getString(R.string.msg_saving_picture));
        	myTask.setProgressDialog(pd);
			myTask.execute();
			
		}
		
		/**
		 * cancel(true) makes doInBackground stop at its next item check; AsyncTask then skips
		 * onPostExecute, so no result dialog appears.
		 */
		public void cancelBackgroundTask(){
			if(myTask != null) myTask.cancel(true);
		}
       
        class MyAsyncTask extends AsyncTask<ImageItem, Integer, Integer>{
        	private int total;
        	private ArrayList<ImageItem> imagePaths;
        	private long albumId;
        	ProgressDialog pd;
        	
        	private DBAdapter dba;
        	private int currAlbumTotal;
        	
        	private int index, success;
        	
        	/**
        	 * Runs on the calling thread, so the database read here happens before the task
        	 * starts.
        	 */
        	public MyAsyncTask(int total, ArrayList<ImageItem> imagePaths, long albumId){
        		this.total = total;
        		this.imagePaths = imagePaths;
        		this.albumId = albumId;
        		
        		dba = DBAdapter.get(getActivity());
            	currAlbumTotal = dba.getLinkCountFromAlbum(albumId);
            	
            	index = 0;
            	success = 0;
        	}
        	
        	
        	public int getMax(){
        		return total;
        	}
        	
        	
        	public void setProgressDialog(ProgressDialog pd){
        		this.pd = pd;
        	}
        	
        	
        	@Override
        	protected void onPreExecute() {
        		super.onPreExecute();
        		// pd is always set by start before execute, so it is never null here.
        		pd.show();
        	}
        	
        	
        	
        	@Override
        	protected void onPostExecute(Integer result) {
        		super.onPostExecute(result);
        		
        		// Only while a dialog is attached does completion refresh the grid, mark the host
        		// dirty and show the result; a task that ends while detached shows nothing.
        		if(pd != null){
        			pd.dismiss();
        			
        			ExtGalleryFragment f = (ExtGalleryFragment)getTargetFragment();
        			if(f != null){
        				f.refresh();
        				f.markAsDirty();
        				f.promptResult(result, total);
        			}
        		}
        	}
        	
			@Override
			protected Integer doInBackground(ImageItem... params) {
				
				boolean isRun = true;
				 
				for(ImageItem image : imagePaths){
					
					if(isCancelled()){
						isRun = false;
						break;
					}
					
					if(isRun){ 
						//saved photo to album
						DBAdapter.Link link = new DBAdapter.Link();
		    			link.albumId = albumId;
		    			link.link = image.getPath();
		    			
		    			if(!dba.isLinkExist(link.albumId, link.link))
		    				dba.updateLink(link);
		    			success++;
		    				
					}
					
					// The index is published before it is incremented, so 3 items send progress 0,
					// 1 and 2.
					publishProgress(index);
	    			index++;
				}
				return success;
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				
				if(pd != null){
					pd.setProgress(values[0]);
				}
			}
        }
        
    }
	
	
	
	
	

	/**
	 * Sets a horizontal bar and makes the dialog non-cancelable, so the user can't dismiss it
	 * while a save runs; RetainedFragment reads it through this method.
	 */
	public ProgressDialog getProgressDialog(){
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setCancelable(false);
		return pd;
	}
	
	/**
	 * Logs at debug level, with the full class name as the tag.
	 */
	public static void log(String msg){
		Log.d(ExtGalleryFragment.class.getName(), msg);
	}
	
	public static class Tag{
		public ImageView chkImage;
		public ImageView iv;
		public CheckableRelativeLayout layout;
	}
    
    /**
     * Sends clicks to a handler chosen by view id; other ids are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.selectAll:
				toggleSelection();
				break;
			case R.id.save:
				save();
				break;

			default:
				break;
			}
			
		}
	};
}
