/*
 * View model for the application check screen: it holds LiveData for the loaded info, submit and
 * cancel results, a cancelEnabled flag and the current learningId. loadApplyCheckInfo sends the
 * current user id and learning id through the data center into checkInfoResult. The fragment fills
 * submitResult and cancelResult by calling the data center directly.
 */
package com.calvera.learning.mvvm.learning.check;

import androidx.lifecycle.MutableLiveData;

import com.calvera.bind.base.mvvm.BaseVM;
import com.calvera.learning.model.command.LearningApplyCheckInfoGetCommand;
import com.calvera.learning.model.entity.ApplyCheckInfo;

import app.shared.core.data.AppRepository;
import app.shared.core.net.result.DataResult;
import app.shared.learning.data.LearningApi;
import app.shared.learning.data.LearningDataCenter;

public class LearningApplyCheckVM extends BaseVM<LearningDataCenter> {
    public MutableLiveData<DataResult<Object>> submitResult=new MutableLiveData<>();
    public MutableLiveData<DataResult<Object>> cancelResult=new MutableLiveData<>();
    public MutableLiveData<DataResult<ApplyCheckInfo>> checkInfoResult=new MutableLiveData<>();
    public String learningId;
    public MutableLiveData<Boolean> cancelEnabled=new MutableLiveData<>();
    public LearningApplyCheckVM(AppRepository repository, LearningDataCenter dataCenter) {
        super(repository, dataCenter);
    }

    public void loadApplyCheckInfo(String learningId){
        // Stored before the request so that refresh, submit and cancel reloads can reuse it.
        this.learningId=learningId;
        String currentUserId= repository.getUserId();
        LearningApplyCheckInfoGetCommand command=new LearningApplyCheckInfoGetCommand();
        command.setCurrentUserId(currentUserId);
        command.setLearningId(learningId);
        dataCenter.request(checkInfoResult,
                dataCenter.repository.getApiClient().create(LearningApi.class).getApplyCheckInfo(command));
    }

    /**
     * Implemented by the fragment and bound to the layout as its handler, so the layout can open
     * the submit and cancel confirm dialogs.
     */
    public interface ApplyCheckActions{
        void showSubmitDialog(LearningApplyCheckVM vm);
        void showCancelDialog(LearningApplyCheckVM vm);
    }
}
