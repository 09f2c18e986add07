/*
 * Holds a learning project's descriptive data: title, intro, a map of title images, score type and
 * score, sponsor, begin and end dates, and the tuition fee in money and in points.
 */
package com.calvera.learning.model.entity;

import java.util.Date;
import java.util.Map;

public class LearningBaseInfo {
    private String title;
    private String intro;
    private Map<String, String> titleSpecImageMap;
    private String scoreType;
    private Double score;
    private String sponsor;
    private Date beginDate;
    private Date endDate;
    /**
     * Both fees are boxed Doubles, so either may be null and must be checked before unboxing.
     */
    private Double tuitionFeePoint;
    private Double tuitionFee;
    private String thirdPartyUrl;

    public String getTitle() { return title; }
    public String getIntro() { return intro; }
    public Map<String, String> getTitleSpecImageMap() { return titleSpecImageMap; }
    public String getScoreType() { return scoreType; }
    public Double getScore() { return score; }
    public String getSponsor() { return sponsor; }
    public Date getBeginDate() { return beginDate; }
    public Date getEndDate() { return endDate; }
    public Double getTuitionFeePoint() { return tuitionFeePoint; }
    public Double getTuitionFee() { return tuitionFee; }
    public String getThirdPartyUrl() { return thirdPartyUrl; }
}
