/*
 * Shows a bottom dialog listing car series, each row with a photo, a title and price text, and
 * sends a tapped row either to the inquiry-price screen or to the series detail screen, depending
 * on the mode given to the constructor. The constructor stores the list and the mode. initView()
 * looks up car_series_lv, so it must run after the layout from getLayoutResId() is set; it then
 * binds CarSeriesAdapter and the click listener. Both the adapter and the listener read the same
 * carSeriesList by position, so a row and its tapped item match.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CarInquiryPriceActivity;
import com.brivavik.bizranking.activity.CarSeriesDetailActivity;
import com.brivavik.bizranking.network.bean.CarSeries;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class CarSeriesDialog extends BaseBottomDialog {
    /**
     * Mode values for the constructor; with any other value a tap does nothing, because the
     * listener matches only these two.
     */
    public static final int MODE_INQUIRY_PRICE = 1;
    public static final int MODE_SERIES_DETAIL = 2;
    private List<CarSeries> carSeriesList;
    private int mode;
    /**
     * Looks up the tapped series by position in the list the adapter shows. The inquiry-price
     * screen gets the photo URL, the title, null in the fourth slot and the two ids; the detail
     * screen gets only the series id.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CarSeries carSeries = carSeriesList.get(position);
            if (mode == MODE_INQUIRY_PRICE) {
                CarInquiryPriceActivity.start(getContext(),carSeries.getDisplayPhotoUrl(),carSeries.getTitle(),null,carSeries.getCrdId(),carSeries.getCmdId());
            } else if (mode == MODE_SERIES_DETAIL) {
                CarSeriesDetailActivity.launch(getContext(), carSeries.getSeriesId());
            }
        }
    };

    /**
     * A null list is allowed: the adapter then reports zero rows, so no tap ever reaches the
     * listener.
     */
    public CarSeriesDialog(Context context, List<CarSeries> carSeriesList, int mode) {
        super(context);
        this.carSeriesList = carSeriesList;
        this.mode = mode;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_car_series;
    }

    @Override
    protected void initView() {
        // Runs only after the content view is set, since the list is found by id.
        ListView carSeriesListView = (ListView) findViewById(R.id.car_series_lv);
        carSeriesListView.setOnItemClickListener(itemClickListener);
        carSeriesListView.setAdapter(new CarSeriesAdapter());
    }

    private class CarSeriesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return carSeriesList == null ? 0 : carSeriesList.size();
        }

        @Override
        public CarSeries getItem(int position) {
            return carSeriesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View newView;
            ViewHolder viewHolder;
            // A new row is inflated and its three views are cached in a ViewHolder tag only when
            // no recycled view is passed in; a recycled row reuses the tag it got in this branch.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_car_series_dialog_list, parent, false);
                viewHolder.photoImageView = (CImageView) newView.findViewById(R.id.photo_iv);
                viewHolder.nameTextView = (TextView) newView.findViewById(R.id.name_tv);
                viewHolder.priceTextView = (TextView) newView.findViewById(R.id.price_tv);
                newView.setTag(viewHolder);
            } else {
                newView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CarSeries carSeries = getItem(position);
            viewHolder.photoImageView.setImage(carSeries.getDisplayPhotoUrl());
            viewHolder.nameTextView.setText(carSeries.getTitle());
            // Both prices equal to 0 means no price is known, so the no_car_price text is shown
            // and selected is cleared. Otherwise selected is set, and equal min and max (e.g. 10
            // and 10) show one price, while different values (e.g. 10 and 15) use the range
            // format. The float getters pick the case, but the text comes from getMinPrice and
            // getMaxPrice.
            if (carSeries.getFloatMinPrice() == 0f && carSeries.getFloatMaxPrice() == 0f) {
                viewHolder.priceTextView.setSelected(false);
                viewHolder.priceTextView.setText(R.string.no_car_price);
            } else {
                viewHolder.priceTextView.setSelected(true);
                if (carSeries.getFloatMinPrice() == carSeries.getFloatMaxPrice()) {
                    viewHolder.priceTextView.setText(getContext().getString(R.string.car_price_format_no_range, carSeries.getMinPrice()));
                } else {
                    viewHolder.priceTextView.setText(getContext().getString(R.string.car_price_format, carSeries.getMinPrice(), carSeries.getMaxPrice()));
                }
            }
            return newView;
        }

    }

    /**
     * Holds a row's views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        private CImageView photoImageView;
        private TextView nameTextView;
        private TextView priceTextView;
    }
}
