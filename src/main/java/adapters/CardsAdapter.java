/*
 * Shows saved payment cards in a RecyclerView, one item_saved_card row per entry, with the card
 * text, a brand icon picked from the card type, and a remove button. Taps are not acted on here
 * but forwarded to a CvvListener: a tap on the card calls selectCard and a tap on remove calls
 * deleteCard, each with the entry and the position it was bound at. The listener must be set
 * through setSelectedCvvListener before the user taps, because both handlers call it directly.
 * After a deletion the owner passes the new list to removeCard, which swaps in a copy and redraws
 * every row.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easebuzz.payment.kit.R;
import com.squareup.picasso.Picasso;

import datamodels.CardDataModel;

import java.util.ArrayList;
import java.util.List;

import listeners.CvvListener;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardsViewHolder> {

    /**
     * Starts as the caller's own list object; removeCard replaces it with a fresh copy, so after
     * that call changes to either list passed in no longer reach the rows.
     */
    private List<CardDataModel> cardDataList;
    public Context context;
    public AppCompatActivity activity;
    public Drawable isSelectedDrawable ;

    private int is_filter_flag = 0;


    /**
     * Receives select and delete taps; stays null until setSelectedCvvListener is called.
     */
    private CvvListener selectedCvvListener;

    public void setSelectedCvvListener(CvvListener listener) {
        this.selectedCvvListener = listener;
    }




    public CardsAdapter(List<CardDataModel> myDataList, Context context, AppCompatActivity activity) {

        cardDataList = myDataList;
        this.context = context;
        this.activity = activity;
        is_filter_flag = 0;

        // Resolved once in the constructor from the given context, so context must be non-null
        // when the adapter is built.
        isSelectedDrawable = ContextCompat.getDrawable(context, R.drawable.selected_icon);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public CardsViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_card, parent, false);
        CardsViewHolder vh = new CardsViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final CardsViewHolder holder, final int position) {

        // Rows are recycled, so every view state is set again on each bind.
        holder.textview_card.setText(cardDataList.get(position).card_str);

        // Forced invisible on every bind, so no row shows the CVV field, whichever row it was
        // recycled from.
        holder.edit_cvv.setVisibility(View.INVISIBLE);

        holder.cBtnRemove.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Deletion is left to the listener; this adapter only sees the new contents when
                // removeCard is called.
                selectedCvvListener.deleteCard(cardDataList.get(position), position);
            }
        });

        // Exact, case-sensitive match on card_type; for example "visa" loads icon_visa_large,
        // while "VISA" or an unlisted type matches no branch and no image load is issued for that
        // row.
        if (cardDataList.get(position).card_type.equals("mastercard")) {
            // fit() scales the drawable to the ImageView's measured size, and error() shows the
            // placeholder drawable if the load fails.
            Picasso.get().load(R.drawable.icon_mastercard_large).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        } else if (cardDataList.get(position).card_type.equals("rupay")) {
            Picasso.get().load(R.drawable.rupay_icon).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        } else if (cardDataList.get(position).card_type.equals("elo")) {
            Picasso.get().load(R.drawable.elo_icon).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        } else if (cardDataList.get(position).card_type.equals("visaelectron")) {
            Picasso.get().load(R.drawable.visa_electron).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        } else if (cardDataList.get(position).card_type.equals("maestro")) {
            Picasso.get().load(R.drawable.maestro_icon).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        } else if (cardDataList.get(position).card_type.equals("forbrugsforeningen")) {
            Picasso.get().load(R.drawable.elo_icon).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        } else if (cardDataList.get(position).card_type.equals("dankort")) {
            Picasso.get().load(R.drawable.dankort_icon).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        } else if (cardDataList.get(position).card_type.equals("visa")) {
            Picasso.get().load(R.drawable.icon_visa_large).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        } else if (cardDataList.get(position).card_type.equals("amex")) {
            Picasso.get().load(R.drawable.amex_icon).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        } else if (cardDataList.get(position).card_type.equals("dinersclub")) {
            Picasso.get().load(R.drawable.diners_club_icon).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        } else if (cardDataList.get(position).card_type.equals("discover")) {
            Picasso.get().load(R.drawable.discover_icon).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        } else if (cardDataList.get(position).card_type.equals("unionpay")) {
            Picasso.get().load(R.drawable.union_pay_icon).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        } else if (cardDataList.get(position).card_type.equals("jcb")) {
            Picasso.get().load(R.drawable.jcb_icon).fit().error(R.drawable.placeholder).into(holder.image_card_type);
        }

        // A tap anywhere on the card hands the entry and its bound position to the listener's
        // selectCard.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCvvListener.selectCard(cardDataList.get(position), position);

            }
        });

    }


    /**
     * Copies data into a new list and calls notifyDataSetChanged, which redraws every row because
     * no per-item change is reported; it removes nothing itself, and an empty list leaves no rows.
     */
    public void removeCard(ArrayList<CardDataModel> data)
    {

        cardDataList = new ArrayList<>();
        cardDataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Follows whichever list is current, so the count changes right after removeCard.
        return cardDataList.size();
    }

    /**
     * Holds one row's views, looked up by id once when the holder is created so that binds do not
     * repeat findViewById.
     */
    public class CardsViewHolder extends RecyclerView.ViewHolder {
        private TextView textview_card;
        private EditText edit_cvv;
        private CheckBox check_is_cvv;
        transient ImageButton cBtnRemove;
        private ImageView image_card_type;
        private CardView cv;

        CardsViewHolder(View v) {
            super(v);
            cv = (CardView) v.findViewById(R.id.cardviewCard);
            textview_card = (TextView) v.findViewById(R.id.text_saved_card_no);
            check_is_cvv = (CheckBox) v.findViewById(R.id.check_dont_have_cvv);
            edit_cvv = (EditText) v.findViewById(R.id.edit_cvv_number);
            cBtnRemove = (ImageButton) v.findViewById(R.id.ib_remove_card);
            image_card_type = (ImageView) v.findViewById(R.id.img_card_type);

        }
    }
}
