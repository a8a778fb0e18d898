/*
 * Shows saved search conversations as rows with a title, an agent title and a formatted creation
 * time, on top of a load-more base adapter. Pages are appended through addData, and rows are
 * dropped one at a time through removeItem. Taps and long presses are forwarded to a single
 * optional OnActionCallback, and nothing happens while no callback is set.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DeepSearchConversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DeepSearchHistoryRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private List<DeepSearchConversation> conversations;
    private OnActionCallback actionCallback;

    /**
     * Receivers get the whole conversation on a tap. On a long press they get the row position and
     * conversation id, which can be handed back to removeItem.
     */
    public interface OnActionCallback{
        void onItemClick(DeepSearchConversation conversation);

        void onItemLongClick(int position, String conversationId);
    }

    @Override
    public int getDataItemCount() {
        return null == conversations?0:conversations.size();
    }

    /**
     * Appends a page to the list, creating the list on first use. A null page is ignored, and
     * duplicates are not filtered out.
     */
    public void addData(List<DeepSearchConversation> datas) {
        if (datas == null){
            return;
        }
        if (null == conversations){
            conversations = new ArrayList<>();
        }
        conversations.addAll(datas);
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // Only removes when the list exists and the position is below its size. For example, with
        // size 3, position 3 does nothing.
        if (null != conversations && conversations.size()>position){

            conversations.remove(position);
            notifyItemRemoved(position);
            // Rebinds every row after the removed one, because each bind captures its position in
            // the long-click lambda. Without this, later rows would report stale positions.
            notifyItemRangeChanged(position, conversations.size() - position);
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returns the position as the view type, so each row has its own type value.
        return position;
    }

    public void setActionCallback(OnActionCallback actionCallback){

        this.actionCallback = actionCallback;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_history_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
        DeepSearchConversation conversation = conversations.get(position);
        historyViewHolder.titleView.setText(conversation.getTitle());
        // A new formatter is built on each bind, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        historyViewHolder.timeView.setText(sdf.format(conversation.getCreateTime()));
        historyViewHolder.typeView.setText(conversation.getAgentTitle());

        historyViewHolder.itemView.setOnClickListener(v->{
            if (null != actionCallback){
                actionCallback.onItemClick(conversation);
            }

        });

        historyViewHolder.itemView.setOnLongClickListener(v->{
            if (null != actionCallback){
                // The position passed here is the one captured when the row was last bound.
                actionCallback.onItemLongClick(position, conversation.getConversationId());
            }
            // Returning true consumes the long press, so no tap follows it.
            return true;
        });
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private TextView typeView;
        private TextView timeView;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_tv);
            typeView = itemView.findViewById(R.id.type_tv);
            timeView = itemView.findViewById(R.id.time_tv);
        }
    }
}
