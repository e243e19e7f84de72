/*
 * Lists the user's saved payment cards, each with a masked number, expiry, zip code and a brand
 * icon. Taps go to the MyCardsView listener: the delete icon passes the card id to deleteItem, and
 * a row tap calls makePrimary unless that card is already primary. Binding a card whose primary
 * flag is "1" also stores its number in preferences and writes its id and number into the saved
 * login model. The current primary card is therefore saved again each time its row is bound.
 */
package com.fenrelix.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.MyCardsResponse;
import com.fenrelix.utils.CCValidationUtil;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.MyCardsView;

import java.util.List;

public class MyCardsAdapter extends RecyclerView.Adapter<MyCardsAdapter.ViewHolder> {
    List<MyCardsResponse.Cardlist> cards;
    Activity activity;
    MyCardsView myCardsView;

    public MyCardsAdapter(Activity activity, List<MyCardsResponse.Cardlist> cards, MyCardsView myCardsView) {
        this.cards = cards;
        this.activity = activity;
        this.myCardsView = myCardsView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.layout_cards, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.txtCardName.setText(cards.get(position).getCardNumber());
        // Overwrites the text just set with a mask plus the last four characters; for example,
        // "4111111111111111" shows as "**** **** **** 1111". The number needs at least four
        // characters, or substring throws.
        holder.txtCardName.setText("**** **** **** " + cards.get(position).getCardNumber().substring(cards.get(position).getCardNumber().length()-4, cards.get(position).getCardNumber().length()));
        holder.txtCardExp.setText(cards.get(position).getMonth()+"/"+cards.get(position).getYear());
        holder.txtCardZip.setText(cards.get(position).getZipCode());

        // Theme color read from the SECONDRY_COLOR preference, with a default string when the key
        // is unset.
        int color = Color.parseColor(PreferenceHandler.readString(activity, "SECONDRY_COLOR", "#006fb6"));

        holder.txtCardName.setTextColor(color);

        holder.btnDeleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myCardsView.deleteItem(cards.get(position).getId());
            }
        });

        setCardType(holder.imgCardType, cards.get(position).getCardNumber());
        setPrimary(holder.checkBox, cards.get(position).getPrimaryCard(), cards.get(position).getCardNumber(), cards.get(position).getId());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the card that is already primary are ignored, so makePrimary runs only
                // when the primary card would change.
                if (!cards.get(position).getPrimaryCard().equals("1"))
                    myCardsView.makePrimary(cards.get(position).getId());
            }
        });
    }

    // Card type codes: 0 Visa, 1 MasterCard, 5 Discover, 2 American Express
    private void setCardType(ImageView imgCardType, String cardNumber) {
        // Checks run in order and the first match wins, so a 16-digit number that passes the Visa
        // test never reaches the MasterCard test. A number that fits no length and brand pair sets
        // no icon.
        if (cardNumber.length() >= 13 && cardNumber.length() <= 16 && CCValidationUtil.validate(cardNumber.trim(), (byte) 0)) {
            imgCardType.setImageResource(R.drawable.ic_reqcar_cc_visa);
        } else if (cardNumber.length() >= 16 && CCValidationUtil.validate(cardNumber.trim(), (byte) 1)) {
            imgCardType.setImageResource(R.drawable.ic_reqcar_cc_mastercard);
        } else if (cardNumber.length() >= 16 && CCValidationUtil.validate(cardNumber.trim(), (byte) 5)) {
            imgCardType.setImageResource(R.drawable.ic_reqcar_cc_discover);
        } else if (cardNumber.length() >= 15 && CCValidationUtil.validate(cardNumber.trim(), (byte) 2)) {
            imgCardType.setImageResource(R.drawable.ic_reqcar_cc_americanexp);
        }
    }


    private void setPrimary(ImageView checkBox, String primary, String cardNumber, String cardid) {
        // The flag is compared as the string "1". Any other value hides the check mark, but
        // INVISIBLE keeps its space in the layout.
        if (primary.equals("1")) {
            int color = Color.parseColor(PreferenceHandler.readString(activity, "SECONDRY_COLOR", "#006fb6"));
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_creditcard_check_blue, activity, color));
            PreferenceHandler.writeString(activity,PreferenceHandler.CARD_NUMBER,cardNumber);
            // Reads the stored login model, updates its card id and number, and writes it back
            // under the same key and name. A model is expected to be stored there already.
            LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            loginModel.setCardId(cardid);
            loginModel.setCardNum(cardNumber);
            Utilities.getInstance(activity).writeObjectOnSharedPreference("Taximobilesolutionsdriver", loginModel, "Login Model");
        } else {
            checkBox.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Caches the views of one card row, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCardZip;
        TextView txtCardName;
        TextView txtCardExp;
        ImageView btnDeleteCard;
        ImageView checkBox;
        ImageView imgCardType;
        LinearLayout root;

        public ViewHolder(View itemView) {
            super (itemView);
            txtCardZip=itemView.findViewById (R.id.txtCardZip);
            txtCardName=itemView.findViewById (R.id.txtCardName);
            txtCardExp=itemView.findViewById (R.id.txtCardExp);
            btnDeleteCard=itemView.findViewById (R.id.btnDeleteCard);
            checkBox=itemView.findViewById (R.id.checkbox);
            root=itemView.findViewById (R.id.root);
            imgCardType=itemView.findViewById(R.id.imgCardImage);



        }
    }
}
