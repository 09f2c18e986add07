/*
 * Declares the exam query for Retrofit: it POSTs an ExamQO as the JSON body to exam/query,
 * relative to the client's base URL, and expects a list of exams wrapped in DataResult.
 */
package app.core.exam.data.repo;

import java.util.List;

import app.core.exam.data.model.Exam;
import app.shared.core.net.result.DataResult;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ExamApi {

    @POST("exam/query")
    Call<DataResult<List<Exam>>> queryExams(@Body ExamQO qo);
}
