// Stand-in for the Flutter embedding (io.flutter, served only from Flutter's own host, not by the registry):
// a named channel for method calls from Dart. No Dart runs here, so no call comes.
package io.flutter.plugin.common;

public class MethodChannel {
    public interface Result {
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public MethodChannel(BinaryMessenger messenger, String name) {
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
    }
}
