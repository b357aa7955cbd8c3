/*
 * loadBitmap shows a cached bitmap at once. Otherwise it shows the default bitmap while a pool
 * thread fetches the image and posts it to the main thread. The cache, the pool and the
 * view-to-URL map are static and shared by every instance; only the default bitmap belongs to each
 * instance.
 */
package com.android.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.core.safeedumanage.AppException;
import com.android.core.safeedumanage.SafeEduManager;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：后台下载，下载期间显示默认图，结果缓存并在主线程设置到 ImageView
 */
public class BitmapManager {

	/**
	 * Cached bitmaps can be reclaimed under memory pressure. A cleared entry reads as a miss, and
	 * the image is fetched again.
	 */
	private static final Map<String, SoftReference<Bitmap>> sCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/** 每个 ImageView 最后请求的地址，列表行复用时旧的结果不再覆盖新图 */
	private static final Map<ImageView, String> sImageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most four downloads run at once, and further requests wait in the queue.
	 */
	private static final ExecutorService sPool = Executors.newFixedThreadPool(4);
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private Bitmap mDefaultBmp;

	public BitmapManager(Bitmap def) {
		mDefaultBmp = def;
	}

	public void loadBitmap(final String url, final ImageView imageView) {
		// Recorded first, so a download started for this view's earlier URL no longer matches.
		// null is stored as "", which no later result equals.
		sImageViews.put(imageView, url == null ? "" : url);
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(mDefaultBmp);
		// Without a URL the default bitmap stays and nothing is fetched.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		sPool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				try {
					bmp = SafeEduManager.getNetBitmap(url);
				} catch (AppException e) {
					e.printStackTrace();
				}
				// On failure the view keeps the default bitmap and nothing is cached, so the next
				// request tries again.
				if (bmp == null) {
					return;
				}
				sCache.put(url, new SoftReference<Bitmap>(bmp));
				final Bitmap result = bmp;
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						// Example: a recycled row asks for A and then B. When A arrives the map
						// holds B, so A is cached but not shown.
						if (url.equals(sImageViews.get(imageView))) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmapFromCache(String url) {
		if (url == null) {
			return null;
		}
		SoftReference<Bitmap> ref = sCache.get(url);
		return ref == null ? null : ref.get();
	}
}
