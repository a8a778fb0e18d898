// Stand-in for the library's LocalMessage: a message sent, known by its id.
package eu.inloop.localmessagemanager;

public final class LocalMessage {

    private final int id;

    LocalMessage(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
