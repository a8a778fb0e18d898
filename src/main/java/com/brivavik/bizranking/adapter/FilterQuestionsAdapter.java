/*
 * Renders a list of filter questions as a RecyclerView, with each question's answers built as
 * tappable rows that play a "door opening" animation when chosen and a closing one when cleared.
 * Choices are kept in a per-question list of flags that runs parallel to each question's answers,
 * starts all false, and is the state that binding and clicks read and write. A tap flips the flag,
 * animates the row (and, for single-choice questions, closes the previously chosen row), then
 * redraws that question's answer summaries. Callers read the result through
 * getSelectedAnswerIndexes or reset everything with clearSelections.
 */
package com.brivavik.bizranking.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.FilterFormAnswer;
import com.brivavik.bizranking.network.bean.FilterFormQuestion;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CustomFontTextView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.widget.SimpleBounceInterpolator;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Adapter with one view type; each bind rebuilds the answer rows of its question from the
 * questions list and the shared selections state.
 */
public class FilterQuestionsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FilterFormQuestion> questions;
    /**
     * selections.get(q).get(a) is true when answer a of question q is chosen; sizes match each
     * question's answer list as it was at construction.
     */
    private List<List<Boolean>> selections;

    /**
     * Width of one sliding door and the distance each door travels, in pixels; set once in the
     * constructor from the screen width.
     */
    private int itemWidth;
    /**
     * Shared Glide options for the flow GIF, with disk caching turned off.
     */
    private RequestOptions glideOptions;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every question uses the same row layout; answer rows are added later, in
        // onBindViewHolder.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_view_filter_questions_list, viewGroup, false);
        return new QuestionViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, final int position) {
        if (baseHolder instanceof QuestionViewHolder) {
            final FilterFormQuestion question = questions.get(position);
            final QuestionViewHolder holder = (QuestionViewHolder) baseHolder;
            // Numbering is one-based, so position 0 shows "1. ".
            holder.seqTv.setText(String.valueOf(position + 1) + ". ");
            if (question.isMultiSelection()) {
                // "@@" is replaced by the multi-selection tip image
                SpannableString spannable = new SpannableString(" @@ " + question.getQuestion());
                CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.superfilter_qapage_img_tip_120);
                // Span indices 1 to 3 (end exclusive) cover exactly the two '@' characters,
                // leaving a space on each side of the image.
                spannable.setSpan(imageSpan, 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.titleTv.setText(spannable);
            } else {
                holder.titleTv.setText(question.getQuestion());
            }
            if (!TextUtils.isEmpty(question.getSummary())) {
                holder.summaryLayout.setVisibility(View.VISIBLE);
                holder.summaryTv.setText(question.getSummary());
            } else {
                holder.summaryLayout.setVisibility(View.GONE);
            }
            // Runs on every bind so the summary area matches the stored selections after
            // recycling.
            showAnswerSummary(holder, question, position);


            if (question.getAnswers() != null && question.getAnswers().size() > 0) {
                holder.answersContainer.setVisibility(View.VISIBLE);
                // Holders are recycled, so rows left by the previously bound question must go
                // before this question's rows are added.
                holder.answersContainer.removeAllViews();

                // Per-bind list of row records; the click handlers below use it to find other
                // chosen or animating rows of the same question.
                final List<AnswerItem> answerItems = new ArrayList<>();
                for (int i = 0; i < question.getAnswers().size(); i++) {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_filter_question_answers_list, holder.answersContainer, false);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                    // Only rows after the first get the 12dp top gap.
                    if (i != 0) {
                        params.setMargins( 0, PlatformUtil.dip2px(12), 0, 0);
                    }

                    TextView titleTv = itemView.findViewById(R.id.answer_title_tv);
                    CustomFontTextView optionNumTv = itemView.findViewById(R.id.option_num_tv);
                    ImageView bgNormalIv = itemView.findViewById(R.id.bg_normal_iv);
                    ImageView bgFrameIv = itemView.findViewById(R.id.bg_frame_iv);
                    RelativeLayout doorLayout = itemView.findViewById(R.id.door_rl);
                    ImageView leftDoorIv = itemView.findViewById(R.id.left_door_iv);
                    ImageView rightDoorIv = itemView.findViewById(R.id.right_door_iv);
                    GifImageView twinkleLeftIv = itemView.findViewById(R.id.twinkle_left_gif_iv);
                    GifImageView twinkleRightIv = itemView.findViewById(R.id.twinkle_right_gif_iv);
                    ImageView bgFlowIv = itemView.findViewById(R.id.bg_flow_gif_iv);

                    // index is the row's position within this question's answers; the checked flag
                    // is copied from selections so a rebound row starts in its stored state.
                    final AnswerItem clickedItem = new AnswerItem(titleTv, optionNumTv,
                            bgNormalIv, bgFrameIv, doorLayout,
                            leftDoorIv, rightDoorIv, twinkleLeftIv,
                            twinkleRightIv, bgFlowIv, i, selections.get(position).get(i), false);

                    RelativeLayout.LayoutParams leftDoorParams = (RelativeLayout.LayoutParams) leftDoorIv.getLayoutParams();
                    RelativeLayout.LayoutParams rightDoorParams = (RelativeLayout.LayoutParams) rightDoorIv.getLayoutParams();
                    // Each door is sized to itemWidth, the same distance the animations slide it,
                    // so a fully opened door sits entirely off its half of the row.
                    leftDoorParams.width = itemWidth;
                    rightDoorParams.width = itemWidth;
                    // Already-chosen rows are shown in their final opened look at once, with no
                    // animation.
                    if (clickedItem.checked) {
                        showSelectedState(clickedItem);
                    }

                    titleTv.setText(question.getAnswers().get(i).getText());
                    optionNumTv.setText(context.getString(R.string.option_num, BizrankingTextUtil.numberToLetter(i)));
                    holder.answersContainer.addView(itemView, params);
                    answerItems.add(clickedItem);

                    // Starts a load of the flow GIF with no view target, once per answer row on
                    // each bind.
                    Glide.with(context).asGif().load(R.drawable.bg_flow).apply(glideOptions).submit();

                    itemView.setOnClickListener(new OnBizrankingClickListener() {
                        @Override
                        public void onSingleClick(View v) {

                            // Single-choice questions ignore taps while any of their rows is still
                            // animating; multi-choice questions take taps at any time.
                            if (!hasAnyAnimating(answerItems) || question.isMultiSelection()) {
                                // The new state comes from selections rather than
                                // clickedItem.checked, since selections is what binding and
                                // setAnswerChecked keep.
                                boolean currentChecked = !selections.get(position).get(clickedItem.index);
                                clickedItem.setChecked(currentChecked);

                                // In single-choice mode, choosing a row closes and unmarks every
                                // other chosen row; unchoosing a row leaves the others as they
                                // are.
                                if (!question.isMultiSelection() && currentChecked) {
                                    for(int j = 0; j < answerItems.size(); j++) {
                                        AnswerItem singleItem = answerItems.get(j);
                                        if (singleItem.index != clickedItem.index && singleItem.checked) {
                                            animateDeselect(singleItem);
                                            singleItem.setChecked(false);
                                        }
                                    }

                                }
                                if (currentChecked) {
                                    animateSelect(clickedItem);
                                } else {
                                    animateDeselect(clickedItem);
                                }

                                // Stored state is updated after the animations start; the summary
                                // redraw that follows reads it, so this order must be kept.
                                setAnswerChecked(position, clickedItem.index, currentChecked, question.isMultiSelection());
                                showAnswerSummary((QuestionViewHolder) baseHolder, question, position);
                            }
                        }
                    });
                }
            } else {
                holder.answersContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true as soon as one row has its animating flag set; false for an empty list.
     */
    private boolean hasAnyAnimating(List<AnswerItem> items) {
        boolean animating = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).animating) {
                animating = true;
                break;
            }
        }
        return animating;
    }

    /**
     * Lists the summaries of the question's selected answers, in answer order. The area is hidden
     * when the question has no answer summary or no selected answer has one.
     */
    private void showAnswerSummary(QuestionViewHolder holder, FilterFormQuestion question, int position) {
        if (question.isHaveAnswerSummary()) {
            holder.answerSummaryLayout.setVisibility(View.VISIBLE);
            holder.answerSummaryContainer.removeAllViews();
            boolean haveDisplayAnswer = false;
            for (int j = 0; j < question.getAnswers().size(); j++) {
                FilterFormAnswer answer = question.getAnswers().get(j);
                // Only answers that are both chosen and have summary text get a line.
                if (!TextUtils.isEmpty(answer.getSummary()) && selections.get(position).get(j)) {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_filter_answer_summary, holder.answerSummaryContainer, false);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                    // The first shown summary has no top gap; each later one gets 8dp.
                    if (haveDisplayAnswer) {
                        params.setMargins( 0, PlatformUtil.dip2px(8), 0, 0);
                    }
                    TextView summaryTv = itemView.findViewById(R.id.answer_summary_tv);
                    summaryTv.setText(answer.getSummary());
                    holder.answerSummaryContainer.addView(itemView, params);
                    haveDisplayAnswer = true;
                }
            }
            // The layout was made visible above; it is hidden again here if the loop added
            // nothing.
            if (!haveDisplayAnswer) {
                holder.answerSummaryLayout.setVisibility(View.GONE);
            }
        } else {
            holder.answerSummaryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a freshly inflated answer into the state that animateSelect leaves it in, without
     * animating.
     */
    private void showSelectedState(AnswerItem item) {
        // Mirrors the end state of animateSelect: normal background hidden, frame and doors shown,
        // doors slid out by itemWidth, flow GIF playing, twinkles and highlighted text on.
        item.bgNormalIv.setAlpha(0f);
        item.bgFrameIv.setVisibility(View.VISIBLE);
        item.bgFrameIv.setAlpha(1f);
        item.doorLayout.setVisibility(View.VISIBLE);
        item.doorLayout.setAlpha(1f);
        item.leftDoorIv.setTranslationX(-itemWidth);
        item.rightDoorIv.setTranslationX(itemWidth);
        item.bgFlowIv.setVisibility(View.VISIBLE);
        Glide.with(context).asGif().load(R.drawable.bg_flow).apply(glideOptions).into(item.bgFlowIv);
        item.twinkleLeftIv.setVisibility(View.VISIBLE);
        item.twinkleRightIv.setVisibility(View.VISIBLE);
        item.twinkleLeftIv.setBackgroundResource(R.drawable.pic_twinkle_left);
        item.twinkleRightIv.setBackgroundResource(R.drawable.pic_twinkle_right);
        item.titleTv.setActivated(true);
        item.optionNumTv.setActivated(true);
        item.titleTv.setShadowLayer(12f, 0f, 1f, ContextCompat.getColor(context, R.color.C_FFFF76_a60));
        item.optionNumTv.setShadowLayer(12f, 0f, 1f, ContextCompat.getColor(context, R.color.C_8BDE07_a60));
    }

    /**
     * Holds the question-level views of one row; answer rows are not kept here, only their
     * container.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {

        TextView seqTv;
        TextView titleTv;
        RelativeLayout summaryLayout;
        JustifyCustomFontTextView summaryTv;
        LinearLayout answersContainer;
        RelativeLayout answerSummaryLayout;
        LinearLayout answerSummaryContainer;

        QuestionViewHolder(View view) {
            super(view);
            seqTv = view.findViewById(R.id.q_seq_tv);
            titleTv = view.findViewById(R.id.q_title_tv);
            summaryLayout = view.findViewById(R.id.q_summary_rl);
            summaryTv = view.findViewById(R.id.q_summary_tv);
            answersContainer = view.findViewById(R.id.answers_container);
            answerSummaryLayout = view.findViewById(R.id.a_summary_rl);
            answerSummaryContainer = view.findViewById(R.id.a_summary_container);
        }
    }

    /**
     * questions must not be null and each question must have a non-null answer list, since both
     * are iterated here.
     */
    public FilterQuestionsAdapter(Context context, List<FilterFormQuestion> questions) {
        this.context = context;
        this.questions = questions;
        selections = new ArrayList<>();

        // Index 0 of the returned array is used as the screen width.
        int[] size = PlatformUtil.getScreenDisplayMetrics();
        // Splits the screen width less 28dp of padding on each side into two halves, using integer
        // division, then adds 2 px. Example: width 1080 with dip2px(56) returning 168 gives (1080
        // - 168 - 2) / 2 + 2 = 455 + 2 = 457.
        itemWidth = (size[0] - PlatformUtil.dip2px(28 * 2) - 2) / 2 + 2;

        // Builds one all-false flag list per question, with one flag per answer.
        for (int i = 0; i < questions.size(); i++) {
            FilterFormQuestion question = questions.get(i);
            List<Boolean> checkedList = new ArrayList<>();
            for (FilterFormAnswer ignored : question.getAnswers()) {
                checkedList.add(false);
            }
            selections.add(checkedList);
        }

        glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }


    @Override
    public long getItemId(int position) {
        // The adapter position is used as the item id.
        return position;
    }

    @Override
    public int getItemCount() {
        // Reports zero items when questions is null.
        return questions == null ? 0 : questions.size();
    }

    /**
     * Returns one list per question, in question order, holding the getIndex() values of its
     * chosen answers in answer order; an unanswered question gives an empty list. Example: answers
     * with indexes 5, 6 and 7 and flags [false, true, true] give [6, 7].
     */
    public List<List<Integer>> getSelectedAnswerIndexes() {
        List<List<Integer>> result = new ArrayList<>();
        for (int i = 0; i < selections.size(); i++) {
            List<Boolean> checkedList = selections.get(i);
            List<Integer> singleQuestionResult = new ArrayList<>();
            for (int j = 0; j < checkedList.size(); j++) {
                if (checkedList.get(j)) {
                    singleQuestionResult.add(questions.get(i).getAnswers().get(j).getIndex());
                }
            }
            result.add(singleQuestionResult);
        }
        return result;
    }

    /**
     * Sets every flag to false and rebinds all rows, which rebuilds the answer rows in their
     * unchosen look with no animation.
     */
    public void clearSelections() {
        for (int i = 0; i < selections.size(); i++) {
            List<Boolean> checkedList = selections.get(i);
            for (int j = 0; j < checkedList.size(); j++) {
                checkedList.set(j, false);
            }
            selections.set(i, checkedList);
        }
        notifyDataSetChanged();
    }

    /**
     * Single-choice and checked leaves exactly one true flag, at aPosition; every other case,
     * including unchecking in single-choice mode, changes only aPosition. Example: single-choice
     * [false, true, false] with aPosition 2 checked becomes [false, false, true].
     */
    private void setAnswerChecked(int qPosition, int aPosition, boolean checked, boolean isMultiSelection) {
        List<Boolean> checkedList = selections.get(qPosition);
        if (!isMultiSelection && checked) {
            for (int i = 0; i < checkedList.size(); i++) {
                if (i == aPosition)
                    checkedList.set(i, true);
                else
                    checkedList.set(i, false);
            }
        } else {
            checkedList.set(aPosition, checked);
        }
        selections.set(qPosition, checkedList);
    }

    /**
     * Timeline from start: background crossfade and door fade-in 0-80ms; doors slide out
     * 120-1120ms; text fades out 400-600ms and is highlighted at 600ms; text fades back in
     * 960-1360ms, when the row stops counting as animating.
     */
    private void animateSelect(final AnswerItem answerItem) {

        final ObjectAnimator bgNormalAnimator = ObjectAnimator.ofFloat(answerItem.bgNormalIv, "alpha", 1f, 0f);
        bgNormalAnimator.setDuration(80);
        bgNormalAnimator.setInterpolator(new LinearInterpolator());

        final ObjectAnimator bgFrameAnimator = ObjectAnimator.ofFloat(answerItem.bgFrameIv, "alpha", 0f, 1f);
        bgFrameAnimator.setDuration(80);
        bgFrameAnimator.setInterpolator(new LinearInterpolator());

        final ObjectAnimator doorRlAnimator = ObjectAnimator.ofFloat(answerItem.doorLayout, "alpha", 0f, 1f);
        doorRlAnimator.setDuration(80);
        doorRlAnimator.setInterpolator(new LinearInterpolator());

        // The flow view is hidden until the doors begin to move; the left door's start listener
        // shows it and loads the GIF.
        answerItem.bgFlowIv.setVisibility(View.INVISIBLE);
        answerItem.bgFrameIv.setVisibility(View.VISIBLE);
        answerItem.doorLayout.setVisibility(View.VISIBLE);

        // Doors move from closed (0) to fully open, left by -itemWidth and right by +itemWidth,
        // with a bounce.
        final ObjectAnimator leftDoorAnimation = ObjectAnimator.ofFloat(answerItem.leftDoorIv, "translationX", 0, -itemWidth);
        leftDoorAnimation.setDuration(1000);
        leftDoorAnimation.setStartDelay(120);
        leftDoorAnimation.setInterpolator(new SimpleBounceInterpolator());

        final ObjectAnimator rightDoorAnimation = ObjectAnimator.ofFloat(answerItem.rightDoorIv, "translationX", 0, itemWidth);
        rightDoorAnimation.setDuration(1000);
        rightDoorAnimation.setStartDelay(120);
        rightDoorAnimation.setInterpolator(new SimpleBounceInterpolator());

        final ObjectAnimator titleAnimatorOut = ObjectAnimator.ofFloat(answerItem.titleTv, "alpha", 1f, 0f);
        titleAnimatorOut.setDuration(200);
        titleAnimatorOut.setStartDelay(400);
        titleAnimatorOut.setInterpolator(new LinearInterpolator());

        final ObjectAnimator optionNumAnimatorOut = ObjectAnimator.ofFloat(answerItem.optionNumTv, "alpha", 1f, 0f);
        optionNumAnimatorOut.setDuration(200);
        optionNumAnimatorOut.setStartDelay(400);
        optionNumAnimatorOut.setInterpolator(new LinearInterpolator());

        final ObjectAnimator titleAnimatorIn = ObjectAnimator.ofFloat(answerItem.titleTv, "alpha", 0f, 1f);
        titleAnimatorIn.setDuration(400);
        titleAnimatorIn.setStartDelay(960);
        titleAnimatorIn.setInterpolator(new LinearInterpolator());

        final ObjectAnimator optionNumAnimatorIn = ObjectAnimator.ofFloat(answerItem.optionNumTv, "alpha", 0f, 1f);
        optionNumAnimatorIn.setDuration(400);
        optionNumAnimatorIn.setStartDelay(960);
        optionNumAnimatorIn.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bgNormalAnimator, bgFrameAnimator, doorRlAnimator,
                leftDoorAnimation, rightDoorAnimation,
                titleAnimatorOut, optionNumAnimatorOut,
                titleAnimatorIn, optionNumAnimatorIn);

        animatorSet.start();
        // The row counts as animating from here until titleAnimatorIn ends, which blocks taps on a
        // single-choice question.
        answerItem.setAnimating(true);

        leftDoorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                answerItem.bgFlowIv.setVisibility(View.VISIBLE);
                Glide.with(context).asGif().load(R.drawable.bg_flow).apply(glideOptions).into(answerItem.bgFlowIv);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (context == null) return;
                answerItem.twinkleLeftIv.setVisibility(View.VISIBLE);
                answerItem.twinkleRightIv.setVisibility(View.VISIBLE);

                answerItem.twinkleLeftIv.setBackgroundResource(R.drawable.pic_twinkle_left);
                answerItem.twinkleRightIv.setBackgroundResource(R.drawable.pic_twinkle_right);
            }
        });

        titleAnimatorOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (context == null) return;
                answerItem.titleTv.setActivated(true);
                answerItem.optionNumTv.setActivated(true);

                answerItem.titleTv.setShadowLayer(12f, 0f, 1f, ContextCompat.getColor(
                        context, R.color.C_FFFF76_a60));
                answerItem.optionNumTv.setShadowLayer(12f, 0f, 1f, ContextCompat.getColor(
                        context, R.color.C_8BDE07_a60));
            }
        });

        titleAnimatorIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                answerItem.setAnimating(false);
            }
        });
    }

    /**
     * Reverse of animateSelect with no start delays: doors slide back to 0 over 0-1000ms, text
     * fades out 0-200ms and loses its highlight, then fades in 500-900ms; the row is reset when
     * the left door finishes.
     */
    private void animateDeselect(final AnswerItem answerItem) {

        // Starts from the fully opened offsets, so this assumes the row was in the opened state.
        final ObjectAnimator leftDoorAnimation = ObjectAnimator.ofFloat(answerItem.leftDoorIv, "translationX", -itemWidth, 0);
        leftDoorAnimation.setDuration(1000);
        leftDoorAnimation.setInterpolator(new SimpleBounceInterpolator());

        final ObjectAnimator rightDoorAnimation = ObjectAnimator.ofFloat(answerItem.rightDoorIv, "translationX", itemWidth, 0);
        rightDoorAnimation.setDuration(1000);
        rightDoorAnimation.setInterpolator(new SimpleBounceInterpolator());

        final ObjectAnimator titleAnimatorOut = ObjectAnimator.ofFloat(answerItem.titleTv, "alpha", 1f, 0f);
        titleAnimatorOut.setDuration(200);
        titleAnimatorOut.setInterpolator(new LinearInterpolator());

        final ObjectAnimator optionNumAnimatorOut = ObjectAnimator.ofFloat(answerItem.optionNumTv, "alpha", 1f, 0f);
        optionNumAnimatorOut.setDuration(200);
        optionNumAnimatorOut.setInterpolator(new LinearInterpolator());

        final ObjectAnimator titleAnimatorIn = ObjectAnimator.ofFloat(answerItem.titleTv, "alpha", 0f, 1f);
        titleAnimatorIn.setDuration(400);
        titleAnimatorIn.setStartDelay(500);
        titleAnimatorIn.setInterpolator(new LinearInterpolator());

        final ObjectAnimator optionNumAnimatorIn = ObjectAnimator.ofFloat(answerItem.optionNumTv, "alpha", 0f, 1f);
        optionNumAnimatorIn.setDuration(400);
        optionNumAnimatorIn.setStartDelay(500);
        optionNumAnimatorIn.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftDoorAnimation, rightDoorAnimation,
                titleAnimatorOut, optionNumAnimatorOut,
                titleAnimatorIn, optionNumAnimatorIn);
        animatorSet.start();

        answerItem.setAnimating(true);

        titleAnimatorOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Highlight and shadow colour are cleared while the text is invisible, matching
                // the select animation's timing.
                if (context == null) return;
                answerItem.titleTv.setActivated(false);
                answerItem.optionNumTv.setActivated(false);

                answerItem.titleTv.setShadowLayer(12f, 0f, 1f, ContextCompat.getColor(
                        context, R.color.transparent));
                answerItem.optionNumTv.setShadowLayer(12f, 0f, 1f, ContextCompat.getColor(
                        context, R.color.transparent));

            }
        });

        leftDoorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (context == null) return;
                Glide.with(context).clear(answerItem.bgFlowIv);
                answerItem.bgFlowIv.setVisibility(View.INVISIBLE);
                answerItem.bgNormalIv.setVisibility(View.VISIBLE);
                answerItem.bgNormalIv.setAlpha(1f);

                answerItem.bgFrameIv.setVisibility(View.INVISIBLE);
                answerItem.doorLayout.setVisibility(View.INVISIBLE);

                answerItem.twinkleLeftIv.setVisibility(View.INVISIBLE);
                answerItem.twinkleRightIv.setVisibility(View.INVISIBLE);

                answerItem.setAnimating(false);
            }
        });
    }


    /**
     * Views and state for one answer row of the question currently bound; a new set is created on
     * each bind.
     */
    class AnswerItem {
        TextView titleTv;
        CustomFontTextView optionNumTv;
        ImageView bgNormalIv;
        ImageView bgFrameIv;
        RelativeLayout doorLayout;
        ImageView leftDoorIv;
        ImageView rightDoorIv;
        ImageView twinkleLeftIv;
        ImageView twinkleRightIv;
        ImageView bgFlowIv;

        /**
         * Position of the answer within its question's answer list, used as the index into
         * selections.
         */
        int index;
        /**
         * Tracks the chosen state for the click handler's single-choice pass; selections stays the
         * source used when binding.
         */
        boolean checked;
        /**
         * True while a select or deselect animation is running on this row.
         */
        boolean animating;

        AnswerItem(TextView titleTv, CustomFontTextView optionNumTv, ImageView bgNormalIv,
                   ImageView bgFrameIv, RelativeLayout doorLayout, ImageView leftDoorIv,
                   ImageView rightDoorIv, ImageView twinkleLeftIv, ImageView twinkleRightIv, ImageView bgFlowIv,
                   int index, boolean checked, boolean animating) {
            this.titleTv = titleTv;
            this.optionNumTv = optionNumTv;
            this.bgNormalIv = bgNormalIv;
            this.bgFrameIv = bgFrameIv;
            this.doorLayout = doorLayout;
            this.leftDoorIv = leftDoorIv;
            this.rightDoorIv = rightDoorIv;
            this.twinkleLeftIv = twinkleLeftIv;
            this.twinkleRightIv = twinkleRightIv;
            this.bgFlowIv = bgFlowIv;
            this.index = index;
            this.checked = checked;
            this.animating = animating;
        }

        public void setAnimating(boolean animating) {
            this.animating = animating;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
