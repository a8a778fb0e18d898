// Stand-in for the library's LocalMessageCallback: a listener registered for a message id.
package eu.inloop.localmessagemanager;

public interface LocalMessageCallback {

    void handleMessage(LocalMessage msg);
}
