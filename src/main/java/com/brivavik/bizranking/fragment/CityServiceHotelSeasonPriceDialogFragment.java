/*
 * Full-screen dialog that lists the peak-season and off-season months as two lines of text, with a
 * close button. Both month lists travel as integer array lists in the arguments and are read back
 * in onCreate. initView then joins each list into one localized string, or hides that line when
 * its list is missing or empty.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment showing the peak season and off season months.
 */
public class CityServiceHotelSeasonPriceDialogFragment extends FullScreenDialogFragment {


    private ArrayList<Integer> mPeakSeasonMonths;
    private ArrayList<Integer> mOffSeasonMonths;


    public static CityServiceHotelSeasonPriceDialogFragment newInstance(List<Integer> peakSeasonMonths, List<Integer> offSeasonMonths) {
        Bundle args = new Bundle();
        if (peakSeasonMonths != null) {
            // The list is copied because putIntegerArrayList takes an ArrayList. A null list
            // writes no key, so onCreate reads null and initView hides that line.
            args.putIntegerArrayList("extra_peak_season_months", new ArrayList<>(peakSeasonMonths));
        }
        if (offSeasonMonths != null) {
            args.putIntegerArrayList("extra_off_season_months", new ArrayList<>(offSeasonMonths));
        }
        CityServiceHotelSeasonPriceDialogFragment fragment = new CityServiceHotelSeasonPriceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // The arguments are assumed present, since only newInstance sets them. getIntegerArrayList
        // returns null for a key that was never written.
        mPeakSeasonMonths = extras.getIntegerArrayList("extra_peak_season_months");
        mOffSeasonMonths = extras.getIntegerArrayList("extra_off_season_months");
    }


    @Override
    protected int getLayoutResId() {
        // Layout resource handed to the FullScreenDialogFragment base class.
        return R.layout.fragment_city_service_hotel_season_price_dialog;
    }


    @Override
    protected void initView(View rootFgmtView) {
        TextView peakSeasonTv = rootFgmtView.findViewById(R.id.peak_season_tv);
        if (mPeakSeasonMonths == null || mPeakSeasonMonths.size() <= 0) {
            peakSeasonTv.setVisibility(View.GONE);
        } else {
            peakSeasonTv.setVisibility(View.VISIBLE);
            StringBuilder monthsStr = new StringBuilder();
            boolean first = true;
            // Null entries are skipped, and the separator goes before every kept month except the
            // first. For example, [7, 8, null, 10] becomes the format_month text for 7, 8 and 10,
            // joined by "、".
            for (Integer month : mPeakSeasonMonths) {
                if (month == null) {
                    continue;
                }
                if (!first) {
                    monthsStr.append("、");
                }
                monthsStr.append(getString(R.string.format_month, month));
                first = false;
            }
            // If every entry was null, the month string is empty but the line still stays visible
            // with only the surrounding format text.
            peakSeasonTv.setText(getString(R.string.peak_season_month_format, monthsStr.toString()));
        }

        // The off-season line follows the same rules as the peak-season line.
        TextView offSeasonTv = rootFgmtView.findViewById(R.id.off_season_tv);
        if (mOffSeasonMonths == null || mOffSeasonMonths.size() <= 0) {
            offSeasonTv.setVisibility(View.GONE);
        } else {
            offSeasonTv.setVisibility(View.VISIBLE);
            StringBuilder monthsStr = new StringBuilder();
            boolean first = true;
            for (Integer month : mOffSeasonMonths) {
                if (month == null) {
                    continue;
                }
                if (!first) {
                    monthsStr.append("、");
                }
                monthsStr.append(getString(R.string.format_month, month));
                first = false;
            }
            offSeasonTv.setText(getString(R.string.off_season_month_format, monthsStr.toString()));
        }

        TextView closeTv = rootFgmtView.findViewById(R.id.close_tv);
        // dismissAllowingStateLoss lets the close button dismiss the dialog without throwing, even
        // after the host's state has been saved.
        closeTv.setOnClickListener(v -> dismissAllowingStateLoss());
    }


}
