/*
 * Renders a car comparison table. The first column(s) stay fixed and the remaining columns scroll
 * horizontally, under one header row and over a vertical RecyclerView of parameter rows. setData
 * copies the response into data and titleData and flattens data into detail through parseData.
 * displayData then rebuilds the scroll-view registry, the header cells, the row adapter with the
 * group picker, and the group title bar, in that order. Every horizontal scroll view (the header's
 * and each row's) is kept in mVerticalHorizontalScrollViews, and a scroll reported by any one of
 * them is replayed on all the others. The first header cell's click toggles between all rows and
 * only the rows whose isSame is false, then redisplays.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CarEditionTitleData;
import com.brivavik.bizranking.network.bean.CarParamEntity;
import com.brivavik.bizranking.network.bean.CarParamItemEntity;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.ListCarEditionsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class VerticalHorizontalScrollTableView extends LinearLayout implements VerticalHorizontalScrollView.ScrollChangedListener {
    /**
     * Registry of the horizontal scroll views to keep in step. After displayData, index 0 is
     * always the header's scroll view, and each row holder created afterwards is appended.
     */
    protected List<VerticalHorizontalScrollView> mVerticalHorizontalScrollViews = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * True while rows marked isSame are filtered out; the first header cell's label and icon read
     * it.
     */
    private boolean isComparisionSame = false;
    /**
     * Parameter groups currently shown; toggleData removes items and groups from this list in
     * place.
     */
    private List<CarParamEntity> data;
    /**
     * Deep-copied snapshot of data, taken just before filtering, so the full set can be put back
     * when the filter is turned off.
     */
    private List<CarParamEntity> cacheAllData;
    /**
     * Flat row list: every group's items in group order, each group's first item flagged as
     * header. Adapter positions, scroll tracking and picker jumps all index into it.
     */
    private List<CarParamItemEntity> detail;
    /**
     * Header column descriptors. Column 0 is the label/toggle cell; when bShowAddBtn is true, the
     * last column is drawn as the add cell. Every other column i maps to edition value i - 1.
     */
    private List<CarEditionTitleData> titleData;
    /**
     * Scroll view the user is dragging; onUIScrollChanged skips it so its own motion is not
     * overridden by a smooth scroll.
     */
    private VerticalHorizontalScrollView currentTouchView;
    private LinearLayout titleStaticLl;
    private VerticalHorizontalScrollView titleDataGroupVhsv;
    private LinearLayout titleDataGroupLl;
    private RecyclerView contentRv;
    private LinearLayoutManager linearLayoutManager;
    private int columnWidth;
    /**
     * Count of leading columns placed in the static (non-scrolling) layouts of both the header and
     * the rows; 0 hides the static header part.
     */
    private int notMovingColumns;
    private TextView paramTitleTv;
    private LinearLayout paramsSelectionLayout;
    private GridView paramsGv;
    private ParamsAdapter paramsAdapter;

    /**
     * isOnlyOneModel disables the delete and toggle clicks and the difference highlight;
     * isHaveCrId keeps price buttons INVISIBLE instead of GONE so header cells keep the same
     * layout.
     */
    private boolean isParamsLayoutShow, isCarInquiryMinPriceSwitchOn, bShowAddBtn, isOnlyOneModel, isHaveCrId;

    private OnColumnClickListener onColumnClickListener;
    private OnUIScrollChanged mOnUIScrollChanged;
    private List<String> params;
    private Context context;

    public VerticalHorizontalScrollTableView(Context context) {
        this(context, null);
    }

    public VerticalHorizontalScrollTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Copies a list through Java serialization, so the result shares no objects with the source.
     * Every element and its fields must be Serializable; otherwise writeObject throws
     * NotSerializableException, which is an IOException.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    private void init() {
        inflater = LayoutInflater.from(context);
        // Four columns fit the first value from getScreenDisplayMetrics; for 1080 that gives 270
        // pixels per column. Header cells, row cells and colour swatches are all sized from it.
        columnWidth = PlatformUtil.getScreenDisplayMetrics()[0] / 4;
        notMovingColumns = 1;
        isParamsLayoutShow = false;

        inflater.inflate(R.layout.view_vertical_horizontal_scroll_table_view, this);
        titleStaticLl = (LinearLayout) findViewById(R.id.title_static_ll);
        titleDataGroupVhsv = (VerticalHorizontalScrollView) findViewById(R.id.title_data_group_vhsv);

        titleDataGroupLl = (LinearLayout) findViewById(R.id.title_data_group_ll);

        contentRv = findViewById(R.id.content_rv);

        paramTitleTv = findViewById(R.id.param_title_tv);
        paramsSelectionLayout = findViewById(R.id.param_selections_ll);
        paramsGv = findViewById(R.id.params_gv);
        // Picker taps go to onParamClickListener, which scrolls the list to the tapped group and
        // then closes the panel.
        paramsGv.setOnItemClickListener(onParamClickListener);
        // Tapping the mask closes the picker panel and clears the flag. The title arrow is not
        // reset here; setTitleLayout's click handler flips it the next time.
        findViewById(R.id.mask_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paramsSelectionLayout.setVisibility(GONE);
                isParamsLayoutShow = false;
            }
        });

        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        contentRv.setLayoutManager(linearLayoutManager);
        contentRv.setDrawingCacheEnabled(true);
        contentRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        if (isParamsLayoutShow) {
            paramsSelectionLayout.setVisibility(VISIBLE);
        } else {
            paramsSelectionLayout.setVisibility(GONE);
        }
        // The inquiry switch is read once, at construction, from stored init data. It stays off
        // when nothing is stored, which hides every ask-for-price button.
        GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
        if (getInitDataResponse != null) {
            isCarInquiryMinPriceSwitchOn = getInitDataResponse.getCarInquiryMinPriceSwitch();
        } else {
            isCarInquiryMinPriceSwitchOn = false;
        }

    }

    private int getContentColumn() {
        return titleData.size();
    }

    /**
     * Builds the header cell for one column from a layout holding four alternative sub-layouts,
     * then shows only the one that fits the column: the toggle for column 0, the add cell for the
     * last column when bShowAddBtn is true, or a title cell otherwise. The chosen sub-layout is
     * forced to columnWidth.
     */
    private View getTitleView(final int cloumnPosition) {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_comparison_header, null);
        RelativeLayout comparisionRl = frameLayout.findViewById(R.id.comparision_rl);
        TextView comparisionTv = frameLayout.findViewById(R.id.comparision_tv);
        RelativeLayout addRl = frameLayout.findViewById(R.id.add_rl);
        TextView addTv = frameLayout.findViewById(R.id.add_tv);
        RelativeLayout titleRl = frameLayout.findViewById(R.id.title_rl);
        TextView titleTv = frameLayout.findViewById(R.id.title_tv);
        ImageView deleteTv = frameLayout.findViewById(R.id.delete_tv);
        TextView askForPriceTv = frameLayout.findViewById(R.id.ask_for_price_tv);
        String text = titleData.get(cloumnPosition).getTitle();
        if (cloumnPosition == 0) {
            comparisionRl.setVisibility(VISIBLE);
            addRl.setVisibility(GONE);
            titleRl.setVisibility(GONE);
            deleteTv.setVisibility(GONE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) comparisionRl.getLayoutParams();
            lp.width = columnWidth;
            // Label and icon offer the opposite of the current state. While the duplicate rows are
            // hidden, the cell offers to show them, and the other way round.
            if (isComparisionSame) {
                comparisionTv.setText(R.string.show_the_same_config);
                comparisionTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_icon_hide, 0, 0);
            } else {
                comparisionTv.setText(R.string.hide_the_same_config);
                comparisionTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_icon_exhibition, 0, 0);
            }
            // Clicks are ignored while the picker panel is open or only one model is compared;
            // otherwise toggleData filters or restores rows and redraws the whole table.
            frameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isParamsLayoutShow()) {
                        return;
                    }
                    if (isOnlyOneModel) {
                        return;
                    }
                    toggleData();
                }
            });

        } else if (cloumnPosition == titleData.size() - 1 && bShowAddBtn) {
            // Add cell: its click is forwarded to the listener's onAddComparision and carries no
            // column index.
            comparisionRl.setVisibility(GONE);
            addRl.setVisibility(VISIBLE);
            titleRl.setVisibility(GONE);
            deleteTv.setVisibility(GONE);
            addRl.setVisibility(VISIBLE);
            addRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onColumnClickListener != null) {
                        onColumnClickListener.onAddComparision();
                    }
                }
            });
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) addRl.getLayoutParams();
            lp.width = columnWidth;

        } else {
            // Title cell for a compared edition. Listener callbacks receive cloumnPosition - 1, so
            // the first edition after the label column is index 0; for example, header column 3
            // reports position 2.
            comparisionRl.setVisibility(GONE);
            addRl.setVisibility(GONE);
            titleRl.setVisibility(VISIBLE);
            deleteTv.setVisibility(VISIBLE);
            addTv.setEnabled(false);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleRl.getLayoutParams();
            lp.width = columnWidth;
            // The button needs both a non-null crdId and the inquiry switch. When any column has a
            // crdId but this one cannot show the button, it turns INVISIBLE so the space stays
            // reserved; when no column has one, it turns GONE.
            if (titleData.get(cloumnPosition).getCrdId() != null && isCarInquiryMinPriceSwitchOn) {
                askForPriceTv.setVisibility(VISIBLE);
                askForPriceTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onColumnClickListener != null) {
                            onColumnClickListener.onAskForPrice(cloumnPosition - 1);
                        }
                    }
                });
            } else {
                if (isHaveCrId) {
                    askForPriceTv.setVisibility(INVISIBLE);
                    askForPriceTv.setOnClickListener(null);
                } else {
                    askForPriceTv.setVisibility(GONE);
                }
            }
            deleteTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isParamsLayoutShow()) {
                        return;
                    }
                    if (isOnlyOneModel) {
                        return;
                    }
                    if (onColumnClickListener != null) {
                        onColumnClickListener.onDelete(cloumnPosition - 1);
                    }
                }
            });
            titleTv.setText(text);
        }

        return frameLayout;
    }

    /**
     * Measures each cell at exactly columnWidth with unlimited height and returns the tallest
     * height, so one row's cells can share a single height. The array must hold at least
     * titleData.size() non-null views.
     */
    private int getMaxHeight(View[] views) {
        int maxHeight = 0;
        for (int i = 0; i < titleData.size(); i++) {
            int width = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
            int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            views[i].measure(width, height);
            maxHeight = Math.max(maxHeight, views[i].getMeasuredHeight());
        }
        return maxHeight;
    }

    /**
     * Installs a new row adapter, which recreates holders whose views arrays match the current
     * titleData size, and rebuilds the picker's group names in data order. It also stops
     * horizontal drags on the header while the picker is open, by consuming ACTION_MOVE.
     */
    private void initContentList() {
        // Keeps half the rows as cached views off screen; 40 rows give a cache of 20.
        contentRv.setItemViewCacheSize(detail.size() / 2);
        ListRecycAdapter adapter = new ListRecycAdapter();
        contentRv.setAdapter(adapter);

        if (params == null) {
            params = new ArrayList<>();
        } else {
            params.clear();
        }
        for (CarParamEntity entity : data) {
            params.add(entity.getName());
        }
        paramsAdapter = new ParamsAdapter();
        paramsGv.setAdapter(paramsAdapter);
        getFirstVerticalHorizontalScrollView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    return isParamsLayoutShow;
                }
                return false;
            }
        });
        // Starts with the header as the touched view, so the first synced smooth scroll is not
        // applied back to it.
        setCurrentTouchView(getFirstVerticalHorizontalScrollView());

    }

    /**
     * Header cells for the first notMovingColumns columns go into the static layout and the rest
     * into the scrolling group. Each cell is measured unconstrained and then added at columnWidth
     * by the tallest measured height, so all header cells line up. When notMovingColumns is 0,
     * index stays 0 and the second loop builds every column.
     */
    private void initTitles() {
        View[] views = new View[titleData.size()];
        int maxHeight = 0;
        int index = 0;
        if (notMovingColumns == 0) {
            titleStaticLl.setVisibility(GONE);
        } else {
            titleStaticLl.setVisibility(VISIBLE);
            titleStaticLl.removeAllViews();
            for (index = 0; index < notMovingColumns; index++) {
                View view = getTitleView(index);
                view.measure(0, 0);
                views[index] = view;
                if (view.getMeasuredHeight() > maxHeight) {
                    maxHeight = view.getMeasuredHeight();
                }
            }
        }

        titleDataGroupLl.removeAllViews();
        for (; index < titleData.size(); index++) {
            View view = getTitleView(index);
            view.measure(0, 0);
            views[index] = view;
            if (view.getMeasuredHeight() > maxHeight) {
                maxHeight = view.getMeasuredHeight();
            }
        }
        for (index = 0; index < titleData.size(); index++) {
            if (notMovingColumns > 0 && index < notMovingColumns) {
                titleStaticLl.addView(views[index], columnWidth, maxHeight);
            } else {
                titleDataGroupLl.addView(views[index], columnWidth, maxHeight);
            }
        }

    }

    /**
     * Flattens the groups into detail and marks each group's first item as its header, which the
     * row adapter uses to draw a group title. Every group needs at least one item, or get(0)
     * throws IndexOutOfBoundsException.
     */
    private void parseData(List<CarParamEntity> data) {
        if (detail == null) {
            detail = new ArrayList<>();
        } else {
            detail.clear();
        }
        for (CarParamEntity carParamEntity : data) {
            carParamEntity.getCarParamItemEntities().get(0).setHeader(true);
            detail.addAll(carParamEntity.getCarParamItemEntities());
        }

    }

    /**
     * Registers a scroll view for syncing and makes this table its listener. When the last
     * registered view is already scrolled, the new one is moved to the same offset in a post,
     * which runs after layout.
     */
    public void addHViews(final VerticalHorizontalScrollView hScrollView) {
        if (!mVerticalHorizontalScrollViews.isEmpty()) {
            int size = mVerticalHorizontalScrollViews.size();
            final int scrollX = mVerticalHorizontalScrollViews.get(size - 1).getScrollX();
            // 第一次满屏后，向下滑动，有一条数据在开始时未加入
            if (scrollX != 0) {
                contentRv.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        hScrollView.setScrollChangedListener(this);
        mVerticalHorizontalScrollViews.add(hScrollView);
    }

    /**
     * Only the registry is cleared. Views removed from it keep this table as their listener but
     * are no longer scrolled by it.
     */
    public void cleanup() {
        mVerticalHorizontalScrollViews.clear();
    }

    /**
     * Order matters. cleanup must come before addHViews so the header becomes index 0, which
     * getFirstVerticalHorizontalScrollView and the row binder rely on, and initContentList then
     * registers row holders behind it. The fewer-than-4 rule covers label + one edition + add cell
     * = 3; with two editions the size is 4 and the flag is false.
     */
    public void displayData() {
        isOnlyOneModel = titleData.size() < 4;
        cleanup();
        addHViews(titleDataGroupVhsv);
        initTitles();
        initContentList();
        setTitleLayout();
    }

    @Override
    public VerticalHorizontalScrollView getCurrentTouchView() {
        return currentTouchView;
    }

    /**
     * Throws IndexOutOfBoundsException if called before displayData has registered the header.
     */
    public VerticalHorizontalScrollView getFirstVerticalHorizontalScrollView() {
        return mVerticalHorizontalScrollViews.get(0);
    }

    public boolean isParamsLayoutShow() {
        return isParamsLayoutShow;
    }

    /**
     * Applies an offset to every registered view at once, without animation, the touched one
     * included.
     */
    public void onScrollChanged(int l, int t) {
        for (VerticalHorizontalScrollView scrollView : mVerticalHorizontalScrollViews) {
            scrollView.scrollTo(l, t);
        }

    }

    @Override
    public void onUIScrollChanged(int l, int t, int oldl, int oldt) {
        if (mOnUIScrollChanged != null) {
            HorizontalScrollView horizontalScrollView = getFirstVerticalHorizontalScrollView();
            // The farthest possible scroll is the child's width minus the viewport width; a 1500
            // px child in a 1080 px view gives 420. The listener receives l, oldl, that maximum
            // and the header's current scrollX, in that order.
            int maxScroll = horizontalScrollView.getChildAt(0).getMeasuredWidth() - horizontalScrollView.getMeasuredWidth();
            mOnUIScrollChanged.onUIScrollChanged(l, oldl, maxScroll, horizontalScrollView.getScrollX());
        }
        // The view being dragged is skipped; scrolling it again would fight the finger. Every
        // other view follows with a smooth scroll.
        for (VerticalHorizontalScrollView scrollView : mVerticalHorizontalScrollViews) {
            if (currentTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }

    }

    /**
     * Smooth-scrolls every registered view, the touched one included, to the given offset.
     */
    public void onUIScrollChanged(int x, int y) {
        for (VerticalHorizontalScrollView scrollView : mVerticalHorizontalScrollViews) {
            scrollView.smoothScrollTo(x, y);
        }

    }

    /**
     * 重置为显示全部参数
     */
    public void resume() {
        // Only the flag changes; nothing is redrawn or restored until the next displayData.
        isComparisionSame = false;

    }

    @Override
    public void setCurrentTouchView(VerticalHorizontalScrollView mTouchView) {
        this.currentTouchView = mTouchView;

    }

    /**
     * 对比车款数据
     *
     * @param response 数据结构体
     */
    public void setData(ListCarEditionsResponse response) {
        // Reuses the list objects and refills them, so the adapters, which read these fields
        // directly, see the new content after displayData.
        if (data == null) {
            data = new ArrayList<>();
        } else {
            data.clear();
        }
        data.addAll(response.getParamDatas());
        parseData(data);
        // The add column is offered only while fewer than 10 editions are compared. The same flag
        // is passed to getTitles and decides whether the last header column is treated as the add
        // cell.
        bShowAddBtn = response.getEditions().size() < 10;
        if (titleData == null) {
            titleData = new ArrayList<>();
        } else {
            titleData.clear();
        }

        titleData.addAll(response.getTitles(bShowAddBtn));
        // Recomputed on every load: true when any title carries a crdId, which decides between
        // INVISIBLE and GONE for the price buttons.
        isHaveCrId = false;
        for (CarEditionTitleData carEditionTitleData : this.titleData) {
            if (carEditionTitleData.getCrdId() != null) {
                isHaveCrId = true;
                break;
            }
        }
        displayData();
    }

    public void setNotMovingColumns(int notMovingColumns) {
        this.notMovingColumns = notMovingColumns;
    }

    public void setOnColumnClickListener(OnColumnClickListener onColumnClickListener) {
        this.onColumnClickListener = onColumnClickListener;
    }

    public void setOnUIScrollChanged(OnUIScrollChanged mOnUIScrollChanged) {
        this.mOnUIScrollChanged = mOnUIScrollChanged;
    }

    private void setParamSelection(int paramSelection) {
        paramsAdapter.setIndex(paramSelection);
    }

    /**
     * Sets up the bar above the list. Its arrow tracks the picker state, its click opens or closes
     * the picker, and its text follows the group of the first visible row as the list scrolls.
     * Throws if data is empty, because it reads data.get(0).
     */
    private void setTitleLayout() {
        if (isParamsLayoutShow) {
            paramTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_up_arrow_gray_stroke, 0);
        } else {
            paramTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_icon_down_arrow, 0);
        }
        paramTitleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isParamsLayoutShow = !isParamsLayoutShow;
                if (isParamsLayoutShow) {
                    paramsSelectionLayout.setVisibility(VISIBLE);
                    paramTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_up_arrow_gray_stroke, 0);
                } else {
                    paramsSelectionLayout.setVisibility(GONE);
                    paramTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_icon_down_arrow, 0);
                }
            }
        });
        paramTitleTv.setText(data.get(0).getName());
        contentRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                String mainParamName;
                // Scrolling down updates the title only when the first visible row is a group
                // header whose name is in the picker. Any other scroll updates it as soon as the
                // first row's group name differs. In both cases the picker highlight moves to the
                // matching group.
                if (dy > 0) {
                    int positionFirstVisiableItem = ((LinearLayoutManager) contentRv.getLayoutManager()).findFirstVisibleItemPosition();
                    mainParamName = detail.get(positionFirstVisiableItem).getMainName();
                    if (detail.get(positionFirstVisiableItem).isHeader() && params.contains(detail.get(positionFirstVisiableItem).getMainName())) {
                        if (!paramTitleTv.getText().equals(mainParamName)) {
                            paramTitleTv.setText(mainParamName);
                            for (int i = 0; i < params.size(); i++) {
                                if (params.get(i).equals(mainParamName)) {
                                    setParamSelection(i);
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    int positionFirstVisiableItem = ((LinearLayoutManager) contentRv.getLayoutManager()).findFirstVisibleItemPosition();
                    mainParamName = detail.get(positionFirstVisiableItem).getMainName();
                    if (!paramTitleTv.getText().equals(mainParamName)) {
                        paramTitleTv.setText(mainParamName);
                        for (int i = 0; i < params.size(); i++) {
                            if (params.get(i).equals(mainParamName)) {
                                setParamSelection(i);
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    private void toggleData() {
        isComparisionSame = !isComparisionSame;
        if (!isComparisionSame || isOnlyOneModel) {
            // 显示所有参数
            data.clear();
            data.addAll(cacheAllData);
        } else {
            // 只显示参数不同的
            if (cacheAllData == null) {
                cacheAllData = new ArrayList<>();
            }
            cacheAllData.clear();
            try {
                cacheAllData.addAll(deepCopy(data));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < data.size(); i++) {
                for (int j = data.get(i).getCarParamItemEntities().size() - 1; j >= 0; j--) {
                    if (data.get(i).getCarParamItemEntities().get(j).isSame()) {
                        data.get(i).getCarParamItemEntities().remove(j);
                    }
                }
            }
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getCarParamItemEntities().isEmpty()) {
                    data.remove(i);
                }
            }
        }
        parseData(data);
        updateData();
    }

    private void updateData() {
        displayData();
    }

    /**
     * Grid adapter for the group picker: one cell per name in params, with the cell at paramIndex
     * drawn in the highlighted colours. getItem and getItemId carry no data.
     */
    private class ParamsAdapter extends BaseAdapter {
        int paramIndex = 0;

        @Override
        public int getCount() {
            return params.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ParamHolder paramHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_view_params_list, parent, false);
                paramHolder = new ParamHolder();
                paramHolder.paramTv = convertView.findViewById(R.id.param_tv);
                convertView.setTag(paramHolder);
            } else {
                paramHolder = (ParamHolder) convertView.getTag();
            }
            paramHolder.paramTv.setText(params.get(position));
            if (paramIndex == position) {
                paramHolder.paramTv.setTextColor(ContextCompat.getColor(context, R.color.primary_blue));
                paramHolder.paramTv.setBackgroundResource(R.drawable.shape_round_rect_primary_blue_a10_bg_16_radius);
            } else {
                paramHolder.paramTv.setTextColor(ContextCompat.getColor(context, R.color.C_222222));
                paramHolder.paramTv.setBackgroundResource(R.drawable.shape_round_rect_f0f0f0_bg_16_radius);
            }
            return convertView;
        }

        /**
         * Redraws the whole grid, so the old highlight is cleared and the new one applied.
         */
        void setIndex(int index) {
            paramIndex = index;
            notifyDataSetChanged();
        }

        class ParamHolder {
            TextView paramTv;
        }
    }

    /**
     * Scrolls the tapped group's header row to the top. Its flat position is the sum of the item
     * counts of the groups before it; with group sizes 5, 8 and 3, tapping the third group goes to
     * row 13. The panel is closed in a post, after the scroll request.
     */
    private AdapterView.OnItemClickListener onParamClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            setParamSelection(position);
            if(position == 0){
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }else{
                int index = 0;
                for (int i = 0; i < position; i++) {
                    index += data.get(i).getCarParamItemEntities().size();
                }
                linearLayoutManager.scrollToPositionWithOffset(index, 0);
            }
            contentRv.post(new Runnable() {
                @Override
                public void run() {
                    paramsSelectionLayout.setVisibility(GONE);
                    isParamsLayoutShow = false;
                    paramTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_icon_down_arrow, 0);
                }
            });
        }
    };

    /**
     * Positions passed to these callbacks are header column indices minus 1, which skips the label
     * column.
     */
    public interface OnColumnClickListener {
        void onAddComparision();

        void onAskForPrice(int position);

        void onDelete(int position);
    }

    public interface OnUIScrollChanged {
        void onUIScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Row adapter over detail with one extra footer row at position detail.size(). Each data row
     * rebuilds its cells on every bind and splits them between the static and scrolling layouts,
     * the same way the header is split.
     */
    private class ListRecycAdapter extends RecyclerView.Adapter {
        final int TYPE_DATA = 0;
        final int TYPE_FOOTER = 1;

        @Override
        public int getItemCount() {
            return detail.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == detail.size()) {
                return TYPE_FOOTER;
            }
            return TYPE_DATA;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof FooterHolder) {
                FooterHolder footerHolder = (FooterHolder) viewHolder;
                footerHolder.statementTv.setText(R.string.car_edition_declaration);

            } else if (viewHolder instanceof ListCarEditionHolder) {
                // Reuses the holder's views array, which was sized to titleData at holder
                // creation; this is why initContentList must install a fresh adapter after the
                // columns change.
                CarParamItemEntity data = detail.get(position);
                if (data.isHeader()) {
                    ((ListCarEditionHolder) viewHolder).paramTitleLl.setVisibility(VISIBLE);
                    ((ListCarEditionHolder) viewHolder).paramTitleTv.setText(data.getMainName());
                } else {
                    ((ListCarEditionHolder) viewHolder).paramTitleLl.setVisibility(GONE);
                }
                // Cell kinds match the header: column 0 shows the parameter name, the add column
                // stays empty, and every other column shows value i - 1 for its edition.
                for (int i = 0; i < titleData.size(); i++) {
                    View itemView;

                    if (notMovingColumns > 0 && i < notMovingColumns) {
                        itemView = inflater.inflate(R.layout.layout_comparison_cell, ((ListCarEditionHolder) viewHolder).staticContentLl, false);
                    } else {
                        itemView = inflater.inflate(R.layout.layout_comparison_cell, ((ListCarEditionHolder) viewHolder).dataGroupContentLl, false);
                    }
                    TextView textView = itemView.findViewById(R.id.value_tv);
                    FlexboxLayout flexboxLayout = itemView.findViewById(R.id.color_fbl);
                    if (i == 0) {
                        textView.setText(data.getName());
                        itemView.setSelected(false);
                        textView.setSelected(false);
                    } else if (i == titleData.size() - 1 && bShowAddBtn) {
                        textView.setText("");
                        itemView.setSelected(false);
                        textView.setSelected(false);
                    } else {
                        // A value starting with the ##color## marker is drawn as colour swatches;
                        // anything else is shown as text.
                        String value = data.getValues().get(i - 1);
                        // 以 ##color## 开头的值是用 | 分隔的颜色列表，显示为色块
                        if (!TextUtils.isEmpty(value) && value.startsWith("##color##")) {
                            flexboxLayout.setVisibility(VISIBLE);
                            textView.setVisibility(GONE);
                            flexboxLayout.removeAllViews();
                            // The + 9 skips the marker's nine characters. Swatches are drawn only
                            // when the rest contains a '|', so a single colour without a separator
                            // leaves the swatch area empty.
                            value = value.substring(value.indexOf("##color##") + 9);
                            if (value.length() > 0 && value.contains("|")) {
                                String[] colors = value.split("\\|");
                                for (int j = 0; j < colors.length; j++) {
                                    ImageView imageView = new ImageView(context);
                                    GradientDrawable normalbg = new GradientDrawable();
                                    // Color.parseColor throws IllegalArgumentException for any
                                    // piece it cannot parse, which aborts the bind.
                                    normalbg.setColor(Color.parseColor(colors[j]));
                                    normalbg.setStroke(1, Color.parseColor("#1a000000"));
                                    normalbg.setCornerRadius(PlatformUtil.dip2px(2.0F));
                                    imageView.setImageDrawable(normalbg);
                                    // Four swatches fit one line of the cell. With columnWidth 270
                                    // and dip2px(28) giving 84, each side is (270 - 84) / 4 = 46
                                    // px.
                                    flexboxLayout.addView(imageView, (columnWidth - PlatformUtil.dip2px(28.0F)) / 4, (columnWidth - PlatformUtil.dip2px(28.0F)) / 4);
                                }
                            }
                        } else {
                            flexboxLayout.setVisibility(GONE);
                            textView.setVisibility(VISIBLE);
                            textView.setText(value);
                        }

                        // Cells are marked selected only when the values differ across editions
                        // and more than one model is compared; label and add cells are never
                        // selected.
                        if (isOnlyOneModel || data.isSame()) {
                            itemView.setSelected(false);
                            textView.setSelected(false);
                        } else if (!data.isSame()) {
                            itemView.setSelected(true);
                            textView.setSelected(true);
                        }
                    }
                    ((ListCarEditionHolder) viewHolder).views[i] = itemView;

                }
                // One row height for every cell, taken from the tallest, keeps the columns aligned
                // within the row.
                final int maxHeight = getMaxHeight(((ListCarEditionHolder) viewHolder).views);
                ((ListCarEditionHolder) viewHolder).staticContentLl.removeAllViews();
                ((ListCarEditionHolder) viewHolder).dataGroupContentLl.removeAllViews();
                // While the table is scrolled sideways, the scrolling part stays hidden until the
                // row's scroll view has been moved to the same offset, so it never shows at offset
                // 0 first.
                if (mVerticalHorizontalScrollViews.get(0).getScrollX() == 0) {
                    ((ListCarEditionHolder) viewHolder).dataGroupContentLl.setVisibility(VISIBLE);
                } else {
                    ((ListCarEditionHolder) viewHolder).dataGroupContentLl.setVisibility(INVISIBLE);
                }

                // Cells are added at columnWidth by the shared height; the first notMovingColumns
                // go to the fixed part and the rest to the scrolling part.
                for (int j = 0; j < ((ListCarEditionHolder) viewHolder).views.length; j++) {
                    LinearLayout.LayoutParams layoutParams = new LayoutParams(columnWidth, maxHeight);
                    if (notMovingColumns > 0 && j < notMovingColumns) {
                        ((ListCarEditionHolder) viewHolder).staticContentLl.addView(((ListCarEditionHolder) viewHolder).views[j], layoutParams);
                    } else {
                        ((ListCarEditionHolder) viewHolder).dataGroupContentLl.addView(((ListCarEditionHolder) viewHolder).views[j], layoutParams);
                    }
                }
                // The scroll has to wait for a post, after the freshly added cells are laid out;
                // scrolling earlier would be limited to the old content width.
                if (mVerticalHorizontalScrollViews.get(0).getScrollX() != 0) {
                    ((ListCarEditionHolder) viewHolder).horizontalScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ListCarEditionHolder) viewHolder).horizontalScrollView.scrollTo(mVerticalHorizontalScrollViews.get(0).getScrollX(), 0);
                            ((ListCarEditionHolder) viewHolder).dataGroupContentLl.setVisibility(VISIBLE);
                        }
                    });

                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            // Inflated without a parent, so the row layout's own root layout parameters are not
            // applied.
            if (type == TYPE_DATA) {
                View dataView = inflater.inflate(R.layout.layout_vhtable_item_listview, null);
                return new ListCarEditionHolder(dataView);
            } else {
                View footView = inflater.inflate(R.layout.layout_comparison_cell_footer, null);
                return new FooterHolder(footView);
            }
        }

        /**
         * Each new holder registers its scroll view in the sync list once, at creation; rebinding
         * reuses it without registering it again.
         */
        class ListCarEditionHolder extends RecyclerView.ViewHolder {
            LinearLayout paramTitleLl;
            TextView paramTitleTv;
            LinearLayout staticContentLl;
            VerticalHorizontalScrollView horizontalScrollView;
            LinearLayout dataGroupContentLl;
            View[] views;

            public ListCarEditionHolder(@NonNull View itemView) {
                super(itemView);
                paramTitleLl = itemView.findViewById(R.id.param_title_ll);
                paramTitleTv = itemView.findViewById(R.id.param_title_tv);
                staticContentLl = itemView.findViewById(R.id.static_ll);
                horizontalScrollView = itemView.findViewById(R.id.data_vhsv);
                dataGroupContentLl = itemView.findViewById(R.id.data_ll);
                addHViews(horizontalScrollView);
                // Sized once from the current column count; getMaxHeight and the binder both
                // depend on this length matching titleData.size().
                views = new View[titleData.size()];
            }
        }

        /**
         * Footer row showing the fixed statement text below the last parameter row.
         */
        class FooterHolder extends RecyclerView.ViewHolder {
            TextView statementTv;

            public FooterHolder(@NonNull View itemView) {
                super(itemView);
                statementTv = itemView.findViewById(R.id.statement_tv);
            }
        }
    }
}
