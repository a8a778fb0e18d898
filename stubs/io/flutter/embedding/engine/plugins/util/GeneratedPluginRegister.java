// Stand-in for the Flutter embedding (io.flutter, served only from Flutter's own host, not by the registry):
// registers the app's generated plugins with an engine; there are none here.
package io.flutter.embedding.engine.plugins.util;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegister {
    public static void registerGeneratedPlugins(FlutterEngine engine) {
    }
}
