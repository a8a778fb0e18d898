// Stand-in for the Flutter embedding (io.flutter, served only from Flutter's own host, not by the registry):
// tells Dart the app's lifecycle under release-build names: b (inactive, from onPause), c (paused,
// from onStop) and d (resumed, from onResume).
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {
    private String state = "AppLifecycleState.detached";

    public void b() {
        state = "AppLifecycleState.inactive";
    }

    public void c() {
        state = "AppLifecycleState.paused";
    }

    public void d() {
        state = "AppLifecycleState.resumed";
    }
}
