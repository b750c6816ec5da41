package app.bravalix.services.my.adorable.life.custome;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Listener for the album and proud-moment photos the sync service preloads into the image cache. */
public class MALImageLoadingListener extends SimpleImageLoadingListener {
}
