// Stand-in for the Flutter embedding (io.flutter, served only from Flutter's own host, not by the registry):
// engines kept by id for later screens.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {
    private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();

    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return INSTANCE;
    }

    public void put(String id, FlutterEngine engine) {
        engines.put(id, engine);
    }
}
