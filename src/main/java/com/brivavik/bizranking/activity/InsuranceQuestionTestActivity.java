/*
 * Runs an insurance quiz screen that loads a test from the server, steps through its questions one
 * at a time with a progress bar, answer letter and analysis, and then switches to a graded result
 * page with share buttons. onCreate builds the views first and then starts three independent
 * requests: the principle text, the share settings and the test itself. The test either jumps
 * straight to the grade, when the server marks it complete, or fills questions, currentQuestionSeq
 * and answers. Click and option listeners then move currentQuestionSeq and append to answers.
 * Network callbacks return early through shouldCancelAsyncWorker before touching any view.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.InsuranceTestOptionRecyclerAdapter;
import com.brivavik.bizranking.adapter.InsuranceTestProgressAdapter;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.dialog.InsuranceTestSkipDialogFragment;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.InsuranceTestGradeView;
import com.brivavik.bizranking.network.bean.InsuranceTestOptionModel;
import com.brivavik.bizranking.network.bean.InsuranceTestPrincipleConfiguration;
import com.brivavik.bizranking.network.bean.InsuranceTestShareConfiguration;
import com.brivavik.bizranking.network.bean.InsuranceTestView;
import com.brivavik.bizranking.network.bean.InsuranceTestView.OptionView;
import com.brivavik.bizranking.network.bean.InsuranceTestView.QuestionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.InsuranceTestGradeViewResponse;
import com.brivavik.bizranking.network.response.InsuranceTestViewResponse;
import com.brivavik.bizranking.network.response.StringValueResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.webview.NounExplanationWebViewClient;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.wxapi.WXManager;
import com.brivavik.bizranking.eventbus.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InsuranceQuestionTestActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Being static final, this URL is built once when the class is initialised, so the share link
     * and scheme are read from preferences at that moment; later changes to those preferences do
     * not reach it.
     */
    private static final String shareUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/insurance/pitAvoidanceTest?plan=" +
            BizrankingPreHelper.getInsuranceRankingScheme();
    
    /**
     * Each instance's toString gives its own tag, which is passed with every request that accepts
     * one so that onDestroy can cancel them as a group.
     */
    private final String requestTag = this.toString();
    private Toolbar toolbar;
    private TextView titleTextView;
    private TextView skipTestView;
    private CoordinatorLayout testLayout;
    private AppBarLayout appBarLayout;
    private ImageView headerImage;
    private NestedScrollView testScrollView;
    private InsuranceTestProgressAdapter progressAdapter;
    private TextView questionTextView;
    private InsuranceTestOptionRecyclerAdapter optionAdapter;
    private TextView answerTextView;
    private BaseWebView analysisWebView;
    private TextView principleDescView;
    private TextView understandPrincipleView;
    private TextView previousQuestionView;
    private TextView nextQuestionView;
    private ScrollView resultScrollView;
    private CImageView resultPhotoView;
    private TextView resultTitleView;
    private BaseWebView resultSummaryWebView;
    private TextView resultPrincipleDescView;
    private TextView wechatView;
    private TextView wechatCircleView;
    private TextView weiboView;
    private TextView qqView;
    private TextView qqZoneView;
    private ImageView shareView;

    /**
     * Questions in display order. currentQuestionSeq is a zero-based index into this list.
     */
    private List<QuestionView> questions;
    private int currentQuestionSeq;
    /**
     * Answers in the order they were given. isCurrentAnswered treats question n as answered when
     * this list holds more than n entries, so its entries are expected to line up one-for-one with
     * the question order.
     */
    private List<InsuranceTestOptionModel> answers;

    /**
     * This stays null until loadShareConfig succeeds. The share views start disabled in initView
     * and are enabled only after the assignment, which keeps the share handlers from reading a
     * null configuration.
     */
    private InsuranceTestShareConfiguration shareConfiguration;

    /**
     * Records the tapped option as a new answer, reveals the correct answer and its analysis, and
     * on the last question sends the whole list to the server.
     */
    private InsuranceTestOptionRecyclerAdapter.OnOptionClickListener optionClickListener = (question, option) -> {
        InsuranceTestOptionModel answer = new InsuranceTestOptionModel(question.getQuestionId(), option.getOptionId(), option.isAnswer());
        answers.add(answer);

        showAnswer(question, true);

        // Once the last question is answered, the whole answer list is submitted. The next button
        // stays disabled until the submit callback re-enables it, so the grade is only requested
        // after the submission returns.
        if (isLastQuestion()) {
            nextQuestionView.setEnabled(false);
            submitAnswers(answers);
        }
    };

    /**
     * verticalOffset is zero or negative as the app bar collapses. Once its size reaches the total
     * scroll range, the header is fully collapsed, so the title takes the header image's place. At
     * any smaller offset the image is shown and the title is hidden.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            titleTextView.setVisibility(View.VISIBLE);
            headerImage.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.INVISIBLE);
            headerImage.setVisibility(View.VISIBLE);
        }
    };

    /**
     * One handler serves every clickable view; it branches on the view id.
     */
    private View.OnClickListener viewClickListener = v -> {
        switch (v.getId()) {
            case R.id.skip_test_tv:
                showSkipDialog();
                break;
            case R.id.share_iv:
                // shareConfiguration is non-null here only because this view is enabled after the
                // share settings load.
                ShareParams shareParams = new ShareParams.Builder().setTargetUrl(shareUrl)
                        .setTitle(shareConfiguration.getTitle())
                        .setContent(shareConfiguration.getDescription())
                        .setPhotoUrl(shareConfiguration.getPhotoUrl())
                        .create();
                new SharePopupDialog(this, shareParams);
                break;
            case R.id.previous_question_tv:
                // The first question has nothing before it. Any earlier question has already been
                // answered, so it is redisplayed with its answer shown.
                if (currentQuestionSeq == 0) {
                    return;
                }
                showQuestion(--currentQuestionSeq, true);
                break;
            case R.id.next_question_tv:
                // On the last question, once it is answered, the button opens the grade. Otherwise
                // the arguments are evaluated left to right, so the index is incremented before
                // isCurrentAnswered runs, and the answered check applies to the new question. For
                // example, with three answers, moving from index 2 to 3 checks 3 < 3, which is
                // false, so question 3 is shown unanswered.
                if (isLastQuestion() && isCurrentAnswered()) {
                    loadGrade();
                } else {
                    showQuestion(++currentQuestionSeq, isCurrentAnswered());
                }
                break;
            case R.id.result_principle_view:
                // Only taps from the result page record this trace event; both ids then open the
                // same principle page.
                EventTraceRecordManager.putRecordToDB("保险避坑测试结果页", "保险避坑测试结果页_7125原则按钮", null,
                        BizrankingPreHelper.getInsuranceRankingScheme(), "7125原则页");
                // falls through to open the principle page
            case R.id.understand_principle_tv:
                // The page receives the status bar height in dp and a fixed toolbar height of 44
                // as query parameters.
                BizrankingWebviewActivity.openWebPageSimple(this, String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/insurance/principle7125",
                        "?statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(this)) + "&toolbarHeight=" +
                                "44", "", true, true);
                break;
            case R.id.wechat_tv:
                WXManager.getInstance(this).shareWebpage(shareUrl, shareConfiguration.getTitle(),
                        shareConfiguration.getDescription(), shareConfiguration.getPhotoUrl(), WXManager.SCENE_SESSION);
                break;
            case R.id.wechat_circle_tv:
                WXManager.getInstance(this).shareWebpage(shareUrl, shareConfiguration.getTitle(),
                        shareConfiguration.getDescription(), shareConfiguration.getPhotoUrl(), WXManager.SCENE_TIMELINE);
                break;
            case R.id.weibo_tv:
                WeiboManager.getInstance(this).shareWithRemoteImage(this, shareConfiguration.getPhotoUrl(),
                        shareConfiguration.getTitle(), shareUrl, shareConfiguration.getDescription());
                break;
            case R.id.qq_tv:
                QqShareManager.getInstance(this).shareWebToQQ(this, shareConfiguration.getTitle(), shareConfiguration.getDescription(), shareUrl,
                        shareConfiguration.getPhotoUrl(), getString(R.string.app_name));
                break;
            case R.id.qq_zone_tv:
                QqShareManager.getInstance(this).shareWebToQzone(this, shareConfiguration.getTitle(), shareConfiguration.getDescription(), shareUrl,
                        shareConfiguration.getPhotoUrl(), getString(R.string.app_name));
                break;
            case R.id.retest_tv:
                retest();
                break;
            default:
                break;
        }
    };

    /**
     * Fetches the test state. A completed test goes straight to the grade. Otherwise the question
     * list, the resume position and the earlier answers are restored from the response.
     */
    private void loadTest() {
        InsuranceRequests.getInsuranceTestView(requestTag, new RetrofitCallBack<InsuranceTestViewResponse>() {
            @Override
            public void onSuccess(InsuranceTestViewResponse resp) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (resp != null && resp.getInsuranceTestView() != null) {
                    InsuranceTestView insuranceTestView = resp.getInsuranceTestView();

                    // For a finished test the quiz views are never shown, and loadGrade switches
                    // to the result layout.
                    if (insuranceTestView.isComplete()) {
                        loadGrade();
                    } else {
                        showTestView();

                        questions = insuranceTestView.getQuestions();
                        currentQuestionSeq = insuranceTestView.getCurrentQuestionSeq();
                        // Rebuilds the local answer list from the server's marks so that
                        // isCurrentAnswered and isLastQuestion work again after resuming mid-test.
                        answers = buildAnsweredOptions(insuranceTestView);

                        // The progress bar is sized to the question count before the first
                        // question sets its current step.
                        progressAdapter.setProgress(currentQuestionSeq, questions.size());
                        showQuestion(currentQuestionSeq, false);
                    }
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Loads the score and summary, then switches to the result layout. The page-read record is
     * written even when the response carries no grade view.
     */
    private void loadGrade() {
        InsuranceRequests.getInsuranceTestGradeView(requestTag, new RetrofitCallBack<InsuranceTestGradeViewResponse>() {
            @Override
            public void onSuccess(InsuranceTestGradeViewResponse resp) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (resp != null && resp.getGradeView() != null) {
                    showResultView();

                    InsuranceTestGradeView gradeView = resp.getGradeView();

                    resultPhotoView.setImage(gradeView.getPhotoUrl());

                    // The colour span starts at character 4 and covers as many characters as the
                    // total has digits. A total of 86 colours indices 4 and 5, so the format
                    // string is expected to place the number at offset 4.
                    SpannableString spannableString =
                            new SpannableString(getString(R.string.insurance_result_title_format, gradeView.getTotal()));
                    spannableString.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(InsuranceQuestionTestActivity.this,
                                    R.color.C_0DB383)), 4, String.valueOf(gradeView.getTotal()).length() + 4,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    resultTitleView.setText(spannableString);

                    ViewUtils.loadRichTextWithCss(resultSummaryWebView, gradeView.getGradeSummary(), "insurance_test_result");

                    // The result scroll view may keep an earlier position, so it is reset to the
                    // top.
                    resultScrollView.scrollTo(0, 0);
                }

                PageReadRecordManager.putRecordToDB("保险避坑测试结果页");
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                showToast2(e.getMessage());
            }
        });
    }

    /**
     * For each question before the current index, takes the first option the user chose and builds
     * an answer from it. A question with no options, or with no marked option, adds nothing to the
     * list.
     */
    private List<InsuranceTestOptionModel> buildAnsweredOptions(InsuranceTestView insuranceTestView) {
        List<InsuranceTestOptionModel> answeredOptions = new ArrayList<>();

        for (int i = 0; i < insuranceTestView.getCurrentQuestionSeq(); i++) {
            QuestionView question = insuranceTestView.getQuestions().get(i);

            if (question.getOptions() != null) {
                for (OptionView option : question.getOptions()) {
                    if (option.isUserAnswer()) {
                        answeredOptions.add(
                                new InsuranceTestOptionModel(question.getQuestionId(), option.getOptionId(),
                                        option.isAnswer()));
                        break;
                    }
                }
            }
        }

        return answeredOptions;
    }

    /**
     * Loads a JSON string setting and uses its explain text on both the quiz's principle note and
     * the result page. A failed request leaves both views as they are.
     */
    private void loadPrincipleConfig() {
        RankingApiClient.fetchStringValueAsync("InsurancePrincipleConfiguration", requestTag, new ResponseCallBack<StringValueResponse>() {
            @Override
            public void onSuccess(StringValueResponse resp) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (resp != null && !TextUtils.isEmpty(resp.getValue())) {
                    InsuranceTestPrincipleConfiguration principleConfiguration =
                            new Gson().fromJson(resp.getValue(), InsuranceTestPrincipleConfiguration.class);
                    // Both views get the same text, so the principle note reads the same in the
                    // quiz and on the result page.
                    principleDescView.setText(principleConfiguration.getExplain());
                    resultPrincipleDescView.setText(principleConfiguration.getExplain());
                }
            }

            @Override
            public void onError(CustomException e) {
                // Do nothing as expected
            }
        });
    }

    /**
     * Parses the share settings and only then enables the share icon and every platform button
     * that reads shareConfiguration.
     */
    private void loadShareConfig() {
        RankingApiClient.fetchStringValueAsync("InsuranceTestShareConfiguration", requestTag, new ResponseCallBack<StringValueResponse>() {
            @Override
            public void onSuccess(StringValueResponse resp) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (resp != null && !TextUtils.isEmpty(resp.getValue())) {
                    shareConfiguration = new Gson().fromJson(resp.getValue(), InsuranceTestShareConfiguration.class);

                    shareView.setEnabled(true);
                    wechatView.setEnabled(true);
                    wechatCircleView.setEnabled(true);
                    qqView.setEnabled(true);
                    qqZoneView.setEnabled(true);
                    weiboView.setEnabled(true);
                }
            }

            @Override
            public void onError(CustomException e) {
                // Do nothing as expected
            }
        });
    }

    /**
     * Returns the zero-based position of the option flagged as correct. When the question is null,
     * has no options or has no flagged option, it returns 0, which is the same value as the first
     * option.
     */
    private int findAnswerIndex(InsuranceTestView.QuestionView question) {
        if (question != null && question.getOptions() != null) {
            List<OptionView> options = question.getOptions();

            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).isAnswer()) {
                    return i;
                }
            }
        }

        return 0;
    }

    private boolean isLastQuestion() {
        // With five questions, only index 4 counts as last. A null list is never last.
        return questions != null && questions.size() - 1 == currentQuestionSeq;
    }

    private boolean isCurrentAnswered() {
        // Answered means the answer list reaches past the current index. A null list means nothing
        // has been answered.
        return answers != null && answers.size() > currentQuestionSeq;
    }

    public static void start(Context context) {
        BaseActivity.startActivity(context, InsuranceQuestionTestActivity.class);
    }

    /**
     * Asks the server to reset the test. The event is posted before the cancel check, so it is
     * sent even when the screen is closing. Only a true result clears the local answers and
     * reloads the test from the start.
     */
    private void retest() {
        InsuranceRequests.getInsuranceBooleanResult(requestTag, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse resp) {
                EventBus.getDefault().post(new EventMessage(55));

                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (resp != null && resp.isResult()) {
                    // answers can still be null when no test data has been loaded yet.
                    if (answers != null) {
                        answers.clear();
                    }

                    loadTest();
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Shows or hides the answer letter, the analysis and, for questions that ask for it, the
     * principle note. It then sets the next button's label and enabled state from the current
     * index, not from the question passed in, so callers must update currentQuestionSeq first.
     */
    private void showAnswer(QuestionView question, boolean isAnswered) {
        if (isAnswered) {
            answerTextView.setVisibility(View.VISIBLE);
            analysisWebView.setVisibility(View.VISIBLE);
            answerTextView.setText(getString(R.string.insurance_test_answer_format,
                    BizrankingTextUtil.numberToLetter(findAnswerIndex(question))));
            ViewUtils.loadRichTextWithCss(analysisWebView, question.getAnswerAnalysis(), "insurance_test_answer");

            if (question.isShowPrinciple()) {
                principleDescView.setVisibility(View.VISIBLE);
                understandPrincipleView.setVisibility(View.VISIBLE);
            } else {
                principleDescView.setVisibility(View.GONE);
                understandPrincipleView.setVisibility(View.GONE);
            }
        } else {
            answerTextView.setVisibility(View.GONE);
            analysisWebView.setVisibility(View.GONE);
            principleDescView.setVisibility(View.GONE);
            understandPrincipleView.setVisibility(View.GONE);
        }

        nextQuestionView.setText(isLastQuestion() && isCurrentAnswered() ? R.string.view_grades : R.string.next_question);
        // The next button works only once the current question has an answer, which stops a user
        // from moving past an unanswered question.
        nextQuestionView.setEnabled(isCurrentAnswered());
    }

    /**
     * Ignores an index past the end of the list, which protects the next-button path that
     * increments before showing. It updates the progress step, options and answer area, then
     * scrolls back to the top.
     */
    private void showQuestion(int seq, boolean isAnswered) {
        if (questions != null && questions.size() > seq) {
            progressAdapter.setCurrentStep(seq);

            QuestionView question = questions.get(seq);
            questionTextView.setText(question.getQuestionTitle());
            optionAdapter.updateQuestion(question, isAnswered);

            showAnswer(question, isAnswered);

            testScrollView.scrollTo(0, 0);
        }
    }

    /**
     * Binds views and listeners. It must run before any load call, because every network callback
     * writes to these fields.
     */
    private void initView() {
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);

        ConstraintLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        // Padding the custom toolbar by the status bar height keeps its content below the status
        // bar in this no-toolbar activity.
        toolbarLayout.setPadding(0, statusBarHeight, 0, 0);

        ConstraintLayout headerLayout = findViewById(R.id.header_layout);
        // The collapsed header keeps 120dp plus the status bar height.
        headerLayout.setMinimumHeight(PlatformUtil.dip2px(120) + statusBarHeight);

        titleTextView = findViewById(R.id.title_tv);
        titleTextView.setVisibility(View.INVISIBLE);

        skipTestView = findViewById(R.id.skip_test_tv);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        shareView = findViewById(R.id.share_iv);

        testLayout = findViewById(R.id.test_layout);
        appBarLayout = findViewById(R.id.test_appbar_layout);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        headerImage = findViewById(R.id.header_iv);

        testScrollView = findViewById(R.id.test_nsv);
        RecyclerView progressRecyclerView = findViewById(R.id.progress_rv);
        progressAdapter = new InsuranceTestProgressAdapter();

        progressRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        progressRecyclerView.setAdapter(progressAdapter);

        questionTextView = findViewById(R.id.question_tv);
        RecyclerView optionRecyclerView = findViewById(R.id.option_rv);
        optionAdapter = new InsuranceTestOptionRecyclerAdapter();
        optionAdapter.setOnOptionClickListener(optionClickListener);

        optionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        optionRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        optionRecyclerView.setAdapter(optionAdapter);

        answerTextView = findViewById(R.id.answer_tv);
        analysisWebView = findViewById(R.id.analysis_wv);
        // The hardware layer is applied only when the reported WebView version is 85 or higher.
        if (PlatformUtil.getWebViewVersion(analysisWebView) >= 85) {
            analysisWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        analysisWebView.setWebViewClient(new NounExplanationWebViewClient(this));
        analysisWebView.getSettings().setJavaScriptEnabled(true);

        principleDescView = findViewById(R.id.principle_desc_tv);
        understandPrincipleView = findViewById(R.id.understand_principle_tv);

        previousQuestionView = findViewById(R.id.previous_question_tv);
        nextQuestionView = findViewById(R.id.next_question_tv);

        resultScrollView = findViewById(R.id.result_sv);
        resultPhotoView = findViewById(R.id.result_photo_iv);
        resultTitleView = findViewById(R.id.result_title_tv);
        resultSummaryWebView = findViewById(R.id.result_summary_wv);
        resultPrincipleDescView = findViewById(R.id.result_principle_desc_tv);

        View resultPrincipleView = findViewById(R.id.result_principle_view);
        TextView retestView = findViewById(R.id.retest_tv);

        wechatView = findViewById(R.id.wechat_tv);
        wechatCircleView = findViewById(R.id.wechat_circle_tv);
        weiboView = findViewById(R.id.weibo_tv);
        qqView = findViewById(R.id.qq_tv);
        qqZoneView = findViewById(R.id.qq_zone_tv);

        shareView.setOnClickListener(viewClickListener);
        skipTestView.setOnClickListener(viewClickListener);
        previousQuestionView.setOnClickListener(viewClickListener);
        nextQuestionView.setOnClickListener(viewClickListener);
        understandPrincipleView.setOnClickListener(viewClickListener);
        resultPrincipleView.setOnClickListener(viewClickListener);
        wechatView.setOnClickListener(viewClickListener);
        wechatCircleView.setOnClickListener(viewClickListener);
        weiboView.setOnClickListener(viewClickListener);
        qqView.setOnClickListener(viewClickListener);
        qqZoneView.setOnClickListener(viewClickListener);
        retestView.setOnClickListener(viewClickListener);

        // Nothing is answered yet, and showAnswer decides the state from here on.
        nextQuestionView.setEnabled(false);

        // These stay disabled until loadShareConfig has a configuration to share.
        shareView.setEnabled(false);
        wechatView.setEnabled(false);
        wechatCircleView.setEnabled(false);
        qqView.setEnabled(false);
        qqZoneView.setEnabled(false);
        weiboView.setEnabled(false);
    }

    /**
     * Switches from the quiz layout to the result layout. onBackPressed and onResume tell which
     * one is current from testLayout and resultScrollView.
     */
    private void showResultView() {
        resultScrollView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        titleTextView.setVisibility(View.VISIBLE);

        skipTestView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        testLayout.setVisibility(View.GONE);
    }

    /**
     * Confirming the dialog closes the activity.
     */
    private void showSkipDialog() {
        InsuranceTestSkipDialogFragment testSkipDialogFragment = InsuranceTestSkipDialogFragment.newInstance();
        testSkipDialogFragment.setOnSkipTestRunnable(this::finish);
        testSkipDialogFragment.show(getSupportFragmentManager(), "test_skip_dialog");
    }

    private void showTestView() {
        resultScrollView.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        titleTextView.setVisibility(View.INVISIBLE);

        skipTestView.setVisibility(View.VISIBLE);
        shareView.setVisibility(View.VISIBLE);
        testLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the answers collected so far and does nothing for a null or empty list. This request
     * takes no tag, so cancelByTag in onDestroy does not cover it. After a success or an error on
     * the last question, the next button is enabled again so the grade can be requested.
     */
    private void submitAnswers(List<InsuranceTestOptionModel> answers) {
        if (answers == null || answers.size() == 0) {
            return;
        }

        InsuranceRequests.submitInsuranceTest(answers, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse resp) {
                // As in retest, the event is posted before the cancel check.
                EventBus.getDefault().post(new EventMessage(55));

                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (isLastQuestion()) {
                    nextQuestionView.setEnabled(true);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                showToast2(e.getMessage());

                if (isLastQuestion()) {
                    nextQuestionView.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results from the QQ flow come back through this callback and are passed to its
        // manager.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    public void onBackPressed() {
        // While the quiz is showing, back asks for confirmation through the skip dialog. On the
        // result page it closes the screen normally.
        if (testLayout.getVisibility() == View.VISIBLE) {
            showSkipDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBar(true);
        setContentView(R.layout.activity_insurance_question_test);

        initView();

        // The three requests run independently. The two configuration loads only fill text and
        // enable buttons, so the order in which they return does not matter.
        loadPrincipleConfig();
        loadShareConfig();
        loadTest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending tagged requests and detaches the offset listener from the app bar.
        ApiClient.getInstance().cancelByTag(requestTag);
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back to a visible result page records another page read. The first read is
        // recorded in loadGrade.
        if (resultScrollView.getVisibility() == View.VISIBLE) {
            PageReadRecordManager.putRecordToDB("保险避坑测试结果页");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the screen stops, the answers collected so far are sent, so partial progress
        // is submitted even when the test is not finished. An empty or null list is skipped inside
        // submitAnswers.
        submitAnswers(answers);
    }
}
