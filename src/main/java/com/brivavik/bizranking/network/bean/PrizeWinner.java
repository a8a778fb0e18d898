/*
 * Pairs a prize description with the User who won it. Both fields are mutable through setters.
 */
package com.brivavik.bizranking.network.bean;

public class PrizeWinner {
    private String prize;
    private User user;

    public String getPrize() {
        return prize;
    }

    public User getUser() {
        return user;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
