/*
 * Gathers everything shown for one entry within a sub-ranking: brand, scores, series, flagship and
 * offline stores, official accounts and links, live room, video, promotions, and an editor comment
 * with a display window. Getters return fields unchanged, except getEditorCommentTargetId, which
 * maps null to 0. hasValidEditorComment combines the comment text with commendStartTime and
 * commendEndTime; those two fields have no getters and are read only there. The class is
 * Serializable, so serializing an instance succeeds only when every non-null referenced object is
 * serializable too.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class SubRankingGlobalView implements Serializable {
    private List<RankingActivityInfoView> activityInfos;
    private Brand brand;
    private String brandId;
    /**
     * These bound the editor-comment window and are compared with System.currentTimeMillis(); the
     * start is inclusive and the end exclusive.
     */
    private long commendEndTime;
    private long commendStartTime;
    private String comment;
    private String distributorEntry;
    private String distributorLink;
    private String editorComment;
    private Integer editorCommentTargetId;
    private List<GlobalFlagShipStore> flagShipStores;
    private int globalId;
    private List<AIGlobalSeriesHeaderView> globalSeries;
    private List<DecorationIntelligenceItem> intelligenceItems;
    private TikTokLiveRoomDisplayView liveRoom;
    private List<OfficialAccount> officialAccount;
    private OfficialLink officialLink;
    private OfflineShopInfo offlineShopInfo;
    private String rankingId;
    private List<RankingPromotionContent> rankingPromotionContents;
    /**
     * A signed byte holds only -128 to 127, so larger scores cannot be represented in this field.
     */
    private byte score;
    private byte seq;
    private SimpleTargetView specCostEffectiveRecord;
    private SimpleTargetView specNewOnSaleRecord;
    private SimpleTargetView specRepresentativeWorkRecord;
    private int subRankingId;
    private List<GlobalScore> tagScore;
    private VideoInfo videoInfo;

    public SubRankingGlobalView() {
    }

    public List<RankingActivityInfoView> getActivityInfos() {
        return this.activityInfos;
    }

    public Brand getBrand() {
        return this.brand;
    }

    public String getBrandId() {
        return this.brandId;
    }

    public String getComment() {
        return this.comment;
    }

    public String getDistributorEntry() {
        return this.distributorEntry;
    }

    public String getDistributorLink() {
        return this.distributorLink;
    }

    public String getEditorComment() {
        return this.editorComment;
    }

    /**
     * A null target id reads as 0, so 0 cannot be told apart from an absent id.
     */
    public int getEditorCommentTargetId() {
        return this.editorCommentTargetId != null ? this.editorCommentTargetId.intValue() : 0;
    }

    public List<GlobalFlagShipStore> getFlagShipStores() {
        return this.flagShipStores;
    }

    public int getGlobalId() {
        return this.globalId;
    }

    public List<AIGlobalSeriesHeaderView> getGlobalSeries() {
        return this.globalSeries;
    }

    public List<DecorationIntelligenceItem> getIntelligenceItems() {
        return this.intelligenceItems;
    }

    public TikTokLiveRoomDisplayView getLiveRoom() {
        return this.liveRoom;
    }

    public List<OfficialAccount> getOfficialAccount() {
        return this.officialAccount;
    }

    public OfficialLink getOfficialLink() {
        return this.officialLink;
    }

    public OfflineShopInfo getOfflineShopInfo() {
        return this.offlineShopInfo;
    }

    public String getRankingId() {
        return this.rankingId;
    }

    public List<RankingPromotionContent> getRankingPromotionContents() {
        return this.rankingPromotionContents;
    }

    public byte getScore() {
        return this.score;
    }

    public byte getSeq() {
        return this.seq;
    }

    public SimpleTargetView getSpecCostEffectiveRecord() {
        return this.specCostEffectiveRecord;
    }

    public SimpleTargetView getSpecNewOnSaleRecord() {
        return this.specNewOnSaleRecord;
    }

    public SimpleTargetView getSpecRepresentativeWorkRecord() {
        return this.specRepresentativeWorkRecord;
    }

    public int getSubRankingId() {
        return this.subRankingId;
    }

    public List<GlobalScore> getTagScore() {
        return this.tagScore;
    }

    public VideoInfo getVideoInfo() {
        return this.videoInfo;
    }

    /**
     * Requires non-empty text (TextUtils.isEmpty treats null and "" alike) and start <= now < end.
     * With start 1000 and end 2000: now 999 gives false, 1000 true, 1999 true, 2000 false. When
     * both times are unset at 0, now >= 0 makes the result false.
     */
    public boolean hasValidEditorComment() {
        if (TextUtils.isEmpty(this.editorComment) || System.currentTimeMillis() < this.commendStartTime || System.currentTimeMillis() >= this.commendEndTime) {
            return false;
        }
        return true;
    }
}
