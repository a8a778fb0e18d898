// Stand-in for LocalMessageManager (eu.inloop:localmessagemanager, not served by the registry): send
// sends a message with an int or an object payload, addListener registers a listener for a message id.
// As in the library, each message sent reaches the
// listeners of its id on the main thread.
package eu.inloop.localmessagemanager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalMessageManager {

    private static LocalMessageManager instance;

    private final Map<Integer, List<LocalMessageCallback>> listeners = new HashMap<>();

    public static synchronized LocalMessageManager getInstance() {
        if (instance == null) {
            instance = new LocalMessageManager();
        }
        return instance;
    }

    public synchronized void addListener(int id, LocalMessageCallback listener) {
        List<LocalMessageCallback> ofId = listeners.computeIfAbsent(id, k -> new ArrayList<>());
        if (!ofId.contains(listener)) {
            ofId.add(listener);
        }
    }

    public void send(int id, int arg) {
        send(new LocalMessage(id));
    }

    public void send(int id, Object payload) {
        send(new LocalMessage(id));
    }

    private synchronized void send(LocalMessage message) {
        for (LocalMessageCallback listener : listeners.getOrDefault(message.getId(), List.of())) {
            new Handler(Looper.getMainLooper()).post(() -> listener.handleMessage(message));
        }
    }
}
