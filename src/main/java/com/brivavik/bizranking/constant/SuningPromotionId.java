package com.brivavik.bizranking.constant;

public interface SuningPromotionId {

    /**
     * Ids are numeric strings. The La to Lz group is not in numeric order, for example Lk "896754"
     * sits between Lj "889975" and Ll "890706".
     */
    String promotionA = "908911";
    String promotionB = "913727";
    String promotionC = "913848";
    String promotionD = "914313";
    String promotionE = "914905";
    String promotionLa = "878681";
    String promotionLb = "878682";
    String promotionLc = "878684";
    String promotionLd = "878686";
    String promotionLe = "878687";
    String promotionLf = "878688";
    String promotionLg = "878689";
    String promotionLh = "878691";
    String promotionLi = "881187";
    String promotionLj = "889975";
    String promotionLk = "896754";
    String promotionLl = "890706";
    String promotionLm = "890718";
    String promotionLn = "890719";
    String promotionLo = "890720";
    String promotionLp = "890721";
    String promotionLq = "890730";
    String promotionLr = "890731";
    String promotionLs = "896910";
    String promotionLt = "905117";
    String promotionLu = "881185";
    String promotionLv = "881186";
    String promotionLw = "881181";
    String promotionLx = "881183";
    String promotionLy = "881184";
    String promotionLz = "906121";

}
