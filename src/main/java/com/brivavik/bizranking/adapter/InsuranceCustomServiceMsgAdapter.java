/*
 * Feeds a RecyclerView chat list of insurance customer-service messages to
 * BaseLoadMoreRecycleViewAdapter, which asks it for a data count, a view type, a holder and a
 * binding per message. Each MIMCMessageDto is mapped from its biz type, payload version and sender
 * to one of nine view types, and each type has its own layout and holder. Callers add rows through
 * addMessages, prependMessages or appendMessage, then report send results through setPacketStatus.
 * When a sent row is bound, it reads the packetStatuses map to show or hide its resend icon. Taps
 * on images, cards, rankings and resend icons all go to one OnMsgClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.desUrl.ImageSourceUrl;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.IMPayload;
import com.brivavik.bizranking.network.bean.InsuranceProduct;
import com.brivavik.bizranking.network.bean.InsuranceRankingCardView;
import com.brivavik.bizranking.network.bean.InsuranceVisitingCardView;
import com.brivavik.bizranking.network.bean.MIMCMessageDto;
import com.brivavik.bizranking.network.bean.RankingPayload;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class InsuranceCustomServiceMsgAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * View type ids returned by getDataItemViewType and switched on in onCreateDataViewHolder; the
     * nine values 0 to 8 must stay distinct from each other.
     */
    private static final int VIEW_TYPE_AGENT_CARD = 5;
    private static final int VIEW_TYPE_SEND_TEXT = 6;
    private static final int VIEW_TYPE_SEND_IMAGE = 7;
    private static final int VIEW_TYPE_SEND_RANKING_REQUEST = 8;
    /**
     * Upper bound on the height factor for image rows: the height is 144 dp times the payload
     * ratio, capped here, so a row is at most about 144 × 1.3333334 ≈ 192 dp tall before
     * conversion to pixels.
     */
    private static final float MAX_IMAGE_ASPECT_RATIO = 1.3333334f;

    /**
     * Three minutes, 180,000 ms: a row shows its time label only when it is the first message or
     * comes more than this after the message before it.
     */
    private static final long TIME_GAP_MS = 3 * 60 * 1000L;

    /**
     * Send states kept per packet id in packetStatuses. Only STATUS_FAILED makes the resend icon
     * visible, and a sent row whose packet id has no entry is drawn as STATUS_PENDING.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_FAILED = 2;

    private static final int VIEW_TYPE_UNDEFINED = 0;
    private static final int VIEW_TYPE_RECEIVE_TEXT = 1;
    private static final int VIEW_TYPE_RECEIVE_IMAGE = 2;
    private static final int VIEW_TYPE_RECEIVE_RANKING = 3;
    private static final int VIEW_TYPE_RECEIVE_LOAD_MORE = 4;

    /**
     * The messages field is the backing list in display order; an index into it plus
     * getHeaderSize() is the adapter position used in every notify call.
     */
    private Context context;
    private List<MIMCMessageDto> messages;
    private String imageBaseUrl;
    private String peerAvatarUrl;
    private User currentUser;
    private boolean isGoldTheme;

    /**
     * Send status by packet id, filled only for messages from currentUser: STATUS_SUCCESS for
     * loaded history, STATUS_PENDING for newly appended ones, and later whatever setPacketStatus
     * reports. Entries are never removed here.
     */
    private Map<String, Integer> packetStatuses;

    private OnMsgClickListener listener;

    /**
     * Finds the first message whose packet id equals packetId (via Objects.equals, so a null id
     * matches a null id). If one exists, it records the status and redraws that row. An id not in
     * the list changes nothing and stores nothing, so a status reported before appendMessage is
     * lost.
     */
    public void setPacketStatus(String packetId, int status) {
        int index = -1;
        for (int i = 0; i < messages.size(); ++i) {
            if (Objects.equals(messages.get(i).getPacketId(), packetId)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            packetStatuses.put(packetId, status);
            // The row's adapter position is its list index shifted past the header rows counted by
            // getHeaderSize().
            notifyItemChanged(index + getHeaderSize());
        }
    }

    /**
     * isGoldTheme picks the bubble background for sent rows. currentUser decides which messages
     * count as sent and supplies their avatar. Both are set once for the adapter's lifetime.
     */
    public InsuranceCustomServiceMsgAdapter(Context context, boolean isGoldTheme, User currentUser) {
        this.context = context;
        this.isGoldTheme = isGoldTheme;
        this.currentUser = currentUser;

        messages = new ArrayList<>();
        packetStatuses = new HashMap<>();
    }

    /**
     * Fallback row for unknown biz types and payload versions below 1; it shows only the time
     * label in a and the peer avatar in b. It is an inner class but reads no adapter state.
     */
    class UndefinedViewHolder extends RecyclerView.ViewHolder {
        TextView a;
        CImageView b;

        public UndefinedViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.msg_time_tv);
            b = itemView.findViewById(R.id.sender_avatar_iv);
        }
    }

    /**
     * Received image row: a is the time label, b the peer avatar and c the image, whose layout
     * params are resized on every bind.
     */
    static class ReceiveImageViewHolder extends RecyclerView.ViewHolder {
        TextView a;
        CImageView b;
        CImageView c;

        public ReceiveImageViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.msg_time_tv);
            b = itemView.findViewById(R.id.sender_avatar_iv);
            c = itemView.findViewById(R.id.img_iv);
        }
    }

    /**
     * Sent image row: like the received one plus d, the status icon that becomes a resend button
     * on failure.
     */
    static class SendImageViewHolder extends RecyclerView.ViewHolder {
        TextView a;
        CImageView b;
        CImageView c;
        ImageView d;

        public SendImageViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.msg_time_tv);
            b = itemView.findViewById(R.id.sender_avatar_iv);
            c = itemView.findViewById(R.id.img_iv);
            d = itemView.findViewById(R.id.status_iv);
        }
    }

    /**
     * Inner, not static, because its constructor reads isGoldTheme to set the right-side bubble
     * once at creation. Recycled holders keep that background, so the theme cannot change per
     * bind.
     */
    class SendRankingRequestViewHolder extends RecyclerView.ViewHolder {
        TextView a;
        CImageView b;
        TextView c;
        ImageView d;

        public SendRankingRequestViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.msg_time_tv);
            b = itemView.findViewById(R.id.sender_avatar_iv);
            c = itemView.findViewById(R.id.msg_content_tv);
            c.setBackgroundResource(isGoldTheme ? R.drawable.bubble_right_gold: R.drawable.bubble_right_green);
            d = itemView.findViewById(R.id.status_iv);
        }
    }

    /**
     * Received ranking card: c is the clickable card, d the ranking title, e the container that
     * product rows are inflated into on each bind, and f the text that asks for more rankings.
     */
    static class ReceiveRankingViewHolder extends RecyclerView.ViewHolder {
        TextView a;
        CImageView b;
        LinearLayout c;
        TextView d;
        LinearLayout e;
        TextView f;

        public ReceiveRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.msg_time_tv);
            b = itemView.findViewById(R.id.sender_avatar_iv);
            c = itemView.findViewById(R.id.content_ll);
            d = itemView.findViewById(R.id.ranking_name_tv);
            e = itemView.findViewById(R.id.ranking_container_ll);
            f = itemView.findViewById(R.id.check_more_rankings_tv);
        }
    }

    /**
     * Row offering more rankings; only its time label, avatar and the clickable c are bound.
     */
    static class ReceiveLoadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView a;
        CImageView b;
        LinearLayout c;

        public ReceiveLoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.msg_time_tv);
            b = itemView.findViewById(R.id.sender_avatar_iv);
            c = itemView.findViewById(R.id.content_ll);
        }
    }

    static class ReceiveTextViewHolder extends RecyclerView.ViewHolder {
        TextView a;
        CImageView b;
        TextView c;

        public ReceiveTextViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.msg_time_tv);
            b = itemView.findViewById(R.id.sender_avatar_iv);
            c = itemView.findViewById(R.id.msg_content_tv);
        }
    }

    /**
     * Inner for the same reason as SendRankingRequestViewHolder: the bubble colour comes from
     * isGoldTheme when the holder is created.
     */
    class SendTextViewHolder extends RecyclerView.ViewHolder {
        TextView a;
        CImageView b;
        TextView c;
        ImageView d;

        public SendTextViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.msg_time_tv);
            b = itemView.findViewById(R.id.sender_avatar_iv);
            c = itemView.findViewById(R.id.msg_content_tv);
            c.setBackgroundResource(isGoldTheme ? R.drawable.bubble_right_gold: R.drawable.bubble_right_green);
            d = itemView.findViewById(R.id.status_iv);
        }
    }

    @Override
    protected int getDataItemCount() {
        return messages.size();
    }

    /**
     * Every known biz type needs payload version 1 or more; otherwise, like any unknown type, it
     * falls back to VIEW_TYPE_UNDEFINED. TEXT and IMAGE are split by sender: fromAccount equal to
     * currentUser's id gives the send layout, anything else the receive layout. The ranking,
     * load-more and agent-card types always use receive layouts, and the ranking request always
     * uses a send layout, whoever sent them. Example: an IMAGE with version 2 from another account
     * gives VIEW_TYPE_RECEIVE_IMAGE.
     */
    @Override
    protected int getDataItemViewType(int position) {
        MIMCMessageDto msg = messages.get(position);
        String msgType = msg.getBizType();
        // The version is read before the switch, so every message, whatever its type, is expected
        // to carry a payload.
        int version = msg.getPayload().getVersion();
        String fromAccount = msg.getFromAccount();
        switch (msgType) {
            case "SYSTEM_INSURANCE_RANKING":
                return version >= 1 ? VIEW_TYPE_RECEIVE_RANKING : VIEW_TYPE_UNDEFINED;
            case "SYSTEM_INSURANCE_RANKING_LOAD_MORE":
                return version >= 1 ? VIEW_TYPE_RECEIVE_LOAD_MORE : VIEW_TYPE_UNDEFINED;
            case "INSURANCE_AGENT_CARD":
                return version >= 1 ? VIEW_TYPE_AGENT_CARD : VIEW_TYPE_UNDEFINED;
            case "INSURANCE_RANKING_REQUEST":
                return version >= 1 ? VIEW_TYPE_SEND_RANKING_REQUEST : VIEW_TYPE_UNDEFINED;
            case "TEXT":
                if (version >= 1) {
                    if (Objects.equals(fromAccount, currentUser.getUserId())) {
                        return VIEW_TYPE_SEND_TEXT;
                    } else {
                        return VIEW_TYPE_RECEIVE_TEXT;
                    }
                } else {
                    return VIEW_TYPE_UNDEFINED;
                }
            case "IMAGE":
                if (version >= 1) {
                    if (Objects.equals(fromAccount, currentUser.getUserId())) {
                        return VIEW_TYPE_SEND_IMAGE;
                    } else {
                        return VIEW_TYPE_RECEIVE_IMAGE;
                    }
                } else {
                    return VIEW_TYPE_UNDEFINED;
                }
            default:
                return VIEW_TYPE_UNDEFINED;
        }
    }

    /**
     * Appends a batch at the end; null or empty input is ignored. An empty adapter gets a full
     * refresh. Otherwise only the new range is announced, starting just after the old last row.
     * Example: with 10 messages and a header size of 1, adding 3 inserts at positions 11 to 13.
     */
    public void addMessages(List<MIMCMessageDto> msgs) {
        if (msgs != null && !msgs.isEmpty()) {
            if (messages.isEmpty()) {
                messages.addAll(msgs);
                notifyDataSetChanged();
            } else {
                int size = messages.size();
                messages.addAll(msgs);
                notifyItemRangeInserted(size + getHeaderSize(), msgs.size());
            }
        }
    }

    /**
     * Inserts an older page at the top. First it removes from msgs, the caller's own list, each
     * entry whose timestamp equals that of the current first message. Entries with any other
     * timestamp are kept, even if they repeat messages further down.
     */
    public void prependMessages(List<MIMCMessageDto> msgs) {
        if (msgs != null && !msgs.isEmpty()) {
            if (!messages.isEmpty()) {
                // 数据去重
                for (int i = msgs.size() - 1; i >= 0; --i) {
                    if (msgs.get(i).getPayload().getTimestamp() == messages.get(0).getPayload().getTimestamp()) {
                        msgs.remove(i);
                    }
                }
            }
            // History messages from the current user are marked sent, so they never show the
            // resend icon.
            for (MIMCMessageDto dto: msgs) {
                if (Objects.equals(dto.getFromAccount(), currentUser.getUserId())) {
                    packetStatuses.put(dto.getPacketId(), STATUS_SUCCESS);
                }
            }
            // A full refresh follows because every existing row moves down by msgs.size(), and the
            // old first row may lose its time label now that it has a predecessor.
            messages.addAll(0, msgs);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds one live message at the end. It is dropped when the last message has the same timestamp
     * and biz type, which catches the same message arriving twice in a row but not a duplicate
     * further back. A message from the current user starts as STATUS_PENDING until setPacketStatus
     * reports a result.
     */
    public void appendMessage(MIMCMessageDto msg) {
        if (msg == null) {
            return;
        }

        if (!messages.isEmpty()) {
            // 数据去重
            if (messages.get(messages.size() - 1).getPayload().getTimestamp() == msg.getPayload().getTimestamp()
                    && messages.get(messages.size() - 1).getBizType().equals(msg.getBizType())) {
                return;
            }
        }

        if (Objects.equals(msg.getFromAccount(), currentUser.getUserId())) {
            packetStatuses.put(msg.getPacketId(), STATUS_PENDING);
        }
        messages.add(msg);
        notifyItemInserted(messages.size() - 1 + getHeaderSize());
    }

    /**
     * Linear scan that returns the first non-null message with an equal packet id, or null when
     * none matches or the list is empty.
     */
    public MIMCMessageDto findMessageByPacketId(String packetId) {
        if (messages != null && !messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                MIMCMessageDto messageDto = messages.get(i);

                if (messageDto != null && Objects.equals(messageDto.getPacketId(), packetId)) {
                    return messageDto;
                }
            }
        }
        return null;
    }

    /**
     * Inflates the layout for the type chosen by getDataItemViewType; any value not listed,
     * VIEW_TYPE_UNDEFINED included, gets the fallback row. Each layout must contain the ids its
     * holder looks up, or those fields end up null.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case VIEW_TYPE_RECEIVE_TEXT:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_custom_service_receive_msg_text, parent, false);
                return new ReceiveTextViewHolder(view);
            case VIEW_TYPE_RECEIVE_IMAGE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_custom_service_receive_msg_img, parent, false);
                return new ReceiveImageViewHolder(view);
            case VIEW_TYPE_RECEIVE_RANKING:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_insurance_custom_service_receive_ranking_detail, parent, false);
                return new ReceiveRankingViewHolder(view);
            case VIEW_TYPE_RECEIVE_LOAD_MORE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_insurance_custom_service_receive_more_rankings, parent, false);
                return new ReceiveLoadMoreViewHolder(view);
            case VIEW_TYPE_AGENT_CARD:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_insurance_custom_service_receive_name_card, parent, false);
                return new ReceiveAgentCardViewHolder(view);
            case VIEW_TYPE_SEND_TEXT:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_custom_service_send_msg_text, parent, false);
                return new SendTextViewHolder(view);
            case VIEW_TYPE_SEND_IMAGE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_custom_service_send_msg_img, parent, false);
                return new SendImageViewHolder(view);
            case VIEW_TYPE_SEND_RANKING_REQUEST:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_insurance_custom_service_send_request_ranking, parent, false);
                return new SendRankingRequestViewHolder(view);
            case VIEW_TYPE_UNDEFINED:
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_custom_service_undefined, parent, false);
                return new UndefinedViewHolder(view);
        }
    }

    /**
     * Binds messages.get(position), where position indexes the list directly, choosing the branch
     * by the holder's class. Sent rows use currentUser's avatar, and all other rows use
     * peerAvatarUrl. Holders are recycled, so each branch resets the views it uses, setting the
     * visible and hidden states and the listeners it needs or clears.
     */
    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MIMCMessageDto msg = messages.get(position);

        if (holder instanceof ReceiveTextViewHolder) {
            ReceiveTextViewHolder viewHolder = (ReceiveTextViewHolder) holder;

            viewHolder.b.setImage(peerAvatarUrl, ImageLoader.ImageShape.CIRCULAR);
            if (msg != null) {
                IMPayload payload = msg.getPayload();
                if (payload != null) {
                    String text = payload.getPayload();
                    viewHolder.c.setText(text);

                    long timestamp = payload.getTimestamp();
                    // Example: if the previous message is at 1,000,000 ms and this one at
                    // 1,180,000, the gap is exactly 180,000, so the label is hidden; at 1,180,001
                    // it shows. The previous message counts whatever its type.
                    if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MS) {
                        viewHolder.a.setVisibility(View.VISIBLE);
                        viewHolder.a.setText(TimeUtil.getIMTime(timestamp));
                    } else {
                        viewHolder.a.setVisibility(View.GONE);
                    }
                }
            }
        } else if (holder instanceof ReceiveImageViewHolder) {
            ReceiveImageViewHolder viewHolder = (ReceiveImageViewHolder) holder;

            viewHolder.b.setImage(peerAvatarUrl, ImageLoader.ImageShape.CIRCULAR);
            if (msg != null) {
                IMPayload payload = msg.getPayload();
                if (payload != null) {
                    // The payload is a URL, optionally followed by "#" and a factor that scales
                    // the row height.
                    String urlAndRatio = payload.getPayload();
                    String url = urlAndRatio;
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.c.getLayoutParams();

                    if (urlAndRatio.lastIndexOf("#") >= 0) {
                        String[] splits = urlAndRatio.split("#");
                        url = splits[0];
                        float ratio = Float.parseFloat(urlAndRatio.split("#")[1]);
                        // Example: "a.png#0.75" gives the URL "a.png" and a height of 144 dp ×
                        // 0.75 = 108 dp in pixels. A factor of 2 is capped at about 192 dp, and a
                        // payload without "#" also gets that capped height.
                        lp.height = (int) (PlatformUtil.dip2px(144.0F) * Math.min(MAX_IMAGE_ASPECT_RATIO, ratio));
                    } else {
                        lp.height = (int) (PlatformUtil.dip2px(144.0F) * MAX_IMAGE_ASPECT_RATIO);
                    }

                    // The bare URL is paired with imageBaseUrl, so setImageBaseUrl must be called
                    // before rows bind to affect them.
                    viewHolder.c.setImage(new ImageSourceUrl(url, imageBaseUrl));

                    // The click hands the listener the URL without its ratio suffix.
                    final String imgUrl = url;
                    viewHolder.c.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onImageClick(imgUrl);
                        }
                    });

                    long timestamp = payload.getTimestamp();
                    if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MS) {
                        viewHolder.a.setVisibility(View.VISIBLE);
                        viewHolder.a.setText(TimeUtil.getIMTime(timestamp));
                    } else {
                        viewHolder.a.setVisibility(View.GONE);
                    }
                }
            }
        } else if (holder instanceof ReceiveRankingViewHolder) {
            ReceiveRankingViewHolder viewHolder = (ReceiveRankingViewHolder) holder;

            viewHolder.b.setImage(peerAvatarUrl, ImageLoader.ImageShape.CIRCULAR);
            if (msg != null) {
                IMPayload payload = msg.getPayload();
                if (payload != null) {
                    // The payload text is JSON for InsuranceRankingCardView. A null result leaves
                    // the title, product rows and listeners as they were, and only the time label
                    // is updated.
                    Gson gson = new Gson();
                    InsuranceRankingCardView insuranceRankingCardView = gson.fromJson(payload.getPayload(), InsuranceRankingCardView.class);

                    if (insuranceRankingCardView != null) {
                        viewHolder.d.setText(insuranceRankingCardView.getTitle());
                        // Product rows and the card listener left from the holder's previous
                        // message are cleared first.
                        viewHolder.e.removeAllViews();
                        viewHolder.c.setOnClickListener(null);

                        // One row is inflated into e per product, showing its title, company and
                        // formatted minimum price. The card and "more" listeners are set inside
                        // this loop, so with no products the card keeps the cleared listener.
                        for (int i = 0; i < insuranceRankingCardView.getProducts().size(); ++i) {
                            InsuranceProduct product = insuranceRankingCardView.getProducts().get(i);

                            View rankingItemView = LayoutInflater.from(context).inflate(R.layout.item_view_insurance_custom_service_ranking_item, viewHolder.e, false);
                            TextView insuranceNameTv = rankingItemView.findViewById(R.id.insurance_name_tv);
                            TextView insuranceCompanyChannelTv = rankingItemView.findViewById(R.id.insurance_company_channel_tv);
                            TextView insurancePriceTv = rankingItemView.findViewById(R.id.insurance_price_tv);

                            insuranceNameTv.setText(product.getTitle());
                            insuranceCompanyChannelTv.setText(context.getString(R.string.insurance_company_channel, product.getCompany()));
                            insurancePriceTv.setText(context.getString(R.string.insurance_price, PlatformUtil.subZeroAndDot(product.getMinPrice())));
                            viewHolder.e.addView(rankingItemView);

                            viewHolder.c.setOnClickListener(v -> {
                                if (listener != null) {
                                    // The card click passes the rankingId of the card parsed for
                                    // this bind.
                                    listener.onRankingClick(insuranceRankingCardView.getRankingId());
                                }
                            });

                            viewHolder.f.setOnClickListener(v -> {
                                if (listener != null) {
                                    listener.onCheckMoreRankings();
                                }
                            });
                        }
                    }

                    long timestamp = payload.getTimestamp();
                    if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MS) {
                        viewHolder.a.setVisibility(View.VISIBLE);
                        viewHolder.a.setText(TimeUtil.getIMTime(timestamp));
                    } else {
                        viewHolder.a.setVisibility(View.GONE);
                    }
                }
            }
        } else if (holder instanceof ReceiveLoadMoreViewHolder) {
            ReceiveLoadMoreViewHolder viewHolder = (ReceiveLoadMoreViewHolder) holder;

            viewHolder.b.setImage(peerAvatarUrl, ImageLoader.ImageShape.CIRCULAR);
            if (msg != null) {
                IMPayload payload = msg.getPayload();
                if (payload != null) {
                    long timestamp = payload.getTimestamp();
                    if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MS) {
                        viewHolder.a.setVisibility(View.VISIBLE);
                        viewHolder.a.setText(TimeUtil.getIMTime(timestamp));
                    } else {
                        viewHolder.a.setVisibility(View.GONE);
                    }
                }
            }

            // The click is wired only if a listener is set at bind time, and then it calls the
            // listener captured at that moment, so setOnMsgClickListener belongs before rows are
            // bound.
            if (listener != null) {
                viewHolder.c.setOnClickListener(v -> listener.onCheckMoreRankings());
            }
        } else if (holder instanceof ReceiveAgentCardViewHolder) {
            ReceiveAgentCardViewHolder viewHolder = (ReceiveAgentCardViewHolder) holder;

            viewHolder.b.setImage(peerAvatarUrl, ImageLoader.ImageShape.CIRCULAR);
            if (msg != null) {
                IMPayload payload = msg.getPayload();
                if (payload != null) {
                    Gson gson = new Gson();
                    // The payload text is JSON for InsuranceVisitingCardView. A card click reports
                    // the parsed card together with the sender account of this message.
                    InsuranceVisitingCardView insuranceVisitingCardView = gson.fromJson(payload.getPayload(), InsuranceVisitingCardView.class);
                    if (insuranceVisitingCardView != null) {
                        viewHolder.d.setImage(insuranceVisitingCardView.getCover());
                        viewHolder.e.setText(insuranceVisitingCardView.getName());
                        viewHolder.f.setText(insuranceVisitingCardView.getDescription());

                        viewHolder.c.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onAgentCardClick(insuranceVisitingCardView, msg.getFromAccount());
                            }
                        });
                    }

                    long timestamp = payload.getTimestamp();
                    if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MS) {
                        viewHolder.a.setVisibility(View.VISIBLE);
                        viewHolder.a.setText(TimeUtil.getIMTime(timestamp));
                    } else {
                        viewHolder.a.setVisibility(View.GONE);
                    }
                }
            }
        } else if (holder instanceof SendTextViewHolder) {
            // Packet ids missing from packetStatuses read as STATUS_PENDING. Pending and success
            // look the same: the icon is INVISIBLE, which keeps its space so the bubble does not
            // shift.
            int status = packetStatuses.getOrDefault(msg.getPacketId(), STATUS_PENDING);
            SendTextViewHolder viewHolder = (SendTextViewHolder) holder;

            viewHolder.b.setImage(currentUser.getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
            if (msg != null) {
                IMPayload payload = msg.getPayload();
                if (payload != null) {
                    String text = payload.getPayload();
                    viewHolder.c.setText(text);
                }

                switch (status) {
                    case STATUS_SUCCESS:
                    case STATUS_PENDING:
                        viewHolder.d.setVisibility(View.INVISIBLE);
                        viewHolder.d.setOnClickListener(null);
                        break;
                    // Only a failed send shows the icon. A tap passes the whole message to
                    // onResendClick, so the caller can send it again.
                    case STATUS_FAILED:
                        viewHolder.d.setVisibility(View.VISIBLE);
                        viewHolder.d.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onResendClick(msg);
                            }
                        });
                        break;
                }

                long timestamp = payload.getTimestamp();
                if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MS) {
                    viewHolder.a.setVisibility(View.VISIBLE);
                    viewHolder.a.setText(TimeUtil.getIMTime(timestamp));
                } else {
                    viewHolder.a.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof SendImageViewHolder) {
            int status = packetStatuses.getOrDefault(msg.getPacketId(), STATUS_PENDING);
            SendImageViewHolder viewHolder = (SendImageViewHolder) holder;

            viewHolder.b.setImage(currentUser.getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
            if (msg != null) {
                IMPayload payload = msg.getPayload();
                if (payload != null) {
                    String urlAndRatio = payload.getPayload();
                    String url = urlAndRatio;
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.c.getLayoutParams();

                    // Same URL and "#" factor parsing and the same height rule as the received
                    // image row.
                    if (urlAndRatio.lastIndexOf("#") >= 0) {
                        String[] splits = urlAndRatio.split("#");
                        url = splits[0];
                        float ratio = Float.parseFloat(urlAndRatio.split("#")[1]);
                        lp.height = (int) (PlatformUtil.dip2px(144.0F) * Math.min(MAX_IMAGE_ASPECT_RATIO, ratio));
                    } else {
                        lp.height = (int) (PlatformUtil.dip2px(144.0F) * MAX_IMAGE_ASPECT_RATIO);
                    }

                    viewHolder.c.setImage(new ImageSourceUrl(url, imageBaseUrl));

                    final String imgUrl = url;
                    viewHolder.c.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onImageClick(imgUrl);
                        }
                    });
                }

                // Same status handling as the sent text row: the icon is hidden and unclickable
                // unless the send failed.
                switch (status) {
                    case STATUS_SUCCESS:
                    case STATUS_PENDING:
                        viewHolder.d.setVisibility(View.INVISIBLE);
                        viewHolder.d.setOnClickListener(null);
                        break;
                    case STATUS_FAILED:
                        viewHolder.d.setVisibility(View.VISIBLE);
                        viewHolder.d.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onResendClick(msg);
                            }
                        });
                        break;
                }

                long timestamp = payload.getTimestamp();
                if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MS) {
                    viewHolder.a.setVisibility(View.VISIBLE);
                    viewHolder.a.setText(TimeUtil.getIMTime(timestamp));
                } else {
                    viewHolder.a.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof SendRankingRequestViewHolder) {
            // The payload text is JSON for RankingPayload, and only its title is shown in the
            // bubble. The status icon follows the same rules as the other sent rows.
            int status = packetStatuses.getOrDefault(msg.getPacketId(), STATUS_PENDING);
            SendRankingRequestViewHolder viewHolder = (SendRankingRequestViewHolder) holder;

            viewHolder.b.setImage(currentUser.getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
            if (msg != null) {
                IMPayload payload = msg.getPayload();
                if (payload != null) {
                    Gson gson = new Gson();
                    RankingPayload rankingPayload = gson.fromJson(payload.getPayload(), RankingPayload.class);

                    if (rankingPayload != null) {
                        viewHolder.c.setText(rankingPayload.getTitle());
                    }
                }

                switch (status) {
                    case STATUS_SUCCESS:
                    case STATUS_PENDING:
                        viewHolder.d.setVisibility(View.INVISIBLE);
                        viewHolder.d.setOnClickListener(null);
                        break;
                    case STATUS_FAILED:
                        viewHolder.d.setVisibility(View.VISIBLE);
                        viewHolder.d.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onResendClick(msg);
                            }
                        });
                        break;
                }

                long timestamp = payload.getTimestamp();
                if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MS) {
                    viewHolder.a.setVisibility(View.VISIBLE);
                    viewHolder.a.setText(TimeUtil.getIMTime(timestamp));
                } else {
                    viewHolder.a.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof UndefinedViewHolder) {
            // Unknown rows show only the peer avatar and, under the same three-minute rule, the
            // time label.
            UndefinedViewHolder viewHolder = (UndefinedViewHolder) holder;

            viewHolder.b.setImage(peerAvatarUrl, ImageLoader.ImageShape.CIRCULAR);
            if (msg != null) {
                IMPayload payload = msg.getPayload();
                if (payload != null) {
                    long timestamp = payload.getTimestamp();
                    if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MS) {
                        viewHolder.a.setVisibility(View.VISIBLE);
                        viewHolder.a.setText(TimeUtil.getIMTime(timestamp));
                    } else {
                        viewHolder.a.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Agent card row: c is the clickable card, d the agent image taken from the card cover, and e
     * and f the name and description texts.
     */
    static class ReceiveAgentCardViewHolder extends RecyclerView.ViewHolder {
        TextView a;
        CImageView b;
        LinearLayout c;
        CImageView d;
        TextView e;
        TextView f;
        public ReceiveAgentCardViewHolder(@NonNull View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.msg_time_tv);
            b = itemView.findViewById(R.id.sender_avatar_iv);
            c = itemView.findViewById(R.id.content_ll);
            d = itemView.findViewById(R.id.agent_avatar_iv);
            e = itemView.findViewById(R.id.agent_name_tv);
            f = itemView.findViewById(R.id.agent_description_tv);
        }
    }

    /**
     * Used for every received and fallback row. Rows already on screen keep their old avatar until
     * they are bound again.
     */
    public void setPeerAvatarUrl(String peerAvatarUrl) {
        this.peerAvatarUrl = peerAvatarUrl;
    }

    /**
     * Paired with each image URL when image rows bind; rows already bound keep the value used
     * then.
     */
    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    /**
     * Redraws the last message row at list index plus header size, the same position appendMessage
     * announced, so a change to that message shows without a full refresh.
     */
    public void refreshLastItem() {
        notifyItemChanged(messages.size() - 1 + getHeaderSize());
    }

    public void setOnMsgClickListener(OnMsgClickListener listener) {
        this.listener = listener;
    }

    /**
     * Row tap callbacks. onResendClick gets the failed message, onImageClick the image URL without
     * its ratio, onAgentCardClick the parsed card and sender, and onRankingClick the ranking id
     * from the card JSON.
     */
    public interface OnMsgClickListener {
        void onResendClick(MIMCMessageDto msg);
        void onImageClick(String originUrl);
        void onAgentCardClick(InsuranceVisitingCardView insuranceVisitingCardView, String fromAccount);
        void onCheckMoreRankings();
        void onRankingClick(Integer rankingId);
    }
}
