/*
 * Maps this module's data-binding layouts to their binding classes. INTERNAL_LAYOUT_ID_LOOKUP
 * turns a layout resource id into a local code, and getDataBinder checks the root view's tag
 * against the expected tag before building the matching binding. InnerLayoutIdLookup maps a tag
 * back to its resource id, and InnerBrLookup maps binding variable ids to names.
 * collectDependencies returns a list that LabelTextHelper fills with further mappers.
 */
package com.calvera.activity;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvera.activity.databinding.VolunteerFragmentListBindingImpl;
import com.calvera.activity.databinding.VolunteerItemListBindingImpl;

import lib.support.text.helper.LabelTextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for an unknown id, and
     * getDataBinder treats 0 as not handled.
     */
    private static final int LAYOUT_VOLUNTEERFRAGMENTLIST = 1;

    private static final int LAYOUT_VOLUNTEERITEMLIST = 2;

    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.volunteer_fragment_list, LAYOUT_VOLUNTEERFRAGMENTLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.volunteer_item_list, LAYOUT_VOLUNTEERITEMLIST);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A result of 0 means no layout in this mapper matches, and the method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_VOLUNTEERFRAGMENTLIST: {
                    // The tag must match the _0 form of the layout; any other tag throws instead
                    // of binding the wrong view tree.
                    if ("layout/volunteer_fragment_list_0".equals(tag)) {
                        return new VolunteerFragmentListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LabelTextHelper.concat("The tag for volunteer_fragment_list is invalid. Received: ", tag));
                }
                case  LAYOUT_VOLUNTEERITEMLIST: {
                    if ("layout/volunteer_item_list_0".equals(tag)) {
                        return new VolunteerItemListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(LabelTextHelper.concat("The tag for volunteer_item_list is invalid. Received: ", tag));
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // For multiple root views, every path either throws on a missing tag or returns null, so
        // no binding is ever built here.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag returns 0, the same result as a null tag.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 24 have entries; any other id returns null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // 3 is only the initial capacity; the list grows if more mappers are added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        LabelTextHelper.addDependencies(result);
        return result;
    }

    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(26);

        static {
            // Id 0, _all, stands for every binding variable.
            sKeys.put(0, "_all");
            sKeys.put(1, "btnName");
            sKeys.put(2, "titleRightDrawableDirection");
            sKeys.put(3, "listener");
            sKeys.put(4, "titleLeftDrawableDirection");
            sKeys.put(5, "titlecolor");
            sKeys.put(6, "title");
            sKeys.put(7, "message");
            sKeys.put(8, "titleLeftDrawablePadding");
            sKeys.put(9, "popupVariableListener");
            sKeys.put(10, "titleLeft");
            sKeys.put(11, "titleLeftDrawable");
            sKeys.put(12, "leftListener");
            sKeys.put(13, "titleRight");
            sKeys.put(14, "background");
            sKeys.put(15, "popupFixedListener");
            sKeys.put(16, "toolunderlinehide");
            sKeys.put(17, "fixedListener");
            sKeys.put(18, "rightListener");
            sKeys.put(19, "model");
            sKeys.put(20, "titleRightDrawable");
            sKeys.put(21, "qrcodeStr");
            sKeys.put(22, "titleRightDrawablePadding");
            sKeys.put(23, "centerListener");
            sKeys.put(24, "variableListener");
        }
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

        static {
            // These keys are the same tags getDataBinder checks, so getLayoutId and getDataBinder
            // agree on each layout.
            sKeys.put("layout/volunteer_fragment_list_0", R.layout.volunteer_fragment_list);
            sKeys.put("layout/volunteer_item_list_0", R.layout.volunteer_item_list);
        }
    }
}
