// Stand-in for LocalMessageManager (eu.inloop:localmessagemanager, not served by the registry), under the
// release-build name c: c() is getInstance(), i and l send a message with an int or an object payload,
// addListener registers a listener for a message id. As in the library, each message sent reaches the
// listeners of its id on the main thread.
package eu.inloop.localmessagemanager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class c {

    private static c instance;

    private final Map<Integer, List<LocalMessageCallback>> listeners = new HashMap<>();

    public static synchronized c c() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public synchronized void addListener(int id, LocalMessageCallback listener) {
        List<LocalMessageCallback> ofId = listeners.computeIfAbsent(id, k -> new ArrayList<>());
        if (!ofId.contains(listener)) {
            ofId.add(listener);
        }
    }

    public void i(int id, int arg) {
        send(new LocalMessage(id));
    }

    public void l(int id, Object payload) {
        send(new LocalMessage(id));
    }

    private synchronized void send(LocalMessage message) {
        for (LocalMessageCallback listener : listeners.getOrDefault(message.getId(), List.of())) {
            new Handler(Looper.getMainLooper()).post(() -> listener.handleMessage(message));
        }
    }
}
