// Stand-in for the Flutter embedding (io.flutter, served only from Flutter's own host, not by the registry):
// a named channel for method calls from Dart; f sets the handler (setMethodCallHandler).
package io.flutter.plugin.common;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private MethodCallHandler handler;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void f(MethodCallHandler handler) {
        this.handler = handler;
    }
}
