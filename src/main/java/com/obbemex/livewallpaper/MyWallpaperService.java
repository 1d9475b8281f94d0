/*
 * Runs a live wallpaper whose engine draws a PhotoTiles grid and flips tiles on a Handler loop
 * that re-posts itself every ANIM_DELAY milliseconds. onCreate builds the tiles, then registers a
 * receiver and a repeating alarm for non-preview engines. onSurfaceChanged stores the size and
 * rebuilds. Broadcasts from the system and the app rebuild the tiles, pause or resume the engine,
 * or change settings. The alarm reaches MyReceiver, which re-broadcasts resetupdate back to this
 * receiver. drawFrame paints only when the tiles report a pending redraw and the base engine is
 * not paused.
 */
package com.obbemex.livewallpaper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.obbemex.photowallfx.Configs;
import com.obbemex.photowallfx.LOG;
import com.obbemex.photowallfx.PhotoTiles;
import com.obbemex.photowallfx.Utils;
import com.obbemex.structure.PageLayoutData;

public class MyWallpaperService extends AnimationWallpaper {
	
	/**
	 * Holds the most recently created engine; each onCreateEngine call replaces it.
	 */
	PhotoWallEngine engine;
	
    @Override
    public Engine onCreateEngine() {
    	engine = new PhotoWallEngine();
        return engine;
    }
    
    class PhotoWallEngine extends AnimationEngine {
    	
		protected static final String TAG = "MyWallpaperEngine";
        int iterationCount = 0;
        Paint paint = new Paint();
        /**
         * Set only in onSurfaceChanged; until then they are 0, and any rebuild passes 0 by 0 to
         * the tiles.
         */
        int width,height;
        int visibleWidth;
        int offsetX, offsetY;
        PhotoTiles photoTiles;
        private Handler myHandler = new Handler();
        /**
         * Milliseconds between flips, as Handler.postDelayed expects; the 5000 default is replaced
         * from Configs in onCreate and on the delaychange broadcast.
         */
        private long ANIM_DELAY = 5000;
        boolean isPortrait = true;
        
        private GestureDetector mGestureDetector;
      
        
        private class GestureListener extends GestureDetector.SimpleOnGestureListener {
    		
    		@Override
    		public boolean onDown(MotionEvent e) {
    			return true;
    		}
    		
    		public boolean onDoubleTap(MotionEvent e) {
    			// The float touch point is truncated to ints, so 120.7 becomes 120.
    			photoTiles.touchEvents((int)e.getX(),(int) e.getY());
    			return true;
    		}
        }
        
        private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    		@Override
    		public void onReceive(Context context, Intent intent) {
    			String action = intent.getAction();
    			if(action.equals(Intent.ACTION_SCREEN_OFF)) {
    				// While the screen is off, the tiles are reshuffled only when the current
    				// orientation uses the random layout.
    				if(isRandomLayout(context)) {
    						photoTiles.rebuildTiles(width, height);
    				}
    			}
    			else if(action.equals(Intent.ACTION_MEDIA_EJECT)) {
    				LOG.log("EJECT CALLED");
    				// Eject pauses the engine and clears every pending callback; mounted resumes
    				// the engine and restarts both loops.
    				pause();
    				removeCallBacks();
    			}
    			else if(action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
    				LOG.log("MOUNTED CALLED");
    				resume();
    				resumeCallBack();
    			}
    			else if(action.equals("com.obbemex.photowallfx.action.rebuild")) {
    				// rebuild() stops the flip loop, so it is restarted here only when visible;
    				// otherwise onVisibilityChanged restarts it later.
    				rebuild();
    				if(getOuterClass().isVisible())
    					resumeCallBack();
    			}
    			else if(action.equals("com.obbemex.photowallfx.action.delaychange")) {
    				// A flip already posted keeps the old delay; the new value applies from the
    				// next re-post.
    				ANIM_DELAY = Configs.get(context).getAnimationInterval();
    			}
    			else if(action.equals("com.obbemex.photowallfx.action.rebuildnew")) {
    				rebuildNew();
    				if(getOuterClass().isVisible())
    					resumeCallBack();
    			}
    			else if(action.equals("com.obbemex.photowallfx.action.transparency")) {
    				setTransparency();
    			}
    			else if(action.equals("com.obbemex.photowallfx.action.changeoffset")) {
    				photoTiles.setStatusBarOffset(Configs.get(context).isStatusBarOffset());
    			}
    			else if(action.equals("com.obbemex.photowallfx.action.resetupdate")) {
    				LOG.log("com.obbemex.photowallfx.action.resetupdate get called");
    				// The flip is posted without delay, so the first flip follows the rebuild
    				// right away.
    				rebuild();
    				if(getOuterClass().isVisible()) {
    					getOuterClass().iteration();
    					myHandler.post(mAnimationRunnable);
    				}
    			}
    		}
    	};
    	
    	private Runnable mAnimationRunnable = new Runnable() {
    		public void run() {
    			photoTiles.startFlip();
    			// Each run re-posts itself, so the loop continues until the runnable is removed
    			// from myHandler.
    			myHandler.postDelayed(this, ANIM_DELAY);
    		}
    	};
    	
        public PhotoWallEngine getOuterClass()
        {
          // Inside the anonymous receiver, `this` means the receiver, so this accessor reaches the
          // engine's isVisible and iteration.
          return PhotoWallEngine.this;
        }

        public void SetAlarm(Context context) 
        {
            AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, MyReceiver.class);
            i.setAction("com.obbemex.photowallfx.action.resetupdate");
            PendingIntent pi = PendingIntent.getBroadcast(context,0, i, 0);
            // The alarm first fires now, then repeats every getUpdateInterval milliseconds, waking
            // the device on wall-clock time.
            am.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(),Configs.get(context).getUpdateInterval(), pi);
            LOG.log("Alarm Called");
        }

        public void cancelAlarm(Context context) 
        {
        	Intent intent = new Intent(context, MyReceiver.class);
        	intent.setAction("com.obbemex.photowallfx.action.resetupdate");
        	// The same component, action and request code 0 yield a PendingIntent matching the one
        	// from SetAlarm, which is what AlarmManager.cancel needs to find the alarm.
        	PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        	AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        	alarmManager.cancel(sender);
        	LOG.log("Alarm Cancalled");
        }
              
        PhotoWallEngine() {
            super();
        }
        
        // Checks whether the layout configured for the current screen orientation is the random one
        private boolean isRandomLayout(Context context) {
        	boolean randCheck = true;
        	int[] size = Utils.ScreenUtils.getDisplaySize(context);
			int width = size[Utils.ScreenUtils.WIDTH];
			int height = size[Utils.ScreenUtils.HEIGHT];
			
			// A 1080 by 1920 display counts as portrait and reads getPotraitLayout; equal sides
			// also count as portrait.
			if(width > height)
				randCheck = Configs.get(context).getLandscapeLayout() == PageLayoutData.LAYOUT_TYPE_LANDSCAPE.LAYOUT_RANDOM;
			else {
				randCheck = Configs.get(context).getPotraitLayout() == PageLayoutData.LAYOUT_TYPE.LAYOUT_RANDOM;
			}
			return randCheck;
        }
        
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            
            setTouchEventsEnabled(true);
            mGestureDetector = new GestureDetector(new GestureListener());
            	
            // photoTiles must exist before setupReceiverAndAlarm, because the receiver's handlers
            // use it.
            photoTiles = new PhotoTiles(MyWallpaperService.this,isPreview());
            
            ANIM_DELAY = Configs.get(MyWallpaperService.this).getAnimationInterval();
            setupReceiverAndAlarm();
        }
        
        private void setupReceiverAndAlarm() {
        	IntentFilter filter = new IntentFilter();
        	filter.addAction(Intent.ACTION_SCREEN_OFF);
        	filter.addAction(Intent.ACTION_MEDIA_EJECT);
        	filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        	filter.addAction("com.obbemex.photowallfx.action.rebuild");
        	filter.addAction("com.obbemex.photowallfx.action.rebuildnew");
        	filter.addAction("com.obbemex.photowallfx.action.resetupdate");
        	filter.addAction("com.obbemex.photowallfx.action.delaychange");
        	filter.addAction("com.obbemex.photowallfx.action.changeoffset");
        	filter.addAction("com.obbemex.photowallfx.action.transparency");
        	// Media broadcasts carry a file: Uri, which only a filter with that scheme matches.
        	IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        	mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        	mediaFilter.addDataScheme("file");
        	// Preview engines register nothing and set no alarm; onDestroy applies the same check
        	// so that it undoes only what was set up here.
        	if(!isPreview()) {
        		registerReceiver(mBroadcastReceiver, filter);
        		registerReceiver(mBroadcastReceiver, mediaFilter);
        		SetAlarm(MyWallpaperService.this);
        	}
        }
        
        public void buildOnRandomLayout(Context context) {
        	if(isRandomLayout(context))
        		photoTiles.rebuildTiles(width, height);
        }
     
        @Override
        public void onDestroy() {
        	if(!isPreview()) {
        		// A single unregister removes this receiver's registrations for both filters.
        		unregisterReceiver(mBroadcastReceiver);
        		cancelAlarm(MyWallpaperService.this);
        	}
            super.onDestroy();
        }
    
        private void setTransparency() {
        	photoTiles.setTransparency();
        }
        
        private void rebuild() {
        	// The flip loop and the base callbacks are stopped before the rebuild; callers decide
        	// whether to restart them.
        	removeCallBacks();
        	photoTiles.rebuildTiles(width, height);
        }
        
        private void rebuildNew() {
        	removeCallBacks();
        	photoTiles.rebuildTilesNew(width, height);
        }
        
        private void removeCallBacks() {
        	super.removeAllCallBacks();
        	myHandler.removeCallbacks(mAnimationRunnable);
        	// Passing null clears every callback and message on myHandler, which covers the
        	// removal on the line before.
        	myHandler.removeCallbacksAndMessages(null);
        }
        
        private void resumeCallBack() {
        	// Unlike onVisibilityChanged, this posts the flip at once rather than after
        	// ANIM_DELAY.
        	super.iteration();
        	myHandler.post(mAnimationRunnable);
        }
        
        @Override
        public void onTouchEvent(MotionEvent event) {
        	super.onTouchEvent(event);
        	// The base engine handles each event first, then the detector looks for a double tap.
        	mGestureDetector.onTouchEvent(event);
        }
        
        @Override
        public void onVisibilityChanged(boolean visible) {
        	super.onVisibilityChanged(visible);
            // Preview engines never run the flip loop; hiding the wallpaper removes the pending
            // flip.
            if (visible && !isPreview())
                myHandler.postDelayed(mAnimationRunnable, ANIM_DELAY);
            else
            	myHandler.removeCallbacks(mAnimationRunnable);
        }
        
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
        		int width, int height) {
        	// The size is stored before rebuild(), which passes width and height to the tiles.
        	this.height = height;
        	this.width = width;
        	rebuild();
        	super.onSurfaceChanged(holder, format, width, height);
        	// rebuild() dropped the flip loop; a visible wallpaper takes it up again.
        	if (isVisible() && !isPreview())
        		myHandler.postDelayed(mAnimationRunnable, ANIM_DELAY);
        	LOG.log("width: "+width+", height:"+height);
        }
        
        public void onOffsetsChanged(float xOffset, float yOffset,
        		float xOffsetStep, float yOffsetStep,
        		int xPixelOffset, int yPixelOffset) {
        	super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }
        
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
        	super.onSurfaceDestroyed(holder);
        	// No flip stays queued once the surface is gone.
        	myHandler.removeCallbacks(mAnimationRunnable);
        }
        
        @Override
        public Bundle onCommand(String action, int x, int y, int z,
                Bundle extras, boolean resultRequested) {
        	return super.onCommand(action, x, y, z, extras, resultRequested);
        }

       
        @Override
        protected void drawFrame() {
        	// Frames are skipped when the tiles report no change or the base engine is paused.
        	if(!photoTiles.isRedrawNeeded() || super.isPaused())
        		return ;
        	
        	
        	final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // lockCanvas can return null, for example when the surface is not ready; only a
                // locked canvas is drawn and posted, and the finally block posts it even if
                // drawing throws.
                c = holder.lockCanvas();
                if (c != null) {
                	draw(c);
                }
            } finally {
                if (c != null) holder.unlockCanvasAndPost(c);
            }
        }
        
        private void draw(Canvas c) {
        	photoTiles.draw(c);
         }
       
        @Override
        protected void iteration() {
           super.iteration();
        }
    }
}
