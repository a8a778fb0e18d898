// Stand-in for the Flutter embedding (io.flutter, served only from Flutter's own host, not by the registry):
// the engine, which here holds no isolate for destroy() to end; k() is getDartExecutor(), n() the lifecycle channel, r() the navigation channel.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.LifecycleChannel;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final LifecycleChannel lifecycleChannel = new LifecycleChannel();
    private final NavigationChannel navigationChannel = new NavigationChannel();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public DartExecutor k() {
        return dartExecutor;
    }

    public LifecycleChannel n() {
        return lifecycleChannel;
    }

    public NavigationChannel r() {
        return navigationChannel;
    }

    public void destroy() {
    }
}
