/*
 * Retrofit endpoints for the learning apply check: fetch the applicant info, apply, and cancel.
 * Each one POSTs a command object as the JSON body and gets a DataResult back.
 */
package app.shared.learning.data;

import com.calvera.learning.model.command.LearningApplyCheckCancelCommand;
import com.calvera.learning.model.command.LearningApplyCheckCommand;
import com.calvera.learning.model.command.LearningApplyCheckInfoGetCommand;
import com.calvera.learning.model.entity.ApplyCheckInfo;

import app.shared.core.net.result.DataResult;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 继续教育申请确认接口
 */
public interface LearningApi {

    @POST("learning/applyCheck/info")
    Call<DataResult<ApplyCheckInfo>> getApplyCheckInfo(@Body LearningApplyCheckInfoGetCommand command);

    /**
     * The data type is Object because the caller only needs the code and message to tell success
     * from failure.
     */
    @POST("learning/applyCheck/apply")
    Call<DataResult<Object>> applyCheck(@Body LearningApplyCheckCommand command);

    @POST("learning/applyCheck/cancel")
    Call<DataResult<Object>> cancelApplyCheck(@Body LearningApplyCheckCancelCommand command);
}
