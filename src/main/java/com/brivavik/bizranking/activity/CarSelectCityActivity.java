/*
 * Lets the user pick a city and returns it to the caller as the "extra_city" extra with RESULT_OK.
 * The full city map is loaded once into a grouped expandable list. Every non-empty group is
 * expanded, and headers cannot collapse. A letter slider scrolls to a group. Typing hides the
 * grouped list and shows a flat list of cities whose names contain the text. A pick from either
 * list ends the activity through setResult(YicheCity).
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.CarService;
import com.brivavik.bizranking.network.bean.YicheCity;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListAllYicheCityResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.LetterSlideView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CarSelectCityActivity extends BizrankingBaseToolbarActivity {
    /**
     * Unique per instance; onDestroy cancels the city request by this tag.
     */
    private final String requestTag = toString();

    private EditText cityInput;
    private ExpandableListView cityListView;
    private CityGroupAdapter cityListAdapter;
    private LetterSlideView letterSlideView;
    private ListView searchHintListView;
    private CitySearchAdapter searchAdapter;

    /**
     * A null or empty response leaves the adapter empty. After a load, every group with children
     * is expanded, because the list starts collapsed and headers cannot be clicked open.
     */
    private ResponseCallBack<ListAllYicheCityResponse> citiesCallBack = new ResponseCallBack<ListAllYicheCityResponse>() {
        @Override
        public void onSuccess(ListAllYicheCityResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getCities() != null && response.getCities().size() > 0) {
                cityListAdapter.setCities(response.getCities());
                for(int i = 0; i < cityListAdapter.getGroupCount(); i++){
                    if(cityListAdapter.getChildrenCount(i) > 0){
                        cityListView.expandGroup(i);
                    }
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    /**
     * Returning true consumes every header click, so groups never collapse or expand by touch.
     */
    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
            return true;
        }
    };

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
            // i is the group position and i1 the child position within it; the adapter maps them
            // to a city.
            YicheCity city = cityListAdapter.getChild(i, i1);
            setResult(city);
            return true;
        }
    };

    private LetterSlideView.OnLetterSelectedListener letterSelectedListener = new LetterSlideView.OnLetterSelectedListener() {
        @Override
        public void onLetterSelected(String letter) {
            if (TextUtils.isEmpty(letter)) {
                return;
            }
            // Tries the lowercase letter first and then the letter as given. If both return -1, no
            // group matches and the list does not scroll.
            int groupIndex = cityListAdapter.indexOfGroup(letter.toLowerCase());
            if (groupIndex == -1) {
                groupIndex = cityListAdapter.indexOfGroup(letter);
            }
            if (groupIndex == -1) {
                return;
            }
            // Each preceding group takes one flat position for its header plus one per child.
            int firstVisiblePosition = 0;
            for (int i = 0; i < groupIndex; i++) {
                firstVisiblePosition += cityListAdapter.getChildrenCount(i) + 1;
            }
            // Example: the first two groups have 3 and 2 children and groupIndex is 2, so the
            // position is (3+1)+(2+1)=7, the header of the third group. This holds because every
            // group with children was expanded.
            cityListView.setSelection(firstVisiblePosition);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Items come from CitySearchAdapter, whose getItem returns a YicheCity.
            YicheCity city = (YicheCity) adapterView.getAdapter().getItem(i);
            setResult(city);
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any non-empty text swaps to the search list and filters again on every change.
            // Clearing the text brings back the grouped list and slider; the search list keeps its
            // old results while hidden.
            if (editable.length() > 0) {
                cityListView.setVisibility(View.GONE);
                letterSlideView.setVisibility(View.GONE);
                searchHintListView.setVisibility(View.VISIBLE);
                // filterCities returns null before cities load; CitySearchAdapter counts null as
                // zero rows.
                searchAdapter.setCities(cityListAdapter.filterCities(editable.toString()));
            } else {
                cityListView.setVisibility(View.VISIBLE);
                letterSlideView.setVisibility(View.VISIBLE);
                searchHintListView.setVisibility(View.GONE);
            }
        }
    };

    private void initView(){
        setTitle(R.string.select_city);
        cityInput = findViewById(R.id.city_input);
        cityInput.addTextChangedListener(textWatcher);
        cityListView = findViewById(R.id.city_elv);
        // Passing null removes the expand arrow from group headers.
        cityListView.setGroupIndicator(null);
        cityListView.setOnGroupClickListener(groupClickListener);
        cityListView.setOnChildClickListener(childClickListener);
        cityListAdapter = new CityGroupAdapter();
        cityListView.setAdapter(cityListAdapter);
        letterSlideView = findViewById(R.id.letter_sv);
        letterSlideView.setOnLetterSelectedListener(letterSelectedListener);
        searchHintListView = findViewById(R.id.search_hint_lv);
        searchAdapter = new CitySearchAdapter();
        searchHintListView.setOnItemClickListener(itemClickListener);
        searchHintListView.setAdapter(searchAdapter);
    }

    /**
     * The picked city comes back to the caller's onActivityResult under this requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        BaseActivity.startActivityForResult(activity, requestCode, CarSelectCityActivity.class);
    }

    private void loadCities() {
        CarService.listAllYicheCities(requestTag, citiesCallBack);
    }

    private void setResult(YicheCity city) {
        Intent data = new Intent();
        // This putExtra call compiles only because YicheCity is Parcelable or Serializable.
        data.putExtra("extra_city", city);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_select_city);
        initView();
        loadCities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher and cancels any pending city request for this screen.
        cityInput.removeTextChangedListener(textWatcher);
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    /**
     * Groups follow the iteration order of the map's key set, and each key is one header.
     * groupNames is rebuilt from the keys on each setCities with a non-null map.
     */
    private class CityGroupAdapter extends BaseExpandableListAdapter {
        private Map<String, List<YicheCity>> cityGroups;
        private List<String> groupNames;

        @Override
        public int getGroupCount() {
            return groupNames == null ? 0 : groupNames.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Returns 0 while no data is set or when a group key maps to null.
            return cityGroups == null || groupNames == null ? 0 : cityGroups.get(groupNames.get(i)) == null ? 0 : cityGroups.get(groupNames.get(i)).size();
        }

        @Override
        public String getGroup(int i) {
            return groupNames.get(i);
        }

        @Override
        public YicheCity getChild(int i, int i1) {
            // Only called for positions the list obtained from the counts above, which are 0 while
            // data is unset.
            return cityGroups.get(groupNames.get(i)).get(i1);
        }

        @Override
        public long getGroupId(int i) {
            // Ids are plain positions; hasStableIds reports true for them.
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            TextView groupTv;
            if (view == null) {
                groupTv = new TextView(viewGroup.getContext());
                groupTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                groupTv.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.C_999999));
                groupTv.setGravity(Gravity.CENTER_VERTICAL);
                // Horizontal gradient from C_F6F6F6 on the left to C_00F6F6F6 on the right.
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{ContextCompat.getColor(viewGroup.getContext(), R.color.C_F6F6F6), ContextCompat.getColor(viewGroup.getContext(), R.color.C_00F6F6F6)});
                groupTv.setBackground(gd);
                groupTv.setHeight(PlatformUtil.dip2px(28));
                groupTv.setPadding(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16), 0);
            } else {
                groupTv = (TextView) view;
            }
            groupTv.setText(getGroup(i).toUpperCase());
            return groupTv;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            TextView childTv;
            if (view == null) {
                childTv = new TextView(viewGroup.getContext());
                childTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                childTv.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.C_222222));
                childTv.setGravity(Gravity.CENTER_VERTICAL);
                childTv.setBackgroundResource(R.drawable.common_white_list_selector);
                childTv.setPadding(PlatformUtil.dip2px(16), PlatformUtil.dip2px(14), PlatformUtil.dip2px(16), PlatformUtil.dip2px(14));
            } else {
                childTv = (TextView) view;
            }
            childTv.setText(getChild(i, i1).getCityName());
            return childTv;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        /**
         * Uses List.indexOf, an exact and case-sensitive match that returns -1 when the key is
         * absent.
         */
        int indexOfGroup(String group) {
            return groupNames == null ? 0 : groupNames.indexOf(group);
        }

        /**
         * Case-sensitive substring match with String.contains across all groups, in map value
         * order and then list order. Example: "an" keeps every city whose name contains "an". Null
         * groups and null cities are skipped, and null comes back while no map is set.
         */
        List<YicheCity> filterCities(String filter) {
            if (cityGroups == null) {
                return null;
            }
            Collection<List<YicheCity>> groupValues = cityGroups.values();
            List<YicheCity> cities = new ArrayList<>();
            for (List<YicheCity> groupValue : groupValues) {
                if (groupValue == null) {
                    continue;
                }
                for (YicheCity city : groupValue) {
                    if (city != null && city.getCityName().contains(filter)) {
                        cities.add(city);
                    }
                }
            }
            return cities;
        }

        /**
         * Stores the map reference without copying it and refreshes the list.
         */
        public void setCities(Map<String, List<YicheCity>> cities) {
            cityGroups = cities;
            if(cityGroups != null){
                groupNames = new ArrayList<>();
                groupNames.addAll(cityGroups.keySet());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Backs the flat search list; a null list counts as zero rows.
     */
    private class CitySearchAdapter extends BaseAdapter {
        private List<YicheCity> cities;

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public YicheCity getItem(int i) {
            return cities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView cityTv;
            if (view == null) {
                cityTv = new TextView(viewGroup.getContext());
                cityTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                cityTv.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.black_important));
                cityTv.setPadding(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16), 0);
                cityTv.setGravity(Gravity.CENTER_VERTICAL);
                cityTv.setLines(1);
                cityTv.setEllipsize(TextUtils.TruncateAt.END);
                cityTv.setIncludeFontPadding(false);
                cityTv.setHeight(PlatformUtil.dip2px(64));
            } else {
                cityTv = (TextView) view;
            }
            cityTv.setText(getItem(i).getCityName());
            return cityTv;
        }

        /**
         * Keeps the given list reference, which may be null, and refreshes the list.
         */
        public void setCities(List<YicheCity> cities) {
            this.cities = cities;
            notifyDataSetChanged();
        }
    }
}
