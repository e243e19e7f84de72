/*
 * Lists promo codes with a name, an expiry date and a "Get X off" line. The name, the checkbox
 * icon and the divider are tinted with the theme color from preferences. A tap on the delete icon
 * sends the code's id to PromoCodeView.deleteCode, and a tap on the row sends it to useCode.
 * setSelection shows the checkbox and a tinted coupon icon only for codes whose active flag is
 * "1".
 */
package com.fenrelix.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.model.PromoCodeResponse;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.PromoCodeView;

import java.util.List;

public class PromoCodesAdapter extends RecyclerView.Adapter<PromoCodesAdapter.ViewHolder> {
    List<PromoCodeResponse.Promocode> promocodes;
    Activity activity;
    PromoCodeView promoCodeView;

    public PromoCodesAdapter(Activity activity, List<PromoCodeResponse.Promocode> promocodes, PromoCodeView promoCodeView) {
        this.promocodes = promocodes;
        this.activity = activity;
        this.promoCodeView = promoCodeView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.layout_promocode, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Parsed from the SECONDRY_COLOR preference on each bind; setSelection parses the same
        // preference again for the icon.
        int color = Color.parseColor(PreferenceHandler.readString(activity, "SECONDRY_COLOR", "#006fb6"));
        holder.txtCodeName.setText(promocodes.get(position).getPromoCode());
        holder.txtCodeExp.setText(promocodes.get(position).getPromoExpDate());
        // The amount is inserted as given; for example, an amount "5" reads "Get 5 off on your
        // ride".
        holder.txtCodeDesc.setText("Get " + promocodes.get(position).getAmount() + " off on your ride");

        holder.txtCodeName.setTextColor(color);
        // The checkbox's button drawable is tinted with the theme color on every row, whether the
        // code is active or not.
        holder.checkBox.setButtonDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_check_white, activity, color));

        setSelection(holder.imgPromoIcon, holder.checkBox, promocodes.get(position).getActivePromo());
        holder.divider.setBackgroundColor(color);



        holder.imgDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promoCodeView.deleteCode(promocodes.get(position).getId());
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the code id whether or not that code is already active.
                promoCodeView.useCode(promocodes.get(position).getId());
            }
        });
    }

    private void setSelection(ImageView imgPromoIcon, CheckBox checkBox, String activePromo) {

        final int color = Color.parseColor(PreferenceHandler.readString(activity, "SECONDRY_COLOR", "#006fb6"));


        // Only the string "1" marks a code as active. Any other value unchecks the box, hides it
        // while keeping its space, and shows the plain coupon icon.
        if (activePromo.equals("1")) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.VISIBLE);
            imgPromoIcon.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_coupon_normal_selected,activity,color));
        } else {
            checkBox.setChecked(false);
            checkBox.setVisibility(View.INVISIBLE);
            imgPromoIcon.setImageResource(R.drawable.ic_coupon_normal);
        }
    }

    @Override
    public int getItemCount() {
        return promocodes.size();
    }

    /**
     * Holds the views of one promo row, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCodeDesc;
        TextView txtCodeName;
        TextView txtCodeExp;
        ImageView imgPromoIcon;
        ImageView imgDeleteIcon;
        CheckBox checkBox;
        LinearLayout root;
        View divider;

        public ViewHolder(View itemView) {
            super (itemView);
            txtCodeDesc=itemView.findViewById (R.id.txtCouponDesc);
            txtCodeName=itemView.findViewById (R.id.txtCouponName);
            txtCodeExp=itemView.findViewById (R.id.txtCouponExp);
            imgPromoIcon=itemView.findViewById (R.id.imgPromoIcon);
            imgDeleteIcon=itemView.findViewById (R.id.imgDelete);
            checkBox=itemView.findViewById (R.id.checkbox);
            root=itemView.findViewById (R.id.root);
            divider=itemView.findViewById(R.id.divider);



        }
    }
}
