/*
 * Sends a "favor good" request built from one of several item bean types and, once the server
 * accepts it, flies a round thumbnail of the item from the tapped view into a cart badge and then
 * bounces the badge. A single shared instance keeps the decor root, the cart view and two flags
 * (animation running, any add succeeded) across calls, so overlapping taps are dropped and the
 * injected cart badge is reused. Positions are measured in window coordinates when a dialog was
 * given and in screen coordinates otherwise. release() must be called to drop the instance, remove
 * the injected badge and cancel in-flight requests; addToPlatformShoppingCart only opens a JD or
 * Taobao detail page.
 */
package com.brivavik.bizranking.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.JDManager;
import com.brivavik.bizranking.activity.PlatformShoppingCartActivity;
import com.brivavik.bizranking.activity.TaobaoManager;
import com.brivavik.bizranking.network.API.FavorGoodApi;
import com.brivavik.bizranking.network.bean.ArtificiallyChannel;
import com.brivavik.bizranking.network.bean.Coupon;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.LinkPurchaseView;
import com.brivavik.bizranking.network.bean.PurchasingChannel;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;
import com.brivavik.bizranking.network.bean.SpecialOffer;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.FavorGoodRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.view.CircleAvatarView;

public class AddShoppingCartAnimationManager {
    /**
     * Used both as the network tag for favorGood and in release() for cancelByTag, so release()
     * cancels only this manager's pending requests.
     */
    private final String TAG = AddShoppingCartAnimationManager.class.getSimpleName();
    /**
     * getInstance creates this only while it is null, so it stays bound to the first activity and
     * dialog until release() clears it.
     */
    static AddShoppingCartAnimationManager sInstance;
    ViewGroup rootView;
    CircleAvatarView circleImgIv;
    View shoppingCartView;
    Activity activity;
    Dialog dialog;
    /**
     * Set when an add starts and cleared on request error, at the end of the fly-in, or by
     * release(); while true, further adds are ignored.
     */
    boolean isRunningAnimation = false;
    /**
     * Set on the first successful add and reset only by release(); once true, a later request
     * error no longer removes the cart badge.
     */
    boolean isAddSuccess = false;

    private AddShoppingCartAnimationManager(Activity activity) {
        this.activity = activity;
    }

    private AddShoppingCartAnimationManager(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The activity argument is used only when the instance is first created; a later call with a
     * different activity still returns the instance bound to the earlier one.
     */
    public static synchronized AddShoppingCartAnimationManager getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new AddShoppingCartAnimationManager(activity);
        }
        return sInstance;
    }

    /**
     * As with the other overload, the dialog is only taken on first creation; a non-null dialog
     * switches all position measuring to window coordinates of the dialog.
     */
    public static synchronized AddShoppingCartAnimationManager getInstance(Activity activity, Dialog dialog) {
        if (sInstance == null) {
            sInstance = new AddShoppingCartAnimationManager(activity, dialog);
        }
        return sInstance;
    }

    /**
     * Maps each supported bean type to a request; any other type yields null, which makes
     * addItemToShoppingCart do nothing. The pid becomes the adzone for every branch except
     * LinkPurchaseView.
     */
    private FavorGoodRequest generateRequest(Object targetObject, String pid) {
        FavorGoodRequest request = null;
        if (targetObject instanceof DiscountView) {
            DiscountView discountView = (DiscountView) targetObject;
            // For target type 41 the discount is derived from the two prices, e.g. original 99.0
            // and actual 79.0 give 20.0; any other target type uses the bean's own off value.
            float goodCouponOff = discountView.getTargetType() == 41 ? discountView.getFloatOrgPrice() - discountView.getFloatActPrice() : discountView.getFloatOff();
            String jingdongCouponUrl = "";
            // The coupon URL is passed only for user type 101 with a non-empty URL; every other
            // case sends an empty string.
            if (discountView.getUserType() == 101 && !TextUtils.isEmpty(discountView.getCouponUrl())) {
                jingdongCouponUrl = discountView.getCouponUrl();
            }
            request = new FavorGoodRequest.Builder()
                    .userType(discountView.getUserType())
                    .numIid(discountView.getLongItemId())
                    .adzone(pid)
                    .goodLink(discountView.getLink())
                    .goodTitle(discountView.getTitle())
                    .goodCoverImageAddress(discountView.getPhotoUrl())
                    .goodPrice(discountView.getFloatOrgPrice())
                    .goodCouponOff(goodCouponOff)
                    .goodCashback(discountView.getCashback())
                    .goodSales((int) discountView.getVolume())
                    .goodCommentCount(discountView.getCommentCount())
                    .shopId(discountView.getShopId())
                    .shopName(discountView.getNick())
                    .targetType(discountView.getTargetType())
                    .couponStartTimeLong(discountView.getStartTime())
                    .couponEndTimeLong(discountView.getEndTime())
                    .jingdongCouponUrl(jingdongCouponUrl)
                    .build();
        } else if (targetObject instanceof Coupon) {
            // Coupon items are always sent with target type 39 and no coupon start time.
            Coupon coupon = (Coupon) targetObject;
            String jingdongCouponUrl = "";
            if (coupon.getUserType() == 101 && !TextUtils.isEmpty(coupon.getCouponUrl())) {
                jingdongCouponUrl = coupon.getCouponUrl();
            }
            request = new FavorGoodRequest.Builder()
                    .userType(coupon.getUserType())
                    .numIid(coupon.getLongItemIdText())
                    .adzone(pid)
                    .goodLink(coupon.getClickUrl())
                    .goodTitle(coupon.getProductInfo())
                    .goodCoverImageAddress(coupon.getPhotoUrl())
                    .goodPrice(coupon.getFloatProductPrice())
                    .goodCouponOff(coupon.getOff())
                    .goodCashback(coupon.getCashback())
                    .goodSales(coupon.getVolume())
                    .shopId(coupon.getShopId())
                    .shopName(coupon.getNick())
                    .targetType(39)
                    .couponEndTimeLong(coupon.getEndTime())
                    .jingdongCouponUrl(jingdongCouponUrl)
                    .build();
        } else if (targetObject instanceof SpecialOffer) {
            // Prices arrive as strings and go through Float.parseFloat, which throws on a null or
            // non-numeric value; the discount is original minus actual, e.g. "59.9" and "39.9"
            // give 20.0, and target type is fixed at 41.
            SpecialOffer specialOffer = (SpecialOffer) targetObject;
            request = new FavorGoodRequest.Builder()
                    .userType(specialOffer.getUserType())
                    .numIid(specialOffer.getLongItemIdText())
                    .adzone(pid)
                    .goodLink(specialOffer.getLink())
                    .goodTitle(specialOffer.getTitle())
                    .goodCoverImageAddress(specialOffer.getPhotoUrl())
                    .goodPrice(Float.parseFloat(specialOffer.getOrigPrice()))
                    .goodCouponOff(Float.parseFloat(specialOffer.getOrigPrice()) - Float.parseFloat(specialOffer.getActPrice()))
                    .goodCashback(specialOffer.getCashback())
                    .goodSales((int) specialOffer.getVolume())
                    .shopId(specialOffer.getShopId())
                    .shopName(specialOffer.getNick())
                    .targetType(41)
                    .couponStartTimeLong(specialOffer.getStartTime())
                    .couponEndTimeLong(specialOffer.getEndTime())
                    .build();
        } else if (targetObject instanceof PurchasingChannel) {
            // Channel items are sent with fixed target type 35, and the coupon URL comes from the
            // coupon click URL under the same user type 101 rule.
            PurchasingChannel purchasingChannel = (PurchasingChannel) targetObject;
            String jingdongCouponUrl = "";
            if (purchasingChannel.getUserType() == 101 && !TextUtils.isEmpty(purchasingChannel.getCouponClickUrl())) {
                jingdongCouponUrl = purchasingChannel.getCouponClickUrl();
            }
            request = new FavorGoodRequest.Builder()
                    .userType(purchasingChannel.getUserType())
                    .numIid(purchasingChannel.getLongItemIdText())
                    .adzone(pid)
                    .goodLink(purchasingChannel.getClickUrl())
                    .goodTitle(purchasingChannel.getTitle())
                    .goodCoverImageAddress(purchasingChannel.getPictUrl())
                    .goodPrice(purchasingChannel.getFloatOriPrice())
                    .goodCouponOff(purchasingChannel.getOff())
                    .goodCashback(purchasingChannel.getCashback())
                    .goodSales(purchasingChannel.getVolume())
                    .shopId(purchasingChannel.getShopId())
                    .shopName(purchasingChannel.getNick())
                    .targetType(35)
                    .couponEndTimeLong(purchasingChannel.getCouponEndTime())
                    .jingdongCouponUrl(jingdongCouponUrl)
                    .build();
        } else if (targetObject instanceof ArtificiallyChannel) {
            // Only the core fields are filled here: the discount is fixed at 0, the user type is
            // narrowed to int, and no shop, sales, coupon times or target type are set.
            ArtificiallyChannel artificiallyChannel = (ArtificiallyChannel) targetObject;
            request = new FavorGoodRequest.Builder()
                    .userType((int) artificiallyChannel.getUserType())
                    .numIid(artificiallyChannel.getNumIid())
                    .adzone(pid)
                    .goodLink(artificiallyChannel.getLink())
                    .goodTitle(artificiallyChannel.getTitle())
                    .goodCoverImageAddress(artificiallyChannel.getPhotoUrl())
                    .goodPrice(artificiallyChannel.getPrice())
                    .goodCouponOff(0)
                    .goodCashback(artificiallyChannel.getMemberCashback())
                    .build();
        } else if (targetObject instanceof PurchasingView){
            RecommendedPurchasingView recommendedPurchasingView = (RecommendedPurchasingView) targetObject;
            String jingdongCouponUrl = "";
            if (recommendedPurchasingView.getUserType() == 101&& !TextUtils.isEmpty(recommendedPurchasingView.getCouponUrl())) {
                jingdongCouponUrl = recommendedPurchasingView.getCouponUrl();
            }
            // A null volume is sent as 0 sales; otherwise it is narrowed with intValue(). No shop
            // id is set for this type.
            request = new FavorGoodRequest.Builder()
                    .userType(recommendedPurchasingView.getUserType())
                    .numIid(recommendedPurchasingView.getLongItemIdText())
                    .adzone(pid)
                    .goodLink(recommendedPurchasingView.getClickUrl())
                    .goodTitle(recommendedPurchasingView.getName())
                    .goodCoverImageAddress(recommendedPurchasingView.getPhotoUrl())
                    .goodPrice(recommendedPurchasingView.getFloatOriPrice())
                    .goodCouponOff(recommendedPurchasingView.getFloatOff())
                    .goodCashback(recommendedPurchasingView.getCashback())
                    .goodSales(recommendedPurchasingView.getVolume() == null ? 0:recommendedPurchasingView.getVolume().intValue())
                    .shopName(recommendedPurchasingView.getMerchantNick())
                    .targetType(recommendedPurchasingView.getTargetType())
                    .couponStartTimeLong(recommendedPurchasingView.getStartTime())
                    .couponEndTimeLong(recommendedPurchasingView.getEndTime())
                    .jingdongCouponUrl(jingdongCouponUrl)
                    .build();
        } else if (targetObject instanceof LinkPurchaseView) {
            // This type ignores the pid and always uses the fixed adzone "OPERATION_CARD"; shop
            // and target type are left unset.
            LinkPurchaseView linkPurchaseView = (LinkPurchaseView) targetObject;
            request = new FavorGoodRequest.Builder()
                    .userType(linkPurchaseView.getUserType())
                    .numIid(linkPurchaseView.getLongItemIdText())
                    .adzone("OPERATION_CARD")
                    .goodLink(linkPurchaseView.getLink())
                    .goodTitle(linkPurchaseView.getTitle())
                    .goodCoverImageAddress(linkPurchaseView.getPhotoUrl())
                    .goodPrice(linkPurchaseView.getPrice())
                    .goodCouponOff(linkPurchaseView.getCouponOff())
                    .goodCashback(linkPurchaseView.getMemberCashback())
                    .goodSales(linkPurchaseView.getVolume())
                    .couponStartTimeLong(linkPurchaseView.getCouponStartTime())
                    .couponEndTimeLong(linkPurchaseView.getCouponEndTime())
                    .build();
        }
        // Null here means the bean type was not recognised.
        return request;
    }

    /**
     * Flow: build the request, place a hidden avatar over targetView, resolve the cart badge, send
     * the request, and only on success run the animation. When the caller passes its own
     * shoppingCartView, the animators are handed to the listener but not started here.
     */
    public void addItemToShoppingCart(final View targetView, int yOffSet, final View shoppingCartView, String imageUrl, Object targetObject,
                                      String pid, boolean isForGuiderank, final OnAddCartAnimationListener listener) {
        final FavorGoodRequest request = generateRequest(targetObject, pid);
        // Both an unsupported bean and a tap during a running animation are dropped without any
        // feedback.
        if (request != null && !isRunningAnimation) {
            isRunningAnimation = true;
            final int[] startLocation = new int[2];
            final int[] endLocation = new int[2];
            startLocation[1] -= yOffSet;
            // Start and end points must be in the same space as the view they are added to: window
            // coordinates for the dialog's decor view, screen coordinates for the activity's decor
            // view.
            if (null != dialog) {
                rootView = (ViewGroup) dialog.getWindow().getDecorView();
                targetView.getLocationInWindow(startLocation);
            } else {
                rootView = (ViewGroup) activity.getWindow().getDecorView();
                //获取点击控件在屏幕中的位置
                targetView.getLocationOnScreen(startLocation);
            }
            // A new avatar is created for each add and placed on the decor view; it is removed
            // when the curved flight ends.
            circleImgIv = new CircleAvatarView(activity);
            circleImgIv.setAvatar(CircleAvatarView.AvatarSize.SIZE_64, imageUrl);
            rootView.addView(circleImgIv);
            // Margins center the 64dp avatar over targetView, e.g. start x 100, width 300 and 64dp
            // = 192px at density 3 give leftMargin 100 + (300 − 192) / 2 = 154.
            FrameLayout.LayoutParams logo_params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            //设置动画显示的位置
            logo_params.leftMargin = startLocation[0] + (targetView.getWidth() - PlatformUtil.dip2px(64)) / 2;
            logo_params.topMargin = startLocation[1] + (targetView.getHeight() - PlatformUtil.dip2px(64)) / 2;
            circleImgIv.setLayoutParams(logo_params);
            //设置放大动画的中心点
            circleImgIv.setPivotX(PlatformUtil.dip2px(64) * 0.5f);
            circleImgIv.setPivotY(PlatformUtil.dip2px(64) * 0.5f);
            // Scale starts at 0 so the avatar stays invisible until the success animation grows
            // it.
            circleImgIv.setScaleX(0f);
            circleImgIv.setScaleY(0f);

            // The badge is resolved once per instance: the caller's view if given, otherwise a
            // default layout added to the decor root. It is reused on later calls until an error
            // before any success, or release(), clears it.
            if (this.shoppingCartView == null) {
                if (shoppingCartView != null) {
                    this.shoppingCartView = shoppingCartView;
                } else {
                    this.shoppingCartView = LayoutInflater.from(activity).inflate(R.layout.view_shopping_cart, null);
                    // The "cart" tag is how onError and release() find this injected view to
                    // remove it.
                    this.shoppingCartView.setTag("cart");
                    rootView.addView(this.shoppingCartView);
                    FrameLayout.LayoutParams subFl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    subFl.gravity = Gravity.BOTTOM | Gravity.END;
                    // Pinned bottom-end, 24dp up for the guide-rank case and 56dp otherwise, 4dp
                    // from the right edge.
                    subFl.bottomMargin = PlatformUtil.dip2px(isForGuiderank ? 24 : 56);
                    subFl.rightMargin = PlatformUtil.dip2px(4);
                    this.shoppingCartView.setLayoutParams(subFl);
                }
                // Any badge, including a caller-supplied one, is set transparent and given a click
                // handler that opens the platform cart; the first success fades it in.
                this.shoppingCartView.setAlpha(0f);
                this.shoppingCartView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlatformShoppingCartActivity.launch(activity);
                    }
                });
            }

            //用于执行后续动画的监听方法
            FavorGoodApi.favorGood(request, TAG, new ResponseCallBack<BooleanResultResponse>() {
                @Override
                public void onError(CustomException exception) {
                    // Clears the running flag so the user can retry. If no add has succeeded on
                    // this instance yet, the tagged badge is removed and the reference dropped so
                    // the next call rebuilds it. The server message is shown as a short toast.
                    isRunningAnimation = false;
                    if (rootView != null && !isAddSuccess) {
                        View cartView = rootView.findViewWithTag("cart");
                        if (cartView != null) {
                            rootView.removeView(cartView);
                        }
                        if (AddShoppingCartAnimationManager.this.shoppingCartView != null) {
                            AddShoppingCartAnimationManager.this.shoppingCartView = null;
                        }
                    }
                    if (activity != null)
                        ToastUtils.showToast(activity, exception.getMessage(), Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(BooleanResultResponse data) {
                    // The animation is posted to the root view so it runs on the UI thread and
                    // reads the badge position after layout.
                    isAddSuccess = true;
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Stops if release() ran while the request was in flight (instance
                            // cleared) or the badge was dropped by an error.
                            if (AddShoppingCartAnimationManager.this.shoppingCartView == null || sInstance == null) return;
                            //只有当透明度为0的时候再去变化 隐藏变显示
                            if (AddShoppingCartAnimationManager.this.shoppingCartView.getAlpha() == 0) {
                                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(AddShoppingCartAnimationManager.this.shoppingCartView, "alpha", 0f, 1f);
                                alphaAnimator.setDuration(150);
                                // The listener always receives the fade-in animator; it is started
                                // here only when no caller badge was passed, otherwise the caller
                                // decides when to start it.
                                if (listener != null) {
                                    listener.onStart(alphaAnimator);
                                }
                                if (null == shoppingCartView) {
                                    alphaAnimator.start();
                                }
                            }
                            // The end point must use the same coordinate space as startLocation
                            // for the flight to land on the badge.
                            if (null != dialog) {
                                AddShoppingCartAnimationManager.this.shoppingCartView.getLocationInWindow(endLocation);
                            } else {
                                //获取组装好的购物车控件在屏幕中的位置
                                AddShoppingCartAnimationManager.this.shoppingCartView.getLocationOnScreen(endLocation);
                            }
                            // Timeline: 0–250ms the avatar grows 0→1.2 while shifting half the
                            // target width right and half its height up; 250–550ms it wobbles
                            // 1.2→0.9→1.1→1.0; 550–1050ms it flies along the curve.
                            AnimatorSet animatorSet = new AnimatorSet();
                            ObjectAnimator obx = ObjectAnimator.ofFloat(circleImgIv, "scaleX", 0.0f, 1.2f).setDuration(250);
                            ObjectAnimator oby = ObjectAnimator.ofFloat(circleImgIv, "scaleY", 0.0f, 1.2f).setDuration(250);
                            ObjectAnimator obtx = ObjectAnimator.ofFloat(circleImgIv, "translationX", 0.0f, targetView.getWidth() / 2).setDuration(250);
                            ObjectAnimator obty = ObjectAnimator.ofFloat(circleImgIv, "translationY", 0.0f, -targetView.getHeight() / 2).setDuration(250);
                            ObjectAnimator obxx = ObjectAnimator.ofFloat(circleImgIv, "scaleX", 1.2f, 0.9f, 1.1f, 1.0f).setDuration(300);
                            obxx.setStartDelay(250);
                            ObjectAnimator obyy = ObjectAnimator.ofFloat(circleImgIv, "scaleY", 1.2f, 0.9f, 1.1f, 1.0f).setDuration(300);
                            obyy.setStartDelay(250);

                            // Flight starts near the target's top-right, e.g. start x 100, target
                            // width 300, avatar width 192 give x = 100 + 300 − 96 = 304, and y is
                            // the start y minus half the avatar height.
                            PointF startF = new PointF(
                                    startLocation[0] + targetView.getWidth() - circleImgIv.getWidth() / 2,
                                    startLocation[1] - circleImgIv.getHeight() / 2);
                            PointF endF = new PointF(endLocation[0], endLocation[1]);
                            // The evaluator is built from the same two points; each PointF it
                            // yields is applied as the avatar's absolute position in the update
                            // listener below.
                            ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(startF, endF), startF, endF)
                                    .setDuration(500);
                            valueAnimator.setStartDelay(550);
                            animatorSet.playTogether(obx, oby, obtx, obty, obxx, obyy, valueAnimator);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    // setX and setY recompute translation so the avatar sits at
                                    // these coordinates, replacing the offset left by the earlier
                                    // translation animators.
                                    PointF pointF = (PointF) animator.getAnimatedValue();
                                    circleImgIv.setX(pointF.x);
                                    circleImgIv.setY(pointF.y);
                                }
                            });
                            valueAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // After the flight the avatar is removed and, unless the
                                    // instance was released meanwhile, the badge bounces
                                    // 1.0→1.15→0.85→1.1→1.0 over 600ms around its center.
                                    rootView.removeView(circleImgIv);
                                    if (AddShoppingCartAnimationManager.this.shoppingCartView != null && sInstance != null) {
                                        AddShoppingCartAnimationManager.this.shoppingCartView.setPivotX(AddShoppingCartAnimationManager.this.shoppingCartView.getWidth() * 0.5f);
                                        AddShoppingCartAnimationManager.this.shoppingCartView.setPivotY(AddShoppingCartAnimationManager.this.shoppingCartView.getHeight() * 0.5f);
                                        AnimatorSet bs = new AnimatorSet();
                                        bs.playTogether(
                                                ObjectAnimator.ofFloat(AddShoppingCartAnimationManager.this.shoppingCartView, "scaleX", 1.0f, 1.15f, 0.85f, 1.1f, 1.0f).setDuration(600),
                                                ObjectAnimator.ofFloat(AddShoppingCartAnimationManager.this.shoppingCartView, "scaleY", 1.0f, 1.15f, 0.85f, 1.1f, 1.0f).setDuration(600)
                                        );
                                        if (listener != null) {
                                            listener.onEnd(bs);
                                        }
                                        // As with the fade-in, the bounce is started here only
                                        // when no caller badge was passed; otherwise only the
                                        // listener gets it.
                                        if (null == shoppingCartView) {
                                            bs.start();
                                        }
                                    }
                                    // The flag is cleared only here, so a new add is accepted
                                    // about 1050ms after a successful start.
                                    isRunningAnimation = false;
                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    AnimatorSet ds = new AnimatorSet();
                                    ds.playTogether(
                                            ObjectAnimator.ofFloat(circleImgIv, "scaleX", 1f, 0.1f).setDuration(500),
                                            ObjectAnimator.ofFloat(circleImgIv, "scaleY", 1f, 0.1f).setDuration(500),
                                            ObjectAnimator.ofFloat(circleImgIv, "alpha", 1f, 0f).setDuration(500)
                                    );
                                    ds.start();
                                }
                            });
                            animatorSet.start();
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens a product detail page: user type 101 goes to the JD page, every other type to the
     * Taobao detail page with the title, price, image and promotion URL.
     */
    public void addToPlatformShoppingCart(View targetView, int yOffSet, View shoppingCartView, int userType, String imageUrl,
                                          String goodTitle, String shopNick, double articlePrice, String itemId, String promotionUrl, String targetValue, boolean isSpecial, boolean isFlashSale) {
        if (userType == 101) {
            boolean isFromJX = false;
            // The guide-rank marker is stripped from the id, e.g. "12345#guiderank_jx" becomes
            // "12345" with isFromJX true; replace() removes every occurrence, not only the suffix.
            if (itemId.endsWith("#guiderank_jd")) {
                itemId = itemId.replace("#guiderank_jd", "");
            } else if (itemId.endsWith("#guiderank_jx")) {
                itemId = itemId.replace("#guiderank_jx", "");
                isFromJX = true;
            }
            JDManager.startJDPage(activity, itemId, isSpecial, isFromJX);
        } else {
            TaobaoManager.startBaichuanDetail(activity, itemId, shopNick, articlePrice, isSpecial, promotionUrl, imageUrl, goodTitle);
        }
    }

    /**
     * Resets both flags and clears the shared instance so the next getInstance builds a fresh one;
     * the injected badge is removed and forgotten only while the instance was still set.
     */
    public void release() {
        this.isRunningAnimation = false;
        if (sInstance != null) {
            sInstance = null;
            if (rootView != null) {
                View cartView = rootView.findViewWithTag("cart");
                if (cartView != null) {
                    rootView.removeView(cartView);
                }
                if (shoppingCartView != null) {
                    shoppingCartView = null;
                }
            }
        }
        isAddSuccess = false;
        // Cancelling by TAG stops pending favor requests, though a success runnable already posted
        // still checks the cleared instance before animating.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Lets a caller that supplies its own badge run the fade-in (onStart, before the flight) and
     * the bounce (onEnd, after the avatar lands) itself.
     */
    public interface OnAddCartAnimationListener {
        void onStart(ObjectAnimator objectAnimator);

        void onEnd(AnimatorSet animatorSet);
    }


}
