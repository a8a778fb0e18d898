/*
 * Lists an institution's branches with title, address, optional business hours, distance from a
 * reference point, tappable phone numbers and a navigate action. setDataAndLocation supplies the
 * branches and the reference coordinates together, and a zero longitude or latitude counts as no
 * reference point, which hides the distance. Phone numbers are rebuilt on each bind as underlined
 * text views that dial when tapped. Navigate opens a NavigationDialog for the branch's
 * coordinates, or shows a toast when no map app is found.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.dialog.NavigationDialog;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionView;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;

import java.util.List;

public class MedicalCosmetologyInstitutionSubbranchRecyclerAdapter extends RecyclerView.Adapter<MedicalCosmetologyInstitutionSubbranchRecyclerAdapter.SubbranchViewHolder> {

    private Context context;
    private List<MedicalCosmetologyInstitutionView.SubbranchView> subbranches;
    /**
     * The reference coordinates. A value of 0 in either one means there is no reference point.
     */
    private double longitude;
    private double latitude;

    @Override
    public void onBindViewHolder(@NonNull SubbranchViewHolder holder, int position) {
        MedicalCosmetologyInstitutionView.SubbranchView subbranch = subbranches.get(position);
        holder.titleTv.setText(subbranch.getTitle());
        holder.addressTv.setText(subbranch.getAddress());

        // The hours label and value are hidden together when the branch has no hours text.
        if (TextUtils.isEmpty(subbranch.getBusinessHours())) {
            holder.businessHoursTitleTv.setVisibility(View.GONE);
            holder.businessHoursTv.setVisibility(View.GONE);
        } else {
            holder.businessHoursTitleTv.setVisibility(View.VISIBLE);
            holder.businessHoursTv.setVisibility(View.VISIBLE);
            holder.businessHoursTv.setText(subbranch.getBusinessHours());
        }

        // Distance needs both reference coordinates and the branch's location, and the row hides
        // the label if any one is missing.
        if (longitude == 0 || latitude == 0 || subbranch.getLocation() == null) {
            holder.distanceTv.setVisibility(View.GONE);
        } else {
            holder.distanceTv.setVisibility(View.VISIBLE);
            // The result is compared against 1000 and divided by 1000 for the km format, so it is
            // treated as meters. For example, 2500 shows 2.5 through format_km and 800 shows
            // through format_m.
            float distance = MapUtil.calculateBaiduCoordinateDistance(latitude, longitude, subbranch.getLocation().getLatitude(), subbranch.getLocation().getLongitude());
            if (distance > 1000) {
                holder.distanceTv.setText(context.getString(R.string.format_km, distance / 1000));
            } else {
                holder.distanceTv.setText(context.getString(R.string.format_m, distance));
            }
        }

        holder.navigateTv.setOnClickListener(v -> {
            // A branch without a location has nothing to navigate to, so the tap does nothing. The
            // navigation dialog is only offered when AMap or Baidu Map is installed. Otherwise a
            // toast is shown.
            if (subbranch.getLocation() == null) return;
            if (MapUtil.getInstance(context).isInstallAMap() || MapUtil.getInstance(context).isInstallBaiduMap()){
                new NavigationDialog(context, subbranch.getTitle(),
                        subbranch.getLocation().getLatitude(),
                        subbranch.getLocation().getLongitude()).show();
            } else {
                ToastUtils.showToast(context,R.string.navigation_software_not_install_toast,Toast.LENGTH_SHORT);
            }
        });

        // Label and number list are hidden together when the list is null or empty.
        if (subbranch.getTelephones() != null && subbranch.getTelephones().size() > 0) {
            holder.phoneTitleTv.setVisibility(View.VISIBLE);
            holder.phoneLayout.setVisibility(View.VISIBLE);
            // Recycled holders still hold the previous branch's numbers, so they are removed
            // before new ones are added.
            holder.phoneLayout.removeAllViews();
            for (String telephone : subbranch.getTelephones()) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.flexbox_phone_number_purple, null);
                // The underline flag is OR'd into the existing paint flags, so other flags stay
                // set.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                textView.setText(telephone);
                // Each listener captures its own number, so every view dials the number it shows.
                textView.setOnClickListener((v) -> PlatformUtil.dialPhone(context, telephone));
                holder.phoneLayout.addView(textView);
            }
        } else {
            holder.phoneTitleTv.setVisibility(View.GONE);
            holder.phoneLayout.setVisibility(View.GONE);
        }

        // Every row except the first shows its divider.
        holder.dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

    }

    @NonNull
    @Override
    public SubbranchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved for the later binds, which need it for strings, inflating views, the dialog and
        // dialing.
        context = parent.getContext();
        return new SubbranchViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_medical_cosmetology_institution_subbranch_recycler, parent, false));
    }

    /**
     * The arguments come as longitude then latitude, while the distance call above takes latitude
     * first. Callers must keep this order.
     */
    public void setDataAndLocation(List<MedicalCosmetologyInstitutionView.SubbranchView> subbranches, double longitude, double latitude) {
        this.subbranches = subbranches;
        this.longitude = longitude;
        this.latitude = latitude;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return subbranches == null ? 0 : subbranches.size();
    }

    class SubbranchViewHolder extends RecyclerView.ViewHolder {

        private TextView distanceTv, titleTv, addressTv, businessHoursTitleTv, businessHoursTv, navigateTv, phoneTitleTv;
        private LinearLayout phoneLayout;
        private View dividerView;

        public SubbranchViewHolder(@NonNull View itemView) {
            super(itemView);
            distanceTv = itemView.findViewById(R.id.distance_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            addressTv = itemView.findViewById(R.id.address_tv);
            businessHoursTitleTv = itemView.findViewById(R.id.business_hour_title_tv);
            businessHoursTv = itemView.findViewById(R.id.business_hour_tv);
            navigateTv = itemView.findViewById(R.id.navigate_tv);
            phoneTitleTv = itemView.findViewById(R.id.phone_title_tv);
            phoneLayout = itemView.findViewById(R.id.phone_layout);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }
}
