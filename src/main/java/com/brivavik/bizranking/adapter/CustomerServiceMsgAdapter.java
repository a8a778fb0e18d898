/*
 * Backs a customer service chat list with messages kept in display order, on top of a load-more
 * base adapter whose header rows are added to every position passed to the notify calls. Each
 * message's view type comes from its biz type, its payload version and whether its sender matches
 * the logged-in user. Binding fills the avatar, the name, the text or image and a time label that
 * appears when the gap to the previous message exceeds three minutes. Sent messages carry a status
 * kept in a map keyed by packet id: appendMessage marks them sending, prependMessages marks
 * history as succeeded, and updateSendStatus changes the value and rebinds the row.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.desUrl.ImageSourceUrl;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.IMPayload;
import com.brivavik.bizranking.network.bean.MIMCMessageDto;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 功能描述: 用户端客服聊天界面适配器
 */
public class CustomerServiceMsgAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Values stored in sendStatusMap and read when binding sent rows; only the failed value makes
     * the resend icon visible and clickable.
     */
    public static final int SEND_STATUS_SUCCESS = 0;
    public static final int SEND_STATUS_SENDING = 1;
    public static final int SEND_STATUS_FAILED = 2;


    /**
     * 时间间隔3分钟
     */
    private static final long TIME_GAP_MILLIS = 3 * 60 * 1000L;


    /**
     * View type codes: TYPE_ERROR is returned for null entries in the list, and TYPE_UNDEFINED for
     * unknown biz types or a payload version below 1. onCreateDataViewHolder sends any code it
     * does not list, TYPE_ERROR included, to the error layout.
     */
    private static final int TYPE_ERROR = 0;
    private static final int TYPE_UNDEFINED = TYPE_ERROR + 1;
    /**
     * 接受文本消息
     */
    private static final int TYPE_RECEIVE_TEXT = TYPE_ERROR + 2;
    /**
     * 接收到图片消息
     */
    private static final int TYPE_RECEIVE_IMAGE = TYPE_ERROR + 3;
    /**
     * 发送文本消息
     */
    private static final int TYPE_SEND_TEXT = TYPE_ERROR + 4;
    /**
     * 发送图片消息
     */
    private static final int TYPE_SEND_IMAGE = TYPE_ERROR + 5;

    /**
     * 图片显示高度比例上限
     */
    private static final float IMAGE_ASPECT_RATIO = 4F / 3;

    /**
     * Used for inflating every row and for the color lookup in SendTextViewHolder, which is a
     * non-static inner class so that it can reach this field.
     */
    private Context context;
    /**
     * 小米消息列表
     */
    private List<MIMCMessageDto> messages;
    /**
     * 每条消息发送状态
     */
    private Map<String, Integer> sendStatusMap;
    /**
     * 登录用户信息
     */
    private User user;
    /**
     * 图片基础路径
     */
    private String imageBaseUrl;
    /**
     * 消息点击监听
     */
    private OnMsgClickListener msgClickListener;


    /**
     * user must be non-null: its id is compared with each sender to choose send or receive rows
     * and statuses, and its avatar and nickname fill the sent rows.
     */
    public CustomerServiceMsgAdapter(Context context, User user) {
        this.context = context;
        this.user = user;
        this.messages = new ArrayList<>();
        this.sendStatusMap = new HashMap<>();
    }

    @Override
    protected int getDataItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Indexes messages directly, so the position here counts data rows only, without the
        // header rows that the notify calls add.
        MIMCMessageDto message = messages.get(position);
        if (message != null) {
            String bizType = message.getBizType();
            // The payload must be non-null here, and bizType must be non-null because a switch on
            // a null String throws a NullPointerException.
            int payloadVersion = message.getPayload().getVersion();
            String fromAccount = message.getFromAccount();
            switch (bizType) {
                case "TEXT":
                    // Example: a TEXT message with payload version 1 whose fromAccount equals the
                    // user id becomes TYPE_SEND_TEXT, from anyone else TYPE_RECEIVE_TEXT, and with
                    // version 0 TYPE_UNDEFINED.
                    if (payloadVersion >= 1) {
                        if (Objects.equals(fromAccount, user.getUserId())) {
                            return TYPE_SEND_TEXT;
                        } else {
                            return TYPE_RECEIVE_TEXT;
                        }
                    } else {
                        return TYPE_UNDEFINED;
                    }
                case "IMAGE":
                    if (payloadVersion >= 1) {
                        if (Objects.equals(fromAccount, user.getUserId())) {
                            return TYPE_SEND_IMAGE;
                        } else {
                            return TYPE_RECEIVE_IMAGE;
                        }
                    } else {
                        return TYPE_UNDEFINED;
                    }
                default:
                    return TYPE_UNDEFINED;
            }
        } else {
            // A null entry in the list is shown with the error layout instead of a message row.
            return TYPE_ERROR;
        }
    }

    /**
     * 添加新消息到消息列表尾部
     *
     * @param messageList 消息列表
     */
    public void appendMessages(List<MIMCMessageDto> messageList) {
        // An empty or null batch does nothing. The first batch into an empty list refreshes
        // everything, while later batches insert a range after the header and existing rows; for
        // example 10 messages, 1 header row and 3 new ones insert 3 rows starting at position 11.
        if (messageList != null && !messageList.isEmpty()) {
            if (messages.isEmpty()) {
                messages.addAll(messageList);
                notifyDataSetChanged();
            } else {
                int originSize = messages.size();
                messages.addAll(messageList);
                notifyItemRangeInserted(originSize + getHeaderSize(), messageList.size());
            }
        }
    }

    /**
     * 添加旧消息到消息列表头部
     *
     * @param messages 消息列表
     */
    public void prependMessages(List<MIMCMessageDto> messages) {
        // The parameter shadows the field, so this.messages is the adapter's list. Incoming
        // messages whose timestamp equals that of the current first message are removed from the
        // passed list itself; the loop runs backwards so that each removal does not shift indices
        // still to be visited.
        if (messages != null && !messages.isEmpty()) {
            if (!this.messages.isEmpty()) {
                //对重复消息进行去重
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).getPayload().getTimestamp() == this.messages.get(0).getPayload().getTimestamp()) {
                        messages.remove(i);
                    }
                }
            }
            //更新发送状态map
            for (MIMCMessageDto message : messages) {
                if (Objects.equals(message.getFromAccount(), user.getUserId())) {
                    sendStatusMap.put(message.getPacketId(), SEND_STATUS_SUCCESS);
                }
            }
            // Inserting at the front shifts the position of every existing row, so the whole list
            // is refreshed instead of a range insert.
            this.messages.addAll(0, messages);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加消息到列表尾部
     *
     * @param message 新消息
     */
    public void appendMessage(MIMCMessageDto message) {
        if (message == null) {
            return;
        }
        //避免重复消息
        if (!messages.isEmpty() && messages.get(messages.size() - 1).getPayload().getTimestamp() == message.getPayload().getTimestamp() && messages.get(messages.size() - 1).getBizType().equals(message.getBizType())) {
            return;
        }
        //更新发送状态map
        if (Objects.equals(message.getFromAccount(), user.getUserId())) {
            // The user's own new message starts as sending until updateSendStatus records its
            // outcome.
            sendStatusMap.put(message.getPacketId(), SEND_STATUS_SENDING);
        }
        messages.add(message);
        // The adapter position is the list index plus the header size; for example the 6th message
        // with 1 header row is inserted at position 6.
        notifyItemInserted(messages.size() - 1 + getHeaderSize());
    }

    /**
     * 根据packetId查找消息实体类
     *
     * @param packetId packetId
     * @return 消息实体类
     */
    public MIMCMessageDto findMessageByPacketId(String packetId) {
        // Linear scan that returns the first message with an equal packet id, or null when the
        // list is empty or nothing matches; null entries are skipped.
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        for (MIMCMessageDto message : messages) {
            if (message != null && Objects.equals(message.getPacketId(), packetId)) {
                return message;
            }
        }
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The default branch covers TYPE_ERROR and any other unlisted code.
        switch (viewType) {
            case TYPE_RECEIVE_TEXT:
                View receiveTextItemView = LayoutInflater.from(context).inflate(R.layout.item_view_custom_service_receive_msg_text, parent, false);
                return new ReceiveTextViewHolder(receiveTextItemView);
            case TYPE_RECEIVE_IMAGE:
                View receiveImageItemView = LayoutInflater.from(context).inflate(R.layout.item_view_custom_service_receive_msg_img, parent, false);
                return new ReceiveImageViewHolder(receiveImageItemView);
            case TYPE_SEND_TEXT:
                View sendTextItemView = LayoutInflater.from(context).inflate(R.layout.item_view_custom_service_send_msg_text, parent, false);
                return new SendTextViewHolder(sendTextItemView);
            case TYPE_SEND_IMAGE:
                View sendImageItemView = LayoutInflater.from(context).inflate(R.layout.item_view_custom_service_send_msg_img, parent, false);
                return new SendImageViewHolder(sendImageItemView);
            case TYPE_UNDEFINED:
                View undefinedItemView = LayoutInflater.from(context).inflate(R.layout.item_view_custom_service_undefined, parent, false);
                return new UndefinedViewHolder(undefinedItemView);
            default:
                View errorItemView = LayoutInflater.from(context).inflate(R.layout.component_view_error, parent, false);
                return new ErrorViewHolder(errorItemView);
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched by data position; holders of the error layout match no branch below and are left
        // as inflated.
        MIMCMessageDto message = messages.get(position);
        if (holder instanceof ReceiveTextViewHolder) {
            ReceiveTextViewHolder viewHolder = (ReceiveTextViewHolder) holder;
            //头像
            viewHolder.avatarImage.setImage(R.drawable.common_logo_guiderank, ImageLoader.ImageShape.CIRCULAR);
            //客服昵称
            viewHolder.nicknameText.setText(R.string.app_name);
            if (message != null) {
                IMPayload crwdIMRspPayload = message.getPayload();
                if (crwdIMRspPayload != null) {
                    String content = crwdIMRspPayload.getPayload();
                    viewHolder.contentText.setText(content);
                    long timestamp = crwdIMRspPayload.getTimestamp();
                    // The label shows for the first row or when the gap to the previous message is
                    // over three minutes; for example a previous message at 180,000 ms and this
                    // one at 361,000 ms differ by 181,000 and show the label, while exactly
                    // 180,000 hides it. The previous message must also have a payload.
                    if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MILLIS) {
                        viewHolder.timeText.setVisibility(View.VISIBLE);
                        viewHolder.timeText.setText(TimeUtil.getIMTime(timestamp));
                    } else {
                        viewHolder.timeText.setVisibility(View.GONE);
                    }
                }
            }
        } else if (holder instanceof ReceiveImageViewHolder) {
            ReceiveImageViewHolder viewHolder = (ReceiveImageViewHolder) holder;
            //头像
            viewHolder.avatarImage.setImage(R.drawable.common_logo_guiderank, ImageLoader.ImageShape.CIRCULAR);
            //客服昵称
            viewHolder.nicknameText.setText(R.string.app_name);
            if (message != null) {
                IMPayload crwdIMRspPayload = message.getPayload();
                if (crwdIMRspPayload != null) {
                    String content = crwdIMRspPayload.getPayload();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.contentImage.getLayoutParams();
                    // An image payload may take the form path#ratio: the part before '#' is the
                    // image path and the number after it scales the height against a 144dp base,
                    // capped at IMAGE_ASPECT_RATIO. If dip2px(144F) returns 432, a ratio of 0.5
                    // gives 216 pixels and a ratio of 2 is capped to 576; without '#' the height
                    // is 576.
                    if (content.lastIndexOf("#") >= 0) {
                        String[] widthWithHeightRatio = content.split("#");
                        content = widthWithHeightRatio[0];
                        float aspectRatio = Float.parseFloat(widthWithHeightRatio[1]);
                        layoutParams.height = (int) (PlatformUtil.dip2px(144F) * Math.min(IMAGE_ASPECT_RATIO, aspectRatio));
                    } else {
                        layoutParams.height = (int) (PlatformUtil.dip2px(144F) * IMAGE_ASPECT_RATIO);
                    }
                    //图片内容
                    viewHolder.contentImage.setImage(new ImageSourceUrl(content, imageBaseUrl));
                    // The click reports the path without the ratio suffix.
                    final String realUrl = content;
                    viewHolder.contentImage.setOnClickListener(v -> {
                        if (msgClickListener != null) {
                            msgClickListener.onImageClick(realUrl);
                        }
                    });
                    long timestamp = crwdIMRspPayload.getTimestamp();
                    if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MILLIS) {
                        viewHolder.timeText.setVisibility(View.VISIBLE);
                        viewHolder.timeText.setText(TimeUtil.getIMTime(timestamp));
                    } else {
                        viewHolder.timeText.setVisibility(View.GONE);
                    }
                }
            }
        } else if (holder instanceof SendTextViewHolder) {
            SendTextViewHolder viewHolder = (SendTextViewHolder) holder;
            //用户头像
            viewHolder.avatarImage.setImage(user.getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
            //用户昵称
            viewHolder.nicknameText.setText(user.getNickname());
            if (message != null) {
                // A packet id with no recorded status counts as sending, so its row shows no icon.
                int sendStatus = sendStatusMap.getOrDefault(message.getPacketId(), SEND_STATUS_SENDING);
                IMPayload crwdIMRspPayload = message.getPayload();
                if (crwdIMRspPayload != null) {
                    String content = crwdIMRspPayload.getPayload();
                    viewHolder.contentText.setText(content);
                }
                // Sending and succeeded rows look the same; the click listener is cleared for them
                // because a recycled holder may still carry the resend listener from a failed
                // message.
                switch (sendStatus) {
                    case SEND_STATUS_SUCCESS:
                    case SEND_STATUS_SENDING:
                        viewHolder.statusIcon.setVisibility(View.INVISIBLE);
                        viewHolder.statusIcon.setOnClickListener(null);
                        break;
                    case SEND_STATUS_FAILED:
                        viewHolder.statusIcon.setVisibility(View.VISIBLE);
                        viewHolder.statusIcon.setOnClickListener(v -> {
                            if (msgClickListener != null) {
                                msgClickListener.onResendClick(message);
                            }
                        });
                        break;
                    default:
                        break;
                }
                long timestamp = crwdIMRspPayload.getTimestamp();
                if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MILLIS) {
                    viewHolder.timeText.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setText(TimeUtil.getIMTime(timestamp));
                } else {
                    viewHolder.timeText.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof SendImageViewHolder) {
            SendImageViewHolder viewHolder = (SendImageViewHolder) holder;
            //用户头像
            viewHolder.avatarImage.setImage(user.getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
            //用户昵称
            viewHolder.nicknameText.setText(user.getNickname());
            if (message != null) {
                int sendStatus = sendStatusMap.getOrDefault(message.getPacketId(), SEND_STATUS_SENDING);
                IMPayload crwdIMRspPayload = message.getPayload();
                if (crwdIMRspPayload != null) {
                    String content = crwdIMRspPayload.getPayload();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.contentImage.getLayoutParams();
                    if (content.lastIndexOf("#") >= 0) {
                        String[] widthWithHeightRatio = content.split("#");
                        content = widthWithHeightRatio[0];
                        float aspectRatio = Float.parseFloat(widthWithHeightRatio[1]);
                        layoutParams.height = (int) (PlatformUtil.dip2px(144F) * Math.min(IMAGE_ASPECT_RATIO, aspectRatio));
                    } else {
                        layoutParams.height = (int) (PlatformUtil.dip2px(144F) * IMAGE_ASPECT_RATIO);
                    }
                    //图片内容
                    viewHolder.contentImage.setImage(new ImageSourceUrl(content, imageBaseUrl));
                    final String realUrl = content;
                    viewHolder.contentImage.setOnClickListener(v -> {
                        if (msgClickListener != null) {
                            msgClickListener.onImageClick(realUrl);
                        }
                    });
                }
                switch (sendStatus) {
                    case SEND_STATUS_SUCCESS:
                    case SEND_STATUS_SENDING:
                        viewHolder.statusIcon.setVisibility(View.INVISIBLE);
                        viewHolder.statusIcon.setOnClickListener(null);
                        break;
                    case SEND_STATUS_FAILED:
                        viewHolder.statusIcon.setVisibility(View.VISIBLE);
                        viewHolder.statusIcon.setOnClickListener(v -> {
                            if (msgClickListener != null) {
                                msgClickListener.onResendClick(message);
                            }
                        });
                        break;
                    default:
                        break;
                }
                long timestamp = crwdIMRspPayload.getTimestamp();
                if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MILLIS) {
                    viewHolder.timeText.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setText(TimeUtil.getIMTime(timestamp));
                } else {
                    viewHolder.timeText.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof UndefinedViewHolder) {
            // Unknown message types are shown as coming from customer service, with the app logo
            // and name and only a time label, with no content.
            UndefinedViewHolder viewHolder = (UndefinedViewHolder) holder;
            //客服头像
            viewHolder.avatarImage.setImage(R.drawable.common_logo_guiderank, ImageLoader.ImageShape.CIRCULAR);
            //客服昵称
            viewHolder.nicknameText.setText(R.string.app_name);
            if (message != null) {
                IMPayload payload = message.getPayload();
                if (payload != null) {
                    long timestamp = payload.getTimestamp();
                    if (position == 0 || timestamp - messages.get(position - 1).getPayload().getTimestamp() > TIME_GAP_MILLIS) {
                        viewHolder.timeText.setVisibility(View.VISIBLE);
                        viewHolder.timeText.setText(TimeUtil.getIMTime(timestamp));
                    } else {
                        viewHolder.timeText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 错误样式
     */
    static class ErrorViewHolder extends RecyclerView.ViewHolder {

        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * 未定义消息类型样式
     */
    static class UndefinedViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private CImageView avatarImage;
        private TextView nicknameText;

        public UndefinedViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.msg_time_tv);
            avatarImage = itemView.findViewById(R.id.sender_avatar_iv);
            nicknameText = itemView.findViewById(R.id.agent_nickname_tv);
            // The customer service name is made visible in the constructor for every row of this
            // type.
            nicknameText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送文本消息样式
     */
    class SendTextViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private CImageView avatarImage;
        private TextView nicknameText;
        private TextView contentText;
        private ImageView statusIcon;

        public SendTextViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.msg_time_tv);
            avatarImage = itemView.findViewById(R.id.sender_avatar_iv);
            nicknameText = itemView.findViewById(R.id.sender_nickname_tv);
            contentText = itemView.findViewById(R.id.msg_content_tv);
            statusIcon = itemView.findViewById(R.id.status_iv);
            // Sent text rows differ from received ones only by this white text on a blue
            // right-hand bubble, set once when the holder is created.
            contentText.setTextColor(ContextCompat.getColor(context, R.color.white));
            contentText.setBackgroundResource(R.drawable.bubble_right_blue);
            nicknameText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 发送图片消息样式
     */
    static class SendImageViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private CImageView avatarImage;
        private TextView nicknameText;
        private CImageView contentImage;
        private ImageView statusIcon;

        public SendImageViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.msg_time_tv);
            avatarImage = itemView.findViewById(R.id.sender_avatar_iv);
            nicknameText = itemView.findViewById(R.id.sender_nickname_tv);
            contentImage = itemView.findViewById(R.id.img_iv);
            statusIcon = itemView.findViewById(R.id.status_iv);
            // The sender name is made visible for every sent image row.
            nicknameText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收到文本消息样式
     */
    static class ReceiveTextViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private TextView contentText;
        private CImageView avatarImage;
        private TextView nicknameText;

        public ReceiveTextViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.msg_time_tv);
            contentText = itemView.findViewById(R.id.msg_content_tv);
            avatarImage = itemView.findViewById(R.id.sender_avatar_iv);
            nicknameText = itemView.findViewById(R.id.agent_nickname_tv);
            // The customer service name is made visible for every received text row.
            nicknameText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 收到图片消息样式
     */
    static class ReceiveImageViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private CImageView contentImage;
        private CImageView avatarImage;
        private TextView nicknameText;

        public ReceiveImageViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.msg_time_tv);
            contentImage = itemView.findViewById(R.id.img_iv);
            avatarImage = itemView.findViewById(R.id.sender_avatar_iv);
            nicknameText = itemView.findViewById(R.id.agent_nickname_tv);
            // The customer service name is made visible for every received image row.
            nicknameText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Base joined with each image path when image rows are bound; rows already on screen keep
     * their image until they are bound again.
     */
    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    /**
     * Rebinds the last message row, found as the last index plus the header size.
     */
    public void notifyLastItemChanged() {
        notifyItemChanged(messages.size() - 1 + getHeaderSize());
    }

    /**
     * May be null; every click handler checks for a listener before calling it.
     */
    public void setOnMsgClickListener(OnMsgClickListener msgClickListener) {
        this.msgClickListener = msgClickListener;
    }

    /**
     * 消息状态更新
     */
    public void updateSendStatus(String packetId, int state) {
        //寻找消息对应的位置
        int changePosition = -1;
        // Finds the first row with a matching packet id; an unknown packet id returns early and
        // leaves the status map unchanged.
        for (int i = 0; i < messages.size(); i++) {
            if (Objects.equals(messages.get(i).getPacketId(), packetId)) {
                changePosition = i;
                break;
            }
        }
        //无指定消息
        if (changePosition == -1) {
            return;
        }
        // The new status is stored before the rebind so that onDataBindViewHolder reads it; for
        // example a failed status makes the resend icon appear on that row.
        sendStatusMap.put(packetId, state);
        notifyItemChanged(changePosition + getHeaderSize());
    }

    /**
     * onResendClick receives the failed message as stored in the list, and onImageClick receives
     * the image path with any ratio suffix removed.
     */
    public interface OnMsgClickListener {
        /**
         * 重发消息
         */
        void onResendClick(MIMCMessageDto message);

        /**
         * 图片点击
         */
        void onImageClick(String imageUrl);
    }

}
