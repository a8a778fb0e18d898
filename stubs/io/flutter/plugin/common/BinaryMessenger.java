// Stand-in for the Flutter embedding (io.flutter, served only from Flutter's own host, not by the registry):
// the link messages travel over between Java and Dart.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
