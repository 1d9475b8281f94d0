package com.obbemex.photowallfx;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.Executor;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Products;
import org.solovyev.android.checkout.RobotmediaDatabase;
import org.solovyev.android.checkout.RobotmediaInventory;

public class MyCheckOutApplication extends Application {

	@NonNull
	private static MyCheckOutApplication instance;

	@NonNull
	static final String MAIL = "support@photowallfx.example";

	private static final String[] PRODUCTS = {"photowallfxpro"};

	@NonNull
	private static final Products products = Products.create()
			.add("inapp", Arrays.asList(PRODUCTS));

	@NonNull
	private final Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
		@NonNull
		@Override
		public String getPublicKey() {
			// the public key is stored Base64 encoded and XOR-ed with MAIL
			return fromX("" +
					"" +
					"" +
					"" +
					"" +
					"" +
					"", MAIL);
		}

		@Nullable
		@Override
		public Inventory getFallbackInventory(@NonNull Checkout checkout, @NonNull Executor onLoadExecutor) {
			if (RobotmediaDatabase.exists(billing.getContext())) {
				return new RobotmediaInventory(checkout, onLoadExecutor);
			} else {
				return null;
			}
		}
	});

	@NonNull
	private final Checkout checkout = Checkout.forApplication(billing, products);

	public MyCheckOutApplication() {
		instance = this;
	}

	@NonNull
	public static MyCheckOutApplication get() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		billing.connect();
	}

	@NonNull
	static String fromX(@NonNull String s, @NonNull String key) {
		return x(new String(Base64.decode(s, 0)), key);
	}

	@NonNull
	static String toX(@NonNull String s, @NonNull String key) {
		return new String(Base64.encode(x(s, key).getBytes(), 0));
	}

	@NonNull
	static String x(@NonNull String s, @NonNull String key) {
		final char[] ss = s.toCharArray();
		final char[] ks = key.toCharArray();
		final int sl = ss.length;
		final int kl = ks.length;
		final char[] r = new char[sl];

		for (int i = 0; i < sl; i++) {
			r[i] = (char) (ss[i] ^ ks[i%kl]);
		}

		return new String(r);
	}

	@NonNull
	public Checkout getCheckout() {
		return checkout;
	}

	static boolean openUri(@NonNull Activity activity, @NonNull String uri) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
			return true;
		} catch (ActivityNotFoundException e) {
			Log.e("Checkout", e.getMessage(), e);
		}
		return false;
	}




}
