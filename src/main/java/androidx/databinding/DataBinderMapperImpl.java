package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import com.calvera.baseresource.R;
import com.calvera.baseresource.databinding.BaseFragmentQrcodeResultBindingImpl;
import com.calvera.cmpt.face.databinding.FaceFragmentFacePreviewBindingImpl;

import java.util.HashMap;

/**
 * The app-level mapper that DataBindingUtil instantiates (the data binding plugin would generate
 * it). Each hand-written binding is registered by one line in the static block: its layout, the
 * layout's name (the root tag is "layout/<name>_0") and its constructor.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    public interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    private static final SparseArray<Factory> BINDINGS = new SparseArray<>();
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        add(R.layout.base_fragment_qrcode_result, "base_fragment_qrcode_result", BaseFragmentQrcodeResultBindingImpl::new);
        add(R.layout.face_fragment_face_preview, "face_fragment_face_preview", FaceFragmentFacePreviewBindingImpl::new);
    }

    private static void add(int layoutId, String name, Factory factory) {
        BINDINGS.put(layoutId, factory);
        LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Factory factory = BINDINGS.get(layoutId);
        return factory == null ? null : factory.create(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Multi-root (merge) layouts are not used.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The hand-written bindings use setters, not BR variable ids.
        return null;
    }
}
