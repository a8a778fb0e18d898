/*
 * Renders deep-search progress as a flat list of type 1 title rows and type 2 content rows, where
 * each content row belongs to the nearest title above it. updateData replaces the list together
 * with the shared collapse map and the finished flag. Tapping a title flips its entry in that map
 * and rebinds it and every row after it, so its content rows hide or show. Each content row stacks
 * reference sites, ranking cards, markdown text and platform goods, each in its own nested list,
 * and it opens dialogs for the sites and rankings that do not fit.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.dialog.DeepSearchRankingDialog;
import com.brivavik.bizranking.dialog.DeepSearchResultDialog;
import com.brivavik.bizranking.network.bean.GuiderankRankingCardVo;
import com.brivavik.bizranking.network.bean.Reference;
import com.brivavik.bizranking.network.bean.SearchPlatformGoodsResult;
import com.brivavik.bizranking.network.response.DeepSearchResponse;
import com.brivavik.bizranking.utils.DeepSearchUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.BlankViewHolder;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import io.noties.markwon.Markwon;
import io.noties.markwon.recycler.MarkwonAdapter;
import io.noties.markwon.recycler.table.TableEntry;

import java.util.List;

import org.commonmark.ext.gfm.tables.TableBlock;

import pl.droidsonroids.gif.GifImageView;

/**
 * 深度搜索进度列表adapter，类型1为标题，类型2为内容
 */
public class DeepSearchProgressRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items in display order; each item's content type (1 title, 2 content) doubles as its view
     * type.
     */
    private List<DeepSearchResponse> responses;
    /**
     * Keyed by title position, and true means that title is collapsed and its content rows are
     * hidden. The caller passes this map in and title taps here change it, so the caller sees the
     * same collapse state.
     */
    private SparseBooleanArray expandedStates;
    /**
     * Position of the last title, the only title that can show the progress animation and the only
     * one that never shows a divider. If a new list has no title, the value from the previous
     * update is kept.
     */
    private int lastAnswerIndex;
    private Markwon markwon;
    /**
     * True once the search has ended, after which no title animates.
     */
    private boolean finished;
    /**
     * Passed on to every goods adapter that the content holders create.
     */
    private Integer goodsSearchId;
    private String goodsSearchKey;

    public DeepSearchProgressRecyclerAdapter(Markwon markwon, Integer goodsSearchId, String goodsSearchKey) {
        this.markwon = markwon;
        this.goodsSearchId = goodsSearchId;
        this.goodsSearchKey = goodsSearchKey;
    }

    public void updateData(List<DeepSearchResponse> responses, SparseBooleanArray expandedStates, boolean finished) {
        this.responses = responses;
        if (responses != null) {
            //记录最后一个标题的位置
            for (int i = responses.size() - 1; i >= 0; i--) {
                // Scans backwards, so the first title hit is the last one: for types [1, 2, 1, 2,
                // 2] the scan stops at index 2.
                if (responses.get(i).getContentType() == 1) {
                    lastAnswerIndex = i;
                    break;
                }
            }
        }
        this.expandedStates = expandedStates;
        this.finished = finished;
        // A full refresh is needed because the new list, the map and the finished flag can each
        // change which rows show arrows, dividers, animation and content.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return responses == null ? 0 : responses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any content type other than 1 or 2 gets a blank holder from onCreateViewHolder.
        return responses.get(position).getContentType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeepSearchResponse response = responses.get(position);
        Context context = holder.itemView.getContext();
        if (holder instanceof TitleViewHolder) {
            //标题
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            // Missing keys read as false, so a title starts expanded and its text view starts in
            // the selected state.
            boolean selected = expandedStates.get(position);
            viewHolder.titleText.setSelected(!selected);
            viewHolder.titleText.setText(response.getContent());
            //该标题后是内容就显示下拉icon，否则就隐藏
            boolean hasArrow = position + 1 < getItemCount() && responses.get(position + 1).getContentType() == 2;
            // Only a title that is directly followed by a content row gets the arrow and responds
            // to taps; a title at the end of the list, or one followed by another title, has
            // nothing to fold.
            if (hasArrow) {
                viewHolder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_black_12_selector, 0);
            } else {
                viewHolder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The listener captures the position and collapse state from this bind. It stays
            // correct because the tap itself triggers a rebind, which installs a fresh listener.
            viewHolder.itemView.setOnClickListener(v -> {
                // Rebinding to the end of the list covers this title's content rows without
                // counting them first, and each content row reads the new map entry when it is
                // rebound.
                if (hasArrow) {
                    //点击标题切换后续内容的显隐，标题后没有内容则不响应
                    expandedStates.put(position, !selected);
                    //刷新该标题及其后的所有item
                    notifyItemRangeChanged(position, getItemCount() - position);
                }
            });
            //分割线：收起并且不是最后一个标题时显示，否则就隐藏
            viewHolder.dividerView.setVisibility(selected && position != lastAnswerIndex ? View.VISIBLE : View.GONE);
            //gif进度：当且仅当未结束且该标题是最后一个标题时才显示动画
            if (position == lastAnswerIndex && !finished) {
                // Only the last title of an unfinished search swaps the finish icon for the gif,
                // so once the search is finished every title shows the finish icon.
                viewHolder.finishIcon.setVisibility(View.GONE);
                viewHolder.processGif.setVisibility(View.VISIBLE);
            } else {
                viewHolder.finishIcon.setVisibility(View.VISIBLE);
                viewHolder.processGif.setVisibility(View.GONE);
            }
        } else if (holder instanceof ContentViewHolder) {
            //内容
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            //向前找到所属标题，标题收起时隐藏内容
            boolean parentSelected = false;
            // Walks back to the nearest title; a content row that comes before any title finds
            // none and stays expanded.
            int index = position - 1;
            while (index >= 0) {
                if (responses.get(index).getContentType() == 1) {
                    parentSelected = expandedStates.get(index);
                    break;
                }
                index--;
            }
            // Hiding only the inner layout keeps the row in place, so expanding it again needs
            // just a rebind.
            if (parentSelected) {
                viewHolder.contentLayout.setVisibility(View.GONE);
            } else {
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                // One holder can be reused for rows of either order, so all three constraints are
                // reset on every bind.
                ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) viewHolder.contentRecycler.getLayoutParams();
                ConstraintLayout.LayoutParams siteParams = (ConstraintLayout.LayoutParams) viewHolder.siteIcon.getLayoutParams();
                ConstraintLayout.LayoutParams rankingParams = (ConstraintLayout.LayoutParams) viewHolder.rankingRecycler.getLayoutParams();
                //会话状态为39时内容在参考网页之前，否则参考网页在前
                if (response.getConversationState() == 39){
                    // In ConstraintLayout, 0 is the parent id and -1 means unset, so here the
                    // markdown list is pinned to the top and the site icon follows it.
                    contentParams.topToTop = 0;
                    contentParams.topToBottom = -1;

                    siteParams.topToTop = -1;
                    siteParams.topToBottom = R.id.content_rv;

                    // The ranking list then follows the more-sites text.
                    rankingParams.topToBottom = R.id.more_site_tv;
                } else {
                    // Otherwise the site icon is pinned to the top, the markdown list follows the
                    // more-sites text, and the ranking list follows the markdown list.
                    contentParams.topToTop = -1;
                    contentParams.topToBottom = R.id.more_site_tv;

                    siteParams.topToTop = 0;
                    siteParams.topToBottom = -1;

                    rankingParams.topToBottom = R.id.content_rv;
                }
                // Setting the params back makes the view lay out again with the changed
                // constraints.
                viewHolder.contentRecycler.setLayoutParams(contentParams);
                viewHolder.siteIcon.setLayoutParams(siteParams);
                viewHolder.rankingRecycler.setLayoutParams(rankingParams);

                //参考网页，最多显示4个，其余通过弹窗查看
                List<Reference> references = response.getReferences();
                if (!response.isHideReference() && references != null && references.size() > 0) {
                    viewHolder.siteRecycler.setVisibility(View.VISIBLE);
                    viewHolder.siteIcon.setVisibility(View.VISIBLE);
                    viewHolder.siteAdapter.setData(references);
                    // The site adapter shows at most four rows, so the extra count is the total
                    // minus four: 6 references show 4 rows and a label counting 2.
                    int moreSiteCount = references.size() - 4;
                    if (moreSiteCount > 0) {
                        viewHolder.moreSiteText.setVisibility(View.VISIBLE);
                        viewHolder.moreSiteText.setText(context.getString(R.string.more_site_format, moreSiteCount));
                        // The dialog is made once per holder and then reused, and each tap loads
                        // the reference list captured in this bind.
                        viewHolder.moreSiteText.setOnClickListener(v -> {
                            if (viewHolder.moreSiteDialog == null) {
                                viewHolder.moreSiteDialog = new DeepSearchResultDialog(context, references);
                            } else {
                                viewHolder.moreSiteDialog.setReferences(references);
                            }
                            viewHolder.moreSiteDialog.show();
                        });
                    } else {
                        viewHolder.moreSiteText.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.siteRecycler.setVisibility(View.GONE);
                    viewHolder.siteIcon.setVisibility(View.GONE);
                    viewHolder.moreSiteText.setVisibility(View.GONE);
                }

                //榜单，最多显示3个，其余通过弹窗查看
                List<GuiderankRankingCardVo> rankingCards = response.getRankingResults();
                if (rankingCards != null && rankingCards.size() > 0) {
                    viewHolder.rankingRecycler.setVisibility(View.VISIBLE);
                    viewHolder.rankingAdapter.setData(rankingCards);
                    int rankingCardCount = rankingCards.size();
                    // Counts the cards beyond the three the ranking adapter shows, but the label
                    // is given the full card count, so 5 cards show 3 rows and a label with 5.
                    int moreRankingCount = rankingCardCount - 3;
                    if (moreRankingCount > 0) {
                        viewHolder.moreRankingText.setVisibility(View.VISIBLE);
                        viewHolder.moreRankingText.setText(context.getString(R.string.more_ranking_format, rankingCardCount));
                        viewHolder.moreRankingText.setOnClickListener(v -> {
                            if (viewHolder.moreRankingDialog == null) {
                                // Created lazily once per holder, like the sites dialog, and
                                // refilled with this bind's cards on each later tap.
                                viewHolder.moreRankingDialog = new DeepSearchRankingDialog(context, rankingCards);
                            } else {
                                viewHolder.moreRankingDialog.setRankingCards(rankingCards);
                            }
                            viewHolder.moreRankingDialog.show();
                        });
                    } else {
                        viewHolder.moreRankingText.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.rankingRecycler.setVisibility(View.GONE);
                    viewHolder.moreRankingText.setVisibility(View.GONE);
                }
                // Stays null when both texts are empty, and that hides the markdown list.
                String result = null;
                //优先显示推理内容，没有时显示回答内容
                if (!TextUtils.isEmpty(response.getReasoningContent())) {
                    result = response.getReasoningContent();
                } else if (!TextUtils.isEmpty(response.getContent())) {
                    result = response.getContent();
                }
                if (!TextUtils.isEmpty(result)) {
                    viewHolder.contentRecycler.setVisibility(View.VISIBLE);
                    MarkwonAdapter adapter = viewHolder.markdownAdapter;
                    // The text is combined with this row's references before Markwon parses it
                    // into blocks; this happens even when the site list is hidden and even when
                    // the references are null.
                    adapter.setMarkdown(markwon, DeepSearchUtil.getParsedReferenceContent(result, references));
                    // The nested list is refreshed explicitly after its blocks are replaced.
                    adapter.notifyDataSetChanged();
                } else {
                    viewHolder.contentRecycler.setVisibility(View.GONE);
                }

                // The goods title and goods list are shown independently, so either one can appear
                // without the other.
                if (!TextUtils.isEmpty(response.getGoodsTitle())) {
                    viewHolder.goodsTitleText.setVisibility(View.VISIBLE);
                    viewHolder.goodsTitleText.setText(response.getGoodsTitle());
                } else {
                    viewHolder.goodsTitleText.setVisibility(View.GONE);
                }

                List<SearchPlatformGoodsResult> goodsSearchResults = response.getGoodsSearchResults();
                if (goodsSearchResults != null && goodsSearchResults.size() > 0) {
                    viewHolder.goodsRecycler.setVisibility(View.VISIBLE);
                    viewHolder.goodsAdapter.setData(goodsSearchResults);
                } else {
                    viewHolder.goodsRecycler.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View types follow the content types, and any other value falls through to a blank row,
        // so unknown content renders as empty space.
        if (viewType == 1) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_view_deep_search_progress_title_recycler, parent, false));
        } else if (viewType == 2) {
            return new ContentViewHolder(inflater.inflate(R.layout.item_view_deep_search_progress_content_recycler, parent, false));
        }
        return new BlankViewHolder(inflater.inflate(R.layout.item_view_blank_recycler, parent, false));
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private ImageView finishIcon;
        private GifImageView processGif;
        private View dividerView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            finishIcon = itemView.findViewById(R.id.finish_iv);
            processGif = itemView.findViewById(R.id.process_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * Created once per recycled content row; its nested adapters and dialogs are reused for every
     * row it is bound to, and binding only swaps their data.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        private DeepSearchProgressSiteRecyclerAdapter siteAdapter;
        private DeepSearchProgressRankingRecyclerAdapter rankingAdapter;
        private MarkwonAdapter markdownAdapter;
        private TextView goodsTitleText;
        private TextView moreSiteText;
        private TextView moreRankingText;
        private RecyclerView siteRecycler;
        private ImageView siteIcon;
        private RecyclerView rankingRecycler;
        private RecyclerView contentRecycler;
        private RecyclerView goodsRecycler;
        private ConstraintLayout contentLayout;
        /**
         * Null until the first tap on the more-sites text.
         */
        private DeepSearchResultDialog moreSiteDialog;
        private DeepSearchRankingDialog moreRankingDialog;
        private DeepSearchPlatformGoodsResultRecyclerAdapter goodsAdapter;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            contentLayout = itemView.findViewById(R.id.content_layout);
            siteRecycler = itemView.findViewById(R.id.site_rv);
            // Each nested list turns off nested scrolling so the outer list handles the scroll,
            // and drops its item animator so full refreshes redraw without animation.
            siteAdapter = new DeepSearchProgressSiteRecyclerAdapter();
            siteRecycler.setLayoutManager(new LinearLayoutManager(context));
            siteRecycler.setNestedScrollingEnabled(false);
            siteRecycler.setItemAnimator(null);
            siteRecycler.setAdapter(siteAdapter);
            siteIcon = itemView.findViewById(R.id.site_iv);
            moreSiteText = itemView.findViewById(R.id.more_site_tv);
            contentRecycler = itemView.findViewById(R.id.content_rv);
            // Markdown renders block by block: GFM table blocks get their own table and cell
            // layouts, and all other blocks use the plain text row.
            markdownAdapter = MarkwonAdapter
                    .builder(R.layout.item_view_deep_search_progress_markdown, R.id.text_tv)
                    .include(TableBlock.class, TableEntry
                            .create(builder -> builder
                                    .tableLayout(R.layout.item_view_markdown_table_block, R.id.table_layout)
                                    .textLayoutIsRoot(R.layout.item_view_markdown_table_entry_cell)
                            )).build();
            contentRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            contentRecycler.setItemAnimator(null);
            contentRecycler.setNestedScrollingEnabled(false);
            contentRecycler.setAdapter(markdownAdapter);
            rankingRecycler = itemView.findViewById(R.id.ranking_rv);
            rankingAdapter = new DeepSearchProgressRankingRecyclerAdapter();
            rankingRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rankingRecycler.setItemAnimator(null);
            rankingRecycler.setNestedScrollingEnabled(false);
            // Ranking rows are spaced by an 8 dp divider, converted to pixels.
            rankingRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            rankingRecycler.setAdapter(rankingAdapter);
            moreRankingText = itemView.findViewById(R.id.more_ranking_tv);
            goodsTitleText = itemView.findViewById(R.id.goods_title_tv);
            goodsRecycler = itemView.findViewById(R.id.platform_goods_rv);
            // As an inner class, the holder reads the outer adapter's goods search id and key,
            // which the constructor sets before any holder exists.
            goodsAdapter = new DeepSearchPlatformGoodsResultRecyclerAdapter(goodsSearchId, goodsSearchKey);
            goodsRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            goodsRecycler.setItemAnimator(null);
            goodsRecycler.setNestedScrollingEnabled(false);
            goodsRecycler.setAdapter(goodsAdapter);
        }
    }
}
