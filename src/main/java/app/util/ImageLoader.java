package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

import app.util.glide.GlideApp;

import java.io.File;
import java.io.IOException;

/**
 * Image helpers: the full URL of a backend image path, a small first request shown while the
 * image loads, and a file for a new photo.
 */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * The backend path as a full URL; a full URL is returned as it is.
     */
    public String resolveUrl(String path) {
        if (path == null) {
            return null;
        }
        return path.startsWith("http://") || path.startsWith("https://") ? path : ApiConstants.IMAGE_URL + path;
    }

    /**
     * A request for the same image at a tenth of the view's size, shown until the full one is in.
     */
    public RequestBuilder<Drawable> createThumbnail(ImageView view, String path) {
        return GlideApp.with(view.getContext()).load(resolveUrl(path)).sizeMultiplier(0.1f);
    }

    /**
     * A new empty JPEG file in the app's pictures folder, for the camera to write into.
     */
    public File createImageFile() {
        try {
            File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", folder);
        } catch (IOException e) {
            Logger.logError("ImageLoader", e);
            return null;
        }
    }
}
