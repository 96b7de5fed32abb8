package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.ApiConstants;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, built on ApiConstants.BASE_URL.
 */
public final class ApiClient {

    private static Retrofit retrofit;

    private ApiClient() {
    }

    /**
     * The client for the current base URL; rebuilt when the setting changes.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(ApiConstants.BASE_URL)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConstants.BASE_URL)
                    .client(client)
                    // Answers are handed to the main thread, where the screens use them.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * A multipart text part holding the value as text.
     */
    public static RequestBody createRequestBody(Object value) {
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    /**
     * A multipart file part named partName holding the image file at path.
     */
    public static MultipartBody.Part createImagePart(Context context, String path, String partName) {
        File file = new File(path);
        return MultipartBody.Part.createFormData(partName, file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
    }

    /**
     * The courier order's photos (image file paths) as multipart file parts, courier_items[0],
     * courier_items[1], ... in their order.
     */
    public static List<MultipartBody.Part> toCourierItemParts(List<String> paths) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            parts.add(MultipartBody.Part.createFormData("courier_items[" + i + "]", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file)));
        }
        return parts;
    }
}
