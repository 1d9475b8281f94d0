package com.obbemex.photowallfx.ads;

import com.obbemex.photowallfx.R;

/**
 * The full-screen native ad shown on the way back from a settings screen, from the inner manager.
 */
public class FacebookInnerNativeAdsActivity extends FacebookFullNativeAdsActivity {

    @Override
    protected FBNativeAdsTemplate getAdsManager() {
        return FBInnerNativeAdsManager.getInstance(getApplicationContext(),
                getString(R.string.fb_native_interstitial_placement_id), 1);
    }
}
