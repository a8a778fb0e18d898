/*
 * Shows magazine cards as full-screen pages in a ViewPager, with a horizontal thumbnail strip kept
 * in step. A "magazine_Id" extra selects paging by seq offset and restores the last viewed seq
 * from SharedPreferences; without it, starred cards around the "magazine_card_Id" card are loaded
 * instead. Selecting the first or last page requests another batch before or after the current
 * cards. Both callbacks insert the batch into the pager and strip adapters and update hasPrevious
 * and hasNext. loadMode is set before each request and tells the callback where the batch goes,
 * and the loading flag keeps only one request pending, so the mode always matches the response
 * being handled.
 */
package com.brivavik.bizranking.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.CardLiteAdapter;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.fragment.MagazineCardFragment;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.MagazineCard;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListCardByMagazineIdResponse;
import com.brivavik.bizranking.network.response.ListMyStarMagazineCardResponse;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MagazineDetailActivity extends BaseActivity2 {
    private RecyclerView liteRecyclerView;
    private ViewPager viewPager;
    private CardLiteAdapter liteAdapter;
    private LinearLayoutManager liteLayoutManager;
    private CardPagerAdapter pagerAdapter;

    /**
     * Load modes as used below: MODE_NORMAL is the first batch, MODE_PREVIOUS is set at the last
     * page and appends, MODE_NEXT is set at the first page and prepends. In starred mode the int
     * is also sent to the API.
     */
    private final int MODE_NORMAL = 0;
    private final int MODE_PREVIOUS = 1;
    private final int MODE_NEXT = 2;
    private int loadMode = MODE_NORMAL;

    /**
     * Both start false, so no paging happens before the first non-empty batch sets them true; an
     * empty batch clears the flag for the direction that was asked.
     */
    private boolean hasPrevious;
    private boolean hasNext;
    private boolean loading;

    private boolean fromCard;

    private int loadOffset;
    /**
     * The first batch asks for 15 cards; each later batch in either direction asks for at most 10.
     */
    private int pageSize = 15;
    /**
     * Seq of the card to reopen, read from preferences. It is used only by the first batch to
     * position the pager and is then set to 0.
     */
    private int lastSeq;

    private String magazineId;
    private String cardId;
    /**
     * Per-magazine preference key, "magazine_id_<id>_last_card_seq", written on each page change
     * in magazine mode.
     */
    private String lastSeqKey;

    private final String prefName = "magazine_preferences";

    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private ViewPager.f_2 pageChangeListener = new ViewPager.f_2() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        // Keeps the strip's selection on the shown page, loads more cards at either end, and saves
        // the shown card's seq.
        @Override
        public void onPageSelected(int position) {
            liteAdapter.selectPosition(position);
            // The thumbnail view is null when it is not laid out, and then the strip is not
            // centered.
            View view = liteLayoutManager.findViewByPosition(position);
            if (view != null) {
                int left = view.getLeft();
                // Scroll distance from the thumbnail's center to the strip's center: left 600,
                // width 200 and a strip 720 wide give 600 + 100 - 360 = 340 px to the right.
                int right = left + view.getWidth() / 2 - liteRecyclerView.getWidth() / 2;
                liteRecyclerView.smoothScrollBy(right, 0);
            }

            // Reaching either end while more cards exist loads the next batch. No new request
            // starts while one is still pending.
            if (!loading && position == pagerAdapter.getCount() - 1 && hasNext) {
                // At the last page, starred mode asks relative to the last card's id. Magazine
                // mode uses the last card's seq as offset with size 10; for example, seq 20 gives
                // offset 20.
                loadMode = MODE_PREVIOUS;
                MagazineCard card = pagerAdapter.getCards().get(position);
                if (fromCard) {
                    loadStarredCards(card.getCardId(), loadMode);
                } else {
                    loadOffset = card.getSeq();
                    pageSize = 10;
                    loadCards(magazineId, loadOffset, pageSize);
                }
            } else if (!loading && position == 0 && hasPrevious) {
                loadMode = MODE_NEXT;
                MagazineCard card = pagerAdapter.getCards().get(position);
                if (fromCard) {
                    loadStarredCards(card.getCardId(), loadMode);
                } else {
                    // Sizes the batch before the first card. Seq 25 gives offset 14 and size 10;
                    // seq 6 gives offset 0 and size 5; seq 1 ends backward paging without a
                    // request.
                    int seq = card.getSeq();
                    if (seq > 10) {
                        loadOffset = seq - 1 - 10;
                        pageSize = 10;
                    } else if (seq > 1) {
                        loadOffset = 0;
                        pageSize = seq - 1;
                    } else {
                        hasPrevious = false;
                        pageSize = 0;
                    }
                    // With size 0 no request is made, so loading stays false.
                    if (pageSize > 0) {
                        loadCards(magazineId, loadOffset, pageSize);
                    }
                }
            }

            // Only magazine mode saves the shown card's seq, so the next opening of this magazine
            // resumes there; starred browsing saves nothing.
            if (!fromCard) {
                SharedPreferences sharedPreferences = getSharedPreferences(prefName, MODE_PRIVATE);
                sharedPreferences.edit().putInt(lastSeqKey, pagerAdapter.getCards().get(position).getSeq()).apply();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    private CardLiteAdapter.OnCardClickListener cardClickListener = new CardLiteAdapter.OnCardClickListener() {
        @Override
        public void onCardClick(View view, int position) {
            // Changing the current page fires onPageSelected, which handles strip centering, end
            // loading and saving.
            viewPager.setCurrentItem(position);
        }
    };

    private ResponseCallback<ListCardByMagazineIdResponse> cardsCallback = new ResponseCallback<ListCardByMagazineIdResponse>() {

        private void handleCards(ListCardByMagazineIdResponse response) {
            if (response != null && response.getCards() != null && response.getCards().size() > 0) {
                List<MagazineCard> cards = response.getCards();
                // Prepending shifts the viewed card from index 0 to cards.size(), so the pager
                // moves there without animation; with 10 new cards the same card stays on screen
                // at index 10.
                if (loadMode == MODE_NEXT) {
                    pagerAdapter.addCards(0, cards);
                    liteAdapter.addCards(0, cards);
                    liteRecyclerView.scrollToPosition(cards.size());
                    viewPager.setCurrentItem(cards.size(), false);
                } else {
                    pagerAdapter.addCards(pagerAdapter.getCount(), cards);
                    liteAdapter.addCards(liteAdapter.getCardCount(), cards);
                    // First batch only: jumps to the saved card at lastSeq minus the first loaded
                    // seq. For example, lastSeq 12 loads from offset 7, and if the first card has
                    // seq 8 the saved card is at index 4.
                    if (loadMode == MODE_NORMAL && lastSeq > 1) {
                        int firstSeq = pagerAdapter.getCards().get(0).getSeq();
                        liteRecyclerView.scrollToPosition(lastSeq - firstSeq);
                        viewPager.setCurrentItem(lastSeq - firstSeq, false);
                        lastSeq = 0;
                    }
                }
                if (loadMode == MODE_NORMAL) {
                    hasNext = true;
                    hasPrevious = true;
                } else if (loadMode == MODE_NEXT) {
                    hasPrevious = true;
                } else {
                    hasNext = true;
                }

            } else {
                // A null or empty batch stops paging in the direction asked; an empty first batch
                // clears hasNext, and hasPrevious is still false from its default.
                if (loadMode == MODE_PREVIOUS || loadMode == MODE_NORMAL) {
                    hasNext = false;
                } else {
                    hasPrevious = false;
                }
            }
        }

        @Override
        public void onSuccess(ListCardByMagazineIdResponse response) {
            handleCards(response);
            // loading is cleared after the batch is applied, and also on error, so selecting an
            // end page again can retry.
            loading = false;
        }

        @Override
        public void onError(ApiError error) {
            loading = false;
        }
    };

    private ResponseCallback<ListMyStarMagazineCardResponse> starredCardsCallback = new ResponseCallback<ListMyStarMagazineCardResponse>() {

        // Works like handleCards, but the first batch positions the pager on the card whose id
        // equals cardId, falling back to index 0 if none matches.
        private void handleStarredCards(ListMyStarMagazineCardResponse response) {
            if (response != null && response.getCards() != null && response.getCards().size() > 0) {
                List<MagazineCard> cards = response.getCards();
                if (loadMode == MODE_NEXT) {
                    pagerAdapter.addCards(0, cards);
                    liteAdapter.addCards(0, cards);
                    liteRecyclerView.scrollToPosition(cards.size());
                    viewPager.setCurrentItem(cards.size(), false);
                } else {
                    pagerAdapter.addCards(pagerAdapter.getCount(), cards);
                    liteAdapter.addCards(liteAdapter.getCardCount(), cards);
                    if (loadMode == MODE_NORMAL) {
                        int pos = 0;
                        for (int i = 0; i < pagerAdapter.getCount(); i++) {
                            if (cardId.equals(pagerAdapter.getCards().get(i).getCardId())) {
                                pos = i;
                                break;
                            }
                        }
                        liteRecyclerView.scrollToPosition(pos);
                        viewPager.setCurrentItem(pos, false);
                    }
                }
                if (loadMode == MODE_NORMAL) {
                    hasNext = true;
                    hasPrevious = true;
                } else if (loadMode == MODE_NEXT) {
                    hasPrevious = true;
                } else {
                    hasNext = true;
                }

            } else {
                if (loadMode == MODE_PREVIOUS || loadMode == MODE_NORMAL) {
                    hasNext = false;
                } else {
                    hasPrevious = false;
                }
            }
        }

        @Override
        public void onSuccess(ListMyStarMagazineCardResponse response) {
            handleStarredCards(response);
            loading = false;
        }

        @Override
        public void onError(ApiError error) {
            loading = false;
        }
    };

    private void loadStarredCards(String cardId, int mode) {
        // Set before the call and cleared only in the callback, blocking further end-of-list
        // requests meanwhile.
        loading = true;
        ApiClient.getInstance().listMyStarMagazineCards(cardId, mode, "MagazineDetailActivity", starredCardsCallback);
    }

    private void loadCards(String magazineId, int offset, int size) {
        loading = true;
        ApiClient.getInstance().listCardsByMagazineId(magazineId, offset, size, "MagazineDetailActivity", cardsCallback);
    }

    private void initViews() {
        setContentView(R.layout.activity_magazine_detail);
        setupStatusBar(false);

        RelativeLayout toolbarLy = (RelativeLayout) findViewById(R.id.toolbar_layout);
        // On API 21 and up the toolbar layout is padded down by the status bar height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            toolbarLy.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.magazine_toolbar);
        toolbar.setNavigationOnClickListener(navigationClickListener);

        viewPager = ((ViewPager) findViewById(R.id.magazine_vp));
        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // The pager height is set to the second value returned by
        // PlatformUtil.getScreenDisplayMetrics().
        layoutParams.height = PlatformUtil.getScreenDisplayMetrics()[1];
        viewPager.setLayoutParams(layoutParams);
        viewPager.addOnPageChangeListener(pageChangeListener);

        liteRecyclerView = ((RecyclerView) findViewById(R.id.magazine_lite_rv));
        liteAdapter = new CardLiteAdapter(this);
        liteLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        liteRecyclerView.setLayoutManager(liteLayoutManager);
        liteRecyclerView.setAdapter(liteAdapter);
        liteAdapter.setOnCardClickListener(cardClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        magazineId = getIntent().getStringExtra("magazine_Id");
        if (!TextUtils.isEmpty(magazineId)) {
            fromCard = false;
            lastSeqKey = "magazine_id_" + magazineId + "_last_card_seq";
            SharedPreferences sharedPreferences = getSharedPreferences(prefName, MODE_PRIVATE);
            // Defaults to seq 1 when nothing is saved. The first batch starts five before the
            // saved seq: lastSeq 12 gives offset 7 and 15 cards, while lastSeq 3 gives offset 0.
            lastSeq = sharedPreferences.getInt(lastSeqKey, 1);
            if (lastSeq > 5) {
                loadOffset = lastSeq - 5;
            } else {
                loadOffset = 0;
            }
            pageSize = 15;
            loadCards(magazineId, loadOffset, pageSize);
        } else {
            fromCard = true;
            cardId = getIntent().getStringExtra("magazine_card_Id");
            // loadMode is still MODE_NORMAL here, so the first starred batch positions on cardId.
            loadStarredCards(cardId, loadMode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the page listener and cancels tagged requests, so late callbacks do not touch
        // this activity's views.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        ApiClient.getInstance().cancelRequests("MagazineDetailActivity");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches any request code with bit 0x100 set, then posts BusEvent(40) if the first
        // permission was granted and BusEvent(41) otherwise, including on an empty result.
        if ((requestCode & 0x100) == 256) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(new BusEvent(40));
            } else {
                EventBus.getDefault().post(new BusEvent(41));
            }
        }
    }

    /**
     * Holds the card list shared with the page listener and callbacks; getItem builds a new
     * MagazineCardFragment for each position from that list.
     */
    private class CardPagerAdapter extends FragmentStatePagerAdapter {
        private List<MagazineCard> cards;

        CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        List<MagazineCard> getCards() {
            return cards;
        }

        public void addCards(int index, List<MagazineCard> cards) {
            // The list is created on the first add, so getCount returns 0 and getCards returns
            // null before the first batch arrives.
            if (this.cards == null) {
                this.cards = new ArrayList<>();
            }
            // Index 0 prepends a batch and getCount appends one, matching the strip adapter's
            // insertion.
            this.cards.addAll(index, cards);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cards != null ? cards.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return MagazineCardFragment.newInstance(cards.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every page after notifyDataSetChanged,
            // which prepending needs because existing cards move to new positions.
            return POSITION_NONE;
        }
    }
}
