/*
 * Binds the user's saved cards to rows showing the card type and last four digits, with a mark on
 * the default card. Taps go back to a CardListener as positions. The adapter keeps the caller's
 * list, so the listener indexes that same list when it changes the default or deletes a card, and
 * the change shows only after a notify.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Card;

import java.util.ArrayList;

/**
 * The user's saved cards: a tap makes a card the default, the bin icon deletes it (after the
 * page asks).
 */
public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardViewHolder> {

    /**
     * The page that lists the cards and acts on them.
     */
    public interface CardListener {
        void selectCard(int position);

        void confirmDeleteCard(int position);
    }

    private final CardListener listener;
    private final ArrayList<Card> cards;

    public CardsAdapter(CardListener listener, ArrayList<Card> cards) {
        this.listener = listener;
        this.cards = cards;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        Card card = cards.get(position);
        holder.cardNumberView.setText(holder.itemView.getContext().getString(R.string.text_card_number, card.getCardType(),
                card.getLastFour()));
        // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not the
        // card is the default.
        holder.selectedView.setVisibility(card.isDefault() ? View.VISIBLE : View.INVISIBLE);
        // The position is read when the tap happens, not at bind time, so after a row above is
        // removed the listener still gets this card's current index.
        holder.itemView.setOnClickListener(v -> listener.selectCard(holder.getAdapterPosition()));
        holder.deleteView.setOnClickListener(v -> listener.confirmDeleteCard(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        final TextView cardNumberView;
        final ImageView selectedView;
        final ImageView deleteView;

        CardViewHolder(View itemView) {
            super(itemView);
            cardNumberView = itemView.findViewById(R.id.tvCardNumber);
            selectedView = itemView.findViewById(R.id.ivSelected);
            deleteView = itemView.findViewById(R.id.ivDeleteCard);
        }
    }
}
