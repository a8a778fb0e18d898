// Stand-in for the Flutter embedding (io.flutter, served only from Flutter's own host, not by the registry):
// registers the app's generated plugins with an engine (release-build name a.a); there are none here.
package io.flutter.embedding.engine.plugins.b;

import io.flutter.embedding.engine.FlutterEngine;

public final class a {
    public static void a(FlutterEngine engine) {
    }
}
