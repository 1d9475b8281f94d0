/*
 * Runs the live-wallpaper settings screen: it asks for storage read access, opens one preference
 * screen per button, sells a one-time pro upgrade and shows ads to lite users. onCreate wires the
 * injected buttons, starts the billing checkout and loads the inventory, whose listener switches
 * the stored pro or lite state and redraws the screen through init. Ad state is shared through the
 * INNER_INTERSTITIAL_STARTED preference: a fresh launch clears it, a return from a settings screen
 * may show the inner interstitial while it is false, and closing that ad sets it. Launched
 * activities and permission requests report back by request code.
 */
package com.obbemex.photowallfx;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.obbemex.library.languages.LanguageLibrary;
import com.obbemex.photowallfx.ads.FBAdmobFullInterstitial;
import com.obbemex.photowallfx.ads.FBInnerNativeAdsManager;
import com.obbemex.photowallfx.ads.FBNativeAdsManager;
import com.obbemex.photowallfx.ads.FBNativeAdsTemplate;
import com.obbemex.photowallfx.ads.FacebookFullNativeAdsActivity;
import com.obbemex.photowallfx.ads.FacebookInnerNativeAdsActivity;
import com.obbemex.photowallfx.template.MyExitActivity;
import com.obbemex.photowallfx.utils.PermissionRequestCallback;
import com.obbemex.photowallfx.utils.PermissionUtil;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.ResponseCodes;

public class PhotoWallSettings extends MyExitActivity implements ActivityCompat.OnRequestPermissionsResultCallback, PermissionRequestCallback {

    /**
     * Only external storage read access is asked for; every permission check and request in this
     * class uses this array.
     */
    private static final String[] PERMISSION_TO_REQUEST = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request codes for the two places that ask for the permission; onRequestPermissionsResult
     * uses them to pick what to do once access is granted.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    private static final int REQUEST_IMAGE_SOURCE_PERMISSION = 2;


    /**
     * In-app product id passed to requests.purchase in purchase().
     */
    public final static String PHOTOWALLFXPRO = "photowallfxpro";
    /**
     * Preference key that becomes true once the inner interstitial has been closed in this launch;
     * onCreate resets it to false on a fresh start.
     */
    private static final String INNER_INTERSTITIAL_STARTED = "inner_interstitial";

    /**
     * Built with this activity at construction; onCreate starts it, onDestroy stops it, and
     * onActivityResult hands it every result first.
     */
    protected final ActivityCheckout checkout = Checkout.forActivity(this, MyApplication.get().getCheckout());

    /**
     * Set in onCreate from checkout.loadInventory(); PurchaseListener reloads it after a purchase.
     */
    private Inventory inventory;

    @InjectView(R.id.btnSet)
    Button btnSet;
    @InjectView(R.id.btnUpgrade)
    Button btnUpgrade;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them once the
     * checkout has declined the result.
     */
    private static final int START_INTERSTITIAL_INTENT = 212;
    private static final int START_SETTING = 222;
    private static final int START_FACEBOOK = 224;

    /**
     * Null for pro users and until loadingInnerInterstitial runs; both onDestroy and
     * onActivityResult check for null before using it.
     */
    private FBAdmobFullInterstitial fbAdmobFullInterstitial;
    /**
     * Assigned only in handleAds for lite users, so it stays null in pro mode; onBackPressed
     * checks for that.
     */
    private FBNativeAdsManager fbNativeAdsManager;
    /**
     * Intent action that makes onCreate start the upgrade purchase at once.
     */
    public static final String UPGRADE_INTENT = "com.obbemex.photowallfx.upgrade";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so the language setting is in place
        // before any view is inflated.
        LanguageLibrary.setLanguageHelperSilent(this, "3");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_wall_main);

        // Injection needs the layout set just above, and init needs the injected btnSet, so these
        // three calls must keep this order.
        ButterKnife.inject(this);

        init();

        //billing
        checkout.start();
        // The purchase flow is created after the checkout has started, and its PurchaseListener
        // receives the outcome of every purchase() request; the inventory listener reads existing
        // purchases, so an upgrade bought earlier turns pro on.
        checkout.createPurchaseFlow(new PurchaseListener());
        inventory = checkout.loadInventory();
        inventory.whenLoaded(new InventoryLoadListener());


        // An upgrade action in the launching intent goes straight to the purchase; any other or
        // absent action is ignored.
        Intent it = getIntent();

        AppRater.app_launched(this);

        if (it != null) {
            String action = it.getAction();

            if (action != null) {
                if (action.equals(UPGRADE_INTENT)) {
                    purchase();
                }
            }
        }

        // Only on a fresh start, not after recreation from saved state: the ad managers are reset
        // and the interstitial flag cleared so the inner interstitial can show again in this
        // launch.
        if (savedInstanceState == null) {
            FBNativeAdsManager.reset();
            FBInnerNativeAdsManager.reset();
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean(INNER_INTERSTITIAL_STARTED, false)
                    .commit();
        }
        handleAds();


        // Before the first request the system's rationale check also returns false, so the stored
        // FIRST_REQUEST flag is needed to tell a never-asked user from one who denied for good.
        // Example: on first launch the flag is false, so the else branch shows a one-button
        // dialog, requests access and sets the flag; a later launch after a permanent denial takes
        // the first branch, which offers the app settings screen or finishes.
        if (!PermissionUtil.isPermissionGranted(this, PERMISSION_TO_REQUEST)) {
            if (isPermissionDenyForever() && isPermissionFirstRequested()) {
                showPermissionDialog(R.string.request_permission_title, R.string.request_permission_message, false, R.string.continue_text, R.string.cancel, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        goApplicationSetting();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        finish();
                    }
                });
            } else {
                // Passing -1 as the negative text leaves only the continue button, and the dialog
                // is not cancellable, so the only way on is the request.
                showPermissionDialog(R.string.request_permission_title, R.string.request_permission_message, false, R.string.continue_text, -1, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        ActivityCompat.requestPermissions(PhotoWallSettings.this, PERMISSION_TO_REQUEST, REQUEST_CODE_PERMISSION);
                        dialog.dismiss();
                    }
                });
                setPermissionFirstRequested();
            }
        } else {
            // With access already held, the database links are set up until Configs reports
            // initialization as done.
            if (!Configs.get(this).isInitializationDone()) {
                MyApplication.setupDBlinks(this);
            }
        }
    }


    /**
     * Returns true once setPermissionFirstRequested has stored the flag, meaning the permission
     * has been requested at least once; it defaults to false.
     */
    public boolean isPermissionFirstRequested() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("FIRST_REQUEST", false);
    }

    public void setPermissionFirstRequested() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("FIRST_REQUEST", true).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.setting, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On grant, code 1 finishes the one-time database setup and code 2 continues to the image
        // source screen the user had tapped.
        if (PermissionUtil.verifyPermissions(grantResults)) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION:
                    if (!Configs.get(this).isInitializationDone()) {
                        MyApplication.setupDBlinks(this);
                    }
                    break;
                case REQUEST_IMAGE_SOURCE_PERMISSION: {
                    startSetting(R.id.btnImageSource);
                }
                break;
                default:
                    break;
            }
        } else {
            // On denial the user can retry or quit; retrying opens the app settings screen when
            // the system will no longer show the prompt, and otherwise asks again with
            // REQUEST_CODE_PERMISSION.
            showPermissionDialog(R.string.permissions_not_granted, R.string.request_permission_message, false, R.string.continue_text, R.string.cancel, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);

                    if (isPermissionDenyForever()) {
                        goApplicationSetting();
                    } else {
                        ActivityCompat.requestPermissions(PhotoWallSettings.this, PERMISSION_TO_REQUEST, REQUEST_CODE_PERMISSION);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    finish();
                }
            });
        }
    }

    /**
     * True when the system would not show a rationale, which covers both a permanent denial and a
     * permission never requested; onCreate combines it with the FIRST_REQUEST flag to tell these
     * apart.
     */
    private boolean isPermissionDenyForever() {
        return !PermissionUtil.shouldShowPermissionRationale(this, PERMISSION_TO_REQUEST);
    }

    /**
     * A negativeText of -1 means no negative button; any other value is used as a string resource.
     */
    private void showPermissionDialog(@StringRes int title, @StringRes int message,
                                      boolean cancellable, @StringRes int positiveText, @StringRes int negativeText,
                                      MaterialDialog.ButtonCallback callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        builder.content(message);
        builder.cancelable(cancellable);
        builder.positiveText(positiveText);
        if (negativeText != -1) {
            builder.negativeText(negativeText);
        }
        builder.callback(callback);
        builder.show();
    }

    private void goApplicationSetting() {
        try {
            // Opens this package's system details screen, where the user can grant the permission,
            // then finishes this activity; if starting it throws, the exception is swallowed and
            // finish is skipped, so the screen stays open.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            // ignore...
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Only the settings menu item is handled here; other items go to the superclass, and its
        // result is returned.
        switch (item.getItemId()) {
            case R.id.setting:
                Intent intent = new Intent(PhotoWallSettings.this, MoreSettingPreferenceActivity.class);
                startActivity(intent);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void handleAds() {
        // Ads are set up only for lite users; for pro users fbNativeAdsManager stays null, which
        // onBackPressed relies on.
        if (!Configs.get(this).isPro()) {

            fbNativeAdsManager =
                    FBNativeAdsManager.getInstance(getApplicationContext(), getString(R.string.fb_native_interstitial_placement_id), 1);

            fbNativeAdsManager.setCallback(new FBNativeAdsTemplate.FBNativeAdsCallback() {
                @Override
                public void onAdsLoaded() {

                }

                @Override
                public void onAdsError() {

                }
            });
            // The manager may already hold an ad from earlier in the launch; loading only when
            // none is held avoids a second load.
            if (!fbNativeAdsManager.isLoaded()) {
                fbNativeAdsManager.load();
            }


            boolean isStarted = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(INNER_INTERSTITIAL_STARTED, false);
            // The inner interstitial is loaded only while it has not yet been closed in this
            // launch.
            if (!isStarted) {
                loadingInnerInterstitial();
            }
        }
    }

    private void loadingInnerInterstitial() {
        // Combines the inner native ad manager with an AdMob unit into one interstitial;
        // onActivityResult shows whichever side isFacebook reports when the user returns from a
        // settings screen.
        FBNativeAdsTemplate fbInnerNativeAdsManager =
                FBInnerNativeAdsManager.getInstance(getApplicationContext(), getString(R.string.fb_native_interstitial_placement_id), 1);
        fbAdmobFullInterstitial =
                new FBAdmobFullInterstitial(fbInnerNativeAdsManager, FacebookInnerNativeAdsActivity.class, this,
                        getString(R.string.admob_interstitial_unit_id), getString(R.string.admob_test_device_id));
        fbAdmobFullInterstitial.load();
    }

    @Override
    public void onBackPressed() {

        // For lite users with a loaded native ad, back opens the full-screen ad for result instead
        // of leaving, and onActivityResult then finishes this activity under
        // START_INTERSTITIAL_INTENT; otherwise back behaves normally.
        if (Configs.get(this).isPro()) {
            super.onBackPressed();
        } else if (fbNativeAdsManager != null) {
            if (fbNativeAdsManager.isLoaded()) {
                startActivityForResult(new Intent(this, FacebookFullNativeAdsActivity.class), START_INTERSTITIAL_INTENT);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial if it was created, then tears down the purchase flow before
        // stopping the checkout that owns it.
        if (fbAdmobFullInterstitial != null) {
            fbAdmobFullInterstitial.destroy();
        }

        checkout.destroyPurchaseFlow();
        checkout.stop();

        super.onDestroy();
    }

    /**
     * Errors are ignored by default; subclasses override only what they need.
     */
    private abstract class BaseRequestListener<R> implements RequestListener<R> {
        @Override
        public void onError(int response, @NonNull Exception e) {
        }
    }


    private class PurchaseListener extends BaseRequestListener<Purchase> {
        @Override
        public void onSuccess(@NonNull Purchase purchase) {
            onPurchased();

        }

        private void onPurchased() {
            // Reloads the inventory so InventoryLoadListener sees the new purchase and switches
            // the app to pro.
            inventory.load().whenLoaded(new InventoryLoadListener());
        }

        @Override
        public void onError(int response, @NonNull Exception e) {
            // An already-owned product counts as purchased; any other error code is ignored
            // through the base class.
            if (response == ResponseCodes.ITEM_ALREADY_OWNED) {
                onPurchased();
            } else {
                super.onError(response, e);
            }

        }
    }


    private void init() {


        // The set button shows whether this app's live wallpaper is running right now; init runs
        // again after an upgrade, which refreshes it.
        if (Utils.Wallpaper.isLiveWallpaperRunning(this)) {

            btnSet.setText(R.string.live_wallpaper_activated);
            btnSet.setBackgroundResource(R.drawable.activated_bg);
        } else {

            btnSet.setText(R.string.activate_livewallpaper);
            btnSet.setBackgroundResource(R.drawable.non_activated_bg);
        }

        // In pro mode the title changes and the upgrade button is taken out of the root layout, if
        // that layout is found.
        if (Configs.get(this).isPro()) {

            setTitle(R.string.app_name_upgraded);

            LinearLayout root = (LinearLayout) findViewById(R.id.root);

            if (root != null) {
                if (btnUpgrade != null) {
                    root.removeView(btnUpgrade);
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returning null means no managed dialog is created for any id.
        return null;
    }

    /**
     * Builds a non-cancellable warning dialog with a single OK button; the caller has to show it.
     */
    private Dialog createDialog(int title, int content) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        builder.title(title)
                .iconRes(android.R.drawable.stat_sys_warning)
                .content(content)
                .cancelable(false)
                .positiveText(android.R.string.ok);

        return builder.build();
    }

    /**
     * Album id 1 is kept and every other album is deleted; InventoryLoadListener calls this when a
     * refund moves the app back to lite.
     */
    private void reset() {

        DBAdapter adapter = DBAdapter.get(this);

        List<DBAdapter.Album> albums = adapter.getAlbumList();

        // keep album 1, delete the rest
        for (DBAdapter.Album a : albums) {

            if (a.id != 1L) {
                adapter.deleteAlbum(a.id);
            }
        }
    }

    @Override
    public void onShowShouldRequestPermissionRationale(int requestCode) {
        // Both request codes show the same rationale and then request access under
        // REQUEST_CODE_PERMISSION, so a grant from here is handled as the start-up case, not the
        // image source one.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
            case REQUEST_IMAGE_SOURCE_PERMISSION: {

                MaterialDialog.Builder build = new MaterialDialog.Builder(this);
                build.title(null);
                build.content(R.string.permissions_writer_and_reader_rationale);
                build.positiveText(R.string.ok);
                build.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        ActivityCompat.requestPermissions(PhotoWallSettings.this, PERMISSION_TO_REQUEST, REQUEST_CODE_PERMISSION);
                    }
                });
                build.show();
            }
            break;
        }
    }

    @OnClick({R.id.btnSet, R.id.btnImageSource, R.id.btnImageLayout, R.id.btnWallpaper, R.id.btnAnimation, R.id.btnLanguage, R.id.btnAboutUs, R.id.btnUpgrade})
    public void onButtonsClick(View v) {

        // Dispatches by view id for all eight buttons bound in the injector.
        switch (v.getId()) {
            case R.id.btnSet:
                // Set confirms first, then starts the live wallpaper picker and finishes; if
                // starting it throws, a toast is shown and the screen stays.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(R.string.activate_livewallpaper);
                builder.content(R.string.choose_photo_wall);
                builder.positiveText(R.string.set_wallpaper);
                builder.negativeText(R.string.cancel);
                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        try {
                            Utils.IntentUtils.startLiveWallpaper(PhotoWallSettings.this);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(PhotoWallSettings.this, getString(R.string.msg_activity_not_found_two), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                });
                builder.show();
                break;
            case R.id.btnImageSource:
                // Image source needs storage access; without it the same retry-or-quit dialog as
                // after a denial is shown, but the request uses code 2, so a grant continues to
                // this screen.
                if (PermissionUtil.isPermissionGranted(this, PERMISSION_TO_REQUEST)) {
                    startSetting(v.getId());
                } else {
                    showPermissionDialog(R.string.request_permission_title, R.string.request_permission_message, false, R.string.continue_text, R.string.cancel, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);

                            if (isPermissionDenyForever()) {
                                goApplicationSetting();
                            } else {
                                ActivityCompat.requestPermissions(PhotoWallSettings.this, PERMISSION_TO_REQUEST, REQUEST_IMAGE_SOURCE_PERMISSION);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            finish();
                        }
                    });
                }
                break;
            case R.id.btnAboutUs:
                startActivity(new Intent(PhotoWallSettings.this, AboutUsPreferencesActivity.class));
                break;
            case R.id.btnImageLayout:
            case R.id.btnWallpaper:
            case R.id.btnAnimation:
            case R.id.btnLanguage:
                // These four open their screen directly, with no permission check.
                startSetting(v.getId());
                break;
            case R.id.btnUpgrade:
                purchase();
                break;
        }
    }


    private void startSetting(final int id) {
        // Each id maps to one preference screen; any other id, such as btnSet, btnAboutUs or
        // btnUpgrade, throws IllegalArgumentException.
        Class<?> clzz = null;
        switch (id) {
            case R.id.btnImageSource:
                clzz = ImageSourcePreferencesActivity.class;
                break;
            case R.id.btnWallpaper:
                clzz = ImageSettingsPreferencesActivity.class;
                break;
            case R.id.btnImageLayout:
                clzz = ImageLayoutPreferencesActivity.class;
                break;
            case R.id.btnAnimation:
                clzz = AnimationSettingsPreferencesActivity.class;
                break;
            case R.id.btnLanguage:
                clzz = LanguagePreferencesActivity.class;
                break;
            default:
                throw new IllegalArgumentException("no such id");
        }
        Intent intent = new Intent(PhotoWallSettings.this, clzz);
        // Started for result with START_SETTING so the return can trigger the inner interstitial
        // in onActivityResult.
        startActivityForResult(intent, START_SETTING);
    }


    public void purchase() {
        // Only Play store builds sell the upgrade; on other builds the call does nothing.
        if (Configs.STORE_BUILD == Configs.STORE.PLAY) {
            checkout.whenReady(new Checkout.Listener() {
                @Override
                public void onReady(@NonNull BillingRequests requests) {
                }

                @Override
                public void onReady(@NonNull BillingRequests requests, @NonNull String product, boolean billingSupported) {
                    // Requests the pro product with a fresh random payload; the result goes to the
                    // purchase flow created in onCreate and so to PurchaseListener.
                    requests.purchase(ProductTypes.IN_APP, PHOTOWALLFXPRO, new SessionIdentifierGenerator().nextSessionId(), checkout.getPurchaseFlow());
                }


            });
        }

    }

    private class InventoryLoadListener implements Inventory.Listener {

        @Override
        public void onLoaded(@NonNull Inventory.Products products) {

            // Reads the in-app product's purchases, and an empty list changes nothing. Each
            // purchased entry turns pro on if it is not already and redraws the screen; each
            // refunded one sets lite and deletes all albums but the first. A refunded entry that
            // comes after a purchased one therefore leaves the app in lite.
            final Inventory.Product product = products.get(ProductTypes.IN_APP);

            final List<Purchase> purchases = product.getPurchases();

            for (Purchase p : purchases) {

                if (p.state == Purchase.State.PURCHASED) {

                    if (!Configs.get(PhotoWallSettings.this).isPro()) {
                        Configs.get(PhotoWallSettings.this).setToPro();
                        init();
                    }
                } else if (p.state == Purchase.State.REFUNDED) {
                    Configs.get(PhotoWallSettings.this).setToLite();

                    reset();
                }
            }
        }
    }

    public final class SessionIdentifierGenerator {

        /**
         * 130 random bits written in base 32 give at most 26 characters, since each base-32 digit
         * carries 5 bits (130 / 5 = 26).
         */
        private SecureRandom random = new SecureRandom();

        public String nextSessionId() {
            return new BigInteger(130, random).toString(32);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The checkout gets each result first and returns true for its own billing requests; only
        // results it does not consume reach the switch.
        if (!checkout.onActivityResult(requestCode, resultCode, data)) {
            switch (requestCode) {
                case START_INTERSTITIAL_INTENT:

                    // The return from the back-press ad closes this screen, completing the back
                    // action.
                    finish();
                    break;
                case START_SETTING: {
                    // After a settings screen, a lite user who has not yet closed the inner
                    // interstitial in this launch sees it if it is ready. The Facebook path opens
                    // an activity whose return sets the flag under START_FACEBOOK, while the AdMob
                    // path sets the flag when the ad closes.
                    boolean isStarted = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(INNER_INTERSTITIAL_STARTED, false);

                    if (!isStarted) {
                        if (Configs.get(this).isLite()) {
                            if (fbAdmobFullInterstitial != null) {
                                if (fbAdmobFullInterstitial.isReady()) {
                                    if (fbAdmobFullInterstitial.isFacebook()) {
                                        fbAdmobFullInterstitial.showFacebookInterstitial(this, START_FACEBOOK);

                                    } else {
                                        fbAdmobFullInterstitial.showAdmobInterstitial(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                super.onAdClosed();

                                                PreferenceManager.getDefaultSharedPreferences(PhotoWallSettings.this)
                                                        .edit()
                                                        .putBoolean(INNER_INTERSTITIAL_STARTED, true)
                                                        .commit();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
                break;

                case START_FACEBOOK:
                    // Marks the inner interstitial as shown, so later returns from settings
                    // screens skip it until the next fresh launch.
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .edit()
                            .putBoolean(INNER_INTERSTITIAL_STARTED, true)
                            .commit();
                    break;

            }
        }
    }
}
