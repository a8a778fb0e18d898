/*
 * Runs a product-filter flow for one ranking: it loads filter questions, plays a short video while
 * the chosen answers are sent for recommendations, then fades the video out into a results list.
 * listFilterQuestion and listRecommendedProductByChoice send requests whose callbacks fill the
 * question adapter and the products and others lists. Visibility of the questions, video and
 * results views, together with bShowResults and bRefreshCount, makes up the screen state that
 * finish() reads to decide between going back to the questions and closing the activity. The
 * MediaPlayer is released on pause, when its surface is destroyed and on leaving, and recreated on
 * resume or submit; its completion starts the fade-out that shows the results.
 */
package com.brivavik.bizranking.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.adapter.FilterQuestionsAdapter;
import com.brivavik.bizranking.adapter.FilterResultsAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.FilterQuestionsListResponse;
import com.brivavik.bizranking.network.response.ListRecommendedProductByChoiceResponse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that builds one of two layouts from its arguments and implements SurfaceHolder.Callback
 * so the video player is attached to the SurfaceView once its surface exists.
 */
public class FilterFragment extends BaseFragment implements SurfaceHolder.Callback {

    /**
     * Used as the request tag, so that cancelByTag in onPause and finish drops every request this
     * fragment started.
     */
    private String TAG = FilterFragment.class.getSimpleName();

    private String categoryName;

    private String rankingId;

    private boolean bCardType = false;//是否是card类型的筛选结果页，否则是全屏页

    private ImageView topShadowIv;
    private ImageView filterLogoIv;
    private ImageView leftShadowIv;
    private ImageView rightShadowIv;
    private ImageView bottomShadowIv;

    private SurfaceView surfaceView;
    private ImageView videoMaskIv;
    private RelativeLayout videoRl;
    private MediaPlayer mediaPlayer;
    private TextView checkRankingTv;//查看品类排行榜
    private TextView filterCountTv;
    private ImageView lineFrameIv;

    private NestedScrollView contentSv;
    private RecyclerView questionsRv;
    private FilterQuestionsAdapter adapter;

    private CoordinatorLayout coordinatorLayout;
    private RecyclerView resultsRv;
    private FilterResultsAdapter resultsAdapter;

    private AppBarLayout appBarLayout;
    /**
     * Vertical offset saved at submit, before the bar is expanded; it is 0 when expanded and
     * negative when collapsed, and it is negated and replayed after the video ends.
     */
    private int appBarOffset;
    /**
     * Divisor for the logo fade and scale and for the replay duration; set in onCreate to 73dp in
     * card mode or 88dp otherwise, so it is never zero.
     */
    private int appBarMaxOffset;
    /**
     * Latest offset reported by the app bar listener.
     */
    private int tempOffset;

    private ObjectAnimator videoFadeOutAnim;
    private ObjectAnimator videoFadeInAnim;

    private boolean bRefreshCount;//点击提交之后选项数量不能变了，而选项内容可能会变

    /**
     * Cleared before each results request and appended to by its callback, so it holds only the
     * latest response.
     */
    private List<RecommendedPurchasingView> products = new ArrayList<>();
    private List<RecommendedPurchasingView> others = new ArrayList<>();

    /**
     * True once results have arrived or are on screen; finish() then returns to the questions
     * instead of closing the activity.
     */
    private boolean bShowResults;

    private boolean bShowRankingIcon = true;//是否显示查看品类排行榜icon

    /**
     * A response whose questions are null is ignored, including its count. On a refresh after
     * backToQuestions only the count text changes, so the existing adapter and its selections
     * stay; otherwise a new adapter is set and the questions view, hidden since initView, is
     * shown.
     */
    private ResponseCallBack<FilterQuestionsListResponse> listQuestionsCb
            = new ResponseCallBack<FilterQuestionsListResponse>() {
        @Override
        public void onSuccess(FilterQuestionsListResponse response) {
            if (response != null && response.getQuestions() != null) {
                if (response.getFilterCount() != null) {
                    filterCountTv.setText(getString(R.string.filter_count, response.getFilterCount()));
                }
                if (!bRefreshCount) {
                    adapter = new FilterQuestionsAdapter(getActivity(), response.getQuestions());
                    questionsRv.setAdapter(adapter);
                    contentSv.setVisibility(View.VISIBLE);
                }
                bRefreshCount = false;
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast(e.getMessage());
        }
    };


    private ResponseCallBack<ListRecommendedProductByChoiceResponse> filterResultsCb
            = new ResponseCallBack<ListRecommendedProductByChoiceResponse>() {
        @Override
        public void onSuccess(ListRecommendedProductByChoiceResponse response) {
            // Returns without touching any state when shouldCancelAsyncWorker reports true.
            if (shouldCancelAsyncWorker()) return;
            if (response != null) {
                if (response.getProducts() != null) {
                    products.addAll(response.getProducts());
                }
                if (response.getOtherProducts() != null) {
                    // Other products are replaced only when the response carries them; if it has
                    // none, the list from an earlier request stays.
                    if (others == null) {
                        others = new ArrayList<>();
                    } else {
                        others.clear();
                    }
                    others.addAll(response.getOtherProducts());
                }
                // Results are handed to the adapter when the video fade-out ends, or here if the
                // fade-out has already ended. This flag makes finish() go back to the questions
                // instead of closing.
                bShowResults = true;
                if (resultsRv.getVisibility() == View.VISIBLE) {
                    resultsAdapter.setResults(products, others);
                    resultsRv.scheduleLayoutAnimation();
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast(e.getMessage());
        }
    };

    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener
            = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            tempOffset = i;

            filterLogoIv.setAlpha((appBarMaxOffset - Math.abs(i)) / (float) appBarMaxOffset);
            filterLogoIv.setScaleX(1 - 0.3f * Math.abs(i) / appBarMaxOffset);
            filterLogoIv.setScaleY(1 - 0.3f * Math.abs(i) / appBarMaxOffset);
            lineFrameIv.setAlpha((appBarMaxOffset - Math.abs(i)) / (float) appBarMaxOffset);

            // checkRankingTv is only looked up in full-screen mode, so card mode must skip this.
            // The background alpha rises from 0.5 when expanded to 0.9 at appBarMaxOffset, for
            // example 0.7 and then 178 at half way; Math.min keeps it at most 255 if the bar
            // scrolls past that offset.
            if (!bCardType && bShowRankingIcon) {
                float alpha = (float) (0.5 + (0.4 * Math.abs(i) / appBarMaxOffset));
                checkRankingTv.setBackgroundColor(
                        Color.argb(Math.min(255, (int) (alpha * 255)), 5, 121, 121));
            }
        }
    };

    private OnBizrankingClickListener onClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.card_back_tv:
                    finish();
                    break;
                case R.id.check_ranking_tv:
                    // Leaving for the ranking screen stops the video; if it was showing, the
                    // questions come back and bShowResults is cleared so a later back press closes
                    // the activity.
                    BrandRankingActivity.open(getActivity(), rankingId, null);
                    releaseMediaPlayer();
                    if (videoRl.getVisibility() == View.VISIBLE) {
                        videoRl.setVisibility(View.GONE);
                        contentSv.setVisibility(View.VISIBLE);
                        bShowResults = false;
                    }
                    break;
                case R.id.reset_tv:
                    // Reset does nothing until at least one answer is selected, then clears them
                    // and scrolls the questions to the top.
                    if (adapter != null && isNotEmptyAnswer(adapter.getSelectedAnswerIndexes())) {
                        adapter.clearSelections();
                        contentSv.scrollTo(0, 0);
                    }
                    break;
                case R.id.submit_tv:
                    appBarOffset = tempOffset;//appBar偏移量还原需要的值
                    // Nothing happens unless some question has an answer. Otherwise the bar is
                    // expanded, the questions are hidden, the request is sent, and the video fades
                    // in and plays at the same time; the results are shown when the video
                    // completes and its fade-out ends, or when they arrive if that is later.
                    if (isNotEmptyAnswer(adapter.getSelectedAnswerIndexes())) {
                        appBarLayout.setExpanded(true);
                        contentSv.setVisibility(View.GONE);
                        listRecommendedProductByChoice(adapter.getSelectedAnswerIndexes());
                        videoFadeInAnim.start();
                        if (mediaPlayer == null) {
                            // The player is null if it was released earlier, for example by
                            // onPause, surfaceDestroyed or the ranking button.
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.filter);
                        }
                        mediaPlayer.start();
                        videoRl.setVisibility(View.VISIBLE);
                        // The mask covers the video until the 300ms fade-in ends; its end listener
                        // hides it again.
                        videoMaskIv.setVisibility(View.VISIBLE);
                        surfaceView.setVisibility(View.VISIBLE);
                        leftShadowIv.animate().alpha(0).setDuration(500).start();
                        topShadowIv.animate().alpha(0).setDuration(500).start();
                        rightShadowIv.animate().alpha(0).setDuration(500).start();
                        bottomShadowIv.animate().alpha(0).setDuration(500).start();
                    } else {
                        showToast(R.string.more_filters_notice);
                    }
                    break;
            }
        }
    };

    private View.OnClickListener onNaviClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Shows the questions again with their selections kept: bRefreshCount makes the repeated
     * question request update only the count text, not the adapter.
     */
    private void backToQuestions() {
        bShowResults = false;
        bRefreshCount = true;
        contentSv.setVisibility(View.VISIBLE);
        resultsRv.setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);
        listFilterQuestion();
    }

    /**
     * Paints the background with a horizontal gradient: the edge colour at both sides blends to
     * the centre colour over the first and last 10% of the width. The factory is given the
     * drawable's size, so the gradient always spans the full width.
     */
    private void initBg(View view){
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                LinearGradient linearGradient = new LinearGradient(0, 0, width, 0,
                        new int[] { 0xFFC6D6DD, 0xFFEAEEF5, 0xFFEAEEF5, 0xFFC6D6DD },
                        new float[] { 0F, 0.1F, 0.9F, 1F },
                        Shader.TileMode.CLAMP);
                return linearGradient;
            }
        };

        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(shaderFactory);

        ImageView imageView = (ImageView) view.findViewById(R.id.bg_iv);
        imageView.setBackground(p);
    }

    /**
     * Needs videoRl, so it must run after initView. Both fades take 300ms; the fade-out end hides
     * the video and questions, restores the edge shadows, hands both lists to the results adapter,
     * scrolls to the top and plays the layout animation.
     */
    private void initVideoAlphaAnim() {
        videoFadeInAnim = ObjectAnimator.ofFloat(videoRl, "alpha", 0f, 1f);
        videoFadeInAnim.setDuration(300);
        videoFadeInAnim.setInterpolator(new LinearInterpolator());
        videoFadeInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                videoMaskIv.setVisibility(View.GONE);
            }
        });

        videoFadeOutAnim = ObjectAnimator.ofFloat(videoRl, "alpha", 1f, 0f);
        videoFadeOutAnim.setDuration(300);
        videoFadeOutAnim.setInterpolator(new LinearInterpolator());
        videoFadeOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                contentSv.setVisibility(View.GONE);
                videoRl.setVisibility(View.GONE);
                surfaceView.setVisibility(View.GONE);
                leftShadowIv.animate().alpha(1).setDuration(500).start();
                topShadowIv.animate().alpha(1).setDuration(500).start();
                rightShadowIv.animate().alpha(1).setDuration(500).start();
                bottomShadowIv.animate().alpha(1).setDuration(500).start();
                resultsRv.setVisibility(View.VISIBLE);

                resultsAdapter.setResults(products, others);
                bShowResults = true;
                resultsRv.scrollToPosition(0);
                resultsRv.scheduleLayoutAnimation();
            }
        });
    }

    /**
     * Views found only in one layout are looked up in that mode's branch, so checkRankingTv stays
     * null in card mode and cardBackTv is local to card mode; the shared views are looked up
     * afterwards.
     */
    private void initView(View view) {
        if (!bCardType) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

            checkRankingTv = (TextView) view.findViewById(R.id.check_ranking_tv);

            if (!bShowRankingIcon) {
                checkRankingTv.setVisibility(View.GONE);
            } else {
                checkRankingTv.setVisibility(View.VISIBLE);
            }

            checkRankingTv.setText(getString(R.string.check_ranking, categoryName));
            toolbar.setNavigationOnClickListener(new OnBizrankingClickListener() {
                @Override
                public void onSingleClick(View v) {
                    finish();
                }
            });

            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            // Pushes the toolbar down by the status bar height; card mode gets the same top inset
            // through cardRootRl's padding.
            layoutParams.setMargins(0,
                    PlatformUtil.getStatusBarHeight(getActivity()), 0, 0);

            toolbar.setNavigationOnClickListener(onNaviClick);
            checkRankingTv.setOnClickListener(onClickListener);
        } else {
            TextView cardBackTv = (TextView) view.findViewById(R.id.card_back_tv);

            RelativeLayout cardRootRl = (RelativeLayout) view.findViewById(R.id.card_root_rl);
            cardRootRl.setPadding(PlatformUtil.dip2px(8), PlatformUtil.getStatusBarHeight(getActivity()),
                    PlatformUtil.dip2px(8), 0);

            cardBackTv.setOnClickListener(onClickListener);
        }

        topShadowIv = (ImageView) view.findViewById(R.id.title_shadow_iv);
        leftShadowIv = (ImageView) view.findViewById(R.id.left_shadow_iv);
        rightShadowIv = (ImageView) view.findViewById(R.id.right_shadow_iv);
        bottomShadowIv = (ImageView) view.findViewById(R.id.bottom_shadow_iv);
        filterCountTv = (TextView) view.findViewById(R.id.filter_count_tv);

        videoRl = (RelativeLayout) view.findViewById(R.id.video_rl);
        videoMaskIv = (ImageView) view.findViewById(R.id.video_mask_iv);
        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceview);

        // The player is created before the surface callback is added, so surfaceCreated can attach
        // its display to the player.
        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.filter);
        SurfaceHolder videoHolder = surfaceView.getHolder();
        videoHolder.addCallback(this);

        contentSv = (NestedScrollView) view.findViewById(R.id.content_sv);//题目
        questionsRv = (RecyclerView) view.findViewById(R.id.questions_rv);
        questionsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionsRv.setNestedScrollingEnabled(false);
        TextView resetTv = (TextView) view.findViewById(R.id.reset_tv);
        TextView submitTv = (TextView) view.findViewById(R.id.submit_tv);
        submitTv.setShadowLayer(12, 0, 1, ContextCompat.getColor(getActivity(), R.color.C_FFFF76_a60));

        resultsRv = (RecyclerView) view.findViewById(R.id.results_rv);//品牌列表
        resultsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_from_bottom);
        resultsRv.setLayoutAnimation(controller);
        resultsAdapter = new FilterResultsAdapter(getActivity());
        resultsAdapter.setKeyword(categoryName);
        resultsRv.setAdapter(resultsAdapter);
        resultsRv.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity())
                .colorResId(R.color.transparent)
                .size(PlatformUtil.dip2px(8))
                .build());

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator_layout);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        CollapsingToolbarLayout collapseToolbar
                = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
        filterLogoIv = (ImageView) view.findViewById(R.id.filter_logo_iv);
        lineFrameIv = (ImageView) view.findViewById(R.id.line_frame_iv);
        appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener);

        // The video area's top padding and the collapsed toolbar height differ per layout: 94dp
        // and 21dp in card mode, 150dp and 61dp in full-screen mode.
        if (bCardType) {
            videoRl.setPadding(0, PlatformUtil.dip2px(94), 0, 0);
            collapseToolbar.setMinimumHeight(PlatformUtil.dip2px(21));
        } else {
            videoRl.setPadding(0, PlatformUtil.dip2px(150), 0, 0);
            collapseToolbar.setMinimumHeight(PlatformUtil.dip2px(61));
        }

        // Both lists start hidden: the questions appear when their request returns, the results
        // after the video.
        contentSv.setVisibility(View.GONE);
        resultsRv.setVisibility(View.GONE);

        resetTv.setOnClickListener(onClickListener);
        submitTv.setOnClickListener(onClickListener);

        // With an empty ranking id no questions are requested, so the questions view stays hidden.
        if (!TextUtils.isEmpty(rankingId)) {
            listFilterQuestion();
        }
    }

    /**
     * True if any question has at least one selected index: [[], [2], []] gives true, while [] or
     * [[], []] gives false.
     */
    private boolean isNotEmptyAnswer(List<List<Integer>> answersList) {
        boolean result = false;
        for (List<Integer> item : answersList) {
            if (!item.isEmpty()) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void listFilterQuestion() {
        RankingApiClient2.listFilterQuestions(rankingId, TAG, listQuestionsCb);
    }

    private void listRecommendedProductByChoice(List<List<Integer>> choiceIds) {
        // Emptying the list before the request keeps results from an earlier submit from being
        // appended to the new ones.
        if (products == null) {
            products = new ArrayList<>();
        } else {
            products.clear();
        }
        RankingApiClient2.listRecommendedProductByChoice(rankingId, choiceIds, TAG, filterResultsCb);
    }

    //isCardType：true：品类品牌筛选卡片模式
    public static FilterFragment newInstance(String categoryName, String rankingId,
                                             boolean isCardType, boolean showRankingIcon) {
        FilterFragment filterFragment = new FilterFragment();

        Bundle bundle = new Bundle();
        bundle.putString("category_name", categoryName);
        bundle.putString("ranking_id", rankingId);
        bundle.putBoolean("is_card_type", isCardType);
        bundle.putBoolean("show_ranking_icon", showRankingIcon);

        filterFragment.setArguments(bundle);
        return filterFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, card mode stays off and the ranking icon stays shown through the
        // field initialisers.
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryName = bundle.getString("category_name");
            rankingId = bundle.getString("ranking_id");
            bCardType = bundle.getBoolean("is_card_type", false);
            bShowRankingIcon = bundle.getBoolean("show_ranking_icon", true);

        }

        if (bCardType) {
            appBarMaxOffset = PlatformUtil.dip2px(73);
        } else {
            appBarMaxOffset = PlatformUtil.dip2px(88);
        }

        bShowResults = false;
        bRefreshCount = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root;
        // initView must run before initVideoAlphaAnim, since the animators target views that
        // initView looks up.
        if (bCardType) {
            root = inflater.inflate(R.layout.fragment_filter_card_type, container, false);
        } else {
            root = inflater.inflate(R.layout.fragment_filter, container, false);
        }

        initBg(root);
        initView(root);
        initVideoAlphaAnim();

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending requests are dropped and the player released; onResume creates a new player.
        ApiClient.getInstance().cancelByTag(TAG);
        releaseMediaPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is recreated on resume only if it was released, for example by onPause, and
        // started again only while the video area is showing.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.filter);
            if (videoRl != null && videoRl.getVisibility() == View.VISIBLE) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Sets up the player whenever the surface is created; exceptions thrown by these player calls
     * are caught and ignored.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the bar is collapsed again to the offset saved at submit, the
                    // mask is shown, and the fade-out that reveals the results starts.
                    setAppBarOffset(-appBarOffset);
                    videoMaskIv.setVisibility(View.VISIBLE);
                    videoFadeOutAnim.start();
                }
            });
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
        }
    }

    /**
     * reset and release free the player, and the null afterwards is what onResume and submit check
     * to recreate it.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseMediaPlayer();
    }

    /**
     * Collapses the app bar by offset pixels by feeding its Behavior scroll deltas over an
     * animation. With offset 120 and appBarMaxOffset 264, the duration is 120/264*300 ≈ 136ms and
     * the deltas add up to 120; an offset of 0 gives zero duration and moves nothing.
     */
    private void setAppBarOffset(int offset) {
        AppBarLayout.Behavior behavior
                = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();

        if (behavior != null) {
            final int maxDragOffset = offset;

            ValueAnimator animator = ValueAnimator.ofInt(0, maxDragOffset);
            animator.setDuration((long) ((float) maxDragOffset / appBarMaxOffset * 300F));
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private int lastTop = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int currentTop = (Integer) valueAnimator.getAnimatedValue();
                    // Only the step since the previous frame is passed, so the deltas add up to
                    // the target offset instead of growing on each frame.
                    behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, null,
                            0, currentTop - lastTop, new int[]{0, 0});
                    lastTop = currentTop;
                }
            });

            animator.start();
        }
    }

    public void finish() {
        // While the video plays, leaving cancels the results request, releases the player and
        // hides the video and results.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            ApiClient.getInstance().cancelByTag(TAG);
            releaseMediaPlayer();

            videoRl.setVisibility(View.GONE);
            resultsRv.setVisibility(View.GONE);
        }

        // A results response that arrived during the video has already set bShowResults, so back
        // then returns to the questions; if none arrived, the activity is closed.
        if (bShowResults) {
            backToQuestions();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
