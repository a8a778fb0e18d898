/*
 * Feeds a RecyclerView that shows a face test report as a fixed sequence of rows: a skin analysis
 * row, a skin problem row with an optional banner pager, one collapsible row per ranking info, and
 * a closing footer row. setData stores the report, the ranking list and the banners, then rebinds
 * everything. getItemCount and getItemViewType work out each row's kind from its position alone,
 * so the size of the ranking list decides where the footer falls. onBindViewHolder fills each
 * holder from the stored data, starts other activities from its click listeners and forwards
 * product taps to the optional ActionCallback. Expansion state for ranking rows lives in a
 * SparseBooleanArray keyed by ranking index, and tapping a row toggles it and rebinds only that
 * row.
 */
package com.brivavik.bizranking.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.BrowseImageActivity;
import com.brivavik.bizranking.activity.CategoryActivity;
import com.brivavik.bizranking.activity.FaceProblemImprovementActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.FaceBlackhead;
import com.brivavik.bizranking.network.bean.FaceColor;
import com.brivavik.bizranking.network.bean.FaceDarkCircle;
import com.brivavik.bizranking.network.bean.FaceMoisture;
import com.brivavik.bizranking.network.bean.FacePore;
import com.brivavik.bizranking.network.bean.FaceRankingInfoView;
import com.brivavik.bizranking.network.bean.FaceReport;
import com.brivavik.bizranking.network.bean.FaceReportAreaItem;
import com.brivavik.bizranking.network.bean.FaceRoughness;
import com.brivavik.bizranking.network.bean.FaceSensitive;
import com.brivavik.bizranking.network.bean.FaceSkinType;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.ProductSet;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.widget.BannerPager;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.FaceColorView;
import com.brivavik.bizranking.widget.FaceMoistureView;
import com.brivavik.bizranking.widget.FaceSkinTypeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 肤质测试结果界面列表数据适配器
 */

public class FaceReportRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * View type constants returned by getItemViewType and tested in onCreateViewHolder. The values
     * only need to differ from each other, because they are used only inside this adapter.
     */
    private final static int TYPE_SKIN = 0;          // 肤质分析
    private final static int TYPE_PROBLEM = 1;       // 肌肤问题
    private final static int TYPE_PRODUCT = 2;       // 产品推荐
    /**
     * onCreateViewHolder also treats this as the fallback: any type other than the first three
     * inflates the footer layout.
     */
    private final static int TYPE_FOOTER = 3;        // 底部查看排行榜

    /**
     * Serves as the inflater source, as the source of every string and colour lookup, and as the
     * context for each activity started from a click. It must therefore stay valid for as long as
     * the list is shown.
     */
    private Activity activity;                       // 关联的活动类
    /**
     * Used only to build each BannerPagerAdapter for the banner area in the problem row.
     */
    private FragmentManager fragmentManager;
    /**
     * Passed unchanged to the improvement screen and to each nested product adapter. This adapter
     * does not branch on it anywhere else.
     */
    private boolean isReadOnly;                      // 是否是只读模式
    /**
     * Keyed by ranking index, which is the adapter position minus the two fixed rows, not by
     * adapter position. Missing keys read as false, so only the key seeded in the constructor
     * starts out expanded.
     */
    private SparseBooleanArray expandedItems;        // 展开的项

    /**
     * Null until setData is called. While it is null, the skin and problem rows skip all of their
     * filling and keep what their views already show.
     */
    private FaceReport report;                       // 检测报告
    /**
     * Its size fixes the row count. Null means there are no ranking rows, only the skin, problem
     * and footer rows.
     */
    private List<FaceRankingInfoView> rankingInfos;  // 排行榜信息
    /**
     * Besides feeding the pager, this list object is stored as a tag on the banner container, so a
     * bind can tell whether a new list has arrived.
     */
    private List<PageBanner> banners;

    /**
     * Optional. Product taps from the nested lists are dropped while it is null.
     */
    private ActionCallback actionCallback;

    /**
     * Starts with no report, ranking list or banners, so until setData runs the list has three
     * rows and the first two bind nothing.
     */
    public FaceReportRecyclerAdapter(Activity activity, boolean isReadOnly, FragmentManager fragmentManager) {
        this.activity = activity;
        this.isReadOnly = isReadOnly;
        this.fragmentManager = fragmentManager;
        expandedItems = new SparseBooleanArray();
        // Marks ranking index 0 as expanded, so the first ranking row opens with its products and
        // recommendations visible as soon as data arrives.
        expandedItems.put(0, true);
    }

    /**
     * Positions 0 and 1 are always the skin and problem rows, the last position is the footer, and
     * every position between is a ranking row. Because the footer test comes after the first two,
     * with no ranking infos (count 3) position 2 becomes the footer. With 4 ranking infos the
     * count is 7: positions 2 to 5 are ranking rows and 6 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SKIN;
        } else if (position == 1) {
            return TYPE_PROBLEM;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_PRODUCT;
        }
    }

    /**
     * Three fixed rows plus one row per ranking info. For example, 5 ranking infos give 8 rows.
     */
    @Override
    public int getItemCount() {
        if (rankingInfos != null) {
            return 3 + rankingInfos.size();
        } else {
            return 3;
        }
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the item view itself. The
     * layouts come from the activity's inflater, so they use the activity's theme.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_SKIN) {
            return new SkinViewHolder(inflater.inflate(R.layout.item_view_face_report_skin_recycler, parent, false));
        } else if (viewType == TYPE_PROBLEM) {
            return new ProblemViewHolder(inflater.inflate(R.layout.item_view_face_report_problem_recycler, parent, false));
        } else if (viewType == TYPE_PRODUCT) {
            return new ProductViewHolder(inflater.inflate(R.layout.item_view_face_report_product_recycler, parent, false));
        } else {
            return new FooterViewHolder(inflater.inflate(R.layout.item_view_face_report_footer, parent, false));
        }
    }

    /**
     * onAddClick reads this field when a tap happens, not when the row is bound, so setting or
     * replacing the callback affects rows that are already bound.
     */
    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Keeps the three references as given, without copying them, and rebinds every row. The banner
     * pager is rebuilt only if banners is a different list object from the one applied last.
     */
    public void setData(FaceReport faceReport, List<FaceRankingInfoView> rankingInfos, List<PageBanner> banners) {
        this.report = faceReport;
        this.rankingInfos = rankingInfos;
        this.banners = banners;
        notifyDataSetChanged();
    }

    /**
     * Walks from the ranking info to its product set and product list, sets the id on one product,
     * then rebinds all rows so the nested product adapter receives the list again through
     * setItems. rankingInfos must be set and both indexes must be in range, or the get calls
     * throw. The two indexes are the same pair that ActionCallback.onProductClicked reports.
     */
    public void updateFaceListItemId(int rankingIndex, int productIndex, int faceListItemId) {
        ((ProductInfo) rankingInfos.get(rankingIndex).getProductSet().getProductInfos().get(productIndex)).setFaceListItemId(faceListItemId);
        notifyDataSetChanged();
    }

    /**
     * Dispatches on the holder's class rather than on the view type. Each view type maps to
     * exactly one holder class in onCreateViewHolder, so the two agree. position is final because
     * the ranking row's click listener captures it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SkinViewHolder) {
            // The skin row shows three sections: skin type, sensitivity and skin colour, each with
            // a tag text, a visual and a comment.
            SkinViewHolder skinViewHolder = (SkinViewHolder) holder;
            if (report != null) {
                // 肤质分析
                FaceSkinType skinType = report.getSkinType();
                // 肤质
                skinViewHolder.skinTypeTagTv.setText(skinType.getTagName());
                // 角色 1 为男士
                if (report.getRole() == 1) {
                    // Role 1 picks the male figure. Any other role value falls through to the
                    // female figure.
                    skinViewHolder.skinTypeIv.setImageResource(R.drawable.img_face_report_skin_man);
                } else {
                    skinViewHolder.skinTypeIv.setImageResource(R.drawable.img_face_report_skin_women);
                }
                // The area items are handed straight to the custom view, which draws the per-area
                // breakdown. No null or empty check is made here.
                skinViewHolder.skinTypeView.setSkinTypeAreaItems(skinType.getItems());
                // 肤质评论
                skinViewHolder.skinTypeCommentTv.setText(skinType.getComment());

                // 敏感度
                FaceSensitive sensitive = report.getSensitive();
                // The sensitivity level is chosen by comparing the tag text with localized string
                // resources. The report's tag must match the resource text in the current locale
                // exactly to select tolerance or neutral.
                String sensitiveTag = sensitive.getTagName();
                skinViewHolder.sensitiveTagTv.setText(sensitiveTag);
                if (activity.getString(R.string.tolerance).equals(sensitiveTag)) {
                    skinViewHolder.toleranceLayout.setSelected(true);
                    skinViewHolder.neutralLayout.setSelected(false);
                    skinViewHolder.sensitiveLayout.setSelected(false);
                } else if (activity.getString(R.string.neutral).equals(sensitiveTag)) {
                    skinViewHolder.toleranceLayout.setSelected(false);
                    skinViewHolder.neutralLayout.setSelected(true);
                    skinViewHolder.sensitiveLayout.setSelected(false);
                } else {
                    // Any other tag, including null or an unknown text, selects the sensitive
                    // layout. In every case exactly one of the three layouts ends up selected.
                    skinViewHolder.toleranceLayout.setSelected(false);
                    skinViewHolder.neutralLayout.setSelected(false);
                    skinViewHolder.sensitiveLayout.setSelected(true);
                }
                skinViewHolder.sensitiveCommentTv.setText(sensitive.getComment());

                // 肤色
                FaceColor faceColor = report.getColor();
                skinViewHolder.skinColorTagTv.setText(faceColor.getTagName());
                // Formats the rate into the shared result format string before the span offsets
                // are worked out.
                SpannableString spannableString = new SpannableString(activity.getString(R.string.face_test_result_format, faceColor.getRate()));
                // The span start is a fixed character offset rather than a position searched for
                // in the formatted text. It lines up with the rate only when the format string
                // places the rate at that offset.
                int start = 10;
                // The end covers the characters of the rate's String.valueOf form plus one more.
                // For example, a rate of 35 gives "35", length 2, so the span is [10, 13).
                int end = start + String.valueOf(faceColor.getRate()).length() + 1;
                // setSpan throws IndexOutOfBoundsException if the end passes the string length, so
                // the formatted text must be at least that long.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.C_FF6B71)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // FaceColorView receives the colour tag name and works out its own display from
                // that text.
                skinViewHolder.skinColorView.setColorTag(faceColor.getTagName());
                skinViewHolder.skinColorCommentTv.setText(faceColor.getComment());
            }
        } else if (holder instanceof ProblemViewHolder) {
            // The problem row holds the banner area and five sections: blackhead, pore, moisture,
            // dark circle and roughness.
            ProblemViewHolder problemViewHolder = (ProblemViewHolder) holder;
            RoundRectFrameLayout bannerPagerLayout = problemViewHolder.itemView.findViewById(R.id.banner_pager_layout);
            // The tag is compared by reference. The banner adapter is rebuilt only when setData
            // supplied a different list object from the one applied at holder creation or at the
            // last bind, so rebinding with the same list leaves the pager as it is.
            if (bannerPagerLayout.getTag() != banners) {
                bannerPagerLayout.setTag(banners);
                BannerPager bannerPager = problemViewHolder.itemView.findViewById(R.id.banner_pager);
                // A null list and an empty list both hide the whole banner container.
                if (banners != null && banners.size() > 0) {
                    bannerPagerLayout.setVisibility(View.VISIBLE);
                    bannerPager.setBannerAdapter(new BannerPagerAdapter(fragmentManager, banners, true));
                } else {
                    bannerPagerLayout.setVisibility(View.GONE);
                }
            }
            // The report must carry blackhead, pore, dark circle and roughness objects, because
            // they are used without null checks. Only moisture is allowed to be null.
            if (report != null) {
                final FaceBlackhead blackhead = report.getBlackhead();
                final FacePore pore = report.getPore();
                final FaceMoisture moisture = report.getMoisture();
                final FaceDarkCircle darkCircle = report.getDarkCircle();
                final FaceRoughness roughness = report.getRoughness();

                // One listener is shared by all five improve buttons. It finds the section from
                // the clicked view's id and sends that section's key and a type number from 0 to 4
                // to the improvement screen. It captures this bind's sub-report locals, so it uses
                // the report that was present when the row was bound.
                final View.OnClickListener improveListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String levelKey;
                        int type;
                        switch (v.getId()) {
                            case R.id.improve_blackhead_tv:
                                levelKey = blackhead.getLevelKey();
                                type = 0;
                                break;
                            case R.id.improve_pore_tv:
                                levelKey = pore.getLevelKey();
                                type = 1;
                                break;
                            case R.id.improve_moisture_tv:
                                // For moisture, the tag key is sent where the other sections send
                                // a level key.
                                levelKey = moisture.getTagKey();
                                type = 2;
                                break;
                            case R.id.improve_dark_circle_tv:
                                levelKey = darkCircle.getLevelKey();
                                type = 3;
                                break;
                            case R.id.improve_roughness_tv:
                            // Roughness shares its branch with default, so a click from any id not
                            // listed above is sent as roughness with type 4.
                            default:
                                levelKey = roughness.getLevelKey();
                                type = 4;
                                break;
                        }
                        // Besides the type and key, the report's role, skin type number, mature
                        // and sensitive flags and the adapter's read-only flag are sent to the
                        // improvement screen.
                        FaceProblemImprovementActivity.start(activity, 17, report.getRole(),
                                type, levelKey, report.getSkinTypeNum(), report.isHasMature(), report.isHasSensitive(), isReadOnly);
                    }
                };

                // Opens the tapped section's single local image in the image browser at index 0,
                // titled with the section name. Only four ids are handled; the holder has no
                // roughness chart view, and any other id does nothing.
                View.OnClickListener chartListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> urls = new ArrayList<>();
                        switch (v.getId()) {
                            case R.id.blackhead_chart_tv:
                                urls.add(blackhead.getLocalFilename());
                                BrowseImageActivity.startActivity(activity, activity.getString(R.string.blackhead), urls, 0);
                                break;
                            case R.id.pore_chart_tv:
                                urls.add(pore.getLocalFilename());
                                BrowseImageActivity.startActivity(activity, activity.getString(R.string.pore), urls, 0);
                                break;
                            case R.id.moisture_chart_tv:
                                urls.add(moisture.getLocalFilename());
                                BrowseImageActivity.startActivity(activity, activity.getString(R.string.moisture), urls, 0);
                                break;
                            case R.id.dark_circle_chart_tv:
                                urls.add(darkCircle.getLocalFilename());
                                BrowseImageActivity.startActivity(activity, activity.getString(R.string.dark_circle), urls, 0);
                                break;
                        }
                    }
                };

                // 黑头信息
                problemViewHolder.blackheadTagTv.setText(activity.getString(R.string.count_format, blackhead.getCount()));
                // The tag shows the count, and the rate line uses the same fixed-offset highlight
                // as the skin colour text. For example, a rate of 8 gives the span [10, 12).
                SpannableString spannableString = new SpannableString(activity.getString(R.string.face_test_result_format, blackhead.getRate()));
                int start = 10;
                int end = start + String.valueOf(blackhead.getRate()).length() + 1;
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.C_FF6B71)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                problemViewHolder.blackheadRateTv.setText(spannableString);

                // A level matching the "nothing" resource hides both the level bar and the improve
                // button. Otherwise mild or moderate selects its own layout, and any other text,
                // including null, selects severe.
                String blackheadLevel = blackhead.getLevel();
                if (activity.getString(R.string.nothing).equals(blackheadLevel)) {
                    problemViewHolder.blackheadLevelLayout.setVisibility(View.GONE);
                    problemViewHolder.improveBlackheadTv.setVisibility(View.GONE);
                } else {
                    problemViewHolder.blackheadLevelLayout.setVisibility(View.VISIBLE);
                    problemViewHolder.improveBlackheadTv.setVisibility(View.VISIBLE);
                    problemViewHolder.improveBlackheadTv.setOnClickListener(improveListener);
                    if (activity.getString(R.string.mild).equals(blackheadLevel)) {
                        problemViewHolder.blackheadMildLayout.setSelected(true);
                        problemViewHolder.blackheadModerateLayout.setSelected(false);
                        problemViewHolder.blackheadSevereLayout.setSelected(false);
                    } else if (activity.getString(R.string.moderate).equals(blackheadLevel)) {
                        problemViewHolder.blackheadMildLayout.setSelected(false);
                        problemViewHolder.blackheadModerateLayout.setSelected(true);
                        problemViewHolder.blackheadSevereLayout.setSelected(false);
                    } else {
                        problemViewHolder.blackheadMildLayout.setSelected(false);
                        problemViewHolder.blackheadModerateLayout.setSelected(false);
                        problemViewHolder.blackheadSevereLayout.setSelected(true);
                    }
                }
                problemViewHolder.blackheadCommentTv.setText(blackhead.getComment());

                // TextUtils.isEmpty treats null and "" alike, so the chart button appears only
                // when a local image file name is present.
                if (TextUtils.isEmpty(blackhead.getLocalFilename())) {
                    problemViewHolder.blackheadChartTv.setVisibility(View.GONE);
                } else {
                    problemViewHolder.blackheadChartTv.setVisibility(View.VISIBLE);
                    problemViewHolder.blackheadChartTv.setOnClickListener(chartListener);
                }
                // 毛孔信息
                problemViewHolder.poreTagTv.setText(activity.getString(R.string.count_format, pore.getCount()));
                // Reuses the span variables from the blackhead section with the same offset rule.
                // For example, a pore rate of 12 gives the span [10, 13).
                spannableString = new SpannableString(activity.getString(R.string.face_test_result_format, pore.getRate()));
                start = 10;
                end = start + String.valueOf(pore.getRate()).length() + 1;
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.C_FF6B71)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                problemViewHolder.poreRateTv.setText(spannableString);

                // Uses the same mapping as blackhead: "nothing" hides the bar and the improve
                // button, and unknown text selects severe.
                String poreLevel = pore.getLevel();
                if (activity.getString(R.string.nothing).equals(poreLevel)) {
                    problemViewHolder.poreLevelLayout.setVisibility(View.GONE);
                    problemViewHolder.improvePoreTv.setVisibility(View.GONE);
                } else {
                    problemViewHolder.poreLevelLayout.setVisibility(View.VISIBLE);
                    problemViewHolder.improvePoreTv.setVisibility(View.VISIBLE);
                    problemViewHolder.improvePoreTv.setOnClickListener(improveListener);
                    if (activity.getString(R.string.mild).equals(poreLevel)) {
                        problemViewHolder.poreMildLayout.setSelected(true);
                        problemViewHolder.poreModerateLayout.setSelected(false);
                        problemViewHolder.poreSevereLayout.setSelected(false);
                    } else if (activity.getString(R.string.moderate).equals(poreLevel)) {
                        problemViewHolder.poreMildLayout.setSelected(false);
                        problemViewHolder.poreModerateLayout.setSelected(true);
                        problemViewHolder.poreSevereLayout.setSelected(false);
                    } else {
                        problemViewHolder.poreMildLayout.setSelected(false);
                        problemViewHolder.poreModerateLayout.setSelected(false);
                        problemViewHolder.poreSevereLayout.setSelected(true);
                    }
                }
                problemViewHolder.poreCommentTv.setText(pore.getComment());

                if (TextUtils.isEmpty(pore.getLocalFilename())) {
                    problemViewHolder.poreChartTv.setVisibility(View.GONE);
                } else {
                    problemViewHolder.poreChartTv.setVisibility(View.VISIBLE);
                    problemViewHolder.poreChartTv.setOnClickListener(chartListener);
                }

                // 水分信息（可能为空）
                if (moisture != null) {
                    // The moisture section has no level bar. Its improve button is shown whenever
                    // a moisture object exists. When moisture is absent, the else branch hides
                    // only the area list, the chart and the improve button.
                    problemViewHolder.improveMoistureTv.setVisibility(View.VISIBLE);
                    problemViewHolder.moistureTagTv.setText(moisture.getTagName());
                    // Uses the same role rule as the skin row: role 1 gets the male figure, and
                    // every other value gets the female figure.
                    if (report.getRole() == 1) {
                        problemViewHolder.moistureIv.setImageResource(R.drawable.img_face_report_skin_man);
                    } else {
                        problemViewHolder.moistureIv.setImageResource(R.drawable.img_face_report_skin_women);
                    }

                    List<FaceReportAreaItem> areaItems = moisture.getItems();
                    // A null or empty area list hides the area layout, but the tag, image and
                    // comment are still filled.
                    if (areaItems != null && areaItems.size() > 0) {
                        problemViewHolder.moistureAreaLayout.setVisibility(View.VISIBLE);
                        // The area views are rebuilt from scratch on every bind, so the old views
                        // are removed first. Otherwise a recycled or rebound holder would stack
                        // duplicates.
                        problemViewHolder.moistureAreaLayout.removeAllViews();
                        int marginDp = 10;
                        // The 10dp top gap is converted to pixels once, outside the loop. Each
                        // FaceMoistureView fills the width and is built from the area name and
                        // rate.
                        int marginPx = PlatformUtil.dip2px(marginDp);
                        for (int i = 0; i < areaItems.size(); i++) {
                            FaceReportAreaItem areaItem = areaItems.get(i);
                            FaceMoistureView moistureView = new FaceMoistureView(activity, areaItem.getArea(), areaItem.getRate());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, marginPx, 0, 0);
                            problemViewHolder.moistureAreaLayout.addView(moistureView, layoutParams);
                        }
                    } else {
                        problemViewHolder.moistureAreaLayout.setVisibility(View.GONE);
                    }
                    problemViewHolder.moistureCommentTv.setText(moisture.getComment());
                    // Attached without checking any level, unlike the blackhead, pore and
                    // roughness buttons.
                    problemViewHolder.improveMoistureTv.setOnClickListener(improveListener);
                    if (TextUtils.isEmpty(moisture.getLocalFilename())) {
                        problemViewHolder.moistureChartTv.setVisibility(View.GONE);
                    } else {
                        problemViewHolder.moistureChartTv.setVisibility(View.VISIBLE);
                        problemViewHolder.moistureChartTv.setOnClickListener(chartListener);
                    }
                } else {
                    problemViewHolder.moistureAreaLayout.setVisibility(View.GONE);
                    problemViewHolder.moistureChartTv.setVisibility(View.GONE);
                    problemViewHolder.improveMoistureTv.setVisibility(View.GONE);
                }

                // 黑眼圈
                problemViewHolder.darkCircleTagTv.setText(darkCircle.getLevel());

                // The picture is chosen from eight drawables by role (1 for male, otherwise
                // female) and by level (none, mild, moderate or severe). Unknown level text shows
                // the severe picture. The improve button is hidden only for "nothing", and this
                // section has no level bar.
                final String darkCircleLevel = darkCircle.getLevel();
                if (report.getRole() == 1) {
                    if (activity.getString(R.string.nothing).equals(darkCircleLevel)) {
                        problemViewHolder.improveDarkCircleTv.setVisibility(View.GONE);
                        problemViewHolder.darkCircleIv.setImageResource(R.drawable.img_face_report_dark_circle_none_man);
                    } else {
                        problemViewHolder.improveDarkCircleTv.setVisibility(View.VISIBLE);
                        problemViewHolder.improveDarkCircleTv.setOnClickListener(improveListener);
                        if (activity.getString(R.string.mild).equals(darkCircleLevel)) {
                            problemViewHolder.darkCircleIv.setImageResource(R.drawable.img_face_report_dark_circle_mild_man);
                        } else if (activity.getString(R.string.moderate).equals(darkCircleLevel)) {
                            problemViewHolder.darkCircleIv.setImageResource(R.drawable.img_face_report_dark_circle_moderate_man);
                        } else {
                            problemViewHolder.darkCircleIv.setImageResource(R.drawable.img_face_report_dark_circle_severe_man);
                        }
                    }
                } else {
                    if (activity.getString(R.string.nothing).equals(darkCircleLevel)) {
                        problemViewHolder.improveDarkCircleTv.setVisibility(View.GONE);
                        problemViewHolder.darkCircleIv.setImageResource(R.drawable.img_face_report_dark_circle_none_women);
                    } else {
                        problemViewHolder.improveDarkCircleTv.setVisibility(View.VISIBLE);
                        problemViewHolder.improveDarkCircleTv.setOnClickListener(improveListener);
                        if (activity.getString(R.string.mild).equals(darkCircleLevel)) {
                            problemViewHolder.darkCircleIv.setImageResource(R.drawable.img_face_report_dark_circle_mild_women);
                        } else if (activity.getString(R.string.moderate).equals(darkCircleLevel)) {
                            problemViewHolder.darkCircleIv.setImageResource(R.drawable.img_face_report_dark_circle_moderate_women);
                        } else {
                            problemViewHolder.darkCircleIv.setImageResource(R.drawable.img_face_report_dark_circle_severe_women);
                        }
                    }
                }
                problemViewHolder.darkCircleCommentTv.setText(darkCircle.getComment());
                // As in the other sections, the chart button appears only when a local image name
                // is non-empty.
                if (TextUtils.isEmpty(darkCircle.getLocalFilename())) {
                    problemViewHolder.darkCircleChartTv.setVisibility(View.GONE);
                } else {
                    problemViewHolder.darkCircleChartTv.setVisibility(View.VISIBLE);
                    problemViewHolder.darkCircleChartTv.setOnClickListener(chartListener);
                }

                // 粗糙度
                problemViewHolder.roughnessTagTv.setText(roughness.getLevel());
                // The roughness tag shows the raw level text. The bar mapping matches blackhead,
                // and this section has no chart button.
                String roughnessLevel = roughness.getLevel();
                if (activity.getString(R.string.nothing).equals(roughnessLevel)) {
                    problemViewHolder.roughnessLevelLayout.setVisibility(View.GONE);
                    problemViewHolder.improveRoughnessTv.setVisibility(View.GONE);
                } else {
                    problemViewHolder.roughnessLevelLayout.setVisibility(View.VISIBLE);
                    problemViewHolder.improveRoughnessTv.setVisibility(View.VISIBLE);
                    problemViewHolder.improveRoughnessTv.setOnClickListener(improveListener);
                    if (activity.getString(R.string.mild).equals(roughnessLevel)) {
                        problemViewHolder.roughnessMildLayout.setSelected(true);
                        problemViewHolder.roughnessModerateLayout.setSelected(false);
                        problemViewHolder.roughnessSevereLayout.setSelected(false);
                    } else if (activity.getString(R.string.moderate).equals(roughnessLevel)) {
                        problemViewHolder.roughnessMildLayout.setSelected(false);
                        problemViewHolder.roughnessModerateLayout.setSelected(true);
                        problemViewHolder.roughnessSevereLayout.setSelected(false);
                    }else{
                        // Any level that is not "nothing", mild or moderate, including null, falls
                        // here and selects severe.
                        problemViewHolder.roughnessMildLayout.setSelected(false);
                        problemViewHolder.roughnessModerateLayout.setSelected(false);
                        problemViewHolder.roughnessSevereLayout.setSelected(true);
                    }
                }
                problemViewHolder.roughnessCommentTv.setText(roughness.getComment());
            }
        } else if (holder instanceof ProductViewHolder) {
            // Removes the two fixed rows from the position. For example, position 2 gives ranking
            // index 0, which is the index used for both rankingInfos and expandedItems.
            final int rankingIndex = position - 2;
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // Only the first ranking row shows the section tab and description, so they appear
            // once at the top of the product section. Both branches set visibility because holders
            // are recycled between positions.
            if (rankingIndex == 0) {
                productViewHolder.productTabTv.setVisibility(View.VISIBLE);
                productViewHolder.productDescTv.setVisibility(View.VISIBLE);
            } else {
                productViewHolder.productTabTv.setVisibility(View.GONE);
                productViewHolder.productDescTv.setVisibility(View.GONE);
            }
            // Only reached when rankingInfos is non-null, because with a null list getItemViewType
            // never returns the product type.
            final FaceRankingInfoView rankingInfo = rankingInfos.get(rankingIndex);
            productViewHolder.photoIv.setImage(rankingInfo.getCategoryPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            productViewHolder.nameTv.setText(rankingInfo.getCategoryName());
            List<String> tags = rankingInfo.getTags();
            // The tag chips are rebuilt on each bind after removing the old ones. With no tags,
            // the layout is hidden and any old chips stay out of sight.
            if (tags != null && tags.size() > 0) {
                productViewHolder.tagLayout.removeAllViews();
                productViewHolder.tagLayout.setVisibility(View.VISIBLE);
                // An 8dp side padding and a 20dp fixed chip height are converted once before the
                // loop. Each chip is one line of 12sp text, centred and cut with an ellipsis at
                // the end.
                int marginPx = PlatformUtil.dip2px(8);
                int heightPx = PlatformUtil.dip2px(20);
                int textColor = ContextCompat.getColor(activity, R.color.C_999999);
                for (int i = 0; i < tags.size(); i++) {
                    TextView tagView = new TextView(activity);
                    tagView.setTextSize(12);
                    tagView.setTextColor(textColor);
                    tagView.setGravity(Gravity.CENTER);
                    tagView.setLines(1);
                    tagView.setIncludeFontPadding(false);
                    tagView.setEllipsize(TextUtils.TruncateAt.END);
                    tagView.setPadding(marginPx, 0, marginPx, 0);
                    tagView.setBackgroundResource(R.drawable.shape_round_rect_eeeeee_bg_radius_10_2_10_2);
                    tagView.setText(tags.get(i));
                    // Wrap-content width lets the flexbox place chips side by side and move them
                    // to the next line when the row is full.
                    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightPx);
                    productViewHolder.tagLayout.addView(tagView, layoutParams);
                }
            } else {
                productViewHolder.tagLayout.setVisibility(View.GONE);
            }

            final ProductSet productSet = rankingInfo.getProductSet();
            // True only when the ranking info has a product set with at least one product. The
            // expansion logic below reads this flag again.
            boolean enableProduct = false;
            if (productSet != null) {
                if (productSet.getProductInfos() != null && productSet.getProductInfos().size() > 0) {
                    enableProduct = true;
                }
            }
            if (enableProduct) {
                productViewHolder.productLayout.setVisibility(View.VISIBLE);
                productViewHolder.rankingTv.setText(productSet.getTitle());
                // The source line is formatted from the category name, the brand count and the
                // product set count.
                productViewHolder.productFromTv.setText(activity.getString(R.string.face_report_product_from_format, rankingInfo.getCategoryName(), rankingInfo.getBrandNum(), rankingInfo.getProductSetNum()));
                productViewHolder.viewRankingTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the brand ranking screen for this ranking's id, with null as the
                        // last argument.
                        BrandRankingActivity.open(activity, rankingInfo.getRankingId(), null);
                    }
                });
                // The nested adapter was created once with the holder, and each bind replaces its
                // items and callback. The new callback captures this row's rankingIndex and
                // rankingInfo.
                productViewHolder.productInfoRecyclerAdapter.setItems(productSet.getProductInfos(), isReadOnly);
                productViewHolder.productInfoRecyclerAdapter.setActionCallback(new FaceReportProductInfoRecyclerAdapter.ActionCallback() {
                    @Override
                    public void onAddClick(String productId, int position) {
                        // Forwards the ranking id, this row's ranking index, and the product id
                        // and position given by the nested adapter.
                        if (actionCallback != null) {
                            actionCallback.onProductClicked(rankingInfo.getRankingId(), rankingIndex, productId, position);
                        }
                    }
                });
            } else {
                productViewHolder.productLayout.setVisibility(View.GONE);
            }

            List<Evaluation> evaluations = rankingInfo.getEvaluations();
            // True only when the evaluation list exists and is non-empty. Without it, the
            // recommendation heading and list are hidden.
            boolean enableEC = false;
            if (evaluations != null) {
                if (evaluations.size() > 0) {
                    enableEC = true;
                }
            }
            if (enableEC) {
                productViewHolder.evaluationRecommendTv.setVisibility(View.VISIBLE);
                productViewHolder.evaluationRecommendRv.setVisibility(View.VISIBLE);
                productViewHolder.evaluationRecyclerAdapter.setData(evaluations);
            } else {
                productViewHolder.evaluationRecommendTv.setVisibility(View.GONE);
                productViewHolder.evaluationRecommendRv.setVisibility(View.GONE);
            }

            // The expansion state overrides the visibility set above. A collapsed row hides the
            // product and recommendation areas whatever their content, and an expanded row shows
            // only those that have content. The selected state of the name and arrow follows the
            // expansion.
            if (expandedItems.get(rankingIndex)) {
                productViewHolder.nameTv.setSelected(true);
                productViewHolder.expandIv.setSelected(true);
                if (enableProduct) {
                    productViewHolder.productLayout.setVisibility(View.VISIBLE);
                }
                if (enableEC) {
                    productViewHolder.evaluationRecommendTv.setVisibility(View.VISIBLE);
                    productViewHolder.evaluationRecommendRv.setVisibility(View.VISIBLE);
                }
            } else {
                productViewHolder.nameTv.setSelected(false);
                productViewHolder.expandIv.setSelected(false);
                productViewHolder.productLayout.setVisibility(View.GONE);
                productViewHolder.evaluationRecommendTv.setVisibility(View.GONE);
                productViewHolder.evaluationRecommendRv.setVisibility(View.GONE);
            }
            // Tapping anywhere on the row flips the state for this ranking index and rebinds only
            // the position captured when the row was bound.
            productViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandedItems.put(rankingIndex, !expandedItems.get(rankingIndex));
                    notifyItemChanged(position);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            // The footer row offers two buttons that lead to the category screen.
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Both footer buttons share one listener that tells them apart by view id. Each opens
            // CategoryActivity with its own fixed category id string, and any other id does
            // nothing.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.view_skin_care_ranking_tv:
                            CategoryActivity.startWithCategories(activity, 0, "14879242641500711705", null);
                            break;
                        case R.id.view_makeup_ranking_tv:
                            CategoryActivity.startWithCategories(activity, 0, "14879256571502247876", null);
                            break;
                    }
                }
            };
            // The listener is created and attached again on every bind. The footer depends on no
            // stored data.
            footerViewHolder.skinCareRankingTv.setOnClickListener(listener);
            footerViewHolder.makeupRankingTv.setOnClickListener(listener);
        }
    }

    // 产品排名
    private class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView productTabTv;                                                // 产品推荐Tab
        private TextView productDescTv;                                               // 推荐产品描述
        private CImageView photoIv;                                                   // 类别图片
        private TextView nameTv;                                                      // 排名类别名称
        private FlexboxLayout tagLayout;                                              // 类别标签
        private ImageView expandIv;                                                   // 展开图标
        private ConstraintLayout productLayout;                                       // 系统推荐产品布局
        private TextView rankingTv;                                                   // 产品推荐标题
        private TextView productFromTv;                                               // 产品推荐来自
        private TextView viewRankingTv;                                               // 查看类别榜单
        /**
         * Created once per holder and reused across binds. onBindViewHolder only replaces its
         * items and callback.
         */
        private FaceReportProductInfoRecyclerAdapter productInfoRecyclerAdapter;      // 产品列表适配器
        private TextView evaluationRecommendTv;                                       // 推荐观点
        private RecyclerView evaluationRecommendRv;                                   // 观点列表
        /**
         * Also created once per holder. Binding calls setData only when the ranking info has
         * evaluations.
         */
        private EvaluationRecyclerAdapter evaluationRecyclerAdapter;                  // 适配器

        /**
         * Looks up the child views and wires the two nested lists once, so binding only has to
         * push data. As an inner class it uses the adapter's activity for layout managers.
         */
        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            productTabTv = itemView.findViewById(R.id.product_tab_tv);
            productDescTv = itemView.findViewById(R.id.product_desc_tv);
            photoIv = itemView.findViewById(R.id.photo_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            expandIv = itemView.findViewById(R.id.expand_iv);
            productLayout = itemView.findViewById(R.id.product_layout);
            rankingTv = itemView.findViewById(R.id.ranking_tv);
            productFromTv = itemView.findViewById(R.id.product_from_tv);
            viewRankingTv = itemView.findViewById(R.id.view_ranking_tv);
            // 系统推荐产品列表
            RecyclerView productRv = itemView.findViewById(R.id.product_rv);
            productInfoRecyclerAdapter = new FaceReportProductInfoRecyclerAdapter();
            // The products scroll horizontally in a strip inside the vertical outer list.
            productRv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            // With nested scrolling off, this list does not join the outer list's nested
            // scrolling.
            productRv.setNestedScrollingEnabled(false);
            productRv.setAdapter(productInfoRecyclerAdapter);

            evaluationRecommendTv = itemView.findViewById(R.id.evaluation_recommend_tv);
            evaluationRecommendRv = itemView.findViewById(R.id.evaluation_recommend_rv);
            evaluationRecyclerAdapter = new EvaluationRecyclerAdapter(2);
            evaluationRecommendRv.setNestedScrollingEnabled(false);
            // Evaluations are listed vertically, with a 16dp divider between items.
            evaluationRecommendRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(16)));
            evaluationRecommendRv.setLayoutManager(new LinearLayoutManager(activity));
            evaluationRecommendRv.setAdapter(evaluationRecyclerAdapter);
        }
    }

    // 脸部问题
    private class ProblemViewHolder extends RecyclerView.ViewHolder {
        // 黑头
        private TextView blackheadTagTv;                    // 黑头标签
        private TextView blackheadRateTv;                   // 占比tv
        /**
         * The level layouts are hidden when the level is "nothing". Otherwise exactly one of their
         * three children is selected on each bind.
         */
        private LinearLayout blackheadLevelLayout;          // 黑头等级布局
        private FrameLayout blackheadMildLayout;            // 轻度布局
        private FrameLayout blackheadModerateLayout;        // 中度布局
        private FrameLayout blackheadSevereLayout;          // 重度布局
        private TextView blackheadCommentTv;                // 黑头评论tv
        private TextView improveBlackheadTv;                // 改善黑头
        private TextView blackheadChartTv;                  // 黑头照片查看

        // 毛孔
        private TextView poreTagTv;                         // 毛孔标签
        private TextView poreRateTv;                        // 占比tv
        private LinearLayout poreLevelLayout;               // 毛孔等级布局
        private FrameLayout poreMildLayout;                 // 轻度布局
        private FrameLayout poreModerateLayout;             // 中度布局
        private FrameLayout poreSevereLayout;               // 重度布局
        private TextView poreCommentTv;                     // 毛孔评论tv
        private TextView improvePoreTv;                     // 改善毛孔
        private TextView poreChartTv;                       // 毛孔照片查看

        // 水分信息
        private TextView moistureTagTv;                     // 水分标签
        private ImageView moistureIv;                       // 水分示意图
        /**
         * Its children are created during binding, not inflated, so it is cleared before each
         * refill.
         */
        private LinearLayout moistureAreaLayout;            // 水分区域布局，含多个{@link FaceMoistureView}
        private TextView moistureCommentTv;                 // 水分评论tv
        private TextView improveMoistureTv;                 // 改善水分
        private TextView moistureChartTv;                   // 水分照片查看

        // 黑眼圈
        private TextView darkCircleTagTv;                   // 黑眼圈信息标签
        private ImageView darkCircleIv;                     // 黑眼圈图片
        private TextView darkCircleCommentTv;               // 黑眼圈描述tv
        private TextView improveDarkCircleTv;               // 改善黑眼圈
        private TextView darkCircleChartTv;                 // 黑眼圈照片查看

        // 粗糙度
        private TextView roughnessTagTv;                    // 粗糙度标签
        private LinearLayout roughnessLevelLayout;          // 粗糙度布局
        private FrameLayout roughnessMildLayout;            // 轻度
        private FrameLayout roughnessModerateLayout;        // 中度
        private FrameLayout roughnessSevereLayout;          // 重度
        private TextView roughnessCommentTv;                // 粗糙度描述tv
        private TextView improveRoughnessTv;                // 改善粗糙度

        /**
         * Looks up the view of every section once, so onBindViewHolder only sets content,
         * visibility and listeners. The banner setup at the end needs the adapter's banners and
         * fragmentManager, which is why this is an inner class.
         */
        ProblemViewHolder(@NonNull View itemView) {
            super(itemView);
            // 黑头
            blackheadTagTv = itemView.findViewById(R.id.blackhead_tag_tv);
            blackheadRateTv = itemView.findViewById(R.id.blackhead_rate_tv);
            blackheadLevelLayout = itemView.findViewById(R.id.blackhead_level_layout);
            blackheadMildLayout = itemView.findViewById(R.id.blackhead_mild_layout);
            blackheadModerateLayout = itemView.findViewById(R.id.blackhead_moderate_layout);
            blackheadSevereLayout = itemView.findViewById(R.id.blackhead_severe_layout);
            blackheadCommentTv = itemView.findViewById(R.id.blackhead_comment_tv);
            improveBlackheadTv = itemView.findViewById(R.id.improve_blackhead_tv);
            blackheadChartTv = itemView.findViewById(R.id.blackhead_chart_tv);

            // 毛孔
            poreTagTv = itemView.findViewById(R.id.pore_tag_tv);
            poreRateTv = itemView.findViewById(R.id.pore_rate_tv);
            poreLevelLayout = itemView.findViewById(R.id.pore_level_layout);
            poreMildLayout = itemView.findViewById(R.id.pore_mild_layout);
            poreModerateLayout = itemView.findViewById(R.id.pore_moderate_layout);
            poreSevereLayout = itemView.findViewById(R.id.pore_severe_layout);
            poreCommentTv = itemView.findViewById(R.id.pore_comment_tv);
            improvePoreTv = itemView.findViewById(R.id.improve_pore_tv);
            poreChartTv = itemView.findViewById(R.id.pore_chart_tv);

            // 水分信息
            moistureTagTv = itemView.findViewById(R.id.moisture_tag_tv);
            moistureIv = itemView.findViewById(R.id.moisture_iv);
            moistureAreaLayout = itemView.findViewById(R.id.moisture_area_layout);
            moistureCommentTv = itemView.findViewById(R.id.moisture_comment_tv);
            improveMoistureTv = itemView.findViewById(R.id.improve_moisture_tv);
            moistureChartTv = itemView.findViewById(R.id.moisture_chart_tv);

            // 黑眼圈
            darkCircleTagTv = itemView.findViewById(R.id.dark_circle_tag_tv);
            darkCircleIv = itemView.findViewById(R.id.dark_circle_iv);
            darkCircleCommentTv = itemView.findViewById(R.id.dark_circle_comment_tv);
            improveDarkCircleTv = itemView.findViewById(R.id.improve_dark_circle_tv);
            darkCircleChartTv = itemView.findViewById(R.id.dark_circle_chart_tv);

            // 粗糙度
            roughnessTagTv = itemView.findViewById(R.id.roughness_tag_tv);
            roughnessLevelLayout = itemView.findViewById(R.id.roughness_level_layout);
            roughnessMildLayout = itemView.findViewById(R.id.roughness_mild_layout);
            roughnessModerateLayout = itemView.findViewById(R.id.roughness_moderate_layout);
            roughnessSevereLayout = itemView.findViewById(R.id.roughness_severe_layout);
            roughnessCommentTv = itemView.findViewById(R.id.roughness_comment_tv);
            improveRoughnessTv = itemView.findViewById(R.id.improve_roughness_tv);

            // Banner visibility and the banner adapter are first set when this holder is created,
            // from the banners the adapter holds at that moment. Binding sets them again when a
            // later setData has passed a different banner list.
            final RoundRectFrameLayout bannerPagerLayout = itemView.findViewById(R.id.banner_pager_layout);
            // Storing the list as the tag here means the reference check in the first bind sees no
            // change, so the pager set up here is not rebuilt right away.
            bannerPagerLayout.setTag(banners);
            BannerPager bannerPager = itemView.findViewById(R.id.banner_pager);
            if (banners != null && banners.size() > 0) {
                bannerPagerLayout.setVisibility(View.VISIBLE);
                bannerPager.setBannerAdapter(new BannerPagerAdapter(fragmentManager, banners, true));
            } else {
                bannerPagerLayout.setVisibility(View.GONE);
            }
        }
    }

    // 脸部皮肤
    private class SkinViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled only when a report is present. The sensitivity layouts carry the selected state
         * chosen by tag text.
         */
        private TextView skinTypeTagTv;             // 肤质标签
        private ImageView skinTypeIv;               // 肤质图片
        private FaceSkinTypeView skinTypeView;      // 展示肤质信息及细分区域相关参数
        private TextView skinTypeCommentTv;         // 肤质评论

        private TextView sensitiveTagTv;            // 敏感度标签
        private FrameLayout toleranceLayout;        // 耐受
        private FrameLayout neutralLayout;          // 中性
        private FrameLayout sensitiveLayout;        // 敏感
        private TextView sensitiveCommentTv;        // 敏感评论

        private TextView skinColorTagTv;            // 肤色标签
        private FaceColorView skinColorView;        // 肤色图片以及介绍
        private TextView skinColorCommentTv;        // 肤色评论

        /**
         * Looks up the skin type, sensitivity and colour views once. All content is set in
         * onBindViewHolder.
         */
        SkinViewHolder(@NonNull View itemView) {
            super(itemView);
            skinTypeTagTv = itemView.findViewById(R.id.skin_type_tag_tv);
            skinTypeIv = itemView.findViewById(R.id.skin_type_iv);
            skinTypeView = itemView.findViewById(R.id.skin_type_view);
            skinTypeCommentTv = itemView.findViewById(R.id.skin_type_comment_tv);
            sensitiveTagTv = itemView.findViewById(R.id.sensitive_tag_tv);
            toleranceLayout = itemView.findViewById(R.id.tolerance_layout);
            neutralLayout = itemView.findViewById(R.id.neutral_layout);
            sensitiveLayout = itemView.findViewById(R.id.sensitive_layout);
            sensitiveCommentTv = itemView.findViewById(R.id.sensitive_comment_tv);
            skinColorTagTv = itemView.findViewById(R.id.skin_color_tag_tv);
            skinColorView = itemView.findViewById(R.id.skin_color_view);
            skinColorCommentTv = itemView.findViewById(R.id.skin_color_comment_tv);
        }
    }

    /**
     * Holds the two ranking buttons, whose shared listener is attached in onBindViewHolder.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView skinCareRankingTv;     // 护肤排行榜
        private TextView makeupRankingTv;       // 美妆排行榜

        FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            skinCareRankingTv = itemView.findViewById(R.id.view_skin_care_ranking_tv);
            makeupRankingTv = itemView.findViewById(R.id.view_makeup_ranking_tv);
        }
    }

    /**
     * Receives product taps from the ranking rows. rankingIndex and productIndex together point to
     * one product in the ranking list, and updateFaceListItemId accepts the same pair.
     */
    public interface ActionCallback {
        /**
         * rankingId comes from the ranking info. productId and productIndex come from the nested
         * product adapter's onAddClick.
         */
        void onProductClicked(String rankingId, int rankingIndex, String productId, int productIndex);
    }
}
