/*
 * Request body for the exam query, carrying the status and exam type filters. The constructor also
 * sets the inherited result type to list, so every instance asks for a list.
 */
package app.core.exam.data.repo;

import com.calvera.baselibrary.model.common.BaseQO;

public class ExamQO extends BaseQO {
    private String status;
    private String examType;

    public ExamQO(String status, String examType) {
        this.status = status;
        this.examType = examType;
        setResultType(RESULT_TYPE_LIST);
    }
}
