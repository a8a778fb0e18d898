/*
 * Hosts one Flutter screen in its own FlutterEngine, opened at the route named in the intent, and
 * answers the calls the Dart side sends over the goToNative method channel. launch packs the route
 * and the optional category and ranking ids into extras. onCreate reads them back into fields and
 * starts the engine at that route. The channel handler later uses those fields when it records
 * events or opens the consult screen, and the pause, resume, stop and destroy callbacks are
 * forwarded to the engine.
 */
package com.brivavik.bizranking.flutter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.activity.InsuranceCustomServiceActivity;
import com.brivavik.bizranking.activity.base.BaseFlutterActivity;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister;
import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

public class FlutterRouteActivity extends BaseFlutterActivity {
    /**
     * Read from the intent in onCreate and null when the caller passed no id, in which case
     * eventTracking falls back to the objectId argument.
     */
    private Integer firstCategoryId;
    /**
     * Optional ranking id, forwarded unchanged to the consult screen and null if absent.
     */
    private Integer rankingId;
    /**
     * Created in startFlutterRoute and used by the lifecycle overrides; it is only assigned when
     * onCreate finds intent extras.
     */
    private FlutterEngine flutterEngine;
    private static final String goToNativeChannel = "plugins.flutter.io/goToNative_method";
    /**
     * Updated on every configuration change; while it is true, onKeyDown consumes the back key.
     */
    private boolean landscape = false;

    /**
     * Builds a fresh engine, starts the default Dart entrypoint and tells the navigation channel
     * which route to show first.
     */
    private void startFlutterRoute(String route) {
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        flutterEngine.getNavigationChannel().setInitialRoute(route);
    }

    /**
     * Starts this activity for a result, with resultCode used as the request code that the
     * caller's onActivityResult receives; null ids are left out of the extras, so onCreate reads
     * them back as null.
     */
    public static void launch(Activity activity,
                              String route,
                              int resultCode,
                              @Nullable Integer firstCategoryId,
                              @Nullable Integer rankingId) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, FlutterRouteActivity.class);
        bundle.putString("route", route);
        if (firstCategoryId != null) {
            bundle.putSerializable("first_category_id", firstCategoryId);
        }
        if (rankingId != null) {
            bundle.putSerializable("ranking_id", rankingId);
        }
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        GeneratedPluginRegister.registerGeneratedPlugins(flutterEngine);
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor(), goToNativeChannel);
        // Dispatches on the method name; names not listed here are ignored.
        channel.setMethodCallHandler((methodCall, result) -> {
            switch (methodCall.method) {
                case "disposeFlutter":
                    // Closing the activity leads to onDestroy, where the engine is destroyed.
                    finish();
                    break;
                case "goToConsult":
                    // isVip and productId are unboxed from the call arguments, so the Dart side
                    // must send both.
                    boolean isVip = methodCall.argument("isVip");
                    int productId = methodCall.argument("productId");
                    InsuranceCustomServiceActivity.startForInsuranceBuying(
                            FlutterRouteActivity.this,
                            isVip,
                            methodCall.argument("title"),
                            productId,
                            rankingId);
                    break;
                case "eventTracking":
                    // Only events whose eventType equals this fixed string are stored; any other
                    // event type is dropped.
                    if (Objects.equals((String) methodCall.argument("eventType"), "保险详情")) {
                        String page = methodCall.argument("page");
                        String viewId = methodCall.argument("viewId");
                        String objectId = methodCall.argument("objectId");
                        String nextPage = methodCall.argument("nextPage");
                        String payload = methodCall.argument("Payload");
                        // The stored object id prefers firstCategoryId from the intent over
                        // objectId, and a null or empty Payload is replaced by the ranking scheme
                        // from BizrankingPreHelper; for example, firstCategoryId 12 with objectId
                        // "7" stores "12".
                        EventTraceRecordManager.putRecordToDB(page, viewId, firstCategoryId != null ?
                                        String.valueOf(firstCategoryId) : objectId,
                                TextUtils.isEmpty(payload) ? BizrankingPreHelper.getInsuranceRankingScheme() : payload, nextPage);
                    }
                    break;
                case "readTracking":
                    PageReadRecordManager.putRecordToDB(methodCall.argument("page"));
                    break;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar(false);
        if (getIntent() != null && getIntent().getExtras() != null) {
            firstCategoryId = (Integer) getIntent().getSerializableExtra("first_category_id");
            rankingId = (Integer) getIntent().getSerializableExtra("ranking_id");
            startFlutterRoute(getIntent().getStringExtra("route"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While in landscape, back is consumed so the page stays open; in portrait the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && landscape) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle override reports a state to the Dart side: pause reports inactive, resume
        // reports resumed and stop reports paused.
        flutterEngine.getLifecycleChannel().appIsInactive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        flutterEngine.getLifecycleChannel().appIsResumed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        flutterEngine.getLifecycleChannel().appIsPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine created in startFlutterRoute after the superclass teardown.
        flutterEngine.destroy();
    }
}
