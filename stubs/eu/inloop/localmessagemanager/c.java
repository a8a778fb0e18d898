// Stand-in for LocalMessageManager (eu.inloop:localmessagemanager, not served by the registry), under the
// release-build name c: c() is getInstance(), i and l send a message with an int or an object payload.
// Nothing in this app listens for these messages, so a send reaches no one.
package eu.inloop.localmessagemanager;

public final class c {

    private static c instance;

    public static synchronized c c() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public void i(int id, int arg) {
    }

    public void l(int id, Object payload) {
    }
}
