/*
 * Lazily creates a single Volley request queue on the application context and initialises the
 * Universal Image Loader the first time the queue is created. Static helpers cover connectivity
 * checks and MD5 hex hashing. Callers get the queue through getInstance and add requests with the
 * shared retryPolicy.
 */
package app.bravalix.services.my.adorable.life.custome;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The one Volley queue of the app, the one image loader, and the network helpers every screen uses.
 */
public class HTTPRequestQueue {
    /** Timeout and retries of every request the app sends. */
    public static final DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, 1f);

    private static HTTPRequestQueue instance;
    private final RequestQueue requestQueue;

    private HTTPRequestQueue(Context context) {
        // Using the application context keeps the long-lived queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // The isInited check skips init when the loader was already set up elsewhere.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * Synchronized so that two threads cannot each create a queue. Only the first caller's context
     * is used.
     */
    public static synchronized HTTPRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new HTTPRequestQueue(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // There is no active network, for example in airplane mode, when getActiveNetworkInfo
        // returns null, and then the method returns false.
        return info != null && info.isConnected();
    }

    /** The password as the backend stores it: MD5, 32 lower-case hex digits. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as a positive number. %032x pads with
            // leading zeros, so a digest whose first byte is 0x0f still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
