package com.obbemex.photowallfx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obbemex.houseads2.library.store.StoreManager;
import com.obbemex.houseads2.model.ads.App;
import com.obbemex.houseads2.ui.ads.HandyAdsView;
import com.obbemex.library.languages.LanguageLibrary;
import com.obbemex.photowallfx.template.MyActivity;

public class MoreSettingActivity extends MyActivity {
    @InjectView(R.id.setup)
    Button setup;
    @InjectView(R.id.select_wallpaper)
    Button selectWallpaper;
    @InjectView(R.id.image_setting)
    Button imageSetting;
    @InjectView(R.id.animation_setting)
    Button animationSetting;
    @InjectView(R.id.other_setting)
    Button otherSetting;
    @InjectView(R.id.handy_ads)
    HandyAdsView handyAds;
    @InjectView(R.id.more_info)
    LinearLayout moreInfo;

    @InjectView(R.id.parent)
    LinearLayout parent;

    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageLibrary.setLanguageHelperSilent(this, "3");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_settings);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ButterKnife.inject(this);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_launcher);
            toolbar.setTitle(R.string.more_settings);
        }
        if (Configs.get(this).isPro()) {
            parent.removeView(moreInfo);
        } else {
            handyAds.setCallbacks(new HandyAdsView.Callbacks() {

                @Override
                public void onAdsClick(App ad) {
                    try {
                        StoreManager.startProductPage(MoreSettingActivity.this, ad.getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }


    @OnClick({R.id.setup, R.id.select_wallpaper, R.id.image_setting, R.id.animation_setting, R.id.language_setting, R.id.other_setting})
    public void OnButtonClick(View v) {
        switch (v.getId()) {
            case R.id.setup:
                startActivity(new Intent(this, ImageSourcePreferencesActivity.class));
                break;
            case R.id.select_wallpaper:
                startActivity(new Intent(this, ImageLayoutPreferencesActivity.class));
                break;
            case R.id.image_setting:
                startActivity(new Intent(this, ImageSettingsPreferencesActivity.class));
                break;
            case R.id.animation_setting:
                startActivity(new Intent(this, AnimationSettingsPreferencesActivity.class));
                break;
            case R.id.language_setting:
                startActivity(new Intent(this, LanguagePreferencesActivity.class));
                break;
            case R.id.other_setting:
                startActivity(new Intent(this, AboutUsPreferencesActivity.class));
                break;
            default:
                break;
        }
    }

}
