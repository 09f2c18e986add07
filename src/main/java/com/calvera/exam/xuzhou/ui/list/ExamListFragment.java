/*
 * Shows the exams of one status and exam type, read from the "exam_status" and "examType"
 * arguments, in a pull-to-refresh list. Every load, on first binding or on pull, goes through
 * autoRefresh, which shows the spinner and asks the view model to load. The view model's exams
 * LiveData then drives the spinner and the adapter. Loading results are ignored, a success
 * replaces the whole list, and a failure shows its message and keeps the old rows.
 */
package com.calvera.exam.xuzhou.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvera.baselibrary.tools.ToastUtil;
import com.calvera.bind.base.mvvm.BaseMvvmFragment;
import com.calvera.exam.R;
import com.calvera.exam.databinding.ExamXuzhouFragmentListBinding;

import java.util.ArrayList;
import java.util.List;

import app.core.exam.data.model.Exam;
import app.core.exam.data.repo.ExamRepository;
import app.shared.core.data.AppRepository;
import app.shared.core.net.result.DataResult;
import app.shared.mvvm.base.data.ViewModelFactoryProvider;

/**
 * 一种状态（"exam_status"）的考试列表，下拉刷新
 */
public class ExamListFragment extends BaseMvvmFragment<ExamXuzhouFragmentListBinding, ExamListVM> {

    /**
     * Cleared by every load through autoRefresh.
     */
    public boolean needRefresh;
    public ExamAdapter adapter;
    private String status;
    private String examType;

    @Override
    public int getLayoutId() {
        return R.layout.exam_xuzhou_fragment_list;
    }

    @Override
    public void initData(Bundle arguments) {
        // arguments must not be null here. Either value is null if its key is missing and is then
        // passed to load as null.
        status = arguments.getString("exam_status");
        examType = arguments.getString("examType");
    }

    @Override
    public ExamListVM createViewModel() {
        ViewModelProvider.Factory factory = ViewModelFactoryProvider.of(AppRepository.getInstance()).create("exam_xuzhou", ExamRepository.class);
        // Scoped to this fragment, so the view model and its last result survive a configuration
        // change.
        return ViewModelProviders.of(this, factory).get(ExamListVM.class);
    }

    @Override
    public void onBindViewModel(final ExamXuzhouFragmentListBinding binding, final ExamListVM viewModel) {
        adapter = new ExamAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                autoRefresh(binding.refreshLayout);
            }
        });
        // Observed with the fragment, not its view, as the lifecycle owner.
        viewModel.exams.observe(this, new Observer<DataResult<List<Exam>>>() {
            @Override
            public void onChanged(DataResult<List<Exam>> result) {
                // While a load is in progress, the spinner set by autoRefresh stays on and the
                // rows are left as they are.
                if (result.isLoading()) {
                    return;
                }
                binding.refreshLayout.setRefreshing(false);
                if (result.isSucceed()) {
                    // A successful result with a null list becomes an empty list, which keeps the
                    // adapter's list non-null for getItemCount.
                    adapter.exams = result.getData() == null ? new ArrayList<Exam>() : result.getData();
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the spinner stops but the previous rows stay on screen.
                    ToastUtil.show(getContext(), result.getMessage());
                }
            }
        });
        // First load when the view is bound; the observer above receives its result.
        autoRefresh(binding.refreshLayout);
    }

    public void autoRefresh(SwipeRefreshLayout refreshLayout) {
        needRefresh = false;
        // Turning the spinner on from code does not call the refresh listener, so this does not
        // trigger a second load.
        refreshLayout.setRefreshing(true);
        // The result comes back through the exams LiveData observed above, not as a return value.
        viewModel.load(status, examType);
    }

    public static class ExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<Exam> exams = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; the two text views are
            // looked up by id on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_xuzhou_item_list, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv_exam_title)).setText(exams.get(position).getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tv_exam_date)).setText(exams.get(position).getExamDate());
        }

        @Override
        public int getItemCount() {
            // In this file exams starts as an empty list and is only replaced with a non-null one,
            // so this count cannot hit null here.
            return exams.size();
        }
    }
}
