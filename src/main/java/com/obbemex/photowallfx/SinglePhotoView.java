/*
 * Shows one image file in a zoomable GestureImageView. onCreate reads the file path from the
 * launching intent and lets a saved instance state override it, then loadImage asks Glide to
 * decode that file into a SimpleTarget. The target's callbacks drive the progress bar: it is shown
 * when loading starts, and hidden when the drawable arrives or the load fails, in which case a
 * stock delete icon is shown. onSaveInstanceState writes the path under the same key, so a
 * recreated activity reloads the same file.
 */
package com.obbemex.photowallfx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.polites.android.GestureImageView;

import java.io.File;

public class SinglePhotoView extends AppCompatActivity {
    public static String BUNDLE_IMAGE_SRC = "image_source";
    private GestureImageView ivPreview;
    private ProgressBar spLoading;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_layout);
        ivPreview = (GestureImageView) findViewById(R.id.image);
        spLoading = (ProgressBar) findViewById(R.id.loading);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundles = intent.getExtras();
            // Precondition: the launching intent carries extras holding the file path under
            // BUNDLE_IMAGE_SRC; otherwise path is not set here.
            path = bundles.getString(BUNDLE_IMAGE_SRC);
        }

        // Runs after the intent read so that a path restored from onSaveInstanceState wins when
        // the activity is recreated.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString(BUNDLE_IMAGE_SRC);
        }

        loadImage();
    }

    /**
     * Loads through a SimpleTarget rather than straight into the view, so the callbacks below set
     * the drawable themselves and can hide the spinner on both success and failure.
     */
    private void loadImage() {
        Glide.with(this).load(Uri.fromFile(new File(path)))
                .fitCenter()
                .placeholder(R.drawable.ic_place_holder)
                .crossFade()
                .into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                ivPreview.setImageDrawable(drawable);
                spLoading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                spLoading.setVisibility(View.GONE);
                ivPreview.setImageResource(android.R.drawable.ic_delete);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                spLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_IMAGE_SRC, path);
    }
}
