/*
 * Feeds side-menu entries to a list widget through CustomBaseAdapter and reuses each row view
 * through a holder kept in its tag. The list comes in through setList and must be set before the
 * widget asks for rows, since getCount reads its size directly. Each bind sets the row's checkable
 * layout from the entry's selected flag. It then uses setDrawable to choose the icon, icon
 * background and text colour.
 */
package com.fenrelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.base.CustomBaseAdapter;
import com.fenrelix.customviews.CheckableLinearLayout;
import com.fenrelix.model.SideMenuModel;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;

import java.util.List;

public class SideMenuAdapter extends CustomBaseAdapter<SideMenuModel> {

    private List<SideMenuModel> mSideMenuModelList;
    private Context mContext;
    private LayoutInflater mInflater;

    public SideMenuAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setList(List<SideMenuModel> items) {
        // Keeps the reference as given, so later changes to that list change what the adapter
        // shows.
        mSideMenuModelList = items;
    }

    @Override
    public List<SideMenuModel> getList() {
        return mSideMenuModelList;
    }

    @Override
    public int getCount() {
        return mSideMenuModelList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and stored in the tag so later binds skip findViewById.
        if (view == null) {
            view = mInflater.inflate(R.layout.frag_side_menu_inflated_view, null);

            ViewHolder holder = new ViewHolder();
            holder.itemImage = (ImageView) view.findViewById(R.id.frag_side_menu_inflated_view_image);
            holder.itemText = (TextView) view.findViewById(R.id.frag_side_menu_inflated_view_text);
            holder.checkableLinearLayout = (CheckableLinearLayout) view.findViewById(R.id.frag_side_menu_checkable_linear);
            view.setTag(holder);
        }

        // Works for both fresh and recycled rows because every row this adapter creates carries a
        // ViewHolder tag.
        ViewHolder holder = (ViewHolder) view.getTag();
        SideMenuModel sideMenuModel = mSideMenuModelList.get(position);
        holder.checkableLinearLayout.setChecked(sideMenuModel.isSelected());

        setDrawable(holder.itemImage, sideMenuModel.isSelected(), sideMenuModel.getItemDrawable(), sideMenuModel.getSelectedItemDrawable(), holder.itemText);

        holder.itemText.setText(sideMenuModel.getItemName());
        return view;
    }

    /**
     * Unselected entries show itemResId as they are. Selected entries show selectedResId tinted with the
     * secondary colour.
     */
    public void setDrawable(ImageView imageView, boolean isChecked, int itemResId , int selectedResId, TextView textView){

        // Both branches set the background, text colour and image, so a recycled row keeps none of
        // its previous selection styling.
        if (!isChecked) {
            imageView.setBackgroundResource(android.R.color.transparent);
            textView.setTextColor(Color.WHITE);

            imageView.setImageResource(itemResId);
        } else {
            // The selected icon sits on a white rounded background, with the icon and text both in
            // the secondary colour, which defaults to "#006fb6".
            imageView.setBackgroundResource(R.drawable.fields_round_background_white);

            String color_bg = PreferenceHandler.readString(mContext, "PRIMARY_COLOR", "#006fb6");
            int color_primary_bg = Color.parseColor(color_bg);

            String color_text = PreferenceHandler.readString(mContext, "SECONDRY_COLOR", "#006fb6");
            int color_secondry_text = Color.parseColor(color_text);

            textView.setTextColor(color_secondry_text);

            // Tinting needs the Context cast to Activity, so this adapter must be built from an
            // Activity.
            imageView.setImageDrawable(CommonUtils.setIconColor(selectedResId, (Activity) mContext, color_secondry_text));
        }
    }

    private class ViewHolder {
        TextView itemText;
        ImageView itemImage;
        CheckableLinearLayout checkableLinearLayout;
    }

}
