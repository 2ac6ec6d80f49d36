/*
 * On the first getInstance call, creates the Volley RequestQueue and an ImageLoader backed by an
 * in-memory LRU bitmap cache; every later call returns that same object. Image views pass
 * getImageLoader() to NetworkImageView, so repeated URLs are served from the cache instead of
 * being downloaded again.
 */
package ba.bbi.ba.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue and the image loader built on it. Both live as long
 * as the process, so they are created from the application context, never from an Activity.
 */
public class VolleyService {

    /**
     * Number of decoded bitmaps kept in memory. Older ones are dropped first.
     */
    private static final int CACHE_SIZE = 20;

    private static VolleyService mInstance = null;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private VolleyService(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {

            // sizeOf is not overridden, so LruCache counts entries and not bytes: 20 bitmaps fit,
            // whatever their size.
            private final LruCache<String, Bitmap> cache = new LruCache<>(CACHE_SIZE);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Any context may be passed. Only its application context is kept.
     */
    public static synchronized VolleyService getInstance(Context context) {
        // The method is synchronized, so the null check and the creation happen as one step and
        // two threads cannot build two queues.
        if (mInstance == null) {
            mInstance = new VolleyService(context);
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
