/*
 * Holder for one exam as the JSON converter parses it from the query response. The fields are
 * never assigned in this code and are only read through the getters.
 */
package app.core.exam.data.model;

/**
 * 考试：status 为 wait（待考）、already（已考）或 abandoned（弃考）
 */
public class Exam {
    private String id;
    private String title;
    private String status;
    private String examDate;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getStatus() { return status; }
    public String getExamDate() { return examDate; }
}
