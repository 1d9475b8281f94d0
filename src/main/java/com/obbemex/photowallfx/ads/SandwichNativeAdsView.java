/*
 * A vertical LinearLayout that shows a Facebook native ad and, if that request fails, swaps in an
 * AdMob banner. XML attributes read in initialize supply the placement and unit ids, banner size,
 * native layout, test devices and background. load() starts the Facebook request. Its listener
 * either inflates the configured layout, fills it through inflateAd and adds an AdChoices badge,
 * or clears the view and calls loadAdmobView. The AdMob listener hides this whole view on failure
 * and shows it on load. resume, pause and destroy pass lifecycle calls on to whichever ad objects
 * exist.
 */
package com.obbemex.photowallfx.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obbemex.photowallfx.R;

public class SandwichNativeAdsView extends LinearLayout {

    /**
     * Values of the admob banner type attribute, mapped one to one onto AdMob sizes in
     * getAdmobAdSize; any other value throws.
     */
    public static final int BANNER = 0;
    public static final int LARGE_BANNER = 1;
    public static final int FULL_BANNER = 2;
    public static final int LEADER_BOARD = 3;
    public static final int MEDIUM_RECTANGLE = 4;
    public static final int SMART_BANNER = 5;
    /**
     * Maps to AdSize.WIDE_SKYSCRAPER; it is the highest accepted value, so 7 or more throws.
     */
    public static final int WIDE_SKYCRAPPER = 6;

    /**
     * The current Facebook ad. It is replaced on each load and set to null on error, and callbacks
     * from any other ad instance are ignored.
     */
    private NativeAd nativeAd;
    /**
     * Layout inflated for the most recently loaded native ad, added as this view's child once
     * filled.
     */
    private ViewGroup adView;
    /**
     * Created only on the fallback path, so it stays null until a Facebook load has failed.
     */
    private AdView admobAdView;
    private String mFacebookPlacementID;
    private String mAdmobId;
    private int mAdmobBannerType;
    @LayoutRes
    private int mFacebookLayoutId;
    /**
     * Comma-separated ids, used exactly as split with no trimming, so "a, b" yields " b" as the
     * second id.
     */
    private String mAdmobTestDevices;
    private String mFBTestDevices;
    /**
     * Reset to null before each new ad, so every inflated layout gets a fresh badge.
     */
    private AdChoicesView adChoicesView;
    private int backgroundColor;

    public SandwichNativeAdsView(Context context) {
        super(context);
        // Without attributes, initialize only sets the orientation, so ids stay null until
        // something assigns them.
        initialize(context, null);
    }

    public SandwichNativeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SandwichNativeAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SandwichNativeAdsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    /**
     * Only the AdMob banner takes resume; the Facebook native ad has no counterpart here.
     */
    public void resume() {
        if (admobAdView != null) {
            admobAdView.resume();
        }
    }

    public void pause() {
        if (admobAdView != null) {
            admobAdView.pause();
        }
    }

    /**
     * Releases both ad objects when present; the fields keep their references afterwards.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (admobAdView != null) {
            admobAdView.destroy();
        }
    }

    /**
     * Without attributes every field keeps its Java default and no background is set.
     */
    public void initialize(Context context, AttributeSet attributeSet) {
        // Vertical, so the inflated native layout or the banner stacks top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SandwichAdsView);
            mFacebookPlacementID = typedArray.getString(R.styleable.SandwichAdsView_facebookPlacementId);
            mAdmobId = typedArray.getString(R.styleable.SandwichAdsView_googleAdUnitId);
            // An absent banner type falls back to BANNER.
            mAdmobBannerType = typedArray.getInt(R.styleable.SandwichAdsView_sizeOfGoogleBanner, SandwichNativeAdsView.BANNER);
            mFacebookLayoutId = typedArray.getResourceId(R.styleable.SandwichAdsView_nativeAdLayout, R.layout.fb_native_ad_unit);
            mAdmobTestDevices = typedArray.getString(R.styleable.SandwichAdsView_googleTestDevices);
            mFBTestDevices = typedArray.getString(R.styleable.SandwichAdsView_nativeAdTestDevices);
            // An absent colour attribute gives #ECECEC, which is applied at once.
            backgroundColor = typedArray.getColor(R.styleable.SandwichAdsView_layoutBackgroundColor, Color.parseColor("#ECECEC"));
            setBackgroundColor(backgroundColor);
            // Must come after the last read from typedArray.
            typedArray.recycle();
        }
    }

    /**
     * Translates the stored banner type, for example 4 to MEDIUM_RECTANGLE. An unknown value
     * throws IllegalArgumentException, which would surface inside the Facebook error callback that
     * calls loadAdmobView.
     */
    private AdSize getAdmobAdSize(int bannerType) {
        AdSize adSize;
        switch (bannerType) {
            case BANNER:
                adSize = AdSize.BANNER;
                break;
            case LARGE_BANNER:
                adSize = AdSize.LARGE_BANNER;
                break;
            case FULL_BANNER:
                adSize = AdSize.FULL_BANNER;
                break;
            case LEADER_BOARD:
                adSize = AdSize.LEADERBOARD;
                break;
            case MEDIUM_RECTANGLE:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            case SMART_BANNER:
                adSize = AdSize.SMART_BANNER;
                break;
            case WIDE_SKYCRAPPER:
                adSize = AdSize.WIDE_SKYSCRAPER;
                break;
            default:
                throw new IllegalArgumentException("No Such Size: " + bannerType);
        }
        return adSize;
    }

    private void loadAdmobView() {
        // Releases an earlier banner before its replacement is made. The old view is not removed
        // here, but onError calls removeAllViews first.
        if (admobAdView != null) {
            admobAdView.destroy();
        }
        admobAdView = new AdView(getContext());
        admobAdView.setAdSize(getAdmobAdSize(mAdmobBannerType));
        admobAdView.setAdUnitId(mAdmobId);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The emulator is a test device on every request, before any configured ids.
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        if (!TextUtils.isEmpty(mAdmobTestDevices)) {
            String[] device = mAdmobTestDevices.split(",");
            for (int i = 0; i < device.length; i++) {
                adRequestBuilder.addTestDevice(device[i]);
            }
        }
        // The banner is attached before loading, so it occupies space while the request runs.
        addView(admobAdView);
        admobAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Runs on the enclosing view, not the banner, so the whole ad area collapses on
                // failure.
                setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                setVisibility(View.VISIBLE);
            }
        });
        admobAdView.loadAd(adRequestBuilder.build());
    }

    /**
     * The only public entry point. AdMob is requested only after the Facebook ad reports an error.
     */
    public void load() {
        loadFacebookNativeAds();
    }

    private void loadFacebookNativeAds() {
        // Ids are registered globally through AdSettings on every call, split on commas without
        // trimming.
        if (!TextUtils.isEmpty(mFBTestDevices)) {
            String[] devices = mFBTestDevices.split(",");
            for (int i = 0; i < devices.length; i++) {
                AdSettings.addTestDevice(devices[i]);
            }
        }
        // A new load replaces the previous ad, which is released first.
        if (nativeAd != null) {
            // The listener is detached first so the old ad's late callbacks cannot rebuild this
            // view.
            nativeAd.setAdListener(null);
            nativeAd.destroy();
        }
        // Uses a null placement id if the attribute was absent.
        nativeAd = new NativeAd(getContext(), mFacebookPlacementID);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Clears native content and nulls nativeAd, so a late onAdLoaded for this ad fails
                // the guard below.
                removeAllViews();
                nativeAd.setAdListener(null);
                nativeAd.destroy();
                nativeAd = null;
                loadAdmobView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Accepts only the callback from the current ad; a destroyed or replaced one
                // returns early.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Drops the earlier interaction registration before inflateAd registers the new
                // layout.
                nativeAd.unregisterView();
                // The previous ad's layout goes, and its AdChoices badge with it.
                removeAllViews();
                adChoicesView = null;
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Passing this as parent gives the inflated root proper layout params.
                // attachToRoot is false so the layout is filled before it is added.
                adView = (ViewGroup) inflater.inflate(mFacebookLayoutId, SandwichNativeAdsView.this, false);
                inflateAd(nativeAd, adView);
                // Each ad gets its own AdChoices badge in its own layout.
                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(getContext(), nativeAd);
                    if (adView instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        // Pins the badge to the right edge; index 0 makes it the first child.
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
                        adChoicesView.setLayoutParams(layoutParams);
                        adView.addView(adChoicesView, 0);
                    } else {
                        // For other layout types the badge is appended as the last child with
                        // default params.
                        adView.addView(adChoicesView);
                    }
                }
                addView(adView);
                // Restores visibility in case an earlier AdMob failure set this view to GONE.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Fills a layout from a loaded ad. nativeAdMedia is the only optional view. A missing icon,
     * title, body, call-to-action or rating bar throws NullPointerException.
     */
    public static void inflateAd(NativeAd nativeAd, View adView) {
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
        RatingBar nativeAdStarRating = (RatingBar) adView.findViewById(R.id.nativeAdStarRating);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        // The body text is the first non-empty of body, subtitle and social context, else empty.
        // For example, an empty body and subtitle "X" give "X".
        String body = "";
        if (!TextUtils.isEmpty(nativeAd.getAdBody())) {
            body = nativeAd.getAdBody();
        } else if (!TextUtils.isEmpty(nativeAd.getAdSubtitle())) {
            body = nativeAd.getAdSubtitle();
        } else if (!TextUtils.isEmpty(nativeAd.getAdSocialContext())) {
            body = nativeAd.getAdSocialContext();
        }
        nativeAdBody.setText(body);
        nativeAd.getAdCoverImage();
        if (nativeAdMedia != null)
            nativeAdMedia.setNativeAd(nativeAd);
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
        NativeAd.Rating adStarRating = nativeAd.getAdStarRating();
        if (adStarRating != null) {
            nativeAdStarRating.setVisibility(View.VISIBLE);
            // The scale sets the star count and the value the filled amount. Scale 5 and value 4.3
            // show 4.3 of 5 stars.
            nativeAdStarRating.setNumStars((int) adStarRating.getScale());
            nativeAdStarRating.setRating((float) adStarRating.getValue());
        } else {
            // Without a rating the bar is removed from the layout rather than left empty.
            nativeAdStarRating.setVisibility(View.GONE);
        }
        // Registered last, once every view holds this ad's content.
        nativeAd.registerViewForInteraction(adView);
    }
}
