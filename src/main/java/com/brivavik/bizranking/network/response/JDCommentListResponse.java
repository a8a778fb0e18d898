/*
 * Holds one page of product comments together with summary statistics: an average score, good,
 * general and poor counts and rates, each also in a display form, plus result and error codes and
 * messages. Every value is a plain field with a getter and a setter, and the getters pass values
 * through unchanged, so no method parses, derives or checks consistency between fields.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.JDComment;

import java.util.List;

public class JDCommentListResponse {

    /**
     * The score, counts and rates are all Strings, so callers must parse them before doing
     * arithmetic or comparing them.
     */
    private String averageScore;
    private String code;
    private String commentCount;
    /**
     * Each Str field and each RateShow field is stored independently of its raw counterpart, so
     * setting one never updates the other.
     */
    private String commentCountStr;
    private List<JDComment> commentList;
    private String poorCount;
    /**
     * errCode and errMsg sit alongside code and msg as a separate pair, and nothing here
     * reconciles the two pairs.
     */
    private String errCode;
    private String errMsg;
    private String generalCount;
    private String generalCountStr;
    /**
     * Field-based mappers see this field as isSuccess. JavaBeans introspection of isSuccess() and
     * setSuccess sees a property named success. Keep both views in mind before renaming anything.
     */
    private boolean isSuccess;
    private String generalRate;
    private String goodRate;
    private String poorRate;
    private String generalRateShow;
    private String goodRateShow;
    private String goodCount;
    private String goodCountStr;
    private String msg;
    private String poorCountStr;
    private String poorRateShow;
    private String skuId;

    public String getAverageScore() {
        return averageScore;
    }

    public String getCode() {
        return code;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getCommentCountStr() {
        return commentCountStr;
    }

    public List<JDComment> getCommentList() {
        return commentList;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getGeneralCount() {
        return generalCount;
    }

    public String getGeneralCountStr() {
        return generalCountStr;
    }

    public String getGeneralRate() {
        return generalRate;
    }

    public String getGeneralRateShow() {
        return generalRateShow;
    }

    public String getGoodCount() {
        return goodCount;
    }

    public String getGoodCountStr() {
        return goodCountStr;
    }

    public String getGoodRate() {
        return goodRate;
    }

    public String getGoodRateShow() {
        return goodRateShow;
    }

    public String getMsg() {
        return msg;
    }

    public String getPoorCount() {
        return poorCount;
    }

    public String getPoorCountStr() {
        return poorCountStr;
    }

    public String getPoorRate() {
        return poorRate;
    }

    public String getPoorRateShow() {
        return poorRateShow;
    }

    public String getSkuId() {
        return skuId;
    }

    /**
     * Returns false until the value is set, because that is the default for a boolean field.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentCountStr(String commentCountStr) {
        this.commentCountStr = commentCountStr;
    }

    public void setCommentList(List<JDComment> commentList) {
        this.commentList = commentList;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setGeneralCount(String generalCount) {
        this.generalCount = generalCount;
    }

    public void setGeneralCountStr(String generalCountStr) {
        this.generalCountStr = generalCountStr;
    }

    public void setGeneralRate(String generalRate) {
        this.generalRate = generalRate;
    }

    public void setGeneralRateShow(String generalRateShow) {
        this.generalRateShow = generalRateShow;
    }

    public void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }

    public void setGoodCountStr(String goodCountStr) {
        this.goodCountStr = goodCountStr;
    }

    public void setGoodRate(String goodRate) {
        this.goodRate = goodRate;
    }

    public void setGoodRateShow(String goodRateShow) {
        this.goodRateShow = goodRateShow;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPoorCount(String poorCount) {
        this.poorCount = poorCount;
    }

    public void setPoorCountStr(String poorCountStr) {
        this.poorCountStr = poorCountStr;
    }

    public void setPoorRate(String poorRate) {
        this.poorRate = poorRate;
    }

    public void setPoorRateShow(String poorRateShow) {
        this.poorRateShow = poorRateShow;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * Writes the isSuccess field, even though the setter's name drops the "is" prefix.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
