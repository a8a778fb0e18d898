// Stand-in for the Flutter embedding (io.flutter, served only from Flutter's own host, not by the registry):
// tells Dart the app's lifecycle under release-build names: b (inactive, from onPause), c (paused,
// from onStop) and d (resumed, from onResume).
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
