/*
 * Shows a user's application details and review records for one learning item, and lets the user
 * submit or cancel that application. initData reads "learning_id" from the arguments and asks the
 * view model to load. observeViewModel, run from onBindViewModel, registers observers on three
 * LiveData results and wires the binding, list and pull-to-refresh. A successful load rebuilds the
 * adapter list as nine info rows followed by one row per review record. It also keeps the first
 * record's id for cancelling and turns cancelEnabled on only when that record's status is "wait".
 * The confirm dialogs send submit or cancel requests into the view model's LiveData, and each
 * success sets RESULT_OK on the activity and reloads.
 */
package com.calvera.learning.mvvm.learning.check;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvera.baselibrary.base.Adapter;
import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.learning.R;
import com.calvera.learning.databinding.LearningApplyCheckBinding;
import com.calvera.learning.databinding.LearningApplyCheckInfoItemBinding;
import com.calvera.learning.databinding.LearningApplyCheckRecordItemBinding;
import com.calvera.learning.model.command.LearningApplyCheckCancelCommand;
import com.calvera.learning.model.command.LearningApplyCheckCommand;
import com.calvera.learning.model.entity.ApplyCheckInfo;
import com.calvera.learning.model.entity.ApplyCheckRecord;
import com.calvera.learning.mvvm.BaseLearningFragment;

import app.shared.core.net.result.DataResult;
import app.shared.learning.data.LearningApi;
import app.shared.learning.ui.check.model.ApplyCheckInfoItem;
import app.shared.learning.ui.check.model.ApplyCheckRecordItem;
import app.shared.ui.widget.dialog.alert.CommonAlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LearningApplyCheckFragment extends BaseLearningFragment<LearningApplyCheckBinding,LearningApplyCheckVM> implements LearningApplyCheckVM.ApplyCheckActions{
    /**
     * Two row kinds share this adapter: ApplyCheckInfoItem rows get view type 0 and every other
     * object gets type 1, which is inflated as a review record row.
     */
    public Adapter adapter=new Adapter() {

        @Override
        public int getViewType(Object o) {
            if(o instanceof ApplyCheckInfoItem){
                return 0;
            }
            return 1;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The casts in each Binder rely on getViewType: a type 0 row always holds an
            // ApplyCheckInfoItem, so any other object placed in the list must be an
            // ApplyCheckRecordItem.
            if(0==viewType){
                LearningApplyCheckInfoItemBinding vdb= DataBindingUtil.inflate(getLayoutInflater(), R.layout.learning_apply_check_info_item,parent,false);
                VH vh=new VH(vdb,new Binder() {
                    @Override
                    public void bind(@Nullable ViewDataBinding binding, int position, Object item) {
                        LearningApplyCheckInfoItemBinding binding1= (LearningApplyCheckInfoItemBinding) binding;
                        binding1.setLifecycleOwner(LearningApplyCheckFragment.this);
                        ApplyCheckInfoItem i= (ApplyCheckInfoItem) item;
                        binding1.setItem(i);
                    }
                });
                return vh;
            }else{
                LearningApplyCheckRecordItemBinding vdb= DataBindingUtil.inflate(getLayoutInflater(),R.layout.learning_apply_check_record_item,parent,false);
                VH vh=new VH(vdb, new Binder() {
                    @Override
                    public void bind(@Nullable ViewDataBinding binding, int position, Object item) {
                        LearningApplyCheckRecordItemBinding binding1= (LearningApplyCheckRecordItemBinding) binding;
                        binding1.setLifecycleOwner(LearningApplyCheckFragment.this);
                        ApplyCheckRecordItem i= (ApplyCheckRecordItem) item;
                        binding1.setItem(i);
                    }
                });
                return vh;
            }
        }
    };

    @Override
    public void onBindViewModel(LearningApplyCheckBinding vdb, LearningApplyCheckVM vm) {
        observeViewModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.learning_apply_check;
    }

    @Override
    public void initData(Bundle bundle) {
        // Requires a non-null bundle; a missing key gives a null id, which is passed on unchanged
        // and stored in the view model for later reloads.
        String id=bundle.getString("learning_id");
        viewModel.loadApplyCheckInfo(id);
        getToolbarVM().title.set("确认申请信息");
    }

    /**
     * Id of the first review record from the latest successful load, or null when there were none;
     * the cancel dialog sends it as the record to cancel.
     */
    public String applyRecordId;
    public static final int NO_VALUE=0;


    @Override
    public ViewModel createViewModel() {
        // Scoped to this fragment through ViewModelProviders, using the module factory from the
        // base class.
        return ViewModelProviders.of(this,getViewModelFactory()).get(LearningApplyCheckVM.class);
    }

    public void observeViewModel() {
        viewModel.checkInfoResult.observe(this, new Observer<DataResult<ApplyCheckInfo>>() {
            @Override
            public void onChanged(DataResult<ApplyCheckInfo> o) {
                if(o!=null){
                    // Failure and success are checked separately; for this result no progress
                    // dialog is shown, and only the refresh spinner is stopped.
                    if(o.isFailed()){
                        ToastUtil.show(context,o.getMessage(),1);
                        binding.refreshLayout.setRefreshing(false);
                    }
                    if(o.isSucceed()){
                        // Cleared first so that a reload returning no records cannot leave an old
                        // id for the cancel request.
                        applyRecordId=null;
                        binding.refreshLayout.setRefreshing(false);
                        ApplyCheckInfo ai=o.getData();
                        // The adapter's own list is cleared and refilled, then redrawn in full;
                        // with two review records, for example, it ends up with 9 info rows plus 2
                        // record rows, 11 in all.
                        List ais=adapter.items;
                        ais.clear();
                        List<ApplyCheckInfoItem> infoItems=generateItems(ai);
                        ais.addAll(infoItems);
                        String status=null;
                        // The data may be null; generateItems then uses an empty ApplyCheckInfo,
                        // so the info rows still appear with empty values.
                        List<ApplyCheckRecord> acrs=ai!=null?ai.getApplyReviewRecordDTOList():null;
                        if(acrs!=null && acrs.size()>0){
                            // Only the first record supplies the id and status; the remaining
                            // records are only displayed.
                            ApplyCheckRecord acr=acrs.get(0);
                            applyRecordId=acr.getId();
                            status=acr.getStatus();
                            for(ApplyCheckRecord acr1:acrs){
                                ApplyCheckRecordItem recordItem=new ApplyCheckRecordItem(acr1);
                                ais.add(recordItem);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // With no records the status stays null, so cancelling is disabled; any
                        // status other than "wait" disables it too.
                        viewModel.cancelEnabled.setValue("wait".equals(status));
                    }

                }
            }
        });
        viewModel.cancelResult.observe(this, new Observer<DataResult<Object>>() {
            @Override
            public void onChanged(DataResult<Object> o) {
                if(o!=null){
                    // Submit and cancel results follow the same pattern: failure hides the
                    // progress dialog and shows the server message, success shows a toast, reports
                    // RESULT_OK and reloads with the stored learningId so the rows and
                    // cancelEnabled are recomputed.
                    if(o.isFailed()){
                        dismissProgress();
                        ToastUtil.show(context,o.getMessage(),1);
                    }
                    if(o.isSucceed()){
                        dismissProgress();
                        ToastUtil.show(context,"取消成功",1);
                        getActivity().setResult(Activity.RESULT_OK);
                        viewModel.loadApplyCheckInfo(viewModel.learningId);
                    }
                    // While a request is loading, a blocking progress dialog with a "please wait"
                    // message is shown.
                    if(o.isLoading()){
                        showProgress("正在加载,请稍后");
                    }

                }
            }
        });
        viewModel.submitResult.observe(this, new Observer<DataResult<Object>>() {
            @Override
            public void onChanged(DataResult<Object> o) {
                if(o!=null){
                    if(o.isFailed()){
                        dismissProgress();
                        ToastUtil.show(context,o.getMessage(),1);
                    }
                    if(o.isSucceed()){
                        dismissProgress();
                        ToastUtil.show(context,"申请成功",1);
                        getActivity().setResult(Activity.RESULT_OK);
                        viewModel.loadApplyCheckInfo(viewModel.learningId);
                    }
                    if(o.isLoading()){
                        showProgress("正在加载,请稍后");
                    }

                }
            }
        });
        binding.setLifecycleOwner(this);
        binding.setVm(viewModel);
        // The fragment itself is passed as the layout's handler because it implements
        // ApplyCheckActions.
        binding.setHandler(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLayout.setEnabled(true);
        // Pull-to-refresh reuses the learningId stored by the first load instead of reading the
        // arguments again.
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.loadApplyCheckInfo(viewModel.learningId);
            }
        });

    }



    /**
     * Always returns nine rows in a fixed order. The first argument sets the row kind: 2 and 3 are
     * the empty first and last rows, 1 is the avatar row carrying an image url, and 0 is a label
     * and value pair.
     */
    private List<ApplyCheckInfoItem> generateItems(ApplyCheckInfo applyCheckInfo){
        List<ApplyCheckInfoItem> infoItems=new ArrayList<>();
        if(applyCheckInfo==null){
            applyCheckInfo=new ApplyCheckInfo();
        }
        String url=null;
        // Without a head image the url stays null and the avatar row gets no address.
        if(applyCheckInfo.getHeadImage()!=null){
            url=applyCheckInfo.getHeadImage().getDefaultImage();
        }
        String genderShow = "";
        // "male" maps to 男 and "female" to 女; any other value, including null, leaves the gender
        // empty.
        if("male".equals(applyCheckInfo.getGender())){
            genderShow="男";
        }else if("female".equals(applyCheckInfo.getGender())){
            genderShow="女";
        }
        infoItems.add(new ApplyCheckInfoItem(2, null, null));
        infoItems.add(new ApplyCheckInfoItem(1, "个人头像", url));
        infoItems.add(new ApplyCheckInfoItem(0, "姓名", applyCheckInfo.getUserName()));
        infoItems.add(new ApplyCheckInfoItem(0, "工作单位", applyCheckInfo.getHospitalName()));
        infoItems.add(new ApplyCheckInfoItem(0, "工作科室", applyCheckInfo.getAdministrativeOfficeName()));
        infoItems.add(new ApplyCheckInfoItem(0, "性别",genderShow));
        infoItems.add(new ApplyCheckInfoItem(0, "手机号码",applyCheckInfo.getMobile()));
        infoItems.add(new ApplyCheckInfoItem(0, "学分卡号",applyCheckInfo.getCreditCardNo()));
        infoItems.add(new ApplyCheckInfoItem(3, null, null));

        return infoItems;
    }

    @Override
    public void showSubmitDialog(LearningApplyCheckVM vm) {
        // The confirm button builds a command with the current learningId and sends it through the
        // data center into submitResult; progress, toasts and the reload are then handled by its
        // observer.
        CommonAlertDialog.Builder builder=new CommonAlertDialog.Builder(getActivity());
        builder.title="提示";
        builder.setMessage("您是否确认提交申请？");
        builder.setPositiveButton("确认", new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, View view) {
                LearningApplyCheckCommand command=new LearningApplyCheckCommand();
                command.setLearningId(viewModel.learningId);
                viewModel.dataCenter.request(viewModel.submitResult,
                        viewModel.dataCenter.repository.getApiClient().create(LearningApi.class).applyCheck(command));
            }
        });
        builder.negativeText="取消";
        CommonAlertDialog dialog=builder.create();
        dialog.show();
    }

    @Override
    public void showCancelDialog(LearningApplyCheckVM vm) {
        // The cancel request carries applyRecordId from the last successful load, so it targets
        // the first review record that was shown.
        CommonAlertDialog.Builder builder=new CommonAlertDialog.Builder(getActivity());
        builder.title="提示";
        builder.setMessage("您是否确认取消申请？");
        builder.setPositiveButton("确认", new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, View view) {
                LearningApplyCheckCancelCommand command=new LearningApplyCheckCancelCommand();
                command.setId(applyRecordId);
                viewModel.dataCenter.request(viewModel.cancelResult,
                        viewModel.dataCenter.repository.getApiClient().create(LearningApi.class).cancelApplyCheck(command));
            }
        });
        builder.negativeText="取消";
        CommonAlertDialog dialog=builder.create();
        dialog.show();
    }
}
