package com.obbemex.photowallfx;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class MoreSettingActivity$$ViewInjector<T extends com.obbemex.photowallfx.MoreSettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setup, "field 'setup' and method 'OnButtonClick'");
    target.setup = (android.widget.Button) finder.castView(view, R.id.setup, "field 'setup'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.select_wallpaper, "field 'selectWallpaper' and method 'OnButtonClick'");
    target.selectWallpaper = (android.widget.Button) finder.castView(view, R.id.select_wallpaper, "field 'selectWallpaper'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.image_setting, "field 'imageSetting' and method 'OnButtonClick'");
    target.imageSetting = (android.widget.Button) finder.castView(view, R.id.image_setting, "field 'imageSetting'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.animation_setting, "field 'animationSetting' and method 'OnButtonClick'");
    target.animationSetting = (android.widget.Button) finder.castView(view, R.id.animation_setting, "field 'animationSetting'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.other_setting, "field 'otherSetting' and method 'OnButtonClick'");
    target.otherSetting = (android.widget.Button) finder.castView(view, R.id.other_setting, "field 'otherSetting'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.handy_ads, "field 'handyAds'");
    target.handyAds = (com.obbemex.houseads2.ui.ads.HandyAdsView) finder.castView(view, R.id.handy_ads, "field 'handyAds'");
    view = finder.findRequiredView(source, R.id.more_info, "field 'moreInfo'");
    target.moreInfo = (android.widget.LinearLayout) finder.castView(view, R.id.more_info, "field 'moreInfo'");
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = (android.widget.LinearLayout) finder.castView(view, R.id.parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.language_setting, "method 'OnButtonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnButtonClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.setup = null;
    target.selectWallpaper = null;
    target.imageSetting = null;
    target.animationSetting = null;
    target.otherSetting = null;
    target.handyAds = null;
    target.moreInfo = null;
    target.parent = null;
  }
}
