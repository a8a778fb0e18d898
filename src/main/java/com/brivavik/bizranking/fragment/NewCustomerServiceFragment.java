/*
 * Runs a customer-service chat screen on top of XiaomiIMManager and several HTTP services. After
 * onCreateView logs the current user in, an ONLINE status callback fetches the conversation
 * (secret, id, assigned staff). That response enables input, loads the first history page and
 * starts a staff-status poll that re-arms itself every three seconds. Outgoing text and uploaded
 * image URLs go out through the IM manager; when no staff account is known, the message is held
 * until a staff account request and a status check finish. Server acks update each bubble's send
 * status, can trigger one-off auto-reply system messages, and record the sent message through
 * IMService.
 */
package com.brivavik.bizranking.fragment;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrowseImageActivity;
import com.brivavik.bizranking.activity.CustomServiceCaptureActivity;
import com.brivavik.bizranking.activity.CustomServiceCompressImgActivity;
import com.brivavik.bizranking.activity.NewCustomerServiceActivity;
import com.brivavik.bizranking.adapter.CustomerServiceMsgAdapter;
import com.brivavik.bizranking.app.ActivityStackManager;
import com.brivavik.bizranking.app.AppLifecycleTracker;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.network.API.CustomerMessageService;
import com.brivavik.bizranking.network.API.IMService;
import com.brivavik.bizranking.network.bean.CustomerMessageConversationView;
import com.brivavik.bizranking.network.bean.IMPayload;
import com.brivavik.bizranking.network.bean.MIMCMessageDto;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.RequestStaffAccountResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetMessageConversationInfoResponse;
import com.brivavik.bizranking.network.response.GetStaffWorkStatusResponse;
import com.brivavik.bizranking.network.response.IMMessageResponse;
import com.brivavik.bizranking.network.response.SingleIMMessageResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.FileUtil;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.utils.NotificationUtils;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.im.XiaomiIMManager;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.xiaomi.mimc.common.MIMCConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCustomerServiceFragment extends BaseFragment implements XiaomiIMManager.OnHandleMIMCMsgListener {

    /**
     * Also used as the network request tag, so cancelByTag in onDestroy cancels every request this
     * fragment started with it.
     */
    private final String                TAG                              = NewCustomerServiceFragment.class.getSimpleName();

    /**
     * Passed with every IMService call and written into each outgoing IMPayload.
     */
    private static final String         mConversationType                = "CUSTOMER_SERVICE";
    /**
     * Page size for each history request made by loadMoreMessage.
     */
    private static final int            MESSAGE_COUNT                    = 20;
    /**
     * Delay in milliseconds between staff status polls; each status callback schedules the next
     * poll itself.
     */
    private static final int            CHECK_STAFF_STATUS_INTERVAL      = 3000;
    /**
     * Request code for CustomServiceCaptureActivity; the gallery picker uses its own code, 56,
     * from launchGallery.
     */
    private static final int            CAPTURE_REQUEST_CODE             = 1;
    /**
     * Result of the compress prompt started by handleImageSelected; onActivityResult handles it
     * for any result code.
     */
    private static final int            COMPRESS_IMG_REQUEST_CODE        = 2;

    private NewCustomerServiceActivity  mActivity;
    private RelativeLayout              root;
    private EditText                    inputEt;
    private ImageView                   addPicIv;
    private TextView                    sendTv;
    private LoadMoreRecycleView         msgsRv;
    private RelativeLayout              enableNotificationRl;

    LinearLayout                        picLl;
    LinearLayoutManager                 layoutManager;
    CustomerServiceMsgAdapter           msgAdapter;

    private String                      secret;
    /**
     * Boxed and null until getMessageConversationInfoCb succeeds; addMsg unboxes it, so messages
     * that arrive earlier are dropped there.
     */
    private Long                        mConversationId;
    /**
     * Empty or null means no agent is assigned: sendMsg then holds the message and requests one,
     * and the byte-level send falls back to the "MessageBox" account.
     */
    private String                      staffId;
    /**
     * Main-looper handler that carries the pending staff-status poll;
     * removeCallbacksAndMessages(null) on it stops the loop until getStaffWorkStatus is called
     * again.
     */
    private Handler                     mStaffWorkStatusHandler;
    /**
     * In hours. The history callback turns it into milliseconds, e.g. 72 × 60 × 60 × 1000 =
     * 259,200,000 ms after the latest message.
     */
    private int                         mConversationExpirationTime;
    private boolean                     isNavigationBarShow              = false;
    private boolean                     isLoadingMoreHistoryMessages     = false;
    /**
     * Top of the item at adapter position 1, captured just before a history page is requested so
     * the list can be put back in place after the prepend.
     */
    private int                         mFirstItemOffsetY;
    /**
     * Zero means the first page has not been requested, which is the only case in which
     * getMessageConversationInfoCb starts loading history.
     */
    private long                        loadMoreEndTime;                                                                 //上一次加载到的消息的时间戳,单位毫秒
    private boolean                     isCanLoadMoreMessages            = true;                                         //判断根据当前的的结束时间的能不能再次下拉加载

    private boolean                     isCaptured                       = false;                                        //判断发送的图片是不是拍的
    /**
     * Image chosen by the user; after upload it is deleted only when isCaptured is true, so
     * gallery originals stay on disk.
     */
    private String                      selectPicFilePath;
    /**
     * Compressed copy written in onActivityResult; the upload callbacks delete it whenever it is
     * set.
     */
    private String                      tempPicFilePath;
    /**
     * Height divided by width, appended to the uploaded URL after a '#' when non-null and
     * non-zero.
     */
    private Float                       selectPicRatio;
    /**
     * While true, addMsg does not append the looped-back message and a send with no packet id does
     * not refresh the last item; the next server ack clears it.
     */
    private boolean                     isResendMsg                      = false;                                        //重发的flag

    /**
     * Outgoing message held while a staff account is requested; getStaffWorkStatusCb sends it and
     * clears this pair. Only one is kept, so a later send overwrites it.
     */
    private IMPayload                   tempImPayload                    = null;
    private String                      tempMsgBizType                   = null;

    private boolean                     isStaffAtWork                    = true;                                         //保存当前的客服工作状态
    /**
     * Set only to true in this class, so the off-work auto reply goes out at most once per
     * fragment instance.
     */
    private boolean                     isHaveSendOffWorkMessage         = false;                                        //判断是否已经发过通聊非工作时间
    private boolean                     isAllStaffOffline                = false;                                        //保存是不是全部客服都离线
    private boolean                     isCurrentStaffLeave              = false;                                        //保存是否是当前会话客服已经离开
    /**
     * Shared by both leave replies, so at most one of the all-offline and current-staff-left
     * messages is sent per fragment instance.
     */
    private boolean                     isHaveSendLeaveMessage           = false;                                        //判断是已发离开系统消息





    /**
     * Stores the path and height/width ratio, then asks the user whether to compress; the answer
     * comes back through onActivityResult with COMPRESS_IMG_REQUEST_CODE and reads these fields. A
     * 1200-wide, 1600-high image gives 1600 / 1200 ≈ 1.333.
     */
    public void handleImageSelected(String filePath, Float ratio) {
        this.selectPicFilePath = filePath;
        this.selectPicRatio = ratio;

        CustomServiceCompressImgActivity.start(getActivity(), filePath, COMPRESS_IMG_REQUEST_CODE);
    }

    /**
     * Three flows end here: gallery pick (56) and capture both feed handleImageSelected, and the
     * compress prompt then uploads either a compressed copy or the original file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 56 is the request code launchGallery passes to startActivityForResult.
        if (requestCode == 56 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            Uri imgUri = data.getData();
            // Try-with-resources closes the content stream after the header is read.
            try (InputStream stream = getActivity().getContentResolver().openInputStream(imgUri)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding fills outWidth and outHeight without allocating the bitmap,
                // which is all the ratio needs.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(stream, null, options);
                float imgHeight = options.outHeight;
                float imgWidth = options.outWidth;
                // Gallery images are not deleted after upload, unlike captured ones.
                isCaptured = false;
                String path = FileUtil.getPath(getActivity(), imgUri);
                handleImageSelected(path, imgHeight / imgWidth);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            String path = data.getExtras().getString("file_path");
            Float ratio = (Float) data.getExtras().getSerializable("ratio");
            isCaptured = data.getExtras().getBoolean("is_captured", false);
            handleImageSelected(path, ratio);
        } else if (requestCode == COMPRESS_IMG_REQUEST_CODE) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            // Missing flag defaults to true, so compression is the default choice.
            boolean isCompress = data.getExtras().getBoolean("is_compress", true);
            File file = new File(selectPicFilePath);

            if (isCompress) {
                // Decodes a sampled bitmap, saves it with a 50 argument to a new file named with
                // the current millis, and keeps that path in tempPicFilePath so the upload
                // callbacks can delete it.
                Bitmap bitmap = BitmapUtils.decodeSampledFile(file, 640, 0);
                BitmapUtils.saveBitmap(bitmap, 50, tempPicFilePath = MediaDataManager.getInstance().getFilePath(1, "guideRanking_" + System.currentTimeMillis()));
                uploadImImage(new File(tempPicFilePath));
            } else {
                uploadImImage(file);
            }
        }
    }

    /**
     * The cast makes NewCustomerServiceActivity the only host this fragment can be attached to;
     * any other throws ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (NewCustomerServiceActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onLoopBack; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Installs the insets listener that keeps isNavigationBarShow current for the keyboard
        // padding calculation.
        isNavigationBarExist();

        mStaffWorkStatusHandler = new Handler(Looper.getMainLooper());

        // Expiration hours come from cached init data; without it the value falls back to 72
        // hours.
        GetInitDataResponse initDataResponse = BizrankingPreHelper.getInitData();
        if (initDataResponse != null) {
            mConversationExpirationTime = initDataResponse.getInsuranceConversationExpirationTime();
        } else {
            //兼容没有统计配置到时间
            mConversationExpirationTime = 72;
        }
    }

    /**
     * The listener is set before login so the later ONLINE status callback reaches this fragment;
     * without a logged-in user nothing is fetched and the send and image buttons stay disabled.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_customer_service, container, false);
        initView(view);
        if (checkLogin()) {
            XiaomiIMManager.getInstance().setHandleMIMCMsgListener(this);
            XiaomiIMManager.getInstance().newMIMCUser(UserRepository.getCurrentUser().getUserId()).login();
        }
        return view;
    }

    /**
     * Detaches the IM listener, cancels tagged requests and drops pending polls so no callback
     * touches this fragment's views after it is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        XiaomiIMManager.getInstance().setHandleMIMCMsgListener(null);
        ApiClient.getInstance().cancelByTag(TAG);
        if (mStaffWorkStatusHandler != null) {
            mStaffWorkStatusHandler.removeCallbacksAndMessages(null);
            mStaffWorkStatusHandler = null;
        }
    }

    /**
     * Called when the conversation is handed to another agent: the held message and old staff id
     * are discarded, any pending poll is dropped, and requestStaffAccount leads through its
     * callback back into the polling loop.
     */
    @Override
    public void onHandleChangeStaff() {
        //重入申请会话时要clear缓存数据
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

    /**
     * Stops polling; clearing staffId makes the next send request a new staff account first.
     */
    @Override
    public void onHandleConversationFinish() {
        //会话结束，移除StaffWorkStatusHandler即可
        staffId = null;

        if (mStaffWorkStatusHandler != null) {
            mStaffWorkStatusHandler.removeCallbacksAndMessages(null);
        } else {
            mStaffWorkStatusHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Only raises the flag; a later status poll reporting the current staff online clears it
     * again.
     */
    @Override
    public void onHandleCurrentStaffLeave() {
        //当前坐席离开会话，把离开状态变更
        isCurrentStaffLeave = true;
    }

    /**
     * Raises a system notification only for messages from the assigned staff while the app is in
     * the background or the chat is not the top activity; every message is then passed to addMsg,
     * which filters by conversation id.
     */
    @Override
    public void onHandleMessage(final MIMCMessageDto messageDto) {

        if (Objects.equals(messageDto.getFromAccount(), staffId)) {
            int appState = AppLifecycleTracker.getAppState();
            // A notification is raised when the app is in the background or the chat screen is not
            // on top of the stack.
            if (appState == AppLifecycleTracker.STATE_BACKGROUND || !(ActivityStackManager.getInstance().getTopActivity() instanceof NewCustomerServiceActivity)) {
                IMPayload payload = messageDto.getPayload();
                String bizType = messageDto.getBizType();
                // Tapping the notification starts this package's launch activity.
                Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage("com.brivavik.bizranking");
                PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, launchIntent, 0);
                String content = "";
                // Text messages show their payload; images and any other biz type get fixed
                // strings.
                if (Objects.equals(bizType, "TEXT")) {
                    content = payload.getPayload();
                } else if (Objects.equals(bizType, "IMAGE")) {
                    content = "[聊天图片]";
                } else {
                    content = getString(R.string.insurance_msg_undefined);
                }
                NotificationUtils.notifyNotification(getActivity(), pendingIntent, payload.getFromAccountName(), content, 12);
            }
        }

        addMsg(messageDto);
    }

    /**
     * Adapter work is posted to the UI thread. Code 100 sets the packet's status to 0 and any
     * other code sets it to 2; the resend flag is cleared in both cases.
     */
    @Override
    public void onHandleServerAck(final com.xiaomi.mimc.MIMCServerAck serverAck) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (serverAck.getCode() != 100) {
                        msgAdapter.updateSendStatus(serverAck.getPacketId(), 2);
                        if (isResendMsg) {
                            resetReSendMsgFlags();
                        }
                    } else {
                        if (serverAck.getCode() == 100) {
                            // Auto-reply choice: off-work takes priority; the leave branch is
                            // reached once staff is at work or the off-work reply has gone, and
                            // then all-offline outranks current-staff-left.
                            msgAdapter.updateSendStatus(serverAck.getPacketId(), 0);
                            if (isResendMsg) {
                                resetReSendMsgFlags();
                            }

                            //消息发送成功后按坐席状态发送非工作时间、离开的系统消息
                            if (!isStaffAtWork && !isHaveSendOffWorkMessage) {
                                isHaveSendOffWorkMessage = true;
                                sendAutoReplySystemMessage(2);
                            } else if (!isHaveSendLeaveMessage) {
                                if (isAllStaffOffline) {
                                    isHaveSendLeaveMessage = true;
                                    sendAutoReplySystemMessage(3);
                                } else if (isCurrentStaffLeave) {
                                    isHaveSendLeaveMessage = true;
                                    sendAutoReplySystemMessage(4);
                                }
                            }

                            // Reports the sent message with the server sequence and timestamp, but
                            // only when the adapter still holds a message with this packet id.
                            if (msgAdapter.findMessageByPacketId(serverAck.getPacketId()) != null) {
                                IMService.uploadSentMessage(msgAdapter.findMessageByPacketId(serverAck.getPacketId()), mConversationId, serverAck.getSequence(), serverAck.getTimestamp(), secret);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Each transition to ONLINE refetches conversation info; history is loaded again only while
     * loadMoreEndTime is still zero.
     */
    @Override
    public void onHandleStatusChanged(final MIMCConstant.OnlineStatus status) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status.equals(MIMCConstant.OnlineStatus.ONLINE)) {
                        getMessageConversationInfo();
                    }
                }
            });
        }
    }

    /**
     * Event type 58 carries a MIMCMessageDto; delivery on the main thread suits the adapter work
     * in addMsg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage message) {
        if (message.getEventType() == 58) {
            MIMCMessageDto messageDto = (MIMCMessageDto) message.getPayload();
            addMsg(messageDto);
        }
    }

    /**
     * Marks the conversation read each time the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        IMService.markConversationRead(mConversationId, mConversationType);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The instruction dialog shown before the request is closed whatever the outcome.
        cancelPermissionInstructionDialog();

        // 32 is the camera request from the capture button; granting starts capture, denying
        // offers the app's settings page.
        if (requestCode == 32 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CustomServiceCaptureActivity.startForResult(getActivity(), CAPTURE_REQUEST_CODE);
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                DialogUtil.createNormalContentDialogWithTitle(getActivity(),
                        R.string.camera_permission_denied,
                        R.string.camera_permission_auth_content,
                        R.string.go_to_system_setting,
                        R.string.cancel,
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
                        }
                ).show();
            }
        } else if (requestCode == 51 && grantResults.length > 0) {
            // 51 is the storage request from the gallery button; granting opens the picker,
            // denying offers the settings page.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchGallery();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                DialogUtil.createNormalContentDialogWithTitle(getActivity(),
                        R.string.gallery_permission_denied,
                        R.string.gallery_permission_auth_content,
                        R.string.go_to_system_setting,
                        R.string.cancel,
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
                        }
                ).show();
            }
        }
    }

    /**
     * Appends a live message only when it belongs to the loaded conversation. A null payload or a
     * conversation id not yet loaded throws NullPointerException, which is caught so the message
     * is dropped.
     */
    private void addMsg(final MIMCMessageDto chatMsg) {

        try {
            if (chatMsg.getPayload().getConversationId() == mConversationId.longValue()
                    && mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    if (!isResendMsg) {
                        // Divider offsets are recomputed because the previous last item is no
                        // longer last.
                        msgsRv.invalidateItemDecorations();
                        msgAdapter.appendMessage(chatMsg);
                        // Posted so the scroll runs after the new item is laid out.
                        msgsRv.post(() -> layoutManager.scrollToPositionWithOffset(msgAdapter.getItemCount() - 1, Integer.MIN_VALUE));
                    }
                });
            }
        } catch (NullPointerException e) {
            return;
        }
    }

    /**
     * Result handled by getMessageConversationInfoCb.
     */
    private void getMessageConversationInfo() {
        CustomerMessageService.getConversationInfo(TAG, getMessageConversationInfoCb);
    }

    /**
     * Uses the current staffId; getStaffWorkStatusCb re-arms the next call, making this the entry
     * to the polling loop.
     */
    private void getStaffWorkStatus() {
        IMService.getStaffWorkStatus(staffId, mConversationType, TAG, getStaffWorkStatusCb);
    }

    /**
     * Binds views and listeners; sending and adding images stay disabled until conversation info
     * arrives.
     */
    private void initView(View view) {
        //添加statusbar高度的padding
        RelativeLayout toolbarRl = view.findViewById(R.id.page_top_rl);
        // Top padding equal to the status bar height keeps the toolbar below it.
        toolbarRl.setPadding(0, PlatformUtil.getStatusBarHeight(getActivity()), 0, 0);

        ImageView backIv = view.findViewById(R.id.back_iv);
        root = view.findViewById(R.id.root);
        inputEt = view.findViewById(R.id.input_et);
        addPicIv = view.findViewById(R.id.add_pic_iv);
        sendTv = view.findViewById(R.id.send_tv);
        picLl = view.findViewById(R.id.pic_ll);
        TextView selectFromGalleryTv = view.findViewById(R.id.select_from_gallery_tv);
        TextView captureTv = view.findViewById(R.id.capture_tv);
        enableNotificationRl = view.findViewById(R.id.notification_enable_rl);

        // Starting state for an empty input: add-picture shown, send hidden, picker closed;
        // textWatcher swaps the buttons later.
        addPicIv.setVisibility(View.VISIBLE);
        sendTv.setVisibility(View.GONE);
        picLl.setVisibility(View.GONE);

        enableNotificationRl.setOnClickListener(onClickListener);
        // The notification banner shows only if notifications are off and it has never been shown;
        // it is marked shown as soon as it appears, so it appears in at most one session.
        enableNotificationRl.setVisibility((NotificationUtils.isNotificationEnabled(getActivity()) || BizrankingPreHelper.isHaveShowEnableNotification()) ? View.GONE : View.VISIBLE);
        //是否展示过顶部引导开启通知的提醒界面，如果展示过则以后不再出现
        if (enableNotificationRl.getVisibility() == View.VISIBLE) {
            BizrankingPreHelper.setEnableNotificationShown();
        }

        msgsRv = view.findViewById(R.id.msg_rv);
        layoutManager = new LinearLayoutManager(getActivity());
        msgsRv.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(PlatformUtil.dip2px(16));
        msgsRv.addItemDecoration(itemDecoration);
        // The adapter gets the current user, presumably to tell own messages from staff ones.
        msgAdapter = new CustomerServiceMsgAdapter(getActivity(), UserRepository.getCurrentUser());
        msgsRv.setAdapter(msgAdapter);

        msgAdapter.setOnMsgClickListener(onMsgClickListener);
        ((SimpleItemAnimator) Objects.requireNonNull(msgsRv.getItemAnimator())).setSupportsChangeAnimations(false);

        inputEt.addTextChangedListener(textWatcher);
        backIv.setOnClickListener(onClickListener);
        addPicIv.setOnClickListener(onClickListener);
        picLl.setOnClickListener(onClickListener);
        selectFromGalleryTv.setOnClickListener(onClickListener);
        captureTv.setOnClickListener(onClickListener);
        sendTv.setOnClickListener(onClickListener);

        /**
         * 拉取会话信息完成前不能添加图片与发送消息
         */
        addPicIv.setEnabled(false);
        sendTv.setEnabled(false);

        // A touch-down on the list closes the keyboard and picker; returning false lets the list
        // still scroll.
        msgsRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSoftInput();
                    if (picLl.getVisibility() == View.VISIBLE) {
                        picLl.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        // Pads the root by the keyboard height so the input stays above it.
        KeyboardVisibilityEvent.setEventListener(getActivity(), isOpen -> {
            Rect r = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
            // Keyboard height = root height − visible frame height − status bar − navigation bar
            // (only when shown and the manufacturer is not "HUAWEI"). Example: 2340 − 1400 − 80 −
            // 0 = 860 px padding; with the keyboard closed, 2340 − 2260 − 80 = 0.
            int softInputVisibleHeight = screenHeight - (r.bottom - r.top) - PlatformUtil.getStatusBarHeight(getActivity())
                    - (!Objects.equals(PlatformUtil.getMobileManufacturer(), "HUAWEI") && isNavigationBarShow ? PlatformUtil.getNavigationBarHeight(getActivity()) : 0);
            // When the picker is open, it is hidden first and the padding is applied in a post,
            // after the picker's removal has been laid out.
            if (softInputVisibleHeight != 0 && picLl.getVisibility() == View.VISIBLE) {
                picLl.setVisibility(View.GONE);
                picLl.post(() -> {
                    root.setPadding(0, 0, 0, Math.max(softInputVisibleHeight, 0));
                    if (isOpen) {
                        layoutManager.scrollToPositionWithOffset(msgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
                    }
                });
            } else {
                // Math.max keeps a negative result from becoming negative padding.
                root.setPadding(0, 0, 0, Math.max(softInputVisibleHeight, 0));
                if (isOpen) {
                    layoutManager.scrollToPositionWithOffset(msgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
                }
            }

        });

        // Starts a history page when the user scrolls upward with item 0 fully visible, paging is
        // allowed and no page is in flight.
        msgsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isCanLoadMoreMessages && !isLoadingMoreHistoryMessages && dy < 0 &&
                        layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    //下拉且显示的第一个view为首个item,加载数据时保存第一个view的y,加载完把第一个view放到该y坐标
                    View firstView = layoutManager.findViewByPosition(1);
                    // Remembers where item 1 sits so the callback can put it back after older
                    // messages are prepended.
                    mFirstItemOffsetY = firstView.getTop();
                    isLoadingMoreHistoryMessages = true;
                    loadMoreMessage(loadMoreEndTime);
                }
            }
        });
    }

    /**
     * Sets isNavigationBarShow to true whenever the bottom system inset equals the navigation bar
     * height, re-evaluated on every inset dispatch to the decor view.
     */
    private void isNavigationBarExist() {
        int navigationBarHeight = PlatformUtil.getNavigationBarHeight(getActivity());
        getActivity().getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
            isNavigationBarShow = insets != null && insets.getSystemWindowInsetBottom() == navigationBarHeight;
            return insets;
        });
    }

    /**
     * Opens a picker limited to images through EXTRA_MIME_TYPES; the result returns with request
     * code 56.
     */
    private void launchGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("*/*");
        String[] mineTypes = {"image/*"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mineTypes);
        startActivityForResult(intent, 56);
    }

    /**
     * Pages by timestamp; loadMoreMessageCb moves loadMoreEndTime to the earliest message
     * returned.
     */
    private void loadMoreMessage(long endTime) {
        IMService.loadMoreMessage(mConversationId, endTime, MESSAGE_COUNT, mConversationType, TAG, loadMoreMessageCb);
    }

    /**
     * Asks the server to assign an agent; requestStaffAccountCb always goes on to a status poll.
     */
    private void requestStaffAccount() {
        IMService.requestStaffAccount(mConversationId, mConversationType, TAG, requestStaffAccountCb);
    }


    private void resetReSendMsgFlags() {
        isResendMsg = false;
    }

    /**
     * The server builds the system message for messageType; its callback appends it to the list.
     */
    private void sendAutoReplySystemMessage(int messageType) {
        CustomerMessageService.sendAutoReplyMessage(messageType, mConversationId, TAG, sendAutoReplySystemMessageCb);
    }

    /**
     * Two paths. Without a staff id, the message is wrapped with the current millis and nickname
     * and held while a staff account is requested; otherwise any held message is dropped and this
     * one goes out at once.
     */
    private void sendMsg(String bizType, int version, String payload) {
        if (TextUtils.isEmpty(staffId)) {
            this.tempImPayload = new IMPayload(version, System.currentTimeMillis(), UserRepository.getCurrentUser().getNickname(), mConversationType, mConversationId, payload);
            this.tempMsgBizType = bizType;
            requestStaffAccount();
        } else {
            this.tempImPayload = null;
            this.tempMsgBizType = null;
            sendMsg(IMPayload.toByte(UserRepository.getCurrentUser().getNickname(), version, mConversationId, payload, mConversationType), bizType);
        }
    }

    /**
     * Sends to the staff account or to "MessageBox" when none is assigned.
     */
    private void sendMsg(byte[] payload, String bizType) {
        //没有坐席时发往MessageBox，未拿到packetId且不是重发时通知adapter
        if (TextUtils.isEmpty(XiaomiIMManager.getInstance().sendMsg(!TextUtils.isEmpty(staffId) ? staffId : "MessageBox", payload, bizType)) && !isResendMsg) {
            msgAdapter.notifyLastItemChanged();
        }
    }

    /**
     * Opens this app's details page on API 23 and above, or the general settings screen on 22 and
     * below or when the details intent cannot start.
     */
    private static void toAppSettingPage(Activity activity) {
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

    /**
     * A failure to start settings is only logged.
     */
    private static void toSystemConfig(Activity activity) {
        try {
            Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upload needs the secret and conversation id from conversation info; the result goes to
     * uploadImgCb.
     */
    private void uploadImImage(File path) {
        ApiClient.uploadConversationFile(path, secret, mConversationId, uploadImgCb);
    }

    /**
     * Each callback here returns early when shouldCancelAsyncWorker reports true, before touching
     * views.
     */
    private final ResponseCallBack<GetMessageConversationInfoResponse> getMessageConversationInfoCb = new ResponseCallBack<GetMessageConversationInfoResponse>() {
        @Override
        public void onSuccess(GetMessageConversationInfoResponse data) {
            // Stores the conversation credentials, and from then on sending and image upload are
            // possible.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (data != null && data.getConversationInfo() != null) {
                CustomerMessageConversationView insuranceConverstation = data.getConversationInfo();
                secret = insuranceConverstation.getSecret();
                mConversationId = insuranceConverstation.getConversationId();
                staffId = insuranceConverstation.getStaffId();
                msgAdapter.setImageBaseUrl(secret);

                // Only the first successful response loads the newest page, starting from the
                // current time.
                if (loadMoreEndTime == 0) {
                    loadMoreEndTime = System.currentTimeMillis();
                    loadMoreMessage(loadMoreEndTime);
                }

                //成功拉取会话信息后可以添加图片与发送消息
                addPicIv.setEnabled(true);
                sendTv.setEnabled(true);

                /**
                 * 初始化会话页面时检查坐席是否在工作时间，工作状态及是否全部离线
                 */
                if (!TextUtils.isEmpty(staffId)) {
                    // Any pending poll is removed first so a repeated fetch, such as after a
                    // reconnect, does not start a second loop.
                    if (mStaffWorkStatusHandler != null) {
                        mStaffWorkStatusHandler.removeCallbacksAndMessages(null);
                    }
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

    /**
     * Both outcomes continue to getStaffWorkStatus, so a held message is still flushed. On failure
     * staffId stays empty and the message goes to "MessageBox".
     */
    private final ResponseCallBack<RequestStaffAccountResponse> requestStaffAccountCb = new ResponseCallBack<RequestStaffAccountResponse>() {
        @Override
        public void onSuccess(RequestStaffAccountResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (data != null) {
                staffId = data.getToAccount();
            }

            getStaffWorkStatus();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            getStaffWorkStatus();
        }

    };

    /**
     * Updates staff flags, flushes a held message, then schedules the next poll 3000 ms later.
     * Each response arms one follow-up, so removing callbacks stops the loop only for polls not
     * yet in flight.
     */
    private final ResponseCallBack<GetStaffWorkStatusResponse> getStaffWorkStatusCb = new ResponseCallBack<GetStaffWorkStatusResponse>() {
        @Override
        public void onSuccess(GetStaffWorkStatusResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (data != null) {
                // These flags drive the auto-reply choice in onHandleServerAck.
                isAllStaffOffline = data.isAllStaffLeave();
                isStaffAtWork = data.isStaffAtWork();

                //判断是否是当前坐席离开
                if (data.isCurrentStaffOnline()) {
                    // When the staff is neither online nor reported as leaving,
                    // isCurrentStaffLeave keeps its previous value.
                    isCurrentStaffLeave = false;
                } else {
                    if (data.isCurrentLeave()) {
                        isCurrentStaffLeave = true;
                    }
                }
            }

            // The held IMPayload is serialized to JSON bytes with Gson and then cleared so it is
            // sent once.
            if (tempImPayload != null && !TextUtils.isEmpty(tempMsgBizType)) {
                byte[] payload = (new Gson()).toJson(tempImPayload).getBytes();
                //当拉取客服工作状态完成之后发送预存储消息
                sendMsg(payload, tempMsgBizType);
                tempImPayload = null;
                tempMsgBizType = null;
            }

            if (mStaffWorkStatusHandler == null) {
                mStaffWorkStatusHandler = new Handler();
            }
            // The poll continues even after an error response.
            mStaffWorkStatusHandler.postDelayed(() -> getStaffWorkStatus(), CHECK_STAFF_STATUS_INTERVAL);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // Same flush and re-arm as onSuccess, so a failed status check still sends the held
            // message.
            if (tempImPayload != null && !TextUtils.isEmpty(tempMsgBizType)) {
                byte[] payload = (new Gson()).toJson(tempImPayload).getBytes();
                //当拉取客服工作状态完成之后发送预存储消息
                sendMsg(payload, tempMsgBizType);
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
     * Handles both the first page and older pages; isLoadingMoreHistoryMessages tells them apart.
     */
    private final ResponseCallBack<IMMessageResponse> loadMoreMessageCb = new ResponseCallBack<IMMessageResponse>() {
        @Override
        public void onSuccess(IMMessageResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (data != null) {
                XiaomiIMManager.getInstance().setInit();
                // Indexing assumes the oldest message comes first and the newest last.
                List<MIMCMessageDto> messages = data.getMessages();
                if (!messages.isEmpty()) {
                    //记录最早一条消息的时间戳，下拉获取下一页聊天记录
                    loadMoreEndTime = messages.get(0).getTimestamp();
                }
                // Older messages go to the top of the list.
                msgAdapter.prependMessages(messages);
                if (!isLoadingMoreHistoryMessages) {
                    msgsRv.post(() -> {
                        //Y轴偏移量设置为VIEW默认值可以保持重新设置布局过后是滚动到底部
                        layoutManager.scrollToPositionWithOffset(msgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
                        boolean isCanSendAutoMsg = false;
                        if (!messages.isEmpty()) {
                            MIMCMessageDto latestDto = messages.get(messages.size() - 1);
                            // Expiration = newest message time + hours × 3,600,000. Example: 72
                            // hours after T gives T + 259,200,000, and the greeting (type 1) is
                            // sent once now reaches it. An empty history sends it at once.
                            long expirationTimestamp = latestDto.getPayload().getTimestamp() + ((long) mConversationExpirationTime * 60 * 60 * 1000);
                            if (System.currentTimeMillis() >= expirationTimestamp) {
                                isCanSendAutoMsg = true;
                            }
                        } else {
                            isCanSendAutoMsg = true;
                        }

                        if (isCanSendAutoMsg) {
                            sendAutoReplySystemMessage(1);
                        }

                    });
                } else {
                    isLoadingMoreHistoryMessages = false;
                    // The item at old position 1 is now at position size + 1, e.g. 21 after 20
                    // prepended, and is moved back to its saved top minus the 16dp decoration
                    // spacing.
                    if (!messages.isEmpty()) {
                        //Y轴偏移量设置为下拉所存的Y值，保持上下拉的布局不变
                        layoutManager.scrollToPositionWithOffset(messages.size() + 1, mFirstItemOffsetY - PlatformUtil.dip2px(16));
                    }
                }
                // Server decides whether another page exists; a null response stops paging.
                isCanLoadMoreMessages = data.isCanLoadMore();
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
            // After an error, further paging stops for this fragment.
            isCanLoadMoreMessages = false;
        }
    };

    /**
     * Appends the returned system message and scrolls to it; failures are ignored.
     */
    private final ResponseCallBack<SingleIMMessageResponse> sendAutoReplySystemMessageCb = new ResponseCallBack<SingleIMMessageResponse>() {
        @Override
        public void onSuccess(SingleIMMessageResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (data != null) {
                msgsRv.invalidateItemDecorations();
                msgAdapter.appendMessages(Collections.singletonList(data.getMessage()));
                msgsRv.post(() -> layoutManager.scrollToPositionWithOffset(msgAdapter.getItemCount() - 1, Integer.MIN_VALUE));
            }

        }

        @Override
        public void onError(CustomException e) {

        }
    };

    /**
     * Resend repeats the original biz type, version and text through the normal send path.
     */
    private final CustomerServiceMsgAdapter.OnMsgClickListener onMsgClickListener = new CustomerServiceMsgAdapter.OnMsgClickListener() {
        @Override
        public void onResendClick(MIMCMessageDto messageDto) {
            // Set first so the loopback copy is not appended as a duplicate bubble.
            isResendMsg = true;
            sendMsg(messageDto.getBizType(), messageDto.getPayload().getVersion(), messageDto.getPayload().getPayload());

        }

        @Override
        public void onImageClick(String imgUrl) {
            hideSoftInput();
            ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(imgUrl);
            // The viewer gets a single-image list, starts at index 0 and uses the conversation
            // secret.
            BrowseImageActivity.startActivity(getActivity(), " ", imgUrlList, 0, secret);
        }
    };

    /**
     * One listener for all controls, dispatched by view id.
     */
    private final View.OnClickListener onClickListener = v -> {
        int id = v.getId();
        if (id == R.id.back_iv) {
            getActivity().finish();
        } else if (id == R.id.add_pic_iv) {
            hideSoftInput();
            // The picker toggle is posted after the keyboard-hide request.
            root.post(new PicLayoutToggleTask2(NewCustomerServiceFragment.this));
        } else if (id == R.id.select_from_gallery_tv) {
            // Gallery access checks storage permission; without it an instruction dialog leads to
            // request 51.
            if (checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                launchGallery();
            } else {
                showPermissionInstructionDialog(
                        getActivity(),
                        dialog -> requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 51),
                        2);
            }
        } else if (id == R.id.capture_tv) {
            // On API 23 and above the capture flow always goes through the instruction dialog and
            // a camera request (32); onRequestPermissionsResult starts capture.
            if (Build.VERSION.SDK_INT >= 23) {
                showPermissionInstructionDialog(
                        getActivity(),
                        dialog -> requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 32),
                        1);
            } else {
                CustomServiceCaptureActivity.startForResult(getActivity(), CAPTURE_REQUEST_CODE);
            }
        } else if (id == R.id.pic_ll) {
            if (picLl.getVisibility() == View.VISIBLE) {
                picLl.setVisibility(View.GONE);
            }
        } else if (id == R.id.send_tv) {
            // Text messages use version 1, and the field is cleared right after the send is
            // started.
            sendMsg("TEXT", 1, inputEt.getText().toString());
            inputEt.setText("");
        } else if (id == R.id.notification_enable_rl) {
            toAppSettingPage(mActivity);
        }
    };

    /**
     * The send button shows only while the field is non-empty; otherwise the add-picture button
     * takes its place.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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
     * Both outcomes delete the temporary files and reset the selection fields; success also sends
     * the image message.
     */
    private final ResponseCallBack<UploadResponse> uploadImgCb = new ResponseCallBack<UploadResponse>() {
        @Override
        public void onSuccess(UploadResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // Originals are deleted only when captured by the camera, never gallery files.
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

            // selectPicRatio is not reset here; handleImageSelected sets it on the next pick.
            selectPicFilePath = "";
            tempPicFilePath = "";
            isCaptured = false;


            if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                String payload;
                // Example: URL U with ratio 4/3 gives the payload "U#1.3333334"; a null or zero
                // ratio sends U alone.
                if (selectPicRatio != null && selectPicRatio != 0) {
                    payload = data.getUrl() + "#" + selectPicRatio;
                } else {
                    payload = data.getUrl();
                }
                sendMsg("IMAGE", 1, payload);
            }
        }

        // Same cleanup as onSuccess, then the error text is shown and no message is sent.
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

}
