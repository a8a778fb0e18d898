// Stand-in for the Flutter embedding (io.flutter, served only from Flutter's own host, not by the registry):
// tells Dart the app's lifecycle: inactive (from onPause), paused (from onStop) and resumed (from
// onResume).
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {

    public void appIsInactive() {
    }

    public void appIsPaused() {
    }

    public void appIsResumed() {
    }
}
