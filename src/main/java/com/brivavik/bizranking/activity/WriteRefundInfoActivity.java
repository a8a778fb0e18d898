/*
 * Collects and submits a refund (after-sale) request for one order item. The form shows the item,
 * the service type, the reason, a remark capped at 300 characters and up to three photos. onCreate
 * reads the item either from plain extras or from an existing after-sale record, then initViews
 * fills the form. Photos live in two lists shown in a fixed order: URLs already on the server
 * (uploadedUrls) first, then local album paths (photoPaths). On submit, each local photo is
 * uploaded in turn through uploadPhoto and uploadCallback, and the last step calls
 * submitRefundRequest, whose refundCallback closes the page on success.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.dialog.RefundReasonDialog;
import com.brivavik.bizranking.image.ImageUtils;
import com.brivavik.bizranking.image.image.ImageOptions;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.OrderSku;
import com.brivavik.bizranking.network.bean.ShoppingAfterSale;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.RefundOrderByUserResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.SquareLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写退款信息页面
 *
 */
public class WriteRefundInfoActivity extends BaseActivity3 {
    /**
     * Simple class name, used as the request tag for the refund submission so that onPause can
     * cancel it.
     */
    private final String tag = getClass()
            .getSimpleName();
    /** 订单sku **/
    private OrderSku orderSku;
    /** 订单id **/
    private String orderId;
    /** 售后信息 **/
    private ShoppingAfterSale afterSale;
    /** 服务类型 **/
    private int serviceType = -1;
    /** 原因类型 **/
    private int reasonType = -1;
    /** 售后请求id **/
    private int requestId = -1;
    /** 订单状态 **/
    private int orderStatus;
    /**
     * Stays empty unless the item carries a non-empty package id, so the refund request always
     * gets a non-null value.
     */
    private String packageId = "";
    private ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * Photo slots 1–3. Each slot shows the item at the same position in uploadedUrls followed by
     * photoPaths.
     */
    private CImageView photoIv1, photoIv2, photoIv3;

    private ImageView addPhotoIv1, addPhotoIv2, addPhotoIv3;

    private RelativeLayout showPhotoRl1, showPhotoRl2, showPhotoRl3;

    /**
     * Path of the scaled temporary copy being uploaded right now; it is empty when no upload is
     * running.
     */
    private String photoPath;

    private SquareLayout photoLayout1, photoLayout2, photoLayout3;

    private TextView refundWayDetailTv;
    private TextView refundReasonTv;
    private EditText remarkEt;
    private LinearLayout addPhotosLl;

    /**
     * Position in photoPaths of the photo being uploaded. The upload callbacks move it forward and
     * back as they walk the list.
     */
    private int uploadIndex = 0;

    /**
     * Drives the sequential upload chain: each result either starts the next upload or, after the
     * last local photo, submits the refund. Trace for photoPaths [a, b], where both succeed: a is
     * removed and the index goes 0 → -1 → 0, then b is uploaded; b is removed and the index goes 0
     * → -1; -1 < -1 is false, so the request is submitted.
     */
    private ResponseCallback<UploadResponse> uploadCallback = new ResponseCallback<UploadResponse>() {

        @Override
        public void onSuccess(UploadResponse data) {
            dismissProgressDialog();
            // The temporary scaled copy is no longer needed once the server has answered, so it is
            // deleted and the field is cleared before the next upload reuses it.
            if (!TextUtils.isEmpty(photoPath)) {
                File file = new File(photoPath);
                if (file.exists()) {
                    file.delete();
                }
                photoPath = "";
            }
            if (data != null) {
                uploadedUrls.add(data.getUrl());
                // The uploaded photo moves from photoPaths to uploadedUrls, so a later submit does
                // not upload it again. uploadIndex steps back to point before the next local photo.
                photoPaths.remove(uploadIndex);
                uploadIndex--;
                refreshPhotos();
            }
            // Once uploadIndex reaches the last remaining local photo, the request is submitted.
            if (uploadIndex < photoPaths.size() - 1) {
                uploadIndex++;
                uploadPhoto(photoPaths.get(uploadIndex));
            } else {
                // uploadedUrls holds any URLs carried over from an existing after-sale record plus
                // every photo uploaded in this run.
                submitRefundRequest(requestId, orderId, orderSku.getSku().getSkuId(), orderSku.getSaleCount(), packageId,
                        serviceType, remarkEt.getText().toString(), reasonType, uploadedUrls);
            }

        }

        @Override
        public void onError(ApiError error) {
            // A failed photo stays in photoPaths and the index only moves forward. For [a, b] with
            // a failing, b is uploaded next; b is removed at index 1, the index goes back to 0,
            // and the request is sent with b's URL only, leaving a local.
            showToast(error.getMessage());
            dismissProgressDialog();
            if (!TextUtils.isEmpty(photoPath)) {
                File file = new File(photoPath);
                if (file.exists()) {
                    file.delete();
                }
                photoPath = "";
            }
            if (uploadIndex < photoPaths.size() - 1) {
                uploadIndex++;
                uploadPhoto(photoPaths.get(uploadIndex));
            } else {
                submitRefundRequest(requestId, orderId, orderSku.getSku().getSkuId(), orderSku.getSaleCount(), packageId,
                        serviceType, remarkEt.getText().toString(), reasonType, uploadedUrls);
            }
        }

    };

    /**
     * Handles the server's answer to the refund submission.
     */
    private ResponseCallback<RefundOrderByUserResponse> refundCallback = new ResponseCallback<RefundOrderByUserResponse>() {

        @Override
        public void onSuccess(RefundOrderByUserResponse data) {
            // A response whose result is not successful does nothing here: the form stays open and
            // no message is shown.
            if (data != null && data.getResult().isSuccess()) {
                // Sends event code 39 on the default EventBus so that other screens can react to
                // the new request.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent(39));
                if (!TextUtils.isEmpty(data.getResult().getMessage())) {
                    // The result message, when present, is parsed as an integer and passed to the
                    // after-sale detail page. A non-numeric message would make Integer.parseInt
                    // throw.
                    AfterSaleDetailActivity.launch(WriteRefundInfoActivity.this,
                            Integer.parseInt(data.getResult().getMessage()));
                }
                // The form closes on any successful result, whether or not the detail page was
                // opened.
                finish();
            }
        }

        @Override
        public void onError(ApiError error) {
            showToast(error.getMessage());
        }

    };

    /**
     * URLs of photos already on the server: prefilled from an existing after-sale record in
     * onCreate and added to by each successful upload.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * Keeps the remark at 300 characters or fewer.
     */
    private TextWatcher remarkWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cutting the text calls setText, which fires onTextChanged again with a length of
            // exactly 300. That call is not over the limit, so the cut does not loop.
            if (s.length() > 300) {
                showToast(getString(R.string.after_sale_remark_max_length, 300));
                remarkEt.setText(s.subSequence(0, 300));
                remarkEt.setSelection(300);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * One click handler for the reason row, the add, delete and preview icons in all three photo
     * slots, and submit.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.refund_reason_ll:
                // The dialog is given the current serviceType. The chosen reason code goes into
                // reasonType and its label into the reason text.
                new RefundReasonDialog(WriteRefundInfoActivity.this, serviceType, new RefundReasonDialog.OnSelectListener() {

                    @Override
                    public void onSelect(int type, String name) {
                        reasonType = type;
                        refundReasonTv.setText(name);
                    }
                }).show();
                break;
            case R.id.add_photo_iv_1:
            case R.id.add_photo_iv_2:
            case R.id.add_photo_iv_3:
                // Request code 0 is the value onActivityResult checks to accept the picked image.
                AlbumActivity.start(WriteRefundInfoActivity.this, 0);
                break;
            case R.id.delete_photo_iv_1:
                // Slot 1 always holds the first uploaded URL if there is one, otherwise the first
                // local path.
                if (uploadedUrls.size() > 0) {
                    uploadedUrls.remove(0);
                } else {
                    photoPaths.remove(0);
                }
                refreshPhotos();
                break;
            case R.id.delete_photo_iv_2:
                // Slot 2 holds uploadedUrls[1] when there are at least two URLs. With exactly one
                // URL it holds photoPaths[0], and with none it holds photoPaths[1].
                if (uploadedUrls.size() > 0) {
                    if (uploadedUrls.size() == 1) {
                        photoPaths.remove(0);
                    } else {
                        uploadedUrls.remove(1);
                    }
                } else {
                    photoPaths.remove(1);
                }
                refreshPhotos();
                break;
            case R.id.delete_photo_iv_3:
                // Slot 3 holds the first local path after the URLs. With 1 URL that is
                // photoPaths[1], with 2 URLs photoPaths[0], with 3 or more URLs uploadedUrls[2],
                // and with none photoPaths[2].
                if (uploadedUrls.size() > 0) {
                    if (uploadedUrls.size() == 1) {
                        photoPaths.remove(1);
                    } else if (uploadedUrls.size() == 2) {
                        photoPaths.remove(0);
                    } else {
                        uploadedUrls.remove(2);
                    }
                } else {
                    photoPaths.remove(2);
                }
                refreshPhotos();
                break;
            case R.id.photo_iv_1:
                // The browse list is built in the same URL-then-local order used by refreshPhotos,
                // so the index 0, 1 or 2 opens the image of the tapped slot.
                ArrayList<String> strings = new ArrayList<>();
                strings.addAll(uploadedUrls);
                strings.addAll(photoPaths);
                BrowseImageActivity.start(WriteRefundInfoActivity.this, "", strings, 0);
                break;
            case R.id.photo_iv_2:
                ArrayList<String> strings2 = new ArrayList<>();
                strings2.addAll(uploadedUrls);
                strings2.addAll(photoPaths);
                BrowseImageActivity.start(WriteRefundInfoActivity.this, "", strings2, 1);
                break;
            case R.id.photo_iv_3:
                ArrayList<String> strings3 = new ArrayList<>();
                strings3.addAll(uploadedUrls);
                strings3.addAll(photoPaths);
                BrowseImageActivity.start(WriteRefundInfoActivity.this, "", strings3, 2);
                break;
            case R.id.submit_tv:
                // A value of -1 means the field was never set. It can only remain -1 when
                // initViews skipped prefilling because orderSku was null.
                if (serviceType == -1) {
                    showToast(R.string.no_service_type);
                } else if (reasonType == -1) {
                    showToast(R.string.no_reason_type);
                } else {
                    // With no local photos left, the request goes out at once with uploadedUrls.
                    // Otherwise the upload chain starts at index 0, and uploadCallback submits the
                    // request when the chain ends.
                    if (photoPaths == null || photoPaths.size() == 0) {
                        submitRefundRequest(requestId, orderId, orderSku.getSku().getSkuId(), orderSku.getSaleCount(), packageId,
                                serviceType, remarkEt.getText().toString(), reasonType, uploadedUrls);
                    } else {
                        uploadIndex = 0;
                        uploadPhoto(photoPaths.get(uploadIndex));
                    }
                }
                break;
            default:
                break;
            }
        }
    };


    /**
     * The bundle keys must match those read in onCreate. The key "shopping_after_sale" is not set
     * here, so a page opened through this method always starts a new request.
     */
    public static void start(Context context, OrderSku orderSku, String orderId, int orderStatus) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_sku", orderSku);
        bundle.putString("order_id", orderId);
        bundle.putInt("order_status", orderStatus);
        launchActivity(context, bundle, WriteRefundInfoActivity.class);
    }

    /**
     * Binds the views, attaches the shared listeners and fills the form. It must run after
     * onCreate has set orderSku, afterSale and orderStatus.
     */
    private void initViews() {
        CImageView photoIv = (CImageView) findViewById(R.id.photo_iv);
        TextView nameTv = (TextView) findViewById(R.id.name_tv);
        TextView styleTv = (TextView) findViewById(R.id.style_tv);
        TextView priceTv = (TextView) findViewById(R.id.price_tv);
        TextView countTv = (TextView) findViewById(R.id.count_tv);

        LinearLayout refundWayLl = (LinearLayout) findViewById(R.id.refund_way_ll);
        refundWayDetailTv = (TextView) findViewById(R.id.refund_way_detail_tv);

        LinearLayout refundReasonLl = (LinearLayout) findViewById(R.id.refund_reason_ll);
        refundReasonTv = (TextView) findViewById(R.id.refund_reason_tv);

        remarkEt = (EditText) findViewById(R.id.remark_et);
        addPhotosLl = (LinearLayout) findViewById(R.id.add_photos_ll);
        TextView submitTv = (TextView) findViewById(R.id.submit_tv);

        photoLayout1 = (SquareLayout) findViewById(R.id.photo_layout_1);
        photoLayout2 = (SquareLayout) findViewById(R.id.photo_layout_2);
        photoLayout3 = (SquareLayout) findViewById(R.id.photo_layout_3);

        addPhotoIv1 = (ImageView) findViewById(R.id.add_photo_iv_1);
        addPhotoIv2 = (ImageView) findViewById(R.id.add_photo_iv_2);
        addPhotoIv3 = (ImageView) findViewById(R.id.add_photo_iv_3);

        showPhotoRl1 = (RelativeLayout) findViewById(R.id.show_photo_rl_1);
        showPhotoRl2 = (RelativeLayout) findViewById(R.id.show_photo_rl_2);
        showPhotoRl3 = (RelativeLayout) findViewById(R.id.show_photo_rl_3);

        photoIv1 = (CImageView) findViewById(R.id.photo_iv_1);
        photoIv2 = (CImageView) findViewById(R.id.photo_iv_2);
        photoIv3 = (CImageView) findViewById(R.id.photo_iv_3);

        ImageView deletePhotoIv1 = (ImageView) findViewById(R.id.delete_photo_iv_1);
        ImageView deletePhotoIv2 = (ImageView) findViewById(R.id.delete_photo_iv_2);
        ImageView deletePhotoIv3 = (ImageView) findViewById(R.id.delete_photo_iv_3);


        photoIv1.setOnClickListener(clickListener);
        photoIv2.setOnClickListener(clickListener);
        photoIv3.setOnClickListener(clickListener);
        addPhotoIv1.setOnClickListener(clickListener);
        addPhotoIv2.setOnClickListener(clickListener);
        addPhotoIv3.setOnClickListener(clickListener);
        deletePhotoIv1.setOnClickListener(clickListener);
        deletePhotoIv2.setOnClickListener(clickListener);
        deletePhotoIv3.setOnClickListener(clickListener);
        refundReasonLl.setOnClickListener(clickListener);
        submitTv.setOnClickListener(clickListener);


        // Item details, the photo slots and the prefill below run only when an item is present.
        // Without one, serviceType and reasonType stay -1 and the photo slots keep their layout
        // defaults.
        if (orderSku != null) {
            photoIv.setImage(orderSku.getSku().getPhotoUrl());
            nameTv.setText(orderSku.getSku().getSpuTitle());

            StringBuilder sb = new StringBuilder();
            // The specification values are joined with a trailing space after each one.
            for (String specification : orderSku.getSku().getSpecification()) {
                sb.append(specification).append(" ");
            }
            styleTv.setText(sb.toString());
            priceTv.setText(getString(R.string.rmb_float_format, orderSku.getAfterDiscountPrice()));
            countTv.setText(getString(R.string.item_count, orderSku.getSaleCount()));
            refreshPhotos();
            // When continuing an existing request, the stored service and reason codes are
            // restored. A code with no case below leaves its label text as the layout set it.
            if (afterSale != null) {
                serviceType = afterSale.getServiceType();
                switch (serviceType) {
                case 1:
                    refundWayDetailTv.setText("仅退款");
                    break;
                case 2:
                    refundWayDetailTv.setText("退货退款");
                    break;
                default:
                    break;
                }

                reasonType = afterSale.getReasonType();
                switch (reasonType) {
                case 4:
                    refundReasonTv.setText("其他");
                    break;
                case 5:
                    refundReasonTv.setText("商品破损/少件");
                    break;
                case 6:
                    refundReasonTv.setText("商家发错货");
                    break;
                case 7:
                    refundReasonTv.setText("商品描述不符");
                    break;
                case 8:
                    refundReasonTv.setText("拍错/拍多");
                    break;
                case 9:
                    refundReasonTv.setText("质量问题");
                    break;
                case 10:
                    refundReasonTv.setText("不想买了");
                    break;
                case 11:
                    refundReasonTv.setText("商品买错（颜色、尺寸选错）");
                    break;
                case 12:
                    refundReasonTv.setText("地址写错");
                    break;
                case 13:
                    refundReasonTv.setText("忘记使用优惠券");
                    break;
                case 14:
                    refundReasonTv.setText("预售商品发货时间太长");
                    break;
                default:
                    break;
                }
                remarkEt.setText(afterSale.getRemark());
            } else {
                // 默认退货退款
                serviceType = 2;
                refundWayDetailTv.setText("退货退款");
                // 默认商品破损
                reasonType = 5;
                refundReasonTv.setText("商品破损/少件");
            }
        }

        // The refund-way row is enabled only when orderStatus is 4 or higher.
        if (orderStatus >= 4) {
            refundWayLl.setEnabled(true);
        } else {
            refundWayLl.setEnabled(false);
        }

        // The watcher is added after setText has applied any prefilled remark, so that prefill is
        // not checked against the limit.
        remarkEt.addTextChangedListener(remarkWatcher);
    }

    /**
     * Shows one more slot than there are photos, up to three, and puts an add button in the first
     * empty slot. Slot images follow the combined URL-then-local order.
     */
    private void refreshPhotos() {
        // Counts photos from both lists. When the count is 3 or more, the first three in combined
        // order are shown and no add button remains.
        int size = uploadedUrls.size() + photoPaths.size();
        if (size == 0) {
            photoLayout1.setVisibility(View.VISIBLE);
            photoLayout2.setVisibility(View.GONE);
            photoLayout3.setVisibility(View.GONE);
            showPhotoRl1.setVisibility(View.GONE);
            addPhotoIv1.setVisibility(View.VISIBLE);
        } else if (size == 1) {
            photoLayout1.setVisibility(View.VISIBLE);
            photoLayout2.setVisibility(View.VISIBLE);
            photoLayout3.setVisibility(View.GONE);
            showPhotoRl1.setVisibility(View.VISIBLE);
            addPhotoIv1.setVisibility(View.GONE);
            showPhotoRl2.setVisibility(View.GONE);
            addPhotoIv2.setVisibility(View.VISIBLE);
            if (uploadedUrls.size() > 0) {
                photoIv1.setImage(uploadedUrls.get(0), ImageOptions.CornerType.ROUNDED_CORNER);
            } else if (photoPaths.size() > 0) {
                photoIv1.setImage(photoPaths.get(0), ImageOptions.CornerType.ROUNDED_CORNER);
            }
        } else if (size == 2) {
            photoLayout1.setVisibility(View.VISIBLE);
            photoLayout2.setVisibility(View.VISIBLE);
            photoLayout3.setVisibility(View.VISIBLE);
            showPhotoRl1.setVisibility(View.VISIBLE);
            addPhotoIv1.setVisibility(View.GONE);
            showPhotoRl2.setVisibility(View.VISIBLE);
            addPhotoIv2.setVisibility(View.GONE);
            showPhotoRl3.setVisibility(View.GONE);
            addPhotoIv3.setVisibility(View.VISIBLE);
            if (uploadedUrls.size() > 0) {
                if (uploadedUrls.size() == 1) {
                    photoIv1.setImage(uploadedUrls.get(0), ImageOptions.CornerType.ROUNDED_CORNER);
                    photoIv2.setImage(photoPaths.get(0), ImageOptions.CornerType.ROUNDED_CORNER);
                } else {
                    photoIv1.setImage(uploadedUrls.get(0), ImageOptions.CornerType.ROUNDED_CORNER);
                    photoIv2.setImage(uploadedUrls.get(1), ImageOptions.CornerType.ROUNDED_CORNER);
                }
            } else {
                photoIv1.setImage(photoPaths.get(0), ImageOptions.CornerType.ROUNDED_CORNER);
                photoIv2.setImage(photoPaths.get(1), ImageOptions.CornerType.ROUNDED_CORNER);
            }
        } else {
            photoLayout1.setVisibility(View.VISIBLE);
            photoLayout2.setVisibility(View.VISIBLE);
            photoLayout3.setVisibility(View.VISIBLE);
            showPhotoRl1.setVisibility(View.VISIBLE);
            addPhotoIv1.setVisibility(View.GONE);
            showPhotoRl2.setVisibility(View.VISIBLE);
            addPhotoIv2.setVisibility(View.GONE);
            showPhotoRl3.setVisibility(View.VISIBLE);
            addPhotoIv3.setVisibility(View.GONE);

            if (uploadedUrls.size() > 0) {
                if (uploadedUrls.size() == 1) {
                    photoIv1.setImage(uploadedUrls.get(0), ImageOptions.CornerType.ROUNDED_CORNER);
                    photoIv2.setImage(photoPaths.get(0), ImageOptions.CornerType.ROUNDED_CORNER);
                    photoIv3.setImage(photoPaths.get(1), ImageOptions.CornerType.ROUNDED_CORNER);
                } else if (uploadedUrls.size() == 2) {
                    photoIv1.setImage(uploadedUrls.get(0), ImageOptions.CornerType.ROUNDED_CORNER);
                    photoIv2.setImage(uploadedUrls.get(1), ImageOptions.CornerType.ROUNDED_CORNER);
                    photoIv3.setImage(photoPaths.get(0), ImageOptions.CornerType.ROUNDED_CORNER);
                } else {
                    photoIv1.setImage(uploadedUrls.get(0), ImageOptions.CornerType.ROUNDED_CORNER);
                    photoIv2.setImage(uploadedUrls.get(1), ImageOptions.CornerType.ROUNDED_CORNER);
                    photoIv3.setImage(uploadedUrls.get(2), ImageOptions.CornerType.ROUNDED_CORNER);
                }
            } else {
                photoIv1.setImage(photoPaths.get(0), ImageOptions.CornerType.ROUNDED_CORNER);
                photoIv2.setImage(photoPaths.get(1), ImageOptions.CornerType.ROUNDED_CORNER);
                photoIv3.setImage(photoPaths.get(2), ImageOptions.CornerType.ROUNDED_CORNER);
            }
        }

    }

    /**
     * Uploads a scaled copy of a local photo instead of the original file and shows a progress
     * dialog while it runs.
     */
    private void uploadPhoto(String path) {
        path = path.substring("file://".length());
        Bitmap bitmap = ImageUtils.decodeScaledBitmap(new File(path), 1080, 0);
        // The millisecond timestamp gives each temporary copy its own file name. uploadCallback
        // deletes the file once the upload result arrives.
        photoPath = MediaDataManager.getInstance()
                .getFilePath(1, "guideRanking_" + String.valueOf(System.currentTimeMillis()));
        ImageUtils.saveBitmap(bitmap, photoPath);
        uploadImage(new File(photoPath));
        // The number shown is uploadIndex + 1. After a successful upload the index returns to 0
        // before the next upload, so the dialog shows 1 again for the photos still local.
        showProgressDialog(getString(R.string.upload_image_waiting, uploadIndex + 1));
    }

    /**
     * The upload is not sent with the page tag, so cancelRequests in onPause does not name it.
     */
    private void uploadImage(File file) {
        ApiClient.getInstance()
                .uploadImage(file, uploadCallback);
    }

    /**
     * Receives the album result started with request code 0 from the add buttons.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                ArrayList<String> albumList = (ArrayList<String>) data
                        .getSerializableExtra("extra_album_list");
                if (albumList != null && albumList.size() > 0) {
                    // Only the first path in the returned list is added, so each pick adds at most
                    // one photo.
                    String path = albumList.get(0);
                    photoPaths.add(path);
                    refreshPhotos();
                }
            }
        }
    }

    /**
     * Sends every form value to the server in one call under this page's tag. requestId is -1 when
     * there is no existing after-sale record.
     */
    private void submitRefundRequest(int requestId, String orderId, String skuId, int saleCount, String packageId,
            int serviceType, String remark, int reasonType, List<String> photoUrls) {
        ApiClient.getInstance()
                .refundOrderByUser(requestId, orderId, skuId, saleCount, packageId, serviceType, remark, reasonType, photoUrls, tag, refundCallback);
    }

    /**
     * Reads the launch extras, prefers an existing after-sale record over the plain extras, and
     * then builds the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.apply_refund);
        setContentView(R.layout.activity_write_refund_info);
        // With no extras at all, orderSku stays null and the form opens without item details or
        // prefilled choices.
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderSku = (OrderSku) getIntent().getSerializableExtra("order_sku");
            orderId = getIntent().getExtras().getString("order_id");
            afterSale = (ShoppingAfterSale) getIntent().getExtras().getSerializable("shopping_after_sale");
            // An after-sale record supplies the request id, the first item in its item list, the
            // order id, the photo URLs and the order status. These replace anything read from the
            // plain extras.
            if (afterSale != null) {
                requestId = afterSale.getRequestId();
                orderSku = afterSale.getOrderSkuViews().get(0);
                orderId = afterSale.getOrderId();
                if (afterSale.getPhotoUrls().size() > 0) {
                    uploadedUrls.addAll(afterSale.getPhotoUrls());
                }
                orderStatus = afterSale.getOrderStatus();
            } else {
                orderStatus = getIntent().getExtras().getInt("order_status");
            }
        }
        if (orderSku != null) {
            // A null or empty package id keeps the default empty string.
            if (!TextUtils.isEmpty(orderSku.getPackageId())) {
                packageId = orderSku.getPackageId();
            }
        }
        // The layout must already be set for the lookups in initViews, which is why this call
        // comes after setContentView.
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the requests issued under this page's tag, which includes the refund submission.
        ApiClient.getInstance()
                .cancelRequests(tag);
    }

}
