/*
 * Holds the awardee users and a deadline stored as a long. Both have plain getters and setters,
 * and the deadline is never converted or checked.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.User;

import java.util.List;

public class ListCrowdTestResultResponse {
    private List<User>awardees;
    private long deadline;

    public List<User> getAwardees() {
        return awardees;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setAwardees(List<User> awardees) {
        this.awardees = awardees;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }
}
