/*
 * A chat screen fragment for insurance customer service, hosted by InsuranceCustomServiceActivity.
 * It logs the signed-in user into the MIMC client, and each time that client reports ONLINE it
 * fetches the conversation info. That response fills in the ids and the header, loads the newest
 * page of history, can trigger an auto-reply system message, and starts polling the staff work
 * status every three seconds. Outgoing text and image messages go through sendMsg. When no staff
 * account is known yet, the message is parked in tempImPayload and sent from the work-status
 * callback after requestStaffAccount runs. Server acks update the bubble status, may send one-time
 * off-work or leave auto-replies, and upload the message record. The network callbacks, IM
 * listener methods and UI share the fragment's mutable flags, and every request is tagged with TAG
 * so that onDestroy can cancel them.
 */
package com.brivavik.bizranking.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.BrowseImageActivity;
import com.brivavik.bizranking.activity.CustomServiceCaptureActivity;
import com.brivavik.bizranking.activity.CustomServiceCompressImgActivity;
import com.brivavik.bizranking.activity.InsuranceCustomServiceActivity;
import com.brivavik.bizranking.activity.InsuranceRankingActivity;
import com.brivavik.bizranking.adapter.InsuranceCustomServiceMsgAdapter;
import com.brivavik.bizranking.app.ActivityStackManager;
import com.brivavik.bizranking.app.AppLifecycleTracker;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.dialog.InsuranceCategoriesDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.IMService;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.bean.IMPayload;
import com.brivavik.bizranking.network.bean.InsuranceMessageConversationView;
import com.brivavik.bizranking.network.bean.InsuranceRanking;
import com.brivavik.bizranking.network.bean.InsuranceVisitingCardView;
import com.brivavik.bizranking.network.bean.MIMCMessageDto;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.RequestStaffAccountResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetInsuranceMessageConversationInfoResponse;
import com.brivavik.bizranking.network.response.GetStaffWorkStatusResponse;
import com.brivavik.bizranking.network.response.IMMessageResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.FileUtil;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.utils.NotificationUtils;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.im.XiaomiIMManager;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.xiaomi.mimc.common.MIMCConstant;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Set as the IM manager's message listener in onCreateView. The ack, status and message handlers
 * post their UI work through runOnUiThread on the host activity rather than touching views
 * directly.
 */
public class InsuranceCustomServiceFragment extends BaseFragment implements XiaomiIMManager.OnHandleMIMCMsgListener {

  /**
   * Used as the tag on every request made here, so a single cancelByTag in onDestroy cancels all
   * of them.
   */
  private final String TAG = InsuranceCustomServiceFragment.class.getSimpleName();

  private static final String EXTRA_VIP_KEY = "is_vip";
  private static final String EXTRA_IS_FOR_RANKING_KEY = "is_for_ranking";
  private static final String EXTRA_IS_FOR_INSURANCE_BUYING_KEY = "is_for_insurance_buying";
  private static final String EXTRA_INSURANCE_PRODUCT_NAME_KEY = "insurance_product_name";
  private static final String EXTRA_INSURANCE_PRODUCT_ID_KEY = "insurance_product_id";
  private static final String EXTRA_INSURANCE_RANKING_ID_KEY = "insurance_ranking_id";
  private static final String EXTRA_CATEGORY_TITLE_KEY = "category_title";
  private static final String EXTRA_RANKING_KEY = "ranking";
  /**
   * Page size for history requests. The first page and every later page ask for this many messages
   * before the current cursor.
   */
  private static final int MESSAGE_COUNT = 20;
  /**
   * Updated by the window-insets listener in isNavigationBarExist and read by the keyboard
   * listener to decide whether to subtract the navigation bar height.
   */
  private boolean isNavigationBarShow = false;
  private boolean isVip = false;
  private boolean isForRanking = false;
  private boolean isForInsuranceBuying = false;
  private String insuranceProductName;
  /**
   * Nullable because newInstance stores it only when a value is given, so getSerializable returns
   * null otherwise.
   */
  private Integer insuranceProductId;
  private Integer insuranceRankingId;
  private String categoryTitle;
  /**
   * Either "INSURANCE_VIP" or "INSURANCE", chosen from isVip in onCreate and sent with every IM
   * request. It stays null if the fragment was created without arguments.
   */
  private String conversationType;
  private InsuranceRanking ranking;
  private InsuranceCustomServiceActivity mActivity;

  private RelativeLayout root;
  private RelativeLayout enableNotificationRl;
  private LoadMoreRecycleView msgsRv;
  LinearLayoutManager layoutManager;
  private CImageView agentAvatarIv;
  private TextView agentNameTv;
  private TextView agentLicenseNoTv;
  private EditText inputEt;
  private ImageView addPicIv;
  private TextView sendTv;
  LinearLayout picLl;
  InsuranceCustomServiceMsgAdapter msgAdapter;
  /**
   * True only while a page of older history is in flight. It blocks overlapping page loads and
   * tells loadMoreMessageCb to restore the scroll position instead of running the first-load
   * logic.
   */
  private boolean isLoadingMoreHistoryMessages = false;
  /**
   * Cleared by an error, a null response, or a response whose canLoadMore is false. Nothing else
   * sets it back to true.
   */
  private boolean isCanLoadMoreMessages = true;
  private InsuranceMessageConversationView conversationView;
  private String agentName;
  /**
   * Taken from the conversation info and passed as the adapter's image base URL, to the image
   * browser, to image uploads and to message-record uploads.
   */
  private String secret;
  private String virtualStaffId;
  /**
   * An empty value means no staff account is known. sendMsg then parks the message and asks the
   * server for an account.
   */
  private String staffId;
  /**
   * Null until the conversation info arrives, which is why the input buttons stay disabled until
   * then.
   */
  private Long mConversationId;
  private String selectPicFilePath;
  private String tempPicFilePath;
  private Float selectPicRatio;
  /**
   * Cursor for history paging. It starts at the current time and then moves to the timestamp of
   * the first message of each returned page.
   */
  private long loadMoreEndTime;
  /**
   * Only captured photos are deleted after upload. A picture picked from the gallery sets this to
   * false, so its original file is left alone.
   */
  private boolean isCaptured = false;
  /**
   * Set when the user taps resend and cleared by the next server ack. While it is set, addMsg does
   * not append messages and sendMsg skips refreshLastItem, so the resent bubble is not duplicated.
   */
  private boolean isResendMsg = false;

  private static final int CAPTURE_REQUEST_CODE = 1;
  private static final int COMPRESS_IMG_REQUEST_CODE = 2;

  /**
   * A message waiting for a staff account. It is sent and cleared by the first work-status
   * response, whether that response succeeds or fails.
   */
  private IMPayload tempImPayload = null;
  private String tempMsgBizType = null;

  /**
   * Top of the item at position 1, captured just before an older page is requested, so that the
   * list can keep the same message in view after the prepend.
   */
  private int mFirstItemOffsetY;
  private Handler mStaffWorkStatusHandler;
  /**
   * Milliseconds between the end of one work-status response and the next request.
   */
  private static final int CHECK_STAFF_STATUS_INTERVAL = 3000;

  /**
   * Hours, taken from init data or defaulting to 72. If the last message is older than this,
   * opening the chat sends the greeting auto-reply again.
   */
  private int mConversationExpirationTime;

  /**
   * Defaults to true, so the off-work auto-reply cannot fire before the first status response says
   * otherwise.
   */
  private boolean isStaffAtWork = true;
  /**
   * Each of these "have sent" flags limits its auto-reply to one per fragment instance.
   */
  private boolean isHaveSendOffWorkMessage = false;
  private boolean isAllStaffOffline = false;

  private boolean isCurrentStaffLeave = false;
  private boolean isHaveSendLeaveMessage = false;

  /**
   * Runs after the IM client reports ONLINE. It stores the ids and the secret, fills the agent
   * header, enables input, loads the first history page and, when a staff id already exists,
   * starts status polling.
   */
  private final ResponseCallBack<GetInsuranceMessageConversationInfoResponse> getConversationInfoCb =
      new ResponseCallBack<GetInsuranceMessageConversationInfoResponse>() {
        @Override
        public void onSuccess(GetInsuranceMessageConversationInfoResponse response) {
          // Every callback in this class begins with this check and does nothing when it returns
          // true.
          if (shouldCancelAsyncWorker()) {
            return;
          }
          if (response != null && response.getConversationInfo() != null) {
            //获取会话信息
            conversationView = response.getConversationInfo();
            secret = conversationView.getSecret();
            mConversationId = conversationView.getConversationId();
            staffId = conversationView.getStaffId();
            virtualStaffId = conversationView.getVirtualStaffId();
            agentName = conversationView.getVirtualStaffName();
            //设置顶部节点人数据
            agentNameTv.setText(conversationView.getVirtualStaffName());
            agentAvatarIv.setImage(conversationView.getVirtualStaffAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
            // The grouping runs on the whole formatted string, label included. The pattern adds a
            // space after each full run of four characters, so "ABCDEFGHIJ" becomes "ABCD EFGH
            // IJ".
            String agentLicenseNo = getString(
                R.string.insurance_agent_license, conversationView.getVirtualStaffPracticingCertificateNo())
                .replaceAll("(.{4})", "$1 ");
            agentLicenseNoTv.setText(agentLicenseNo);
            msgAdapter.setPeerAvatarUrl(conversationView.getVirtualStaffAvatarUrl());
            msgAdapter.setImageBaseUrl(secret);
            // Using the current time as the cursor makes the first page the newest MESSAGE_COUNT
            // messages.
            loadMoreEndTime = System.currentTimeMillis();
            loadMoreMessage(loadMoreEndTime);
            //设置按钮可点击
            addPicIv.setEnabled(true);
            sendTv.setEnabled(true);
            // With no staff id, polling starts only later, after the first send calls
            // requestStaffAccount.
            if (!TextUtils.isEmpty(staffId)) {
              getStaffWorkStatus();
            }
          }
        }

        @Override
        public void onError(CustomException e) {
          if (shouldCancelAsyncWorker()) {
            return;
          }
          showToast(e.getMessage());
        }
      };

  private void loadMoreMessage(long timestamp) {
    IMService.loadMoreMessage(mConversationId, timestamp, MESSAGE_COUNT, conversationType, TAG, loadMoreMessageCb);
  }

  /**
   * Both outcomes go on to getStaffWorkStatus, because that callback sends the parked message.
   * After an error staffId stays empty, and the bytes are then sent to "MessageBox".
   */
  private final ResponseCallBack<RequestStaffAccountResponse> requestStaffAccountCb = new ResponseCallBack<RequestStaffAccountResponse>() {
    @Override
    public void onSuccess(RequestStaffAccountResponse response) {
      if (shouldCancelAsyncWorker()) {
        return;
      }
      if (response != null) {
        staffId = response.getToAccount();
      }
      //获取客服的工作状态
      getStaffWorkStatus();
    }

    @Override
    public void onError(CustomException e) {
      if (shouldCancelAsyncWorker()) {
        return;
      }
      //获取客服的工作状态
      getStaffWorkStatus();
    }
  };

  private final ResponseCallBack<GetStaffWorkStatusResponse> getStaffWorkStatusCb = new ResponseCallBack<GetStaffWorkStatusResponse>() {
    @Override
    public void onSuccess(GetStaffWorkStatusResponse response) {
      if (shouldCancelAsyncWorker()) {
        return;
      }
      if (response != null) {
        // The leave flag becomes false only when the staff member is reported online and true only
        // when reported as having left. If neither is reported, it keeps its old value.
        isAllStaffOffline = response.isAllStaffLeave();
        isStaffAtWork = response.isStaffAtWork();
        if (response.isCurrentStaffOnline()) {
          isCurrentStaffLeave = false;
        } else if (response.isCurrentLeave()) {
          isCurrentStaffLeave = true;
        }
      }
      // The parked message is sent and cleared here. Only the first status response after parking
      // sends it.
      if (tempImPayload != null && !TextUtils.isEmpty(tempMsgBizType)) {
        byte[] sendData = new Gson().toJson(tempImPayload).getBytes();
        sendMsg(sendData, tempMsgBizType);
        tempImPayload = null;
        tempMsgBizType = null;
      }

      // Each response, success or error, schedules the next request, so polling chains itself.
      // removeCallbacksAndMessages breaks the chain.
      if (mStaffWorkStatusHandler == null) {
        mStaffWorkStatusHandler = new Handler();
      }
      mStaffWorkStatusHandler.postDelayed(() -> getStaffWorkStatus(), CHECK_STAFF_STATUS_INTERVAL);
    }

    @Override
    public void onError(CustomException e) {
      if (shouldCancelAsyncWorker()) {
        return;
      }
      if (tempImPayload != null && !TextUtils.isEmpty(tempMsgBizType)) {
        byte[] sendData = new Gson().toJson(tempImPayload).getBytes();
        sendMsg(sendData, tempMsgBizType);
        tempImPayload = null;
        tempMsgBizType = null;
      }
      if (mStaffWorkStatusHandler == null) {
        mStaffWorkStatusHandler = new Handler();
      }
      mStaffWorkStatusHandler.postDelayed(() -> getStaffWorkStatus(), CHECK_STAFF_STATUS_INTERVAL);
    }
  };

  /**
   * Serves both the first page and older pages; isLoadingMoreHistoryMessages tells the two cases
   * apart.
   */
  private final ResponseCallBack<IMMessageResponse> loadMoreMessageCb = new ResponseCallBack<IMMessageResponse>() {
    @Override
    public void onSuccess(IMMessageResponse response) {
      if (shouldCancelAsyncWorker()) {
        return;
      }
      if (response != null) {
        XiaomiIMManager.getInstance().setInit();

        List<MIMCMessageDto> messages = response.getMessages();

        // Index 0 becomes the next cursor, and the expiry check below treats the last index as the
        // latest message. An empty page leaves the cursor where it was.
        if (!messages.isEmpty()) {
          loadMoreEndTime = messages.get(0).getTimestamp();
        }

        msgAdapter.prependMessages(messages);

        // First page only. Entry from a ranking sends type 3 and entry from buying sends type 7,
        // and their callback scrolls after adding the reply. Otherwise the list scrolls to the end
        // here, and a greeting (2 for VIP, 1 otherwise) is sent only when there is no history or
        // the history is stale.
        if (!isLoadingMoreHistoryMessages) {
          if (isForRanking) {
            // 用户从排行榜界面，发起的会话 自动回复
            msgsRv.post(() -> sendAutoReplySystemMessage(3));
          } else if (isForInsuranceBuying) {
            msgsRv.post(() -> sendAutoReplySystemMessage(7));
          } else {
            msgsRv.post(() -> {
              layoutManager.scrollToPositionWithOffset(msgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
              // 判断上次最后的消息是不是超过了 conversationExpirationTimes 小时，如果没超过 conversationExpirationTimes 小时 则不发送自动回复
              if (messages.isEmpty()
                  || System.currentTimeMillis() - messages.get(messages.size() - 1).getPayload().getTimestamp()
                  >= mConversationExpirationTime * 60L * 60 * 1000) {
                sendAutoReplySystemMessage(isVip ? 2 : 1);
              }
            });
          }
        } else {
          // Older page: the scroll listener treats position 1 as the first message. After
          // prepending n messages, the old first message sits at n+1; for example, 20 new messages
          // put it at 21. Scrolling there with the saved top minus the 16dp divider keeps the view
          // steady.
          isLoadingMoreHistoryMessages = false;
          int position = messages.size() + 1;
          if (!messages.isEmpty()) {
            layoutManager.scrollToPositionWithOffset(position, mFirstItemOffsetY - PlatformUtil.dip2px(16));
          }
        }
        isCanLoadMoreMessages = response.isCanLoadMore();
      } else {
        isCanLoadMoreMessages = false;
      }
    }

    @Override
    public void onError(CustomException e) {
      if (shouldCancelAsyncWorker()) {
        return;
      }
      showToast(e.getMessage());
      isCanLoadMoreMessages = false;
    }
  };

  /**
   * Ranking fields are null without a ranking. Otherwise the description is categoryTitle, a comma
   * and the ranking's toString.
   */
  private void sendAutoReplySystemMessage(int type) {
    InsuranceRequests.sendAutoReplySystemMessage(type,
        mConversationId,
        virtualStaffId,
        agentName,
        isVip,
        ranking == null ? null : ranking.getRankingId(),
        ranking == null ? null : categoryTitle + ", " + ranking.toString(),
        insuranceProductName,
        insuranceProductId,
        TAG,
        sendAutoReplySystemMessageCb);
  }

  /**
   * Errors are ignored. On success the replies are appended, decorations are recomputed because
   * the last item changed, and the list scrolls to the end after layout.
   */
  private final ResponseCallBack<IMMessageResponse> sendAutoReplySystemMessageCb = new ResponseCallBack<IMMessageResponse>() {
    @Override
    public void onSuccess(IMMessageResponse response) {
      if (shouldCancelAsyncWorker()) {
        return;
      }
      if (response != null) {
        msgsRv.invalidateItemDecorations();
        msgAdapter.addMessages(response.getMessages());
        msgsRv.post(() -> layoutManager
            .scrollToPositionWithOffset(msgAdapter.getItemCount() - 1, Integer.MIN_VALUE));
      }
    }

    @Override
    public void onError(CustomException e) {
    }
  };

  /**
   * Success and error both delete the captured original (gallery picks are kept) and the
   * compressed temp file, then reset the image state before anything else.
   */
  private final ResponseCallBack<UploadResponse> uploadImgCb = new ResponseCallBack<UploadResponse>() {
    @Override
    public void onSuccess(UploadResponse response) {
      if (shouldCancelAsyncWorker()) {
        return;
      }
      if (!TextUtils.isEmpty(selectPicFilePath) && isCaptured) {
        File file = new File(selectPicFilePath);
        if (file.exists()) {
          file.delete();
        }
      }

      if (!TextUtils.isEmpty(tempPicFilePath)) {
        File file = new File(tempPicFilePath);
        if (file.exists()) {
          file.delete();
        }
      }

      selectPicFilePath = "";
      tempPicFilePath = "";
      isCaptured = false;

      if (response != null && !TextUtils.isEmpty(response.getUrl())) {
        String payload;
        // The ratio is height/width. A 1200×1600 (w×h) picture gives 1.3333334, so the payload is
        // "url#1.3333334". A null or zero ratio sends the bare URL.
        if (selectPicRatio != null && selectPicRatio != 0) {
          payload = response.getUrl() + "#" + selectPicRatio;
        } else {
          payload = response.getUrl();
        }
        sendMsg("IMAGE", 1, payload);
      }
    }

    @Override
    public void onError(CustomException e) {
      if (shouldCancelAsyncWorker()) {
        return;
      }
      if (!TextUtils.isEmpty(selectPicFilePath) && isCaptured) {
        File file = new File(selectPicFilePath);
        if (file.exists()) {
          file.delete();
        }
      }

      if (!TextUtils.isEmpty(tempPicFilePath)) {
        File file = new File(tempPicFilePath);
        if (file.exists()) {
          file.delete();
        }
      }
      selectPicFilePath = "";
      tempPicFilePath = "";
      isCaptured = false;

      showToast(e.getMessage());
    }
  };

  private final InsuranceCustomServiceMsgAdapter.OnMsgClickListener onMsgClickListener = new InsuranceCustomServiceMsgAdapter.OnMsgClickListener() {
    @Override
    public void onResendClick(MIMCMessageDto message) {
      // The resend reuses the original biz type, version and payload text.
      isResendMsg = true;
      sendMsg(message.getBizType(), message.getPayload().getVersion(), message.getPayload().getPayload());
    }

    @Override
    public void onImageClick(String imgUrl) {
      hideSoftInput();
      ArrayList<String> tmp = new ArrayList<>();
      tmp.add(imgUrl);
      BrowseImageActivity.startActivity(getActivity(), " ", tmp, 0, secret);
    }

    @Override
    public void onAgentCardClick(InsuranceVisitingCardView view, String imgUrl) {
      // 跳转微信小程序
      hideSoftInput();
      // Stays empty when nobody is logged in, so the path ends with "mobile=".
      String mobile = "";
      if (checkLogin()) {
        mobile = UserRepository.getCurrentUser().getMobile();
      }
      String wechatCardPath = "/wechatCard/insuranceCard.html?" + "flag=38&" + "mobile=" + mobile;
      WXManager.getInstance(BizrankingApp.getInstance()).launchMiniProgram("gh_placeholder", wechatCardPath);
    }

    @Override
    public void onCheckMoreRankings() {
      hideSoftInput();
      new InsuranceCategoriesDialog().show(getChildFragmentManager(), "InsuranceCategoriesDialog");
    }

    @Override
    public void onRankingClick(Integer rankingId) {
      hideSoftInput();
      InsuranceRankingActivity.start(getActivity(), rankingId);
    }
  };

  private final TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      // Exactly one of the add-picture and send buttons is visible, so send is only reachable with
      // non-empty text.
      if (charSequence.length() == 0) {
        addPicIv.setVisibility(View.VISIBLE);
        sendTv.setVisibility(View.GONE);
      } else {
        addPicIv.setVisibility(View.GONE);
        sendTv.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
  };

  /**
   * One listener handles every click in this screen and dispatches on the view id.
   */
  private final View.OnClickListener onClickListener = v -> {
    int id = v.getId();
    if (id == R.id.back_iv) {
      getActivity().finish();
    } else if (id == R.id.check_service_detail_tv) {
      // Host built from the stored share link. The query passes the status bar height in dp and a
      // fixed toolbar height of 44.
      String url = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/insurance/consultationExplain";
      String params = "?statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getActivity())) + "&toolbarHeight=44";
      BizrankingWebviewActivity.openWebPageSimple(getActivity(), url, params, " ", false, false);
    } else if (id == R.id.add_pic_iv) {
      hideSoftInput();
      // Posted so that the toggle runs on a later main-thread pass, after the request to hide the
      // keyboard.
      root.post(new PicLayoutToggleTask(this));
    } else if (id == R.id.select_from_gallery_tv) {
      // Request code 51 is matched in onRequestPermissionsResult, which opens the gallery when the
      // permission is granted.
      if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        launchGallery();
      } else {
        showPermissionInstructionDialog(getActivity(), dialog -> {
          requestPermissions(new String[]{
              Manifest.permission.WRITE_EXTERNAL_STORAGE}, 51);
        }, 2);
      }
    } else if (id == R.id.capture_tv) {
      // Runtime permissions start at API 23. From there on the instruction dialog and a camera
      // request with code 32 are used, and the capture starts from the permission result.
      if (Build.VERSION.SDK_INT < 23) {
        CustomServiceCaptureActivity.startForResult(getActivity(), CAPTURE_REQUEST_CODE);
      } else {
        showPermissionInstructionDialog(getActivity(), dialog -> {
          requestPermissions(new String[]{
              Manifest.permission.CAMERA}, 32);
        }, 1);
      }
    } else if (id == R.id.pic_ll) {
      if (picLl.getVisibility() == View.VISIBLE) {
        picLl.setVisibility(View.GONE);
      }
    } else if (id == R.id.send_tv) {
      // Clearing the text afterwards makes the watcher swap the send button back to the
      // add-picture button.
      sendMsg("TEXT", 1, inputEt.getText().toString());
      inputEt.setText("");
    } else if (id == R.id.notification_enable_rl) {
      toAppSettingPage(mActivity);
    }
  };

  /**
   * Null product and ranking ids are left out of the bundle rather than stored as null.
   */
  public static InsuranceCustomServiceFragment newInstance(boolean isVip, boolean isForRanking,
      String categoryTitle, InsuranceRanking ranking,
      boolean isForInsuranceBuying, String insuranceName,
      @Nullable Integer insuranceProductId, @Nullable Integer insuranceRankingId) {
    InsuranceCustomServiceFragment fragment = new InsuranceCustomServiceFragment();
    Bundle args = new Bundle();
    args.putBoolean(EXTRA_VIP_KEY, isVip);
    args.putBoolean(EXTRA_IS_FOR_RANKING_KEY, isForRanking);
    args.putString(EXTRA_CATEGORY_TITLE_KEY, categoryTitle);
    args.putSerializable(EXTRA_RANKING_KEY, ranking);
    args.putBoolean(EXTRA_IS_FOR_INSURANCE_BUYING_KEY, isForInsuranceBuying);
    args.putString(EXTRA_INSURANCE_PRODUCT_NAME_KEY, insuranceName);
    if (insuranceProductId != null) {
      args.putSerializable(EXTRA_INSURANCE_PRODUCT_ID_KEY, insuranceProductId);
    }
    if (insuranceRankingId != null) {
      args.putSerializable(EXTRA_INSURANCE_RANKING_ID_KEY, insuranceRankingId);
    }
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The cast ties this fragment to InsuranceCustomServiceActivity; any other host throws
    // ClassCastException here.
    mActivity = (InsuranceCustomServiceActivity) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with unregister in onDestroy. The subscriber is onLoopBack.
    EventBus.getDefault().register(this);
    isNavigationBarExist();
    if (getArguments() != null) {
      isVip = getArguments().getBoolean(EXTRA_VIP_KEY, false);
      isForRanking = getArguments().getBoolean(EXTRA_IS_FOR_RANKING_KEY, false);
      isForInsuranceBuying = getArguments().getBoolean(EXTRA_IS_FOR_INSURANCE_BUYING_KEY, false);
      insuranceProductName = getArguments().getString(EXTRA_INSURANCE_PRODUCT_NAME_KEY, "");
      insuranceProductId = (Integer) getArguments().getSerializable(EXTRA_INSURANCE_PRODUCT_ID_KEY);
      insuranceRankingId = (Integer) getArguments().getSerializable(EXTRA_INSURANCE_RANKING_ID_KEY);
      categoryTitle = getArguments().getString(EXTRA_CATEGORY_TITLE_KEY, "");
      ranking = (InsuranceRanking) getArguments().getSerializable(EXTRA_RANKING_KEY);
      conversationType = isVip ? "INSURANCE_VIP" : "INSURANCE";
    }
    // Bound to the main looper so that the polling runnables run on the UI thread.
    mStaffWorkStatusHandler = new Handler(Looper.getMainLooper());
    GetInitDataResponse initDataResponse = BizrankingPreHelper.getInitData();
    if (initDataResponse != null) {
      mConversationExpirationTime = initDataResponse.getInsuranceConversationExpirationTime();
    } else {
      mConversationExpirationTime = 72;
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_insurance_custom_service, container, false);
    initView(view);
    // The listener is set before login, so the ONLINE status that starts the whole chain is
    // delivered here. Without a logged-in user nothing is fetched and input stays disabled.
    if (checkLogin()) {
      XiaomiIMManager.getInstance().setHandleMIMCMsgListener(this);
      XiaomiIMManager.getInstance().newMIMCUser(UserRepository.getCurrentUser().getUserId())
          .login();
    }
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Cancels every request tagged TAG and stops the status polling chain.
    ApiClient.getInstance().cancelByTag(TAG);
    if (mStaffWorkStatusHandler != null) {
      mStaffWorkStatusHandler.removeCallbacksAndMessages(null);
      mStaffWorkStatusHandler = null;
    }

  }

  private void initView(View rootView) {
    RelativeLayout pageTopLayout = rootView.findViewById(R.id.page_top_rl);
    RelativeLayout.LayoutParams pageTopLayoutParams = (RelativeLayout.LayoutParams) pageTopLayout.getLayoutParams();
    // Header height is the status bar plus 74dp, so the header sits under a transparent status
    // bar.
    pageTopLayoutParams.height = PlatformUtil.getStatusBarHeight(getActivity()) + PlatformUtil.dip2px(74);
    pageTopLayout.setBackgroundResource(isVip ? R.drawable.bg_baoxianzixun : R.drawable.gradient_009167_a30_to_trans_vertical);

    RelativeLayout top = rootView.findViewById(R.id.top_title_rl);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top.getLayoutParams();
    layoutParams.topMargin = PlatformUtil.getStatusBarHeight(getActivity());

    ImageView backIv = rootView.findViewById(R.id.back_iv);
    backIv.setImageResource(isVip ? R.drawable.icon_back_white : R.drawable.icon_back_black);

    TextView agentNameTopTv = rootView.findViewById(R.id.insurance_agent_name_top_tv);
    agentNameTopTv.setTextColor(ContextCompat.getColor(getActivity(), isVip ? R.color.white : R.color.C_333333));

    RelativeLayout agentDetailLayout = rootView.findViewById(R.id.insurance_agent_detail_info_rl);
    RelativeLayout.LayoutParams agentDetailLayoutParams = (RelativeLayout.LayoutParams) agentDetailLayout.getLayoutParams();
    agentDetailLayoutParams.setMargins(PlatformUtil.dip2px(12),
        PlatformUtil.dip2px(40) + PlatformUtil.getStatusBarHeight(getActivity()),
        PlatformUtil.dip2px(12),
        0);
    agentDetailLayout.setBackgroundResource(isVip ? R.drawable.bg_baoxianzhuanjia_vip_68 : R.drawable.bg_baoxianzhuanjia_68);

    RelativeLayout agentAvatarLayout = rootView.findViewById(R.id.agent_avatar_rl);
    agentAvatarLayout.setBackgroundResource(isVip ? R.drawable.insurance_agent_bg_vip : R.drawable.insurance_agent_bg_normal);

    agentAvatarIv = rootView.findViewById(R.id.agent_avatar_iv);
    agentNameTv = rootView.findViewById(R.id.insurance_agent_name_tv);
    agentNameTv.setTextColor(ContextCompat.getColor(getActivity(), isVip ? R.color.C_FFD999 : R.color.C_FFFCB6));

    TextView agentTitleTv = rootView.findViewById(R.id.agent_title_tv);
    agentTitleTv.setTextColor(ContextCompat.getColor(getActivity(), isVip ? R.color.C_242530 : R.color.C_0DB383));
    agentTitleTv.setBackgroundResource(isVip ? R.drawable.shape_round_rect_ffdda3_bg_radius_9 : R.drawable.shape_round_rect_fffcb6_bg_radius_9);

    agentLicenseNoTv = rootView.findViewById(R.id.agent_license_tv);
    // The license line scrolls sideways instead of wrapping.
    agentLicenseNoTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    agentLicenseNoTv.setHorizontallyScrolling(true);
    agentLicenseNoTv.setFocusable(true);
    agentLicenseNoTv.setTextColor(ContextCompat.getColor(getActivity(), isVip ? R.color.C_FFDDA3_a60 : R.color.C_FFFCB6_a60));

    root = rootView.findViewById(R.id.root);
    LinearLayout bottomLl = rootView.findViewById(R.id.bottom_ll);
    inputEt = rootView.findViewById(R.id.input_et);
    addPicIv = rootView.findViewById(R.id.add_pic_iv);
    sendTv = rootView.findViewById(R.id.send_tv);
    picLl = rootView.findViewById(R.id.pic_ll);
    TextView selectFromGalleryTv = rootView.findViewById(R.id.select_from_gallery_tv);
    TextView captureTv = rootView.findViewById(R.id.capture_tv);

    enableNotificationRl = rootView.findViewById(R.id.notification_enable_rl);

    addPicIv.setVisibility(View.VISIBLE);
    sendTv.setVisibility(View.GONE);
    picLl.setVisibility(View.GONE);

    enableNotificationRl.setOnClickListener(onClickListener);
    // The banner shows only when notifications are off and it has never been shown before. It is
    // marked as shown as soon as it becomes visible.
    enableNotificationRl.setVisibility(!NotificationUtils.isNotificationEnabled(getActivity()) && !BizrankingPreHelper.isHaveShowEnableNotification() ? View.VISIBLE : View.GONE);
    if (enableNotificationRl.getVisibility() == View.VISIBLE) {
      BizrankingPreHelper.setEnableNotificationShown();
    }

    View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_insurance_custom_service_msg, null);
    View vipTag = headerView.findViewById(R.id.vip_tag);
    TextView serviceInfoTv = headerView.findViewById(R.id.service_info_tv);
    TextView serviceRangeTv = headerView.findViewById(R.id.service_range_tv);
    TextView checkServiceDetailTv = headerView.findViewById(R.id.check_service_detail_tv);

    vipTag.setVisibility(isVip ? View.VISIBLE : View.GONE);
    serviceInfoTv.setText(isVip ? getString(R.string.insurance_vip_custom_service_text) : getString(R.string.insurance_normal_custom_service_text));
    serviceRangeTv.setText(isVip ? getString(R.string.insurance_vip_custom_service_range) : getString(R.string.insurance_normal_custom_service_range));
    checkServiceDetailTv.setTextColor(ContextCompat.getColor(getActivity(), isVip ? R.color.C_C99965 : R.color.C_0DB383));

    msgsRv = rootView.findViewById(R.id.msg_rv);
    layoutManager = new LinearLayoutManager(getActivity());
    msgsRv.setLayoutManager(layoutManager);
    DividerItemDecoration itemDecoration = new DividerItemDecoration(PlatformUtil.dip2px(16));
    msgsRv.addItemDecoration(itemDecoration);
    msgAdapter = new InsuranceCustomServiceMsgAdapter(getActivity(), isVip, UserRepository.getCurrentUser());
    msgsRv.setAdapter(msgAdapter);
    // The header takes the first adapter slot, which is why the paging code counts messages from
    // position 1.
    msgsRv.addHeaderView(headerView);
    ((SimpleItemAnimator) Objects.requireNonNull(msgsRv.getItemAnimator())).setSupportsChangeAnimations(false);
    msgAdapter.setOnMsgClickListener(onMsgClickListener);
    inputEt.addTextChangedListener(textWatcher);

    backIv.setOnClickListener(onClickListener);
    checkServiceDetailTv.setOnClickListener(onClickListener);
    addPicIv.setOnClickListener(onClickListener);
    picLl.setOnClickListener(onClickListener);
    selectFromGalleryTv.setOnClickListener(onClickListener);
    captureTv.setOnClickListener(onClickListener);
    sendTv.setOnClickListener(onClickListener);
    addPicIv.setEnabled(false);
    sendTv.setEnabled(false);

    // Returning false lets the list still scroll. Each touch-down hides the keyboard and the
    // picture panel.
    msgsRv.setOnTouchListener((v, event) -> {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        hideSoftInput();
        if (picLl.getVisibility() == View.VISIBLE) {
          picLl.setVisibility(View.GONE);
        }
      }
      return false;
    });

    KeyboardVisibilityEvent.setEventListener(getActivity(), isOpen -> {
      Rect r = new Rect();
      mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
      // Keyboard height is window height minus the visible frame, the status bar and, unless the
      // bar is hidden or the manufacturer matches the named one, the navigation bar. Example: 2340
      // − 1400 − 80 − 130 = 730 px of bottom padding. When the keyboard is closed the result is 0,
      // and negatives are clamped.
      int heightDiff = mActivity.getWindow().getDecorView().getRootView().getHeight()
          - (r.bottom - r.top)
          - PlatformUtil.getStatusBarHeight(getActivity())
          - (Objects.equals(PlatformUtil.getMobileManufacturer(), "HUAWEI") || !isNavigationBarShow ? 0 : PlatformUtil.getNavigationBarHeight(getActivity()));

      // When the picture panel is open it is hidden first, and the padding is applied on the next
      // pass so the two layout changes do not stack.
      if (heightDiff != 0 && picLl.getVisibility() == View.VISIBLE) {
        picLl.setVisibility(View.GONE);
        picLl.post(() -> {
          root.setPadding(0, 0, 0, Math.max(heightDiff, 0));
          if (isOpen) {
            layoutManager.scrollToPositionWithOffset(msgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
          }
        });
      } else {
        root.setPadding(0, 0, 0, Math.max(heightDiff, 0));
        if (isOpen) {
          layoutManager.scrollToPositionWithOffset(msgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        }
      }
    });

    msgsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // An upward scroll with the header fully visible requests the next older page. The top of
        // position 1 is saved for restoring the position later.
        if (isCanLoadMoreMessages && !isLoadingMoreHistoryMessages) {
          if (dy < 0) {
            int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisiblePosition == 0) {
              View view = layoutManager.findViewByPosition(1);
              mFirstItemOffsetY = view.getTop();
              isLoadingMoreHistoryMessages = true;
              loadMoreMessage(loadMoreEndTime);
            }
          }
        }
      }
    });

  }

  /**
   * With no staff id the message is parked and a staff account is requested. Otherwise any parked
   * message is dropped and this one is sent directly.
   */
  private void sendMsg(String bizType, int version, String content) {
    if (TextUtils.isEmpty(staffId)) {
      tempImPayload = new IMPayload(version,
          System.currentTimeMillis(),
          UserRepository.getCurrentUser().getNickname(),
          conversationType,
          mConversationId,
          content);
      tempMsgBizType = bizType;
      requestStaffAccount();
    } else {
      tempImPayload = null;
      tempMsgBizType = null;
      byte[] sendData = IMPayload.toByte(UserRepository.getCurrentUser().getNickname(),
          version,
          mConversationId,
          content, conversationType);
      sendMsg(sendData, bizType);
    }
  }

  private void sendMsg(byte[] sendData, String bizType) {
    // Without a staff id the message goes to "MessageBox". An empty packet id means the client
    // returned none, and the adapter's last item is refreshed unless this is a resend.
    String packetId = XiaomiIMManager.getInstance().sendMsg(!TextUtils.isEmpty(staffId) ? staffId : "MessageBox", sendData, bizType);
    if (TextUtils.isEmpty(packetId) && !isResendMsg) {
      msgAdapter.refreshLastItem();
    }
  }

  private void requestStaffAccount() {
    IMService.requestStaffAccount(mConversationId, conversationType, TAG, requestStaffAccountCb);
  }

  private void getStaffWorkStatus() {
    IMService.getStaffWorkStatus(staffId, conversationType, TAG, getStaffWorkStatusCb);
  }

  private void getInsuranceMessageConversationInfo() {
    InsuranceRequests.getInsuranceMessageConversationInfo(isVip, TAG, getConversationInfoCb);
  }

  @Override
  public void onHandleMessage(MIMCMessageDto message) {
    // A notification is shown only for messages from the current staff account, and only when the
    // app is in the background or the chat screen is not on top. The message is added to the list in every
    // case.
    if (Objects.equals(message.getFromAccount(), staffId)
        && (AppLifecycleTracker.getAppState() == AppLifecycleTracker.STATE_BACKGROUND
        || !(ActivityStackManager.getInstance().getTopActivity() instanceof InsuranceCustomServiceActivity))) {
      IMPayload payload = message.getPayload();
      String bizType = message.getBizType();

      // The notification reopens the app through its launcher intent.
      Intent activityIntent = mActivity.getPackageManager().getLaunchIntentForPackage("com.brivavik.bizranking");
      PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(), 0, activityIntent, 0);

      // Text messages show their payload, images and agent cards show fixed labels, and any other
      // type shows a generic string.
      String notifyDescription = Objects.equals(bizType, "TEXT") ? payload.getPayload()
          : Objects.equals(bizType, "IMAGE") ? "[聊天图片]"
          : Objects.equals(bizType, "INSURANCE_AGENT_CARD") ? "[企业微信名片]"
          : getString(R.string.insurance_msg_undefined);

      NotificationUtils.notifyNotification(getActivity(), mPendingIntent, payload.getFromAccountName(), notifyDescription, 11);
    }
    addMsg(message);
  }

  @Override
  public void onHandleServerAck(com.xiaomi.mimc.MIMCServerAck ack) {
    if (mActivity != null) {
      mActivity.runOnUiThread(() -> {
        // Any code other than 100 is treated as a failure and marks the bubble with status 2; code
        // 100 marks it 0. Either way the resend flag is cleared.
        if (ack.getCode() != 100) {
          //failed
          msgAdapter.setPacketStatus(ack.getPacketId(), 2);
          if (isResendMsg) {
            resetReSendMsgFlags();
          }
        } else if (ack.getCode() == 100) {
          msgAdapter.setPacketStatus(ack.getPacketId(), 0);
          if (isResendMsg) {
            resetReSendMsgFlags();
          }
          // If the staff member is off work and the off-work reply has not been sent, type 4 is
          // sent once. Otherwise one leave reply may follow: 5 when all staff are offline, 6 when
          // the current staff member left. The single flag allows only one of the two.
          if (isStaffAtWork || isHaveSendOffWorkMessage) {
            if (!isHaveSendLeaveMessage) {
              if (isAllStaffOffline) { //全部客服下班
                isHaveSendLeaveMessage = true;
                sendAutoReplySystemMessage(5);
              } else {
                if (isCurrentStaffLeave) { // 客服离开
                  isHaveSendLeaveMessage = true;
                  sendAutoReplySystemMessage(6);
                }
              }
            }
          } else {
            isHaveSendOffWorkMessage = true;
            sendAutoReplySystemMessage(4);
          }

          //上传消息记录
          if (msgAdapter.findMessageByPacketId(ack.getPacketId()) != null) {
            IMService.uploadSentMessageWithStatus(msgAdapter.findMessageByPacketId(ack.getPacketId()), mConversationId, ack.getSequence(), ack.getTimestamp(), isVip, secret);
          }
        }
      });
    }
  }

  @Override
  public void onHandleStatusChanged(MIMCConstant.OnlineStatus status) {
    if (mActivity != null) {
      mActivity.runOnUiThread(() -> {
        // Each ONLINE transition repeats the conversation fetch and therefore the first-page load.
        if (status.equals(MIMCConstant.OnlineStatus.ONLINE)) {
          getInsuranceMessageConversationInfo();
        }
      });
    }
  }

  @Override
  public void onHandleChangeStaff() {
    // The parked message is dropped and polling stops. Polling resumes from requestStaffAccountCb
    // once the new account is known.
    tempImPayload = null;
    tempMsgBizType = null;
    staffId = null;
    if (mStaffWorkStatusHandler != null) {
      mStaffWorkStatusHandler.removeCallbacksAndMessages(null);
    } else {
      mStaffWorkStatusHandler = new Handler(Looper.getMainLooper());
    }
    requestStaffAccount();
  }

  @Override
  public void onHandleConversationFinish() {
    // Polling stops, and the next send parks the message and asks for a new staff account.
    staffId = null;
    if (mStaffWorkStatusHandler != null) {
      mStaffWorkStatusHandler.removeCallbacksAndMessages(null);
    } else {
      mStaffWorkStatusHandler = new Handler(Looper.getMainLooper());
    }
  }

  @Override
  public void onHandleCurrentStaffLeave() {
    isCurrentStaffLeave = true;
  }

  private void addMsg(MIMCMessageDto msg) {
    try {
      // Only messages of the current conversation are shown, and none are appended during a
      // resend. A NullPointerException, for example from a missing payload, is swallowed.
      if (msg.getPayload().getConversationId() == mConversationId && mActivity != null) {
        mActivity.runOnUiThread(() -> {
          if (!isResendMsg) {
            msgsRv.invalidateItemDecorations();
            msgAdapter.appendMessage(msg);
            msgsRv.post(() -> layoutManager.scrollToPositionWithOffset(msgAdapter.getItemCount() - 1, Integer.MIN_VALUE));
          }
        });
      }
    } catch (NullPointerException ignored) {
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    cancelPermissionInstructionDialog();
    // Codes 32 and 51 match the camera and storage requests made in the click listener. A denial
    // offers a dialog leading to the app's settings.
    if (requestCode == 32 && grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        CustomServiceCaptureActivity.startForResult(getActivity(), CAPTURE_REQUEST_CODE);
      } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
        DialogUtil.createNormalContentDialogWithTitle(getActivity(), R.string.camera_permission_denied,
            R.string.camera_permission_auth_content, R.string.go_to_system_setting, R.string.cancel, new DialogUtil.OptionClick() {
              @Override
              public void onPositiveClick() {
                toAppSettingPage(mActivity);
              }

              @Override
              public void onNegativeClick() {

              }

              @Override
              public void onNeutralClick() {

              }
            }).show();
      }
    } else if (requestCode == 51 && grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        launchGallery();
      } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
        DialogUtil.createNormalContentDialogWithTitle(getActivity(), R.string.gallery_permission_denied,
            R.string.gallery_permission_auth_content, R.string.go_to_system_setting, R.string.cancel,
            new DialogUtil.OptionClick() {
              @Override
              public void onPositiveClick() {
                toAppSettingPage(mActivity);
              }

              @Override
              public void onNegativeClick() {

              }

              @Override
              public void onNeutralClick() {

              }
            }).show();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 56 is the gallery pick from launchGallery. Decoding bounds only reads the size without
    // loading pixels; for example, 3000 wide and 4000 high gives a ratio of 1.3333334.
    if (requestCode == 56 && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        Uri uri = data.getData();
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inJustDecodeBounds = true;
          BitmapFactory.decodeStream(in, null, options);
          int bitmapHeight = options.outHeight;
          int bitmapWidth = options.outWidth;
          float picRatio = (float) bitmapHeight / bitmapWidth;
          isCaptured = false;
          handleImageSelected(FileUtil.getPath(getActivity(), uri), picRatio);
        } catch (IOException e) {
          e.printStackTrace();
        }

      }
    } else if (requestCode == CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        // The capture screen returns the file path, the ratio, and whether the file was newly
        // captured, which decides whether it is deleted after upload.
        String path = data.getExtras().getString("file_path");
        Float ratio = (Float) data.getExtras().getSerializable("ratio");
        isCaptured = data.getExtras().getBoolean("is_captured", false);
        handleImageSelected(path, ratio);
      }
    } else if (requestCode == COMPRESS_IMG_REQUEST_CODE && data != null && data.getExtras() != null) {
      boolean isCompress = data.getExtras().getBoolean("is_compress", true);
      if (isCompress) {
        File selectFile = new File(selectPicFilePath);
        Bitmap compressedBitmap = BitmapUtils.decodeSampledFile(selectFile, 640, 0);
        tempPicFilePath = MediaDataManager.getInstance().getFilePath(1,
            "guideRanking_" + System.currentTimeMillis());
        BitmapUtils.saveBitmap(compressedBitmap, 50, tempPicFilePath);
        uploadImImage(new File(tempPicFilePath));
      } else {
        uploadImImage(new File(selectPicFilePath));
      }
    }
  }

  private void uploadImImage(File file) {
    ApiClient.uploadConversationFile(file, secret, mConversationId, uploadImgCb);
  }

  private void launchGallery() {
    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
    photoPickerIntent.setType("*/*");
    String[] mimeTypes = {"image/*"};
    photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
    startActivityForResult(photoPickerIntent, 56);
  }

  /**
   * Every selected or captured picture goes through the compress screen, whose result arrives
   * under COMPRESS_IMG_REQUEST_CODE.
   */
  public void handleImageSelected(String filePath, Float ratio) {
    selectPicFilePath = filePath;
    selectPicRatio = ratio;
    CustomServiceCompressImgActivity.start(getActivity(), selectPicFilePath, COMPRESS_IMG_REQUEST_CODE);
  }

  private void resetReSendMsgFlags() {
    isResendMsg = false;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Called on every pause. mConversationId is still null if the conversation info never arrived.
    IMService.markConversationRead(mConversationId, conversationType);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoopBack(EventMessage msg) {
    int pageId = msg.getEventType();
    // Events of type 56 carry a message that is added the same way as an incoming one.
    if (pageId == 56) {
      addMsg((MIMCMessageDto) msg.getPayload());
    }
  }

  private static void toAppSettingPage(Activity activity) {
    // Up to API 22 the general settings screen opens. Later versions open the app's details page
    // and fall back to general settings if that throws.
    if (Build.VERSION.SDK_INT <= 22) {
      toSystemConfig(activity);
    } else {
      try {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
        toSystemConfig(activity);
      }
    }
  }

  private static void toSystemConfig(Activity activity) {
    try {
      Intent intent = new Intent(Settings.ACTION_SETTINGS);
      activity.startActivity(intent);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  /**
   * 添加检测虚拟导航条是否存在的监听
   */
  private void isNavigationBarExist() {
    // The bar counts as shown when the bottom system inset equals the navigation bar height; with
    // a bar of 130, an inset of 130 gives true and 0 gives false. The insets are returned
    // unchanged.
    int barHeight = PlatformUtil.getNavigationBarHeight(getActivity());
    getActivity().getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
      isNavigationBarShow = !(insets == null || insets.getSystemWindowInsetBottom() != barHeight);

      //在这里处理虚拟键的出现隐藏
      return insets;
    });
  }
}
