/*
 * Lets the user set a price threshold for a subscribed goods item. It shows the item's photo,
 * title, spec, store, final price and insert price, and pre-fills any threshold already set.
 * Confirm parses the entered text and sends savePriceThreshold with this fragment's tag. On
 * success it shows a toast, passes the price to an optional consumer and closes. On error it shows
 * the message and stays open. mGoodsVO must be read in onCreate before initView uses it, and
 * onDestroy cancels pending requests by the same tag.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.SubscribeGoodsRequests;
import com.brivavik.bizranking.network.bean.UserSubscribedGoodsVO;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.DoubleConsumer;

/**
 * @Description: 自定义监控价格输入弹窗
 */
public class JDShoppingGoodsMonitorDialogFragment extends FullScreenDialogFragment {

  /**
   * Each instance's own tag. It goes on the save request, and cancelByTag uses it in onDestroy.
   */
  private final String TAG = toString();
  private TextView mConfirmTv;
  private UserSubscribedGoodsVO mGoodsVO;
  /**
   * The latest trimmed input text, written only by the text watcher. It is null until the watcher
   * first fires.
   */
  private String mPrice;
  private EditText mMonitorPriceInput;
  private DoubleConsumer mPriceSetConsumer;

  private final TextWatcher mTextWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // Confirm is enabled only for non-empty trimmed text. For example, "  " trims to "" and
    // disables it.
    @Override
    public void afterTextChanged(Editable s) {
      mPrice = s.toString().trim();
      mConfirmTv.setEnabled(!TextUtils.isEmpty(mPrice));
    }
  };

  public static JDShoppingGoodsMonitorDialogFragment newInstance(UserSubscribedGoodsVO vo) {
    JDShoppingGoodsMonitorDialogFragment fragment = new JDShoppingGoodsMonitorDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable("extra_goods", vo);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The price sent is the one parsed on confirm. The goods id comes from the item in the
   * arguments.
   */
  private void saveSubscribeGoodsPriceThreshold(int goodsId, double price) {
    SubscribeGoodsRequests.savePriceThreshold(goodsId, price, TAG,
        new RetrofitCallBack<BooleanResultResponse>() {
          @Override
          public void onSuccess(BooleanResultResponse response) {
            // A null response or a false result still closes the dialog, but without a toast or a
            // consumer call.
            if (response != null && response.isResult()) {
              ToastUtils.showToast(getContext(), R.string.price_set_success, Toast.LENGTH_SHORT);
              if (mPriceSetConsumer != null) {
                // The value passed on is the price that was sent with the request.
                mPriceSetConsumer.accept(price);
              }
            }
            dismissAllowingStateLoss();
          }

          @Override
          public void onError(CustomException e) {
            // The dialog stays open on error so the user can try again.
            ToastUtils.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
          }
        });
  }

  @Override
  protected void initView(View view) {
    // Tapping the root layout closes the dialog without saving.
    view.findViewById(R.id.root_layout).setOnClickListener(v -> dismissAllowingStateLoss());
    mMonitorPriceInput = view.findViewById(R.id.monitor_price_input);
    CImageView photoIv = view.findViewById(R.id.photo_iv);
    TextView titleTv = view.findViewById(R.id.title_tv);
    TextView specTv = view.findViewById(R.id.spec_tv);
    TextView storeTv = view.findViewById(R.id.store_tv);
    TextView priceTv = view.findViewById(R.id.price_tv);
    TextView insertPriceTv = view.findViewById(R.id.insert_price_tv);
    photoIv.setImage(mGoodsVO.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
    titleTv.setText(mGoodsVO.getTitle());
    specTv.setText(mGoodsVO.getSpec());
    storeTv.setText(mGoodsVO.getMerchantNick());
    priceTv.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(mGoodsVO.getFinalDiscountPrice()));
    insertPriceTv.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(mGoodsVO.getInsertPrice()));
    mConfirmTv = view.findViewById(R.id.confirm_tv);

    // The watcher is added before the pre-fill setText, so the pre-filled text also sets mPrice.
    // Otherwise confirm would be enabled while mPrice is null, and Double.parseDouble(null) throws
    // NullPointerException, which the catch below does not handle.
    mMonitorPriceInput.addTextChangedListener(mTextWatcher);
    // A threshold of zero or less counts as not set. The box stays empty and confirm stays
    // disabled until the user types.
    if (mGoodsVO.getPriceThreshold() > 0) {
      mMonitorPriceInput.setText(BizrankingTextUtil.getPriceWithTwoDecimal(mGoodsVO.getPriceThreshold()));
      mConfirmTv.setEnabled(true);
    }else {
      mConfirmTv.setEnabled(false);
    }
    mConfirmTv.setOnClickListener(v -> {
      double price;
      // Text that does not parse, such as ".", returns without sending a request. "12.5" is sent
      // as 12.5.
      try {
        price = Double.parseDouble(mPrice);
      } catch (NumberFormatException e) {
        return;
      }
      saveSubscribeGoodsPriceThreshold(mGoodsVO.getId(), price);
    });
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // By onActivityCreated the dialog's window exists. Making soft input always visible and
    // focusing the price box opens the keyboard on the input.
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
    window.setAttributes(lp);
    mMonitorPriceInput.requestFocus();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mGoodsVO = (UserSubscribedGoodsVO) getArguments().getSerializable("extra_goods");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // mMonitorPriceInput is assigned in initView, so this needs the view to have been set up.
    mMonitorPriceInput.removeTextChangedListener(mTextWatcher);
    // Cancels any save still in flight for this instance's tag, so its callbacks do not run
    // against a destroyed fragment.
    ApiClient.getInstance().cancelByTag(this.TAG);
  }

  /**
   * The consumer is called only after a successful save, with the value that was sent.
   */
  public void setOnPriceSetConsumer(DoubleConsumer priceSetConsumer) {
    this.mPriceSetConsumer = priceSetConsumer;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_jd_shopping_goods_monitor_dialog;
  }
}
