/*
 * Derives per-service figures from a list of Business items: getServiceNames collects the distinct
 * service names, and getServiceCountByNames returns a parallel list of how many businesses carry
 * each name.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Business;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaBusinessResponse {

    private List<Business> businesses;

    public List<Business> getBusinesses() {
        return businesses;
    }

    /**
     * Index i of the result pairs with index i of getServiceNames; for example, services A, B, A
     * give names [A, B] and counts [2, 1]. The business list is rescanned once per name.
     */
    public List<Integer> getServiceCountByNames() {
        List<Integer> out = new ArrayList<>();
        List<String> serviceNames = getServiceNames();
        for (String str : serviceNames) {
            int returnvalue = 0;
            List<Business> businessList = getBusinesses();
            for (Business item : businessList) {
                if (item.getServiceName().equals(str)) returnvalue++;
            }
            out.add(returnvalue);
        }
        return out;
    }

    /**
     * Keeps first-seen order and drops repeats through contains, so the scan grows quadratically
     * with the number of businesses.
     */
    public List<String> getServiceNames() {
        List<String> out = new ArrayList<>();
        List<Business> businessList = getBusinesses();
        for (Business item : businessList) {
            if (!out.contains(item.getServiceName())) out.add(item.getServiceName());
        }
        return out;
    }

    public void setBusinesses(List<Business> businesses) {
        this.businesses = businesses;
    }
}
