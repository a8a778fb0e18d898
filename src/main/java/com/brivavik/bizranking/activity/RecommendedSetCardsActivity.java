/*
 * Loads one recommended set card, chosen by the id passed in the launch Bundle, and shows its
 * items in a vertical list under the card's title. onCreate builds the list and sends the first
 * request. The cardReplied and cardRequestCancelled flags make onResume resend it only when a
 * pause cancelled it before any reply, success or error. Item taps are routed by model id to
 * different screens, and component taps go to LinkClickUtil.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.CardAdapter2;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.ComponentItemView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetRecommendedSetCardResponse;
import com.brivavik.bizranking.utils.LinkClickUtil;

/**
 * 推荐集合卡片页面
 * */
public class RecommendedSetCardsActivity extends BaseActivity3 {
    private final String tag = getClass().getSimpleName();

    private String cardId;
    private CardAdapter2 cardAdapter;
    /**
     * Set by both callbacks and never reset, so once any reply has arrived, later pauses no longer
     * cause a reload.
     */
    private boolean cardReplied;
    /**
     * True only between a pause that came before any reply and the next onResume.
     */
    private boolean cardRequestCancelled;

    public static void launch(Context context, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        openActivity(context, bundle, RecommendedSetCardsActivity.class, new int[0]);
    }

    private void loadCard(final String cardId) {
        ApiClient.getInstance().getRecommendedSetCard(cardId, tag, cardCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            cardId = getIntent().getExtras().getString("card_id");
        }

        setContentView(R.layout.activity_recommended_set_cards);

        RecyclerView cardsRV = (RecyclerView)findViewById(R.id.cards_rv);
        cardAdapter = new CardAdapter2(RecommendedSetCardsActivity.this);
        cardsRV.setLayoutManager(new LinearLayoutManager(this));
        cardsRV.setAdapter(cardAdapter);
        cardAdapter.setItemListener(itemListener);


        // Requested here. If onPause cancels it before the reply, onResume requests it again.
        loadCard(cardId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Trace: onCreate sends the request, the user leaves before the reply, cardReplied is
        // false and the flag becomes true, then onResume resends. If the reply had already come,
        // the flag stays false and nothing reloads.
        cardRequestCancelled = !cardReplied;
        ApiClient.getInstance().cancelRequests(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cardRequestCancelled) {
            // The flag is cleared before the reload so each resume sends at most one request.
            cardRequestCancelled = false;
            loadCard(cardId);
        }
    }

    private ResponseCallback<GetRecommendedSetCardResponse> cardCallback = new ResponseCallback<GetRecommendedSetCardResponse>() {
        @Override
        public void onSuccess(GetRecommendedSetCardResponse result) {
            cardReplied = true;
            onCardLoaded(result);
        }

        @Override
        public void onError(ApiError apiError) {
            // An error also counts as a reply, so a failed load is not retried on resume and only
            // shows the error message.
            cardReplied = true;
            showMessage(apiError.getMessage());
        }

        public void onCardLoaded(GetRecommendedSetCardResponse response) {
            // A null response or card leaves the title and the list unchanged.
            if (response != null && response.getCard() != null) {
                setTitle(response.getCard().getTitle());
                cardAdapter.setItems(response.getCard().getItems());
            }
        }
    };

    private CardAdapter2.CardItemListener itemListener = new CardAdapter2.CardItemListener() {
        @Override
        public void onItemAction(int modelId, String globalModelId, int cardId, boolean star) {
            // Taps where star is true do nothing here.
            if (!star) {
                switch (modelId) {
                    case 15:// 限时抢购
                        FlashSaleActivity.start(RecommendedSetCardsActivity.this, globalModelId);
                        break;

                    // Model ids 16, 18, 22 and 24 all open GoodCommodityActivity and differ only
                    // in the third argument, 0, 1, 2 and 3; for example, 22 passes 2.
                    case 16:
                        GoodCommodityActivity.start(RecommendedSetCardsActivity.this, globalModelId, 0);
                        break;

                    case 17:// 高性价比
                        CostEffectiveActivity.start(RecommendedSetCardsActivity.this, globalModelId);
                        break;
                    case 18:
                        GoodCommodityActivity.start(RecommendedSetCardsActivity.this, globalModelId, 1);
                        break;

                    case 22:
                        GoodCommodityActivity.start(RecommendedSetCardsActivity.this, globalModelId, 2);
                        break;
                    case 24:
                        GoodCommodityActivity.start(RecommendedSetCardsActivity.this, globalModelId, 3);
                        break;

                    // Any other model id is ignored.
                    default:
                        break;
                }
            }
        }

        // Extra actions, item view callbacks and the sort id are not used on this screen.
        @Override
        public void onExtraAction(String globalModelId, boolean star, int cardId, int sortId) {
        }

        @Override
        public void onItemView(View view, String globalModelId, int modelId, int sortId) {
         }

        @Override
        public void onComponentClick(ComponentItemView item) {
            // The target id is handed to LinkClickUtil.
            String linkId = item.getTargetId();
            LinkClickUtil.click(RecommendedSetCardsActivity.this,linkId);
        }
    };
}
