/*
 * Shows a dialog that lists a hotel's peak-season and off-season months, one text row per season.
 * newInstance copies the two month lists into the argument Bundle, and onCreate reads them back
 * into the fields. initView then turns each list into a single localized line, or hides that row
 * when its list is missing or empty. The close button dismisses the dialog.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.brivavik.bizranking.fragment.dialog
 * @ClassName: CityServiceHotelSeasonPriceDialogFragment
 * @Description: 酒店淡旺季时间弹窗
 */
public class CityServiceHotelSeasonPriceDialogFragment extends FullScreenDialogFragment {

    /**
     * Peak-season month numbers read from the arguments in onCreate; this stays null when the
     * caller passed no list, which hides the peak row.
     */
    private ArrayList<Integer> mPeakSeasonMonths;
    /**
     * Off-season month numbers, filled and used the same way as the peak-season list.
     */
    private ArrayList<Integer> mOffSeasonMonths;

    /**
     * Copies each list into an ArrayList because Bundle.putIntegerArrayList takes only that type.
     * A null list leaves its key out, so getIntegerArrayList later returns null and that row stays
     * hidden.
     */
    public static CityServiceHotelSeasonPriceDialogFragment newInstance(List<Integer> peakMonthsList,
                                                                        List<Integer> offMonthsList) {
        Bundle args = new Bundle();
        if (peakMonthsList != null) {
            ArrayList<Integer> peakSeasonMonths = new ArrayList<>(peakMonthsList);
            args.putIntegerArrayList("extra_peak_season_months", peakSeasonMonths);
        }

        if (offMonthsList != null) {
            ArrayList<Integer> offSeasonMonths = new ArrayList<>(offMonthsList);
            args.putIntegerArrayList("extra_off_season_months", offSeasonMonths);
        }
        CityServiceHotelSeasonPriceDialogFragment fragment = new CityServiceHotelSeasonPriceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        TextView peakSeasonTv = (TextView) rootView.findViewById(R.id.peak_season_tv);
        // The row is shown only for a non-null, non-empty list; any other case falls to the else
        // branch and hides it with GONE.
        if (null != mPeakSeasonMonths && mPeakSeasonMonths.size() > 0) {
            peakSeasonTv.setVisibility(View.VISIBLE);
            StringBuilder monthsStrBuilder = new StringBuilder();
            // isFirst turns false only after a month is written, so skipped null entries never add
            // a separator. For example, [3, null, 7] gives format_month(3) + "、" +
            // format_month(7). A list holding only nulls still shows the row, with an empty months
            // string.
            boolean isFirst = true;
            for (Integer month : mPeakSeasonMonths) {
                if (null == month) {
                    continue;
                }
                if (!isFirst) {
                    monthsStrBuilder.append("、");
                }
                monthsStrBuilder.append(getString(R.string.format_month, month));
                isFirst = false;
            }
            // The joined months fill the placeholder of peak_season_month_format.
            peakSeasonTv.setText(getString(R.string.peak_season_month_format, monthsStrBuilder.toString()));
        } else {
            peakSeasonTv.setVisibility(View.GONE);
        }

        TextView offSeasonTv = (TextView) rootView.findViewById(R.id.off_season_tv);
        if (null != mOffSeasonMonths && mOffSeasonMonths.size() > 0) {
            offSeasonTv.setVisibility(View.VISIBLE);
            StringBuilder monthsStrBuilder = new StringBuilder();
            boolean isFirst = true;
            // Same joining rules as the peak-season loop above.
            for (Integer month : mOffSeasonMonths) {
                if (null == month) {
                    continue;
                }
                if (!isFirst) {
                    monthsStrBuilder.append("、");
                }
                monthsStrBuilder.append(getString(R.string.format_month, month));
                isFirst = false;
            }
            offSeasonTv.setText(getString(R.string.off_season_month_format, monthsStrBuilder.toString()));
        } else {
            offSeasonTv.setVisibility(View.GONE);
        }

        TextView closeTv = (TextView) rootView.findViewById(R.id.close_tv);
        // dismissAllowingStateLoss lets the close button work even after the host has saved its
        // state.
        closeTv.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before initView reads the fields. getArguments() is always set by
        // newInstance.
        mPeakSeasonMonths = getArguments().getIntegerArrayList("extra_peak_season_months");
        mOffSeasonMonths = getArguments().getIntegerArrayList("extra_off_season_months");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_city_service_hotel_season_price_dialog;
    }
}
