/*
 * Lists wallet history entries in a RecyclerView, each row showing the description, the amount
 * with its currency code, and the creation date reformatted from the server's timestamp.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.DateFormats;
import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.WalletHistory;

import java.text.ParseException;
import java.util.ArrayList;

import app.parser.ResponseChecker;
import app.util.Logger;

/**
 * The wallet's changes: what, how much and when (the local date).
 */
public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.WalletViewHolder> {

    private final Context context;
    /**
     * Kept by reference; the rows follow changes to it only after a notify.
     */
    private final ArrayList<WalletHistory> walletHistories;

    public WalletHistoryAdapter(Context context, ArrayList<WalletHistory> walletHistories) {
        this.context = context;
        this.walletHistories = walletHistories;
    }

    @Override
    public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WalletViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallet_history, parent, false));
    }

    @Override
    public void onBindViewHolder(WalletViewHolder holder, int position) {
        WalletHistory history = walletHistories.get(position);
        holder.descriptionView.setText(history.getWalletDescription());
        // The amount comes first, then the code: 25 with code "USD" shows as "25.00 USD", and a
        // negative amount keeps its minus sign.
        holder.amountView.setText(String.format("%s %s",
                ResponseChecker.getInstance().amountFormat.format(history.getAddedWallet()), history.getWalletCurrencyCode()));
        try {
            // If the timestamp fails to parse, the error is logged and the date text is left
            // unchanged, so the row still binds.
            holder.dateView.setText(DateFormats.displayDateFormat.format(DateFormats.serverDateFormat.parse(history.getCreatedAt())));
        } catch (ParseException e) {
            Logger.logError("WalletHistoryAdapter", e);
        }
    }

    @Override
    public int getItemCount() {
        return walletHistories.size();
    }

    /**
     * Holds the three text views, found once per row, so binding does no view lookups.
     */
    static class WalletViewHolder extends RecyclerView.ViewHolder {
        final TextView descriptionView;
        final TextView amountView;
        final TextView dateView;

        WalletViewHolder(View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.tvWalletDescription);
            amountView = itemView.findViewById(R.id.tvWalletAmount);
            dateView = itemView.findViewById(R.id.tvWalletDate);
        }
    }
}
