/*
 * Holds the exam module's data and shares one refresh signal among its screens.
 */
package app.core.exam.data.repo;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.core.exam.data.model.Exam;
import app.shared.core.data.AppRepository;
import app.shared.core.data.DataCenter;
import app.shared.core.net.result.DataResult;

/**
 * 考试模块的数据；refreshEvent 为 true 时各考试列表刷新
 */
public class ExamRepository extends DataCenter {

    /**
     * Observers refresh their exam lists when this becomes true. Nothing in this class sets it, so
     * other code must post to it.
     */
    public final MutableLiveData<Boolean> refreshEvent = new MutableLiveData<>();

    public ExamRepository(AppRepository repository) {
        super(repository);
    }

    /**
     * Builds the ExamApi from the shared Retrofit client on every call, so a changed base URL is
     * picked up. request then posts loading and, later, the result to the caller's LiveData.
     */
    public void loadExams(MutableLiveData<DataResult<List<Exam>>> result, String status, String examType) {
        request(result, repository.getApiClient().create(ExamApi.class).queryExams(new ExamQO(status, examType)));
    }
}
