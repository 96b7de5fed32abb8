/*
 * Binds a list of documents to rows that show a title and an image, and, depending on each
 * document's details, an ID number line, an expiry date line and a mandatory marker.
 * onCreateViewHolder inflates a row and stores the parent's Context. onBindViewHolder then uses
 * that Context for strings, drawables and Glide, so binding relies on a holder having been created
 * first. Expiry dates are converted between two formatters held by the shared ResponseChecker
 * instance.
 */
package app.adapter;

import app.util.ApiConstants;
import app.util.glide.GlideApp;
import app.util.Logger;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.component.CustomFontTextView;
import com.selnotro.user.models.datamodels.Documents;

import java.text.ParseException;
import java.util.List;

import app.parser.ResponseChecker;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {

    private final List<Documents> documents;
    private final ResponseChecker formatHelper;
    private Context context;

    public DocumentAdapter(List<Documents> documents) {
        this.documents = documents;
        // Supplies apiDateFormat for parsing the stored expiry string and displayDateFormat for
        // showing it.
        this.formatHelper = ResponseChecker.getInstance();
    }

    @Override
    public int getItemCount() {
        return this.documents.size();
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        Documents document = this.documents.get(position);

        // Display ID number if required
        if (document.getDocumentDetails().isIsUniqueCode()) {
            holder.idNumberView.setVisibility(View.VISIBLE);
            // The label resource text is shown alone when the unique code is empty; otherwise a
            // space and the code are appended to it.
            String label = this.context.getResources().getString(R.string.text_id_number);
            if (!TextUtils.isEmpty(document.getUniqueCode())) {
                label = label + " " + document.getUniqueCode();
            }
            holder.idNumberView.setText(label);
        } else {
            // GONE collapses the line, and setting it in this branch also resets a recycled holder
            // that last showed a document with an ID number.
            holder.idNumberView.setVisibility(View.GONE);
        }

        // Display expiry date if required
        if (document.getDocumentDetails().isIsExpiredDate()) {
            String label = this.context.getResources().getString(R.string.text_expire_date);
            holder.expireDateView.setVisibility(View.VISIBLE);
            // The expiry arrives in apiDateFormat and is shown in displayDateFormat. If parsing
            // fails, the error is logged and only the label is shown.
            try {
                if (!TextUtils.isEmpty(document.getExpiredDate())) {
                    label = label + " " + formatHelper.displayDateFormat.format(formatHelper.apiDateFormat.parse(document.getExpiredDate()));
                }
                holder.expireDateView.setText(label);
            } catch (ParseException e) {
                Logger.logError(DocumentAdapter.class.getName(), e);
                holder.expireDateView.setText(label);
            }
        } else {
            // As with the ID line, the expiry line is collapsed for documents that do not use an
            // expiry date.
            holder.expireDateView.setVisibility(View.GONE);
        }

        // Set mandatory/optional label
        if (document.getDocumentDetails().isIsMandatory()) {
            // Only visibility changes here; no text is set on the marker in this method.
            holder.optionView.setVisibility(View.VISIBLE);
        } else {
            holder.optionView.setVisibility(View.GONE);
        }

        holder.titleView.setText(document.getDocumentDetails().getDocumentName());

        // The document's image path is appended to ApiConstants.IMAGE_BASE_URL, and the uploading
        // drawable is shown both while loading and when the load fails.
        GlideApp.with(this.context)
                .load(ApiConstants.IMAGE_BASE_URL + document.getImageUrl())
                .placeholder(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.uploading, null))
                .error(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.uploading, null))
                .into(holder.documentImage);
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself, while inflating
        // against parent still applies the layout params from the row's XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document, parent, false);
        return new DocumentViewHolder(view);
    }

    /**
     * Looks up its views once at creation, so each bind only sets their content and visibility.
     */
    protected static class DocumentViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView optionView;
        CustomFontTextView titleView;
        CustomFontTextView idNumberView;
        CustomFontTextView expireDateView;
        ImageView documentImage;

        public DocumentViewHolder(View view) {
            super(view);
            optionView = view.findViewById(R.id.tvOption);
            titleView = view.findViewById(R.id.tvDocumentTittle);
            idNumberView = view.findViewById(R.id.tvIdNumber);
            expireDateView = view.findViewById(R.id.tvExpireDate);
            documentImage = view.findViewById(R.id.ivDocumentImage);
        }
    }
}
