/*
 * Binds the PhotoWallSettings activity to its layout. inject looks up eight buttons in the source
 * and keeps btnSet and btnUpgrade in the target's fields. It routes clicks on all eight to the
 * target's single onButtonsClick handler, which tells them apart by view id.
 */
package com.obbemex.photowallfx;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PhotoWallSettings$$ViewInjector<T extends PhotoWallSettings> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description when the id is missing from the source, so the
    // layout must contain all eight ids; the text names both the field and the method that need
    // the view.
    view = finder.findRequiredView(source, R.id.btnSet, "field 'btnSet' and method 'onButtonsClick'");
    // castView turns the found view into the field's Button type; the same view then also gets the
    // click listener below.
    target.btnSet = finder.castView(view, R.id.btnSet, "field 'btnSet'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onButtonsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnUpgrade, "field 'btnUpgrade' and method 'onButtonsClick'");
    target.btnUpgrade = finder.castView(view, R.id.btnUpgrade, "field 'btnUpgrade'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onButtonsClick(p0);
        }
      });
    // The remaining six buttons are only wired to the click handler; no field keeps them, so the
    // target reaches them only through the View passed to onButtonsClick.
    view = finder.findRequiredView(source, R.id.btnImageSource, "method 'onButtonsClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onButtonsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnImageLayout, "method 'onButtonsClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onButtonsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnWallpaper, "method 'onButtonsClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onButtonsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnAnimation, "method 'onButtonsClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onButtonsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnLanguage, "method 'onButtonsClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onButtonsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnAboutUs, "method 'onButtonsClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onButtonsClick(p0);
        }
      });
  }

  @Override
  public void reset(T target) {
    // Only the two injected fields are nulled; the click listeners set in inject stay attached to
    // the views.
    target.btnSet = null;
    target.btnUpgrade = null;
  }
}
