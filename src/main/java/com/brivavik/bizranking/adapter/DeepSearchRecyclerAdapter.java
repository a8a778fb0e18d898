/*
 * Builds and renders a deep-search chat as one RecyclerView list of typed items: user inputs,
 * reasoning blocks that can fold, markdown summary text, goods and ranking cards, and an ending
 * bar for each round with copy, share, like, feedback and load-more actions. Items come either
 * from a whole history through setMessagesWithFeedback or chunk by chunk through appendResponse.
 * Both route each message by content type and conversation state, merge chunks into the last item
 * where they continue it, and keep per-round state in ConversationRound objects. Summary text is
 * scanned for braces and four bracket styles, so that goods and ranking keys become their own
 * cards and reference numbers become markup rendered through the Markwon plugin. Taps on that
 * markup come back through pluginListener, which looks the target up in the stored rounds.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.adapter.viewholder.CommonDiscountViewHolder;
import com.brivavik.bizranking.dialog.DeepSearchResultDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.markdown.DeepSearchMarkdownPlugin;
import com.brivavik.bizranking.markdown.DeepSearchPluginListener;
import com.brivavik.bizranking.network.bean.ConversationRound;
import com.brivavik.bizranking.network.bean.DeepSearchMessage;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.GuiderankRankingCardVo;
import com.brivavik.bizranking.network.bean.PlatformResult;
import com.brivavik.bizranking.network.bean.Reference;
import com.brivavik.bizranking.network.bean.RoundFeedback;
import com.brivavik.bizranking.network.bean.SearchPlatformGoodsResult;
import com.brivavik.bizranking.network.response.DeepSearchResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.DeepSearchUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.BlankViewHolder;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.DeepSearchTimeTextView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import io.noties.markwon.Markwon;
import io.noties.markwon.recycler.MarkwonAdapter;
import io.noties.markwon.recycler.table.TableEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * getItemSize, getItemType, onCreateItemViewHolder and onBindItemViewHolder are the hooks of
 * BaseRecyclerViewAdapter, and the items list is what all four read.
 */
public class DeepSearchRecyclerAdapter extends BaseRecyclerViewAdapter {

    /**
     * These view types are stored as the first value of each items pair. onCreateItemViewHolder
     * maps each one to its holder, and any other value gets a blank holder.
     */
    public static final int TYPE_INPUT = 1;
    public static final int TYPE_REASONING = 2;
    public static final int TYPE_SUMMARIZE_TEXT = 3;
    public static final int TYPE_GOODS = 4;
    public static final int TYPE_ENDING = 5;
    public static final int TYPE_RANKING = 6;
    /**
     * PK goods come only from state 34 and use the shared CommonDiscountViewHolder instead of
     * GoodsViewHolder.
     */
    public static final int TYPE_PK_GOODS = 7;
    private Context context;
    /**
     * One Markwon instance is built in the constructor. It renders every markdown view here and is
     * handed to each nested progress adapter.
     */
    private Markwon markwon;
    private int sceneId;
    /**
     * Mode 1 shows the load-more button on ending bars; modes 2 and 3 pick the title of the
     * reasoning block.
     */
    private int mode;
    /**
     * Ordered list items. The payload is a DeepSearchResponse for every type except
     * TYPE_REASONING, whose payload is the mutable List of its steps; every cast of the second
     * value relies on this.
     */
    private List<Pair<Integer, Object>> items;
    /**
     * Per-round state keyed by round number: discount views, references, ranking results, fold
     * flags, times and like state. Lookups that must not create an entry use rounds.get; the rest
     * use getOrCreateRound.
     */
    private SparseArray<ConversationRound> rounds;
    private Integer extraId;
    /**
     * Stays null when sceneId is 0. It is passed on to discount view conversion and to the
     * progress adapter.
     */
    private String sceneIdText;

    private OnActionCallback actionCallback;

    /**
     * Passed to DeepSearchMarkdownPlugin when markwon is built. It resolves taps on rendered
     * markup back to the objects stored in rounds.
     */
    private DeepSearchPluginListener pluginListener = new DeepSearchPluginListener() {

        // Created on the first reference tap and reused afterwards, so later taps only swap the
        // reference shown and its number.
        private DeepSearchResultDialog referenceDialog;

        // Scans every round in key order and opens the first discount view whose item id equals
        // the tapped one. Nothing happens for an empty id or when no round holds that id.
        @Override
        public void onDiscountViewClick(String itemId) {
            if (TextUtils.isEmpty(itemId)) {
                return;
            }
            for (int i = 0; i < rounds.size(); i++) {
                ConversationRound round = rounds.valueAt(i);
                if (round == null) {
                    continue;
                }
                List<DiscountView> discountViews = round.getDiscountViews();
                if (discountViews == null) {
                    continue;
                }
                for (DiscountView discountView : discountViews) {
                    if (discountView.getItemId().equals(itemId)) {
                        DeepSearchUtil.convertDiscountView(context, discountView, extraId, sceneIdText);
                        return;
                    }
                }
            }
        }

        @Override
        public void onReferenceClick(String title) {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            for (int i = 0; i < rounds.size(); i++) {
                ConversationRound round = rounds.valueAt(i);
                if (round == null) {
                    continue;
                }
                List<Reference> references = round.getReferences();
                if (references == null) {
                    continue;
                }
                for (int j = 0; j < references.size(); j++) {
                    Reference reference = references.get(j);
                    if (title.equals(references.get(j).getTitle())) {
                        if (referenceDialog == null) {
                            referenceDialog = new DeepSearchResultDialog(context,
                                    Collections.singletonList(reference), context.getString(R.string.reference_source), String.valueOf(j + 1));
                        } else {
                            referenceDialog.setReferencesAndKeyword(Collections.singletonList(reference), String.valueOf(j + 1));
                        }
                        referenceDialog.show();
                        return;
                    }
                }
            }
        }
    };

    public DeepSearchRecyclerAdapter(Context context) {
        // Scene 0, mode 0 and no extra id: sceneIdText stays null, ending bars show no load-more
        // button, and reasoning blocks get the default title.
        this(context, 0, 0, null);
    }

    public DeepSearchRecyclerAdapter(Context context, int sceneId, int mode, Integer extraId) {
        this.context = context;
        this.sceneId = sceneId;
        this.mode = mode;
        items = new ArrayList<>();
        rounds = new SparseArray<>();
        this.extraId = extraId;
        if (sceneId != 0) {
            sceneIdText = String.valueOf(sceneId);
        }
        // Table theme: borders half a dp wide in grey, a grey header row and white body rows.
        io.noties.markwon.ext.tables.TableTheme tableTheme = new io.noties.markwon.ext.tables.TableTheme.Builder()
                .tableBorderWidth(PlatformUtil.dip2px(0.5f))
                .tableBorderColor(ContextCompat.getColor(context, R.color.C_E5E5E5))
                .tableHeaderRowBackgroundColor(ContextCompat.getColor(context, R.color.C_F2F2F2))
                .tableOddRowBackgroundColor(Color.WHITE)
                .tableEvenRowBackgroundColor(Color.WHITE)
                .build();
        // Plugins are added in this order: table entries first, then the deep-search plugin bound
        // to pluginListener.
        markwon = Markwon.builder(context)
                .usePlugin(io.noties.markwon.recycler.table.TableEntryPlugin.create(tableTheme))
                .usePlugin(DeepSearchMarkdownPlugin.create(context, pluginListener))
                .build();
    }

    /**
     * Splits the text at bracketed segments: goods or ranking keys become their own items,
     * reference numbers become reference markup. Returns the unprocessed rest of the text.
     */
    private String replaceBracketSegments(String text, DeepSearchResponse response, String startIdentifier, String endIdentifier) {
        // Text without a pair of identifiers passes through unchanged. Otherwise every part up to
        // the last closing identifier is moved into items and only the rest after it is returned,
        // so an opening identifier whose closing one has not arrived yet waits in the returned
        // tail.
        String contentText = text;
        if (text.contains(startIdentifier) && text.contains(endIdentifier)) {
            int startIndex = text.indexOf(startIdentifier);
            int endIndex = text.indexOf(endIdentifier);
            // The lists come from the round of this response. A round created here has none yet,
            // and then only reference markup or plain text can result.
            ConversationRound round = getOrCreateRound(response.getRound());
            List<DiscountView> discountViews = round.getDiscountViews();
            List<Reference> references = round.getReferences();
            List<GuiderankRankingCardVo> rankingCardVoList = round.getRankingResults();
            int subStartIndex = 0;
            int subEndIndex;
            List<Pair<Integer, Object>> innerList = null;
            // Each pass handles one closing identifier: startIndex is the next opening identifier
            // and endIndex the next closing one, both searched from subStartIndex.
            while (startIndex >= 0 && endIndex >= 0) {
                // innerList holds the cards found in the current bracket and is reused across
                // passes.
                if (innerList == null) {
                    innerList = new ArrayList<>();
                } else {
                    innerList.clear();
                }
                String bracketContent = null;
                // Only an opening identifier before its closing one yields content. A stray
                // closing identifier leaves bracketContent null, and the text up to it is kept as
                // plain text below.
                if (startIndex < endIndex && endIndex <= text.length() - 1) {
                    bracketContent = text.substring(startIndex + 1, endIndex);
                    String[] bracketItems;
                    // A bracket that starts with the fixed prefix is taken as one key with its
                    // first five characters dropped. Otherwise a comma splits it into several
                    // keys, each matched on its own.
                    if (bracketContent.startsWith("商品") && bracketContent.length() > 5) {
                        bracketItems = new String[]{bracketContent.substring(5)};
                    } else if (bracketContent.contains(",")) {
                        bracketItems = bracketContent.split(",");
                    } else {
                        bracketItems = new String[]{bracketContent};
                    }
                    for (String item : bracketItems) {
                        // A key becomes a goods card when it equals a discount view's item key,
                        // ignoring case; the first match wins.
                        if (discountViews != null) {
                            for (DiscountView discountView : discountViews) {
                                if (discountView == null || discountView.getItemKey() == null) {
                                    continue;
                                }
                                if (discountView.getItemKey().equalsIgnoreCase(item)) {
                                    // Each card gets a new DeepSearchResponse built from the
                                    // chunk, set to hold just the matched discount view.
                                    DeepSearchResponse itemResponse = new DeepSearchResponse(response);
                                    itemResponse.setDiscountView(discountView);
                                    innerList.add(new Pair<>(TYPE_GOODS, itemResponse));
                                    break;
                                }
                            }
                        }
                        // Ranking titles are tried only while no card has been found in this
                        // bracket. Matching ignores brackets, as
                        // BizrankingTextUtil.matchIgnoreBrackets decides.
                        if (innerList.size() == 0 && rankingCardVoList != null) {
                            for (GuiderankRankingCardVo rankingItem : rankingCardVoList) {
                                if (rankingItem == null) {
                                    continue;
                                }
                                if (BizrankingTextUtil.matchIgnoreBrackets(item, rankingItem.getTitle())) {
                                    DeepSearchResponse rankingResponse = new DeepSearchResponse(response);
                                    rankingResponse.setRankingCardVo(rankingItem);
                                    innerList.add(new Pair<>(TYPE_RANKING, rankingResponse));
                                    break;
                                }
                            }
                        }
                    }
                }
                // When cards are found, the text before the bracket goes to the last text item,
                // then the bracket itself is replaced by the cards. Example: "A[K1]B" with K1 a
                // discount key gives the text "A", one goods card, and "B" returned to the caller.
                if (innerList.size() > 0) {
                    if (startIndex != subStartIndex) {
                        if (items.size() > 0 && items.get(items.size() - 1).first == TYPE_SUMMARIZE_TEXT) {
                            DeepSearchResponse lastResponse = (DeepSearchResponse) items.get(items.size() - 1).second;
                            lastResponse.setContent(lastResponse.getContent() + text.substring(subStartIndex, startIndex));
                        } else {
                            DeepSearchResponse textResponse = new DeepSearchResponse(response);
                            textResponse.setContent(text.substring(subStartIndex, startIndex));
                            items.add(new Pair<>(TYPE_SUMMARIZE_TEXT, textResponse));
                        }
                    }
                    // A text item left empty or holding only a newline is dropped, so that no
                    // blank markdown row sits in front of the cards.
                    if (items.size() > 0 && items.get(items.size() - 1).first == TYPE_SUMMARIZE_TEXT) {
                        if (!TextUtils.isEmpty(((DeepSearchResponse) items.get(items.size() - 1).second).getContent())) {
                            if (((DeepSearchResponse) items.get(items.size() - 1).second).getContent().equals("\n")) {
                                items.remove(items.size() - 1);
                            }
                        } else {
                            items.remove(items.size() - 1);
                        }
                    }
                    items.addAll(innerList);
                } else {
                    // When no card is found, the bracket stays in the text, except that a number
                    // within the round's reference list becomes reference markup. Example:
                    // "see[2]" with at least two references gives "see$$2@@", then the second
                    // reference's title and "¥¥". With fewer references, or for "[x]", the bracket
                    // is kept as written.
                    String newTextBefore;
                    if (!TextUtils.isEmpty(bracketContent) && TextUtils.isDigitsOnly(bracketContent)) {
                        // isDigitsOnly accepts numbers too long for an int, so parseInt can still
                        // fail; the bracket is then kept as written.
                        try {
                            int index = Integer.parseInt(bracketContent) - 1;
                            if (references == null || index < 0 || index >= references.size()) {
                                newTextBefore = text.substring(subStartIndex, endIndex + 1);
                            } else {
                                newTextBefore = text.substring(subStartIndex, startIndex) + "$$" + bracketContent + "@@" + references.get(index).getTitle() + "¥¥";
                            }
                        } catch (NumberFormatException e) {
                            newTextBefore = text.substring(subStartIndex, endIndex + 1);
                        }
                    } else {
                        newTextBefore = text.substring(subStartIndex, endIndex + 1);
                    }
                    // Plain text extends the last text item rather than starting a new one, which
                    // keeps one markdown row per run of text.
                    if (items.size() > 0 && items.get(items.size() - 1).first == TYPE_SUMMARIZE_TEXT) {
                        DeepSearchResponse lastResponse = (DeepSearchResponse) items.get(items.size() - 1).second;
                        lastResponse.setContent(lastResponse.getContent() + newTextBefore);
                    } else {
                        DeepSearchResponse textResponse = new DeepSearchResponse(response);
                        textResponse.setContent(newTextBefore);
                        items.add(new Pair<>(TYPE_SUMMARIZE_TEXT, textResponse));
                    }
                }
                // The next pass starts after this closing identifier.
                subStartIndex = endIndex + 1;
                subEndIndex = text.indexOf(endIdentifier, subStartIndex);
                startIndex = text.indexOf(startIdentifier, subStartIndex);
                endIndex = subEndIndex;
            }
            // The tail after the last closing identifier handled is returned, or an empty string
            // when the text ended with it.
            if (subStartIndex < text.length()) {
                contentText = text.substring(subStartIndex);
            } else {
                contentText = "";
            }
        }
        return contentText;
    }

    /**
     * Adds a content chunk to the summary. The last text item's content is taken back and joined
     * in front of the chunk, so a key or reference split across chunks is parsed whole once its
     * closing bracket arrives. Braces and the four bracket styles are then replaced in turn, and
     * each bracket pass sees only the tail left by the previous one. Whatever remains extends the
     * last text item, or becomes a new one when the last item is a card.
     */
    private void appendContent(DeepSearchResponse response) {
        // Empty or null chunks change nothing.
        if (TextUtils.isEmpty(response.getContent())) {
            return;
        }
        String content = response.getContent();
        if (items.size() > 0 && items.get(items.size() - 1).first == TYPE_SUMMARIZE_TEXT) {
            DeepSearchResponse lastResponse = (DeepSearchResponse) items.get(items.size() - 1).second;
            content = lastResponse.getContent() + content;
            // Cleared because its text now lives in content. The bracket passes may append to it
            // again, or remove it when it stays empty.
            lastResponse.setContent("");
        }
        content = replaceBraceGoods(content, response);
        content = replaceBracketSegments(content, response, "[", "]");
        content = replaceBracketSegments(content, response, "［", "］");
        content = replaceBracketSegments(content, response, "【", "】");
        content = replaceBracketSegments(content, response, "（", "）");
        if (!TextUtils.isEmpty(content)) {
            if (items.size() > 0 && items.get(items.size() - 1).first == TYPE_SUMMARIZE_TEXT) {
                DeepSearchResponse lastResponse = (DeepSearchResponse) items.get(items.size() - 1).second;
                lastResponse.setContent(lastResponse.getContent() + content);
            } else {
                // The incoming response itself becomes the new text item, carrying the remaining
                // content.
                response.setContent(content);
                items.add(new Pair<>(TYPE_SUMMARIZE_TEXT, response));
            }
        }
    }

    /**
     * Turns each discount view of every platform result in the goods results into a separate PK
     * goods card, in order, each built with new DeepSearchResponse(response). The local list named
     * items shadows the field, hence this.items.
     */
    private void appendPkGoods(DeepSearchResponse response) {
        List<SearchPlatformGoodsResult> items = response.getGoodsSearchResults();
        if (items == null || items.size() <= 0) {
            return;
        }
        for (SearchPlatformGoodsResult item : items) {
            List<PlatformResult> platformResultList = item.getPlatformResults();
            if (platformResultList == null) {
                continue;
            }
            for (PlatformResult platformResult : platformResultList) {
                List<DiscountView> discountViewList = platformResult.getItems();
                if (discountViewList == null) {
                    continue;
                }
                for (DiscountView discountView : discountViewList) {
                    DeepSearchResponse discountViewResponse = new DeepSearchResponse(response);
                    discountViewResponse.setDiscountView(discountView);
                    this.items.add(new Pair<>(TYPE_PK_GOODS, discountViewResponse));
                }
            }
        }
    }

    /**
     * Replaces {goods key} segments matching a discount view with buy-link markup.
     */
    private String replaceBraceGoods(String text, DeepSearchResponse response) {
        // Runs before the bracket passes, so a matched key never reaches them as a bracket.
        // Unmatched braces are left as written.
        if (text.contains("{") && text.contains("}")) {
            int startIndex = text.indexOf("{");
            int endIndex = text.indexOf("}");
            ConversationRound round = getOrCreateRound(response.getRound());
            List<DiscountView> discountViews = round.getDiscountViews();
            while (startIndex >= 0 && endIndex >= 0) {
                if (startIndex < endIndex) {
                    String bracketContent = text.substring(startIndex + 1, endIndex);
                    // Same prefix rule as in the bracket passes: the first five characters are
                    // dropped.
                    if (bracketContent.startsWith("商品") && bracketContent.length() > 5) {
                        bracketContent = bracketContent.substring(5);
                    }
                    if (discountViews != null) {
                        for (DiscountView discountView : discountViews) {
                            if (discountView == null || discountView.getItemKey() == null) {
                                continue;
                            }
                            if (discountView.getItemKey().equalsIgnoreCase(bracketContent)) {
                                // The braces and key are replaced inline by markup carrying the
                                // item id. The copy action on the ending bar strips this markup
                                // with the first of its two patterns.
                                text = text.substring(0, startIndex) + "「「立即购买@@" + discountView.getItemId() + "」」" + text.substring(endIndex + 1);
                                break;
                            }
                        }
                    }
                }
                // Searching continues after the previous closing brace.
                startIndex = text.indexOf("{", endIndex + 1);
                endIndex = text.indexOf("}", endIndex + 1);
            }
        }
        return text;
    }

    /**
     * Walks backward from findIndex to the nearest laid-out item that contains progress_rv, the
     * nested step list of a reasoning block. Returns null as soon as a position has no view.
     */
    private RecyclerView findProgressRecyclerView(LinearLayoutManager layoutManager, int findIndex) {
        View itemView = layoutManager.findViewByPosition(findIndex);
        if (itemView != null) {
            RecyclerView progressRecyclerView = itemView.findViewById(R.id.progress_rv);
            if (progressRecyclerView != null) {
                return progressRecyclerView;
            } else {
                return findProgressRecyclerView(layoutManager, findIndex - 1);
            }
        } else {
            return null;
        }
    }

    /**
     * Locates the view that shows streamed reasoning: the last visible item of the outer list, or
     * the nearest reasoning block above it, then the last visible step inside that block and the
     * step's content_rv. Returns null when any of these is not on screen; the caller has then
     * updated only the data, which shows on the next bind.
     */
    private RecyclerView findContentRecyclerView(LinearLayoutManager layoutManager) {
        RecyclerView progressRecyclerView = findProgressRecyclerView(layoutManager, layoutManager.findLastVisibleItemPosition());
        if (progressRecyclerView != null) {
            // The cast relies on ReasoningViewHolder giving every progress_rv a
            // LinearLayoutManager.
            LinearLayoutManager progressLayoutManager = (LinearLayoutManager) progressRecyclerView.getLayoutManager();
            View itemView = progressLayoutManager.findViewByPosition(progressLayoutManager.findLastVisibleItemPosition());
            if (itemView != null) {
                return itemView.findViewById(R.id.content_rv);
            }
        }
        return null;
    }

    /**
     * Because a lookup creates the entry, binding or a like call for an unknown round adds an
     * empty one; isRoundSummarized avoids this.
     */
    private ConversationRound getOrCreateRound(int round) {
        ConversationRound conversationRound = rounds.get(round);
        if (conversationRound == null) {
            conversationRound = new ConversationRound();
            rounds.put(round, conversationRound);
        }
        return conversationRound;
    }

    /**
     * Returns the step list of the last item when it is a reasoning block. Otherwise it appends a
     * new empty reasoning block and returns that block's list, so consecutive steps share one
     * block until an item of another type is added after it.
     */
    private List<DeepSearchResponse> getOrCreateResponseList() {
        if (items.size() <= 0 || items.get(items.size() - 1).first != DeepSearchRecyclerAdapter.TYPE_REASONING) {
            List<DeepSearchResponse> responseList = new ArrayList<>();
            items.add(new Pair<>(DeepSearchRecyclerAdapter.TYPE_REASONING, responseList));
            return responseList;
        } else {
            return (List<DeepSearchResponse>) items.get(items.size() - 1).second;
        }
    }

    /**
     * Flattens the discount views of all platform results into one list for the round, which the
     * bracket passes and onDiscountViewClick search. Ranking results are stored the same way.
     * Either value is replaced only when the response carries a non-empty list, so a later
     * response without goods keeps the earlier ones.
     */
    private void updateRoundFromResponse(ConversationRound round, DeepSearchResponse response) {
        List<SearchPlatformGoodsResult> items = response.getGoodsSearchResults();
        if (items != null && items.size() > 0) {
            List<DiscountView> discountViews = new ArrayList<>();
            for (SearchPlatformGoodsResult item : items) {
                if (item == null) {
                    continue;
                }
                List<PlatformResult> platformResults = item.getPlatformResults();
                if (platformResults == null) {
                    continue;
                }
                for (PlatformResult platformResult : platformResults) {
                    if (platformResult.getItems() != null) {
                        discountViews.addAll(platformResult.getItems());
                    }
                }
            }
            round.setDiscountViews(discountViews);
        }
        if (response.getRankingResults() != null && response.getRankingResults().size() > 0) {
            round.setRankingResults(response.getRankingResults());
        }
    }

    /**
     * Same as setMessagesWithFeedback without feedback, so no round gets a like state.
     */
    public void setMessages(List<DeepSearchMessage> messages) {
        setMessagesWithFeedback(messages, null);
    }

    /**
     * Rebuilds every item from a stored conversation in one pass and redraws the whole list.
     * Feedback is applied before the messages, so each round's like state is in rounds before any
     * ending bar binds. The routing mirrors appendResponse, but times come from message create
     * times and each message is complete rather than a streamed chunk.
     */
    public void setMessagesWithFeedback(List<DeepSearchMessage> messages, List<RoundFeedback> feedbacks) {
        items.clear();
        rounds.clear();
        if (feedbacks != null) {
            for (RoundFeedback feedback : feedbacks) {
                ConversationRound round = getOrCreateRound(feedback.getRound());
                round.setLike(feedback.isSatisfied());
            }
        }
        for (DeepSearchMessage message : messages) {
            ConversationRound round = getOrCreateRound(message.getRound());
            if (message.getReferences() != null) {
                // A round's latest non-null reference list replaces earlier ones; reference markup
                // and onReferenceClick read from it.
                round.setReferences(message.getReferences());
            }
            // Content type 0 is a user input and starts the round's timer, type 1 is a progress
            // step, and every other type is routed by conversation state.
            if (message.getContentType() == 0) {
                items.add(new Pair<>(TYPE_INPUT, message.createDeepSearchResponse(false)));
                round.setStartTime(message.getCreateTime());
            } else if (message.getContentType() == 1) {
                List<DeepSearchResponse> responseList = getOrCreateResponseList();
                DeepSearchResponse response = message.createDeepSearchResponse(false);
                responseList.add(response);
                // Only steps in states 6, 15 and 24 update the round's goods and ranking lists.
                if (response.getConversationState() == 6
                        || response.getConversationState() == 15
                        || response.getConversationState() == 24) {
                    updateRoundFromResponse(round, response);
                }
            } else {
                switch (message.getConversationState()) {
                    // States -2 and -1 add a text item and mark the round summarized; states 10,
                    // 20 and 30 add one without marking it.
                    case -2:
                    case -1:
                        items.add(new Pair<>(TYPE_SUMMARIZE_TEXT, message.createDeepSearchResponse(false)));
                        round.setSummarize(true);
                        break;
                    case 10:
                    case 20:
                    case 30:
                        items.add(new Pair<>(TYPE_SUMMARIZE_TEXT, message.createDeepSearchResponse(false)));
                        break;
                    case 13:
                        // A state-13 message fills in the goods title and results of a preceding
                        // content-type-2 step when there is one, instead of adding a step.
                        List<DeepSearchResponse> responseList = getOrCreateResponseList();
                        if (responseList.size() > 0 && responseList.get(responseList.size() - 1).getContentType() == 2) {
                            DeepSearchResponse lastResponse = responseList.get(responseList.size() - 1);
                            lastResponse.setGoodsTitle(message.getContent());
                            lastResponse.setGoodsSearchResults(message.getGoodsSearchResults());
                        } else {
                            DeepSearchResponse response = message.createDeepSearchResponse(false);
                            responseList.add(response);
                        }
                        break;
                    case 1:
                    case 6:
                    case 15:
                    case 24:
                    case 32:
                    case 33:
                        responseList = getOrCreateResponseList();
                        // For these states, reasoning text, when present, becomes a step, and the
                        // content goes through appendContent as summary text. The round is marked
                        // summarized either way.
                        if (!TextUtils.isEmpty(message.getReasoningContent())) {
                            responseList.add(message.createDeepSearchResponse(true));
                        } else if (responseList.isEmpty()) {
                            // Without reasoning text, a block opened just now would stay empty.
                            items.remove(items.size() - 1);
                        }
                        // A block whose only step has content type 2 starts folded.
                        if (responseList.size() == 1 && responseList.get(0).getContentType() == 2) {
                            round.setFold(true);
                        }
                        DeepSearchResponse response = message.createDeepSearchResponse(false);
                        updateRoundFromResponse(round, response);
                        appendContent(response);
                        round.setSummarize(true);
                        break;
                    case 11:
                    case 21:
                        // States 11 and 21 extend the reasoning of a preceding content-type-2 step
                        // and replace its goods results; without such a step a new step is added.
                        responseList = getOrCreateResponseList();
                        if (responseList.size() > 0 && responseList.get(responseList.size() - 1).getContentType() == 2) {
                            DeepSearchResponse lastResponse = responseList.get(responseList.size() - 1);
                            if (!TextUtils.isEmpty(message.getReasoningContent())) {
                                lastResponse.setReasoningContent(lastResponse.getReasoningContent() + message.getReasoningContent());
                            }
                            lastResponse.setGoodsSearchResults(message.getGoodsSearchResults());
                        } else {
                            responseList.add(message.createDeepSearchResponse(true));
                        }
                        break;
                    case 34:
                        // State 34 adds PK goods cards only and leaves the reasoning block
                        // untouched.
                        appendPkGoods(message.createDeepSearchResponse(false));
                        break;
                    case 100:
                        // The ending bar closes the round and stops its timer at the message's
                        // create time.
                        items.add(new Pair<>(TYPE_ENDING, message.createDeepSearchResponse(false)));
                        round.setSummarize(true);
                        round.setEndTime(message.getCreateTime());
                        break;
                    default:
                        // Any other state is a step. When a message has both reasoning and content
                        // it is added twice: first from createDeepSearchResponse(true), then from
                        // createDeepSearchResponse(false) with references hidden. For states 2, 40
                        // and 41 the fixed label step goes between the two.
                        responseList = getOrCreateResponseList();
                        if (!TextUtils.isEmpty(message.getReasoningContent()) && !TextUtils.isEmpty(message.getContent())) {
                            responseList.add(message.createDeepSearchResponse(true));
                            if (message.getConversationState() == 2
                                    || message.getConversationState() == 40
                                    || message.getConversationState() == 41) {
                                // A synthetic step of content type 1 in state 2 with a fixed
                                // label; appendResponse builds the same step.
                                DeepSearchResponse endResponse = new DeepSearchResponse();
                                endResponse.setConversationState(2);
                                endResponse.setContentType(1);
                                endResponse.setContent("撰写选购指南并匹配型号");
                                responseList.add(endResponse);
                            }
                            response = message.createDeepSearchResponse(false);
                            response.setHideReference(true);
                            responseList.add(response);
                        } else {
                            responseList.add(message.createDeepSearchResponse(false));
                        }
                        break;
                }
            }
        }
        // The whole list is refreshed, since every item may have changed.
        notifyDataSetChanged();
    }

    /**
     * Stores the like state (null clears it) and redraws everything, so the round's ending bar
     * updates.
     */
    public void setLike2(int round, Boolean like) {
        ConversationRound conversationRound = getOrCreateRound(round);
        conversationRound.setLike(like);
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the load-more button changes on the next bind of the round's ending bar.
     */
    public void setLoadMore2(int round, boolean loadMore) {
        ConversationRound conversationRound = getOrCreateRound(round);
        conversationRound.setLoadMore(loadMore);
    }

    public void setActionCallback(OnActionCallback callback) {
        actionCallback = callback;
    }

    @Override
    protected int getItemSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * The view type is the first value of the item's pair.
     */
    @Override
    protected int getItemType(int position) {
        return items.get(position).first;
    }

    /**
     * Adds one streamed chunk. A chunk either becomes a new item, extends the last item's data,
     * or, when it continues the step being streamed, updates the on-screen markdown directly and
     * returns without notifying this adapter. lastItemCount is read first and tells which items
     * are new when the notifications are sent at the end. layoutManager must belong to the list
     * that shows this adapter, because it is used to find the views on screen.
     */
    public void appendResponse(DeepSearchResponse response, LinearLayoutManager layoutManager) {
        int lastItemCount = items.size();
        int contentType = response.getContentType();
        int conversationState = response.getConversationState();
        ConversationRound round = getOrCreateRound(response.getRound());
        // A chunk's non-null references replace the round's list, so later reference markup
        // resolves against the newest list.
        if (response.getReferences() != null) {
            round.setReferences(response.getReferences());
        }

        if (contentType == 0) {
            items.add(new Pair<Integer, Object>(TYPE_INPUT, response));
        } else if (contentType == 1) {
            // The round's timer starts at the first step unless an earlier step or a state-33
            // chunk has set it; 0 means unset.
            if (round.getStartTime() == 0) {
                round.setStartTime(System.currentTimeMillis());
            }
            List<DeepSearchResponse> responseList = getOrCreateResponseList();
            responseList.add(response);
            if (conversationState == 6
                    || conversationState == 15
                    || conversationState == 24) {
                updateRoundFromResponse(round, response);
            }
        } else {
            switch (conversationState) {
                case -2:
                case -1:
                    items.add(new Pair<Integer, Object>(TYPE_SUMMARIZE_TEXT, response));
                    round.setSummarize(true);
                    break;
                case 10:
                case 20:
                case 30:
                    items.add(new Pair<Integer, Object>(TYPE_SUMMARIZE_TEXT, response));
                    break;
                case 13:
                    // Same as in the history path: fills in a preceding content-type-2 step when
                    // there is one, otherwise adds a step.
                    List<DeepSearchResponse> responseList = getOrCreateResponseList();
                    if (responseList.size() > 0 && responseList.get(responseList.size() - 1).getContentType() == 2) {
                        DeepSearchResponse lastResponse = responseList.get(responseList.size() - 1);
                        lastResponse.setGoodsTitle(response.getContent());
                        lastResponse.setGoodsSearchResults(response.getGoodsSearchResults());
                    } else {
                        responseList.add(response);
                    }
                    break;
                case 22:
                    // State 22 always becomes a new step.
                    responseList = getOrCreateResponseList();
                    responseList.add(response);
                    break;
                case 34:
                    appendPkGoods(response);
                    break;
                case 100:
                    // The ending bar stops the timer now. The whole list is redrawn because the
                    // round's reasoning block reads the end time and the summarized flag when it
                    // binds.
                    items.add(new Pair<Integer, Object>(TYPE_ENDING, response));
                    round.setEndTime(System.currentTimeMillis());
                    round.setSummarize(true);
                    notifyDataSetChanged();
                    return;
                case 33:
                    // A state-33 chunk right after a user input opens a new reasoning block and
                    // restarts the round's timer; after any other item it is handled like the
                    // states below.
                    if (items.size() > 0 && items.get(lastItemCount - 1).first == TYPE_INPUT) {
                        round.setStartTime(System.currentTimeMillis());
                        responseList = new ArrayList<>();
                        items.add(new Pair<Integer, Object>(TYPE_REASONING, responseList));
                        responseList.add(response);
                        notifyDataSetChanged();
                        return;
                    }
                    // falls through
                case 1:
                case 6:
                case 15:
                case 24:
                case 32:
                    // Inside a reasoning block, a chunk with the same request id as the last step
                    // and with reasoning text is merged into that step. It is rendered straight
                    // into the on-screen markdown, and the method returns without notifying.
                    if (items.size() > 0 && items.get(lastItemCount - 1).first == TYPE_REASONING) {
                        responseList = getOrCreateResponseList();
                        if (responseList.size() > 0 && !TextUtils.isEmpty(response.getRequestId())
                                && response.getRequestId().equals(responseList.get(responseList.size() - 1).getRequestId())
                                && !TextUtils.isEmpty(response.getReasoningContent())) {
                            DeepSearchResponse last = responseList.get(responseList.size() - 1);
                            last.setReasoningContent(last.getReasoningContent() + response.getReasoningContent());
                            RecyclerView contentRecyclerView = findContentRecyclerView(layoutManager);
                            if (contentRecyclerView != null) {
                                MarkwonAdapter adapter = (MarkwonAdapter) contentRecyclerView.getAdapter();
                                // The nested adapter gets the whole merged reasoning with
                                // references parsed in, not just the new piece.
                                adapter.setMarkdown(markwon, DeepSearchUtil.getParsedReferenceContent(last.getReasoningContent(), response.getReferences()));
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // A chunk with content starts or extends the summary; a chunk without
                        // content becomes a new step.
                        if (!TextUtils.isEmpty(response.getContent())) {
                            updateRoundFromResponse(round, response);
                            round.setSummarize(true);
                            appendContent(response);
                        } else {
                            responseList.add(response);
                        }
                    } else {
                        // No reasoning block comes before it, so the chunk goes straight into the
                        // summary.
                        appendContent(response);
                    }
                    break;
                default:
                    // Any other state. The chunk merges into the last step when the request ids
                    // match, unless the last step has reasoning but no content and the chunk
                    // brings content; in that case it becomes a separate step.
                    responseList = getOrCreateResponseList();
                    if (responseList.size() <= 0) {
                        responseList.add(response);
                    } else {
                        DeepSearchResponse last = responseList.get(responseList.size() - 1);
                        // Example: if the last step has only reasoning and the chunk has content,
                        // this condition is false and the else branch adds a new step carrying the
                        // last step's references. If the last step already has content, a chunk
                        // with the same request id is merged.
                        if (!TextUtils.isEmpty(last.getContent()) || TextUtils.isEmpty(last.getReasoningContent()) || TextUtils.isEmpty(response.getContent())) {
                            if (!TextUtils.isEmpty(response.getRequestId()) && response.getRequestId().equals(last.getRequestId())) {
                                if (!TextUtils.isEmpty(response.getReasoningContent())) {
                                    last.setReasoningContent(last.getReasoningContent() + response.getReasoningContent());
                                }
                                if (!TextUtils.isEmpty(response.getContent())) {
                                    last.setContent(last.getContent() + response.getContent());
                                }
                                if (response.getGoodsSearchResults() != null && response.getGoodsSearchResults().size() > 0) {
                                    last.setGoodsSearchResults(response.getGoodsSearchResults());
                                }
                                // Reasoning is shown when there is any, content otherwise.
                                String content = !TextUtils.isEmpty(last.getReasoningContent()) ? last.getReasoningContent() : last.getContent();
                                RecyclerView contentRecyclerView = findContentRecyclerView(layoutManager);
                                if (contentRecyclerView != null) {
                                    MarkwonAdapter adapter = (MarkwonAdapter) contentRecyclerView.getAdapter();
                                    adapter.setMarkdown(markwon, DeepSearchUtil.getParsedReferenceContent(content, response.getReferences()));
                                    adapter.notifyDataSetChanged();
                                }
                                // The step was merged in place and redrawn directly, so no adapter
                                // notification is sent.
                                return;
                            } else {
                                // A different or empty request id starts a new step.
                                responseList.add(response);
                            }
                        } else {
                            if (conversationState == 2
                                    || conversationState == 40
                                    || conversationState == 41) {
                                DeepSearchResponse endResponse = new DeepSearchResponse();
                                endResponse.setConversationState(2);
                                endResponse.setContentType(1);
                                endResponse.setContent("撰写选购指南并匹配型号");
                                responseList.add(endResponse);
                            }
                            // The content step reuses the previous step's references and hides
                            // them.
                            response.setReferences(last.getReferences());
                            response.setHideReference(true);
                            responseList.add(response);
                        }
                    }
                    break;
            }
        }
        // The previously last item is redrawn, because most chunks are merged into it rather than
        // added after it; the items added after it are inserted.
        if (lastItemCount > 0) {
            notifyItemChanged(lastItemCount - 1);
        }
        notifyItemRangeInserted(lastItemCount, items.size() - lastItemCount);
    }

    /**
     * Drops all items and all round state, including like and fold flags.
     */
    public void clearMessages() {
        items.clear();
        rounds.clear();
        notifyDataSetChanged();
    }

    /**
     * Binds by holder class: input text, reasoning block, markdown text, goods card, PK goods
     * card, ranking card or ending bar. Click listeners capture the position and data bound here.
     */
    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (holder instanceof InputViewHolder) {
            InputViewHolder inputViewHolder = (InputViewHolder) holder;
            DeepSearchResponse response = (DeepSearchResponse) items.get(position).second;
            inputViewHolder.contentTv.setText(response.getContent());
        } else if (holder instanceof ReasoningViewHolder) {
            ReasoningViewHolder reasoningViewHolder = (ReasoningViewHolder) holder;
            List<DeepSearchResponse> responseList = (List<DeepSearchResponse>) items.get(position).second;
            // A reasoning block takes its round from its last step.
            int round = responseList.get(responseList.size() - 1).getRound();
            ConversationRound conversationRound = getOrCreateRound(round);
            // Title: mode 2 has its own title, mode 3 uses another from round 2 on, and everything
            // else uses the default.
            if (mode == 2) {
                reasoningViewHolder.titleTv.setText(R.string.all_network_comparison);
            } else if (mode == 3 && round > 1) {
                reasoningViewHolder.titleTv.setText(R.string.deep_thinking);
            } else {
                reasoningViewHolder.titleTv.setText(R.string.deep_search);
            }
            // Folding is per round. The listener flips the value read at this bind and rebinds the
            // same position.
            boolean isFold = conversationRound.isFold();
            reasoningViewHolder.expandIv.setSelected(!isFold);
            reasoningViewHolder.expandView.setOnClickListener(v -> {
                conversationRound.setFold(!isFold);
                notifyItemChanged(position);
            });
            // The description sums reference and goods counts over all steps. processTv later
            // shows the content of the last step with content type 1.
            StringBuilder descText = new StringBuilder();
            int referenceCount = 0;
            int searchResultsGoodsCount = 0;
            String contentText = "";
            for (DeepSearchResponse response : responseList) {
                referenceCount += response.getReferenceCount();
                searchResultsGoodsCount += response.getSearchResultsGoodsCount();
                if (response.getContentType() == 1) {
                    contentText = response.getContent();
                }
            }
            if (referenceCount > 0) {
                descText.append(context.getString(R.string.site_count_format, referenceCount));
            }
            if (searchResultsGoodsCount > 0) {
                descText.append(context.getString(R.string.goods_count_format, searchResultsGoodsCount));
            }
            reasoningViewHolder.descTv.setTime(conversationRound.getStartTime(), conversationRound.getEndTime(), descText.toString());
            // Folded: the step list is hidden. While the round is not summarized, the latest
            // step's content and the animated indicator stand in for it.
            if (isFold) {
                reasoningViewHolder.progressRv.setVisibility(View.GONE);
                if (conversationRound.isSummarize()) {
                    reasoningViewHolder.processTv.setVisibility(View.GONE);
                    reasoningViewHolder.processIv.setVisibility(View.GONE);
                } else {
                    reasoningViewHolder.processTv.setVisibility(View.VISIBLE);
                    reasoningViewHolder.processIv.setVisibility(View.VISIBLE);
                    reasoningViewHolder.processTv.setText(contentText);
                }
            } else {
                reasoningViewHolder.processTv.setVisibility(View.GONE);
                reasoningViewHolder.processIv.setVisibility(View.GONE);
                reasoningViewHolder.progressRv.setVisibility(View.VISIBLE);
                // The fold array for the steps is created once per round and kept in it, so it
                // persists across rebinds. If the round is already summarized when the array is
                // created, every existing step starts folded; otherwise none do.
                SparseBooleanArray foldItemArray = conversationRound.getItemFoldArray();
                if (foldItemArray == null) {
                    foldItemArray = new SparseBooleanArray();
                    if (conversationRound.isSummarize()) {
                        for (int i = 0; i < responseList.size(); i++) {
                            foldItemArray.put(i, true);
                        }
                    }
                    conversationRound.setItemFoldArray(foldItemArray);
                }
                reasoningViewHolder.progressAdapter.updateData(responseList, foldItemArray, conversationRound.isSummarize());
            }
        } else if (holder instanceof MarkdownViewHolder) {
            MarkdownViewHolder markdownViewHolder = (MarkdownViewHolder) holder;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) markdownViewHolder.itemView.getLayoutParams();
            // Text right after a reasoning block gets a 16dp top gap. The margin is reset
            // otherwise, because holders are recycled.
            if (position - 1 >= 0 && items.get(position - 1).first == TYPE_REASONING) {
                layoutParams.topMargin = PlatformUtil.dip2px(16);
            } else {
                layoutParams.topMargin = 0;
            }
            markdownViewHolder.itemView.setLayoutParams(layoutParams);
            DeepSearchResponse response = (DeepSearchResponse) items.get(position).second;
            // The whole accumulated content is rendered again on each bind.
            markdownViewHolder.markdownAdapter.setMarkdown(markwon, response.getContent());
            markdownViewHolder.markdownAdapter.notifyDataSetChanged();
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            DeepSearchResponse response = (DeepSearchResponse) items.get(position).second;
            DiscountView discountView = response.getDiscountView();
            // The title is prefixed with the user-type name, and the rounded span covers only that
            // prefix.
            String userTypeName = UserTypeMap.getUserTypeName(discountView.getUserType());
            SpannableString sp = new SpannableString(userTypeName + discountView.getTitle());
            sp.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(11), PlatformUtil.dip2px(4), PlatformUtil.dip2px(3), ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(15), PlatformUtil.dip2px(2), PlatformUtil.dip2px(0.66f), ContextCompat.getColor(context, R.color.C_FF3615_A30)), 0, userTypeName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            goodsViewHolder.titleTv.setText(sp);
            goodsViewHolder.photoIv.setImage(discountView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            goodsViewHolder.storeTv.setText(discountView.getNick());
            // The allowance line shows only for a positive cashback.
            if (discountView.getCashback() > 0) {
                goodsViewHolder.allowanceTv.setVisibility(View.VISIBLE);
                goodsViewHolder.allowanceTv.setText(context.getString(R.string.guide_allowance_format,
                        BizrankingTextUtil.getRmbPriceWithTwoDecimal(discountView.getCashback())));
            } else {
                goodsViewHolder.allowanceTv.setVisibility(View.GONE);
            }
            // Tags replace the coupon line. Without tags, the coupon line shows only for a
            // positive float-off.
            if (discountView.getTags() != null && discountView.getTags().size() > 0) {
                goodsViewHolder.tagLayout.setVisibility(View.VISIBLE);
                goodsViewHolder.couponTv.setVisibility(View.GONE);
                goodsViewHolder.tagLayout.removeAllViews();
                for (String tag : discountView.getTags()) {
                    ViewUtils.initFlexboxView(context, R.layout.item_view_deep_search_summarize_goods_tag_flexbox,
                            goodsViewHolder.tagLayout, tag, false);
                }
            } else {
                goodsViewHolder.tagLayout.setVisibility(View.GONE);
                if (discountView.getFloatOff() > 0) {
                    goodsViewHolder.couponTv.setVisibility(View.VISIBLE);
                    goodsViewHolder.couponTv.setText(context.getString(R.string.coupon_format,
                            BizrankingTextUtil.getRmbPriceWithTwoDecimal(discountView.getFloatOff())));
                } else {
                    goodsViewHolder.couponTv.setVisibility(View.GONE);
                }
            }
            // The price label appears only with a cashback. It names both coupon and subsidy when
            // a coupon or tags are present.
            if (discountView.getCashback() > 0) {
                goodsViewHolder.priceTitleTv.setVisibility(View.VISIBLE);
                if (discountView.getFloatOff() > 0 || (discountView.getTags() != null && discountView.getTags().size() > 0)) {
                    goodsViewHolder.priceTitleTv.setText(R.string.after_coupon_plus_subsidy);
                } else {
                    goodsViewHolder.priceTitleTv.setText(R.string.after_subsidy);
                }
            } else {
                goodsViewHolder.priceTitleTv.setVisibility(View.GONE);
            }
            // The price shown is the activity price minus the cashback, with its first two
            // characters drawn at 13dip.
            String priceText = BizrankingTextUtil
                    .getRmbSpacePriceWithTwoDecimal(discountView.getFloatActPrice() - discountView.getCashback());
            SpannableString priceSpannableString = new SpannableString(priceText);
            priceSpannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            goodsViewHolder.priceTv.setText(priceSpannableString);
            // Tapping the card runs the same conversion as onDiscountViewClick.
            goodsViewHolder.itemView.setOnClickListener(v -> {
                DeepSearchUtil.convertDiscountView(context, discountView, extraId, sceneIdText);
            });
        } else if (holder instanceof CommonDiscountViewHolder) {
            CommonDiscountViewHolder discountViewHolder = (CommonDiscountViewHolder) holder;
            DeepSearchResponse response = (DeepSearchResponse) items.get(position).second;
            DiscountView discountView = response.getDiscountView();
            // CommonDiscountViewHolder binds the card first; the title is then set again here with
            // the user-type prefix span.
            discountViewHolder.bindData(context, discountView);
            String userTypeName = UserTypeMap.getUserTypeName(discountView.getUserType());
            SpannableString sp = new SpannableString(userTypeName + discountView.getTitle());
            sp.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(11), PlatformUtil.dip2px(4), PlatformUtil.dip2px(3), ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(15), PlatformUtil.dip2px(2), PlatformUtil.dip2px(0.66f), ContextCompat.getColor(context, R.color.C_FF3615_A30)), 0, userTypeName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            discountViewHolder.titleTv.setText(sp);
            discountViewHolder.itemView.setOnClickListener(v -> {
                DeepSearchUtil.convertDiscountView(context, discountView, extraId, sceneIdText);
            });
        } else if (holder instanceof RankingCardViewHolder) {
            RankingCardViewHolder rankingCardViewHolder = (RankingCardViewHolder) holder;
            DeepSearchResponse response = (DeepSearchResponse) items.get(position).second;
            GuiderankRankingCardVo rankingCardVo = response.getRankingCardVo();
            rankingCardViewHolder.photoIv.setImage(rankingCardVo.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER);
            rankingCardViewHolder.titleTv.setText(rankingCardVo.getTitle());
            rankingCardViewHolder.summaryTv.setText(context.getString(R.string.ranking_brand_count_format, rankingCardVo.getBrandCount()));
            rankingCardViewHolder.itemView.setOnClickListener(v -> {
                // Target type 64 opens the car ranking, 88 and 89 open the brand ranking, and any
                // other type shows a not-supported toast.
                int targetType = rankingCardVo.getTargetType();
                if (targetType == 64) {
                    CarRankingActivity.start(context, rankingCardVo.getRankingId());
                } else if (targetType == 88
                        || targetType == 89) {
                    BrandRankingActivity.open(context, rankingCardVo.getRankingId(), rankingCardVo.getCategoryId(), rankingCardVo.getChildRankingId());
                } else {
                    ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
                }
            });
        } else if (holder instanceof EndingViewHolder) {
            // An ending bar directly after a state -1 text item is hidden. Visibility is set again
            // otherwise, because holders are recycled.
            if (position > 0 && items.get(position - 1).second instanceof DeepSearchResponse && ((DeepSearchResponse) items.get(position - 1).second).getConversationState() == -1) {
                holder.itemView.setVisibility(View.GONE);
                return;
            }
            holder.itemView.setVisibility(View.VISIBLE);
            EndingViewHolder endingViewHolder = (EndingViewHolder) holder;
            DeepSearchResponse response = (DeepSearchResponse) items.get(position).second;
            endingViewHolder.copyIv.setOnClickListener(v -> {
                // Walks up from this bar and prepends each text item, so the result keeps list
                // order. It stops at the nearest reasoning block or at the first item, skipping
                // input and card items.
                StringBuilder allMessageBuilder = new StringBuilder();
                int startIndex = position;
                Pair<Integer, Object> contentPair;
                // Collects the summary text of this round, without goods and reference markup
                while (startIndex >= 0) {
                    contentPair = items.get(startIndex);
                    if (contentPair.first == TYPE_SUMMARIZE_TEXT) {
                        String content = ((DeepSearchResponse) contentPair.second).getContent();
                        if (!TextUtils.isEmpty(content)) {
                            // The two patterns remove the buy-link markup made by
                            // replaceBraceGoods and the reference markup made by
                            // replaceBracketSegments.
                            content = content.replaceAll("(「「[^」]*」」)|(\\$\\$[^¥]*¥¥)", "");
                            allMessageBuilder.insert(0, content);
                        }
                    } else if (contentPair.first == TYPE_REASONING) {
                        break;
                    }
                    startIndex--;
                }
                BizrankingTextUtil.copyTextToClipboard(context, allMessageBuilder.toString(), context.getString(R.string.copied));
            });
            endingViewHolder.shareIv.setOnClickListener(v -> {
                if (actionCallback != null) {
                    // The share title is the nearest input above this bar, with a fixed string
                    // when none is found.
                    int startIndex = position;
                    Pair<Integer, Object> contentPair;
                    String title = context.getString(R.string.guide_deep_search);
                    while (startIndex >= 0) {
                        contentPair = items.get(startIndex);
                        if (contentPair.first == TYPE_INPUT) {
                            title = ((DeepSearchResponse) contentPair.second).getContent();
                            break;
                        }
                        startIndex--;
                    }
                    actionCallback.onShare(title, response.getConversationId());
                }
            });
            int round = response.getRound();
            ConversationRound conversationRound = getOrCreateRound(response.getRound());
            // isLike has three states: null selects neither icon, true selects the like icon, and
            // false the feedback icon.
            if (conversationRound.isLike() == null) {
                endingViewHolder.likeIv.setSelected(false);
                endingViewHolder.feedbackIv.setSelected(false);
            } else if (conversationRound.isLike()) {
                endingViewHolder.likeIv.setSelected(true);
                endingViewHolder.feedbackIv.setSelected(false);
            } else {
                endingViewHolder.likeIv.setSelected(false);
                endingViewHolder.feedbackIv.setSelected(true);
            }
            endingViewHolder.likeIv.setOnClickListener(v -> {
                if (actionCallback != null) {
                    // The like state is read at tap time, so it reflects any setLike2 call since
                    // this bind.
                    actionCallback.onLike(conversationRound.isLike(), round, response.getConversationId());
                }
            });
            endingViewHolder.feedbackIv.setOnClickListener(v -> {
                if (actionCallback != null) {
                    actionCallback.onFeedback(conversationRound.isLike(), round, response.getConversationId());
                }
            });
            // Load-more shows only in mode 1, and only until setLoadMore2 marks the round.
            if (mode == 1 && !conversationRound.isLoadMore()) {
                endingViewHolder.loadMoreTv.setVisibility(View.VISIBLE);
                endingViewHolder.loadMoreTv.setOnClickListener(v -> {
                    if (actionCallback != null) {
                        actionCallback.onRegenerate(round, sceneId, response.getConversationId());
                    }
                });
            } else {
                endingViewHolder.loadMoreTv.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_INPUT) {
            return new InputViewHolder(inflater.inflate(R.layout.item_view_deep_search_input_recycler, parent, false));
        } else if (viewType == TYPE_REASONING) {
            return new ReasoningViewHolder(inflater.inflate(R.layout.item_view_deep_search_reasoning_recycler, parent, false));
        } else if (viewType == TYPE_SUMMARIZE_TEXT) {
            return new MarkdownViewHolder(inflater.inflate(R.layout.item_view_deep_search_summarize_text_recycler, parent, false));
        } else if (viewType == TYPE_GOODS) {
            return new GoodsViewHolder(inflater.inflate(R.layout.item_view_deep_search_summarize_goods_recycler, parent, false));
        } else if (viewType == TYPE_PK_GOODS) {
            return new CommonDiscountViewHolder(inflater.inflate(R.layout.item_view_deep_search_summarize_pk_goods_recycler, parent, false));
        } else if (viewType == TYPE_RANKING) {
            return new RankingCardViewHolder(inflater.inflate(R.layout.item_view_deep_search_summarize_ranking_recycler, parent, false));
        } else if (viewType == TYPE_ENDING) {
            return new EndingViewHolder(inflater.inflate(R.layout.item_view_deep_search_ending_recycler, parent, false));
        } else {
            // Unknown view types get a blank holder instead of failing.
            return new BlankViewHolder(inflater.inflate(R.layout.item_view_blank_recycler, parent, false));
        }
    }

    /**
     * A read-only check: an unknown round returns false and is not created.
     */
    public boolean isRoundSummarized(int round) {
        ConversationRound conversationRound = rounds.get(round);
        if (conversationRound == null) {
            return false;
        }
        return conversationRound.isSummarize();
    }

    class InputViewHolder extends RecyclerView.ViewHolder {

        private TextView contentTv;

        public InputViewHolder(@NonNull View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.content_tv);
        }
    }

    class ReasoningViewHolder extends RecyclerView.ViewHolder {

        private View expandView;
        private ImageView expandIv;
        private TextView titleTv;
        private DeepSearchTimeTextView descTv;
        private GifImageView processIv;
        private TextView processTv;
        private RecyclerView progressRv;
        private DeepSearchProgressRecyclerAdapter progressAdapter;

        public ReasoningViewHolder(@NonNull View itemView) {
            super(itemView);
            expandView = itemView.findViewById(R.id.expand_view);
            expandIv = itemView.findViewById(R.id.expand_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            descTv = itemView.findViewById(R.id.desc_tv);
            processIv = itemView.findViewById(R.id.process_iv);
            processTv = itemView.findViewById(R.id.process_tv);
            progressRv = itemView.findViewById(R.id.progress_rv);
            // Each holder owns its progress adapter, which shares this adapter's markwon, extraId
            // and sceneIdText.
            progressAdapter = new DeepSearchProgressRecyclerAdapter(markwon, extraId, sceneIdText);
            // Nested scrolling is off, so the step list scrolls with the outer list.
            progressRv.setNestedScrollingEnabled(false);
            progressRv.setItemAnimator(null);
            // findContentRecyclerView casts this layout manager back to LinearLayoutManager.
            progressRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            progressRv.setAdapter(progressAdapter);
        }
    }

    class MarkdownViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView contentRv;
        private MarkwonAdapter markdownAdapter;

        public MarkdownViewHolder(@NonNull View itemView) {
            super(itemView);
            contentRv = itemView.findViewById(R.id.content_rv);
            contentRv.setItemAnimator(null);
            // Markdown renders as a nested list. Table blocks get their own table layout and cell
            // views, and other nodes get the default row with text_tv.
            markdownAdapter = MarkwonAdapter.builder(R.layout.item_view_deep_search_summarize_markdown, R.id.text_tv)
                    .include(org.commonmark.ext.gfm.tables.TableBlock.class, TableEntry.create(builder -> builder
                            .tableLayout(R.layout.item_view_markdown_table_block, R.id.table_layout)
                            .textLayoutIsRoot(R.layout.item_view_markdown_table_entry_cell))
                    )
                    .build();
            contentRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            contentRv.setNestedScrollingEnabled(false);
            contentRv.setAdapter(markdownAdapter);
        }
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoIv;
        private TextView titleTv;
        private TextView storeTv;
        private TextView allowanceTv;
        private TextView couponTv;
        private TextView priceTitleTv;
        private TextView priceTv;
        private FlexboxLayout tagLayout;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.photo_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            storeTv = itemView.findViewById(R.id.store_tv);
            allowanceTv = itemView.findViewById(R.id.allowance_tv);
            couponTv = itemView.findViewById(R.id.coupon_tv);
            priceTitleTv = itemView.findViewById(R.id.price_title_tv);
            priceTv = itemView.findViewById(R.id.price_tv);
            tagLayout = itemView.findViewById(R.id.tag_layout);
        }
    }

    class RankingCardViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoIv;
        private TextView titleTv;
        private TextView summaryTv;

        public RankingCardViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.photo_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            summaryTv = itemView.findViewById(R.id.summary_tv);
        }
    }

    class EndingViewHolder extends RecyclerView.ViewHolder {

        private ImageView copyIv;
        private ImageView shareIv;
        private ImageView likeIv;
        private ImageView feedbackIv;
        /**
         * Tapping loadMoreTv calls onRegenerate on the action callback.
         */
        private TextView loadMoreTv;

        public EndingViewHolder(@NonNull View itemView) {
            super(itemView);
            copyIv = itemView.findViewById(R.id.copy_iv);
            shareIv = itemView.findViewById(R.id.share_iv);
            likeIv = itemView.findViewById(R.id.like_iv);
            feedbackIv = itemView.findViewById(R.id.feedback_iv);
            loadMoreTv = itemView.findViewById(R.id.load_more_tv);
        }
    }

    /**
     * onRegenerate, the load-more tap, is optional and has an empty default. The other callbacks
     * must be implemented.
     */
    public static abstract class OnActionCallback {
        /**
         * like is the round's like state at tap time, null when unset; ocId is the conversation id
         * of the ending response.
         */
        public abstract void onFeedback(Boolean like, int round, String ocId);

        public abstract void onLike(Boolean like, int round, String ocId);

        /**
         * Receives the round, this adapter's sceneId and the conversation id.
         */
        public void onRegenerate(int round, int sceneId, String ocId) {
        }

        /**
         * title is the nearest user input above the ending bar, or a default string when there is
         * none.
         */
        public abstract void onShare(String title, String ocId);
    }
}
