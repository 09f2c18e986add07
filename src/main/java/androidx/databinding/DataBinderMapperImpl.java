/*
 * Maps layout resource ids and root view tags to hand-written binding constructors for the data
 * binding runtime. The static block fills two tables through add: BINDINGS maps each layout id to
 * a factory, and LAYOUT_IDS maps the tag string "layout/<name>_0" back to the same id. getLayoutId
 * turns a root tag into an id, and the single-root getDataBinder uses that id to look up and call
 * the factory. An unknown id yields null and an unknown tag yields 0, while the multi-root variant
 * and BR id naming always return null.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import com.calvera.certificate.R;
import com.calvera.certificate.databinding.ActivityExpertBinding;
import com.calvera.certificate.databinding.ActivityExpertCommandNextBinding;
import com.calvera.certificate.databinding.ExpertCommandBinding;
import com.calvera.certificate.databinding.ExpertCommandFinalBinding;
import com.calvera.certificate.databinding.ExpertRecordBinding;
import com.calvera.certificate.databinding.ExpertRecordDetailBinding;
import com.calvera.certificate.databinding.ItemExpertRecordBinding;
import com.calvera.certificate.databinding.ItemExpertSearchResultBinding;
import com.calvera.baseresource.databinding.BaseFragmentQrcodeResultBindingImpl;
import com.calvera.cmpt.face.databinding.FaceFragmentFacePreviewBindingImpl;
import com.calvera.exam.databinding.ExamXuzhouFragmentListBindingImpl;
import com.calvera.exam.databinding.ExamXuzhouFragmentTabBindingImpl;
import com.calvera.exam.databinding.ExamXuzhouFragmentWaitingPdfBindingImpl;
import com.calvera.learning.databinding.LearningApplyCheckBindingImpl;
import com.calvera.learning.databinding.LearningApplyCheckInfoItemBindingImpl;
import com.calvera.learning.databinding.LearningApplyCheckRecordItemBindingImpl;

import java.util.HashMap;

/**
 * The app-level mapper that DataBindingUtil instantiates (the data binding plugin would generate
 * it). Each hand-written binding is registered by one line in the static block: its layout, the
 * layout's name (the root tag is "layout/<name>_0") and its constructor.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The signature matches the binding constructors that take a component and a root view, so the
     * method references in the static block fit it directly.
     */
    public interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    /**
     * Keyed by layout resource id, with int keys stored without boxing. It is written only during
     * class initialisation and only read afterwards.
     */
    private static final SparseArray<Factory> BINDINGS = new SparseArray<>();
    /**
     * Reverse lookup from root tag to layout id. For example, registering "activity_expert" stores
     * the key "layout/activity_expert_0".
     */
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        // Each layout is registered once. A second add with the same id or name would overwrite
        // the earlier entry in the matching table.
        add(R.layout.activity_expert, "activity_expert", ActivityExpertBinding::new);
        add(R.layout.activity_expert_command, "activity_expert_command", ExpertCommandBinding::new);
        add(R.layout.activity_expert_command_next, "activity_expert_command_next", ActivityExpertCommandNextBinding::new);
        add(R.layout.activity_expert_command_final, "activity_expert_command_final", ExpertCommandFinalBinding::new);
        add(R.layout.activity_expert_record, "activity_expert_record", ExpertRecordBinding::new);
        add(R.layout.activity_expert_record_detail, "activity_expert_record_detail", ExpertRecordDetailBinding::new);
        add(R.layout.item_expert_search_result, "item_expert_search_result", ItemExpertSearchResultBinding::new);
        add(R.layout.item_expert_record, "item_expert_record", ItemExpertRecordBinding::new);
        add(R.layout.base_fragment_qrcode_result, "base_fragment_qrcode_result", BaseFragmentQrcodeResultBindingImpl::new);
        add(R.layout.face_fragment_face_preview, "face_fragment_face_preview", FaceFragmentFacePreviewBindingImpl::new);
        add(R.layout.learning_apply_check, "learning_apply_check", LearningApplyCheckBindingImpl::new);
        add(R.layout.learning_apply_check_info_item, "learning_apply_check_info_item", LearningApplyCheckInfoItemBindingImpl::new);
        add(R.layout.learning_apply_check_record_item, "learning_apply_check_record_item", LearningApplyCheckRecordItemBindingImpl::new);
        add(R.layout.exam_xuzhou_fragment_tab, "exam_xuzhou_fragment_tab", ExamXuzhouFragmentTabBindingImpl::new);
        add(R.layout.exam_xuzhou_fragment_waiting_pdf, "exam_xuzhou_fragment_waiting_pdf", ExamXuzhouFragmentWaitingPdfBindingImpl::new);
        add(R.layout.exam_xuzhou_fragment_list, "exam_xuzhou_fragment_list", ExamXuzhouFragmentListBindingImpl::new);
    }

    /**
     * Writes both tables together so lookups by id and by tag stay consistent. The name must equal
     * the layout's resource name, or the tag the root view carries will not match.
     */
    private static void add(int layoutId, String name, Factory factory) {
        BINDINGS.put(layoutId, factory);
        LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Factory factory = BINDINGS.get(layoutId);
        // Null tells the caller that the layout has no registered binding.
        return factory == null ? null : factory.create(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Multi-root (merge) layouts are not used.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0 without touching the map. Any unregistered tag also gives 0; for
        // example, "layout/other_0" gives 0.
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The hand-written bindings use setters, not BR variable ids.
        return null;
    }
}
