package app.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

/**
 * Finds, off the main thread, the file of a picked or cropped image and gives its path to the
 * listener on the main thread (null when there is no such file).
 */
public class ImagePathTask extends AsyncTask<String, Void, String> {

    /**
     * Told the image file's path.
     */
    public interface OnPathReady {
        void onPathReady(String path);
    }

    private final Context context;
    private OnPathReady listener;

    public ImagePathTask(Context context) {
        this.context = context;
    }

    public ImagePathTask setListener(OnPathReady listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected String doInBackground(String... paths) {
        File file = paths.length > 0 && paths[0] != null ? new File(paths[0]) : null;
        return file != null && file.isFile() ? file.getAbsolutePath() : null;
    }

    @Override
    protected void onPostExecute(String path) {
        if (listener != null) {
            listener.onPathReady(path);
        }
    }
}
