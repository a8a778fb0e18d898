// Stand-in for the Flutter embedding (io.flutter, served only from Flutter's own host, not by the registry):
// tells Dart which route to show first.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {

    public void setInitialRoute(String route) {
    }
}
