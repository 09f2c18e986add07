/*
 * Query for learning projects. It holds criteria for the title with a titleLike flag, a doctor
 * major type, a score type and a project type, plus a creation-date ordering and a flag to fetch
 * each project's status.
 */
package com.calvera.learning.model.qo;

import com.calvera.baselibrary.model.base.qo.DoctorMajorTypeQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.learning.model.entity.Learning;

public class LearningQO extends BaseQO {
    /**
     * The fields are boxed while the setters take primitives, so a field stays null until its
     * setter is called, and only the criteria that were set hold a value.
     */
    private Boolean fetchLearningStatus;
    private Integer orderByCreateDate;
    private String title;
    private Boolean titleLike;
    private DoctorMajorTypeQO doctorMajorTypeQO;
    private String scoreType;
    private Learning.LearningType learningType;

    public void setFetchLearningStatus(boolean fetchLearningStatus) { this.fetchLearningStatus = fetchLearningStatus; }
    public void setOrderByCreateDate(int orderByCreateDate) { this.orderByCreateDate = orderByCreateDate; }
    public void setTitle(String title) { this.title = title; }
    public void setTitleLike(boolean titleLike) { this.titleLike = titleLike; }
    public void setDoctorMajorTypeQO(DoctorMajorTypeQO doctorMajorTypeQO) { this.doctorMajorTypeQO = doctorMajorTypeQO; }
    public void setScoreType(String scoreType) { this.scoreType = scoreType; }
    public void setLearningType(Learning.LearningType learningType) { this.learningType = learningType; }
}
