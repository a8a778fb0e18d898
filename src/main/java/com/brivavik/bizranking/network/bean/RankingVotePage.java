/*
 * Holds one ranking's voting page as received from the network layer: header images, title texts,
 * the ranked brand list and the current user's vote state. Each field is read and written through
 * a plain getter or setter with no checks, so unset references stay null and unset numbers and
 * flags stay 0 or false.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class RankingVotePage {
    private String title;
    private String categoryName;
    private String categoryPicUrl;//	分类页头部图片
    private boolean hasCategoryExplain;//	是否有分类页说明
    private String photoUrl;//	排名头部的图片
    /**
     * The getter hands back this same list object, so changes made through it are seen by every
     * holder of this page.
     */
    private List<RankingBrandHot> rankingBrandHots;//     排名列表
    private String rankingId;//	榜单id
    private String summary;//	榜单副标题说明
    /**
     * Held separately from voteTitle; setting one does not update the other.
     */
    private int voteCount;//	投票计数
    private String voteTitle;//投票人数显示内容
    private boolean voted;//	是否已投票


    public String getCategoryPicUrl() {
        return categoryPicUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<RankingBrandHot> getRankingBrandHots() {
        return rankingBrandHots;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public boolean isHasCategoryExplain() {
        return hasCategoryExplain;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setCategoryPicUrl(String categoryPicUrl) {
        this.categoryPicUrl = categoryPicUrl;
    }

    public void setHasCategoryExplain(boolean hasCategoryExplain) {
        this.hasCategoryExplain = hasCategoryExplain;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRankingBrandHots(List<RankingBrandHot> rankingBrandHots) {
        this.rankingBrandHots = rankingBrandHots;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    /**
     * There is no matching setter, so this returns null unless the field is filled without going
     * through a method.
     */
    public String getCategoryName() {
        return categoryName;
    }
}
