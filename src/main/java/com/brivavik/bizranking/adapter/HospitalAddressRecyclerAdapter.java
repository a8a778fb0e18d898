/*
 * Lists hospital addresses as text rows built in code, each ending in an arrow icon. Tapping a row
 * opens a navigation dialog for that address when a supported map app is installed, or shows a
 * toast otherwise. setData and setDataAndMaxLines replace the list and the line limit together and
 * then redraw. The Context that the click handler uses is captured from the parent when holders
 * are created.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.dialog.NavigationDialog;
import com.brivavik.bizranking.network.bean.HospitalDetailView;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;

import java.util.List;

public class HospitalAddressRecyclerAdapter extends RecyclerView.Adapter<HospitalAddressRecyclerAdapter.AddressViewHolder> {

    private Context context;
    private List<HospitalDetailView.Address> addressList;
    /**
     * Applied to every row on bind. setData fixes it at one line, while setDataAndMaxLines lets
     * callers allow wrapping.
     */
    private int maxLines;

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept in a field because the click handler later needs it for the map check, the dialog
        // and the toast.
        context = parent.getContext();
        // The row's root view is this TextView itself, and AddressViewHolder casts itemView back
        // to TextView on that basis.
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white_700));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setIncludeFontPadding(false);
        // Text longer than maxLines is cut with a trailing ellipsis.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setCompoundDrawablePadding(PlatformUtil.dip2px(6f));
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_right_arrow_white_12x12, 0);
        // Tints the arrow with the same color as the text.
        TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white_700)));
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AddressViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        HospitalDetailView.Address address = addressList.get(position);
        holder.addressText.setMaxLines(maxLines);
        holder.addressText.setText(address.getAddress());

        holder.itemView.setOnClickListener(v -> {
            // The dialog is offered if either AMap or Baidu Map reports as installed. It receives
            // the address text and the latitude and longitude of that address's location.
            if (MapUtil.getInstance(context).isInstallAMap() || MapUtil.getInstance(context).isInstallBaiduMap()) {
                NavigationDialog dialog = new NavigationDialog(context, address.getAddress(), address.getLocation().getLatitude(), address.getLocation().getLongitude());
                dialog.show();
            } else {
                ToastUtils.showToast(context, R.string.navigation_software_not_install_toast, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressList == null ? 0 : addressList.size();
    }

    public void setData(List<HospitalDetailView.Address> addressList) {
        // Defaults to a single line per address.
        setDataAndMaxLines(addressList, 1);
    }

    public void setDataAndMaxLines(List<HospitalDetailView.Address> addressList, int maxLines) {
        this.addressList = addressList;
        this.maxLines = maxLines;
        notifyDataSetChanged();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {

        private TextView addressText;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            addressText = (TextView) itemView;
        }
    }
}
