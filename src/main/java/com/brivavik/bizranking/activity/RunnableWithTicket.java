package com.brivavik.bizranking.activity;

/**
 * Work that needs a signed-in user. run gets the ticket of that login.
 */
public interface RunnableWithTicket {
    void run(String ticket);
}
