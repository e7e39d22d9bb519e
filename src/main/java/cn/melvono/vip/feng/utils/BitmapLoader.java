package cn.melvono.vip.feng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.InputStream;
import java.net.URL;

/**
 * Images from the app's assets by name, or else from a URL.
 */
public class BitmapLoader {
	private static BitmapLoader instance = null;

	public static BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
		}
		return instance;
	}

	/**
	 * Null when neither the asset nor the URL gives an image.
	 */
	public Bitmap getBitmap(Context context, String asset, String url) {
		try {
			// A named asset always wins, and the url is used only when asset is null. A missing
			// asset gives null without trying the url.
			InputStream in = asset != null ? context.getAssets().open(asset) : new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream gives null for data it cannot decode, and that null is returned too.
			in.close();
			return bitmap;
		} catch (Exception e) {
			DevLog.error("BitmapLoader", asset + " " + url + " > " + e);
			return null;
		}
	}

	public Drawable getDrawable(Context context, String asset, String url) {
		Bitmap bitmap = getBitmap(context, asset, url);
		return bitmap == null ? null : new BitmapDrawable(context == null ? null : context.getResources(), bitmap);
	}

	public Drawable createSelector(Drawable pressed, Drawable normal) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// The empty state set matches every state, so it must come after the pressed state.
		// StateListDrawable uses the first state that matches.
		selector.addState(new int[0], normal);
		return selector;
	}
}
