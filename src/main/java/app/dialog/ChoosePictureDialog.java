/*
 * Offers a full-width bottom sheet for picking a picture source: a title, a camera option, a
 * gallery option and a negative button that dismisses it. Camera and gallery taps go through one
 * shared listener to the subclass callbacks, which must dismiss the sheet themselves if they need
 * to. The second constructor also replaces both option labels and strips their drawables.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnotro.user.R;

public abstract class ChoosePictureDialog extends BottomSheetDialog implements View.OnClickListener {

    private final TextView titleView;
    private final TextView cameraView;
    private final TextView galleryView;

    public ChoosePictureDialog(Context context, String title) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_picture);
        titleView = findViewById(R.id.tvPhotoDialogTitle);
        titleView.setText(title);
        cameraView = findViewById(R.id.tvCamera);
        galleryView = findViewById(R.id.tvGallery);
        galleryView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        findViewById(R.id.btnNegative).setOnClickListener(this::onNegativeClick);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Same setup as the first constructor, plus caller-supplied labels for the two options with
     * their compound drawables cleared, so only text shows.
     */
    public ChoosePictureDialog(Context context, String title, String camera, String gallery) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_picture);
        titleView = findViewById(R.id.tvPhotoDialogTitle);
        titleView.setText(title);
        cameraView = findViewById(R.id.tvCamera);
        galleryView = findViewById(R.id.tvGallery);
        cameraView.setText(camera);
        galleryView.setText(gallery);
        // Passing null for all four sides removes any icons the layout placed beside the text.
        cameraView.setCompoundDrawables(null,null,null,null);
        galleryView.setCompoundDrawables(null,null,null,null);
        galleryView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        findViewById(R.id.btnNegative).setOnClickListener(this::onCancelButtonClick);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    private void onNegativeClick(View view) {
        this.dismiss();
    }

    private void onCancelButtonClick(View view) {
        this.dismiss();
    }

    /**
     * Ids other than camera and gallery fall through with no action; the negative button has its
     * own handler and never reaches here.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.tvCamera) {
            onCameraClick();
        } else if (id == R.id.tvGallery) {
            onGalleryClick();
        }
    }

    public abstract void onCameraClick();

    public abstract void onGalleryClick();

}
