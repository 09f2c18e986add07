/*
 * Binds the face preview layout to a FacePreviewVM and a PreviewCallback. Each setter, LiveData
 * change or invalidateAll ORs a bit into dirtyFlags and asks for a rebind. executeBindings then
 * clears the flags and updates only the views whose masks match. The bits are: 0x1 imageUrl, 0x2
 * title, 0x4 backgroundImage, 0x8 view model, 0x10 callback and 0x20 full refresh. LiveData
 * observers registered under local ids 0 to 2 feed value changes back through onFieldChange.
 */
package com.calvera.cmpt.face.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.calvera.cmpt.face.R;
import com.calvera.cmpt.face.ui.preview.FacePreviewVM;

import core.common.binding.generated.callback.listener.ClickCallback;
import core.common.util.helper.ImageBindingUtils;

public class FaceFragmentFacePreviewBindingImpl extends FaceFragmentFacePreviewBinding implements ClickCallback.Listener {

    /**
     * Sends the face_top_status view into slot 5 of the bindings array, which the super
     * constructor receives as a plain View.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @Nullable
    public final View.OnClickListener clickListener;
    /**
     * Starts with every bit set, until the constructor's invalidateAll narrows it to 0x20.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.face_top_status, 5);
    }

    public FaceFragmentFacePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the size of the bindings array: views at indexes 0 to 4 come from layout tags,
        // and index 5 comes from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    private FaceFragmentFacePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 3 is the number of observable local fields, matching the three LiveData
        // registrations in executeBindings.
        super(bindingComponent, root, 3, (View) bindings[5], (TextView) bindings[3]);
        // Clearing the tags that marked bound views keeps them from being taken for binding
        // markers later.
        this.tvTitle.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.ivBackground = (ImageView) bindings[1];
        this.ivBackground.setTag(null);
        this.ivClose = (ImageView) bindings[2];
        this.ivClose.setTag(null);
        this.ivPhoto = (ImageView) bindings[4];
        this.ivPhoto.setTag(null);
        this.setRootTag(root);
        // Source id 1 is passed to onClick; the listener is attached to ivClose only on a full
        // refresh.
        this.clickListener = new ClickCallback(this, 1);
        this.invalidateAll();
    }

    @NonNull
    public final ImageView ivBackground;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivPhoto;

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        FacePreviewVM.PreviewCallback callback = this.mCallback;
        // A click before setCallback does nothing.
        if (callback != null) {
            callback.onTopIconClick();
        }

    }

    @Override
    public void setCallback(@Nullable FacePreviewVM.PreviewCallback callback) {
        this.mCallback = callback;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }

        // 49 is the same variable id that setVariable routes to this setter.
        this.notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable FacePreviewVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }

        this.notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String viewModelTitleGetValue;
        String viewModelImageUrlGetValue;
        String viewModelBackgroundImageGetValue;
        // Taking and zeroing the flags under the lock means a change that arrives during binding
        // sets a fresh bit and gets another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        FacePreviewVM viewModel = this.mViewModel;
        // 0x2f covers every bit but the callback's, so a callback-only change skips all LiveData
        // reads.
        if ((0x2fL & dirtyFlags) != 0L) {
            // 0x29 is full refresh, view model or imageUrl. For example, a title change sets only
            // 0x2, so this test fails and ivPhoto is not reloaded.
            if ((dirtyFlags & 0x29L) != 0L) {
                LiveData<String> viewModelImageUrl = null;
                if (viewModel != null) {
                    viewModelImageUrl = viewModel.imageUrl;
                }
                // Registering under id 0 makes imageUrl changes call onFieldChange(0, ...).
                // Passing null drops the old observer when the view model is absent.
                this.updateLiveDataRegistration(0, viewModelImageUrl);
                if (viewModelImageUrl != null) {
                    viewModelImageUrlGetValue = viewModelImageUrl.getValue();
                } else {
                    viewModelImageUrlGetValue = null;
                }
            } else {
                viewModelImageUrlGetValue = null;
            }

            if ((dirtyFlags & 0x2aL) != 0L) {
                LiveData<String> viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.title;
                }
                // Id 1 ties title changes to onChangeViewModelTitle.
                this.updateLiveDataRegistration(1, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGetValue = viewModelTitle.getValue();
                } else {
                    viewModelTitleGetValue = null;
                }
            } else {
                viewModelTitleGetValue = null;
            }

            if ((dirtyFlags & 0x2cL) != 0L) {
                LiveData<String> viewModelBackgroundImage = null;
                if (viewModel != null) {
                    viewModelBackgroundImage = viewModel.backgroundImage;
                }
                // Id 2 ties backgroundImage changes to onChangeViewModelBackgroundImage.
                this.updateLiveDataRegistration(2, viewModelBackgroundImage);

                if (viewModelBackgroundImage != null) {
                    viewModelBackgroundImageGetValue = viewModelBackgroundImage.getValue();
                } else {
                    viewModelBackgroundImageGetValue = null;
                }

            } else {
                viewModelBackgroundImageGetValue = null;
            }
        } else {
            viewModelBackgroundImageGetValue = null;
            viewModelImageUrlGetValue = null;
            viewModelTitleGetValue = null;
        }


        // The view-update masks match the read masks above, so a view is only written when its
        // value was freshly read.
        if ((0x2aL & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleGetValue);
        }
        if ((0x2cL & dirtyFlags) != 0L) {
            ImageBindingUtils.loadImage(this.ivBackground, viewModelBackgroundImageGetValue);
        }
        // Only invalidateAll sets 0x20, so the close listener is attached once per full refresh.
        if ((0x20L & dirtyFlags) != 0L) {
            this.ivClose.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x29L) != 0L) {
            ImageBindingUtils.loadImage(this.ivPhoto, viewModelImageUrlGetValue);
        }
    }

    public final boolean onChangeViewModelBackgroundImage(int fieldId) {
        // A fieldId of 0 means the LiveData value itself changed. Any other id is reported as
        // unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelImageUrl(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x20L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateLiveDataRegistration order: 0 imageUrl, 1 title, 2
        // backgroundImage.
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelImageUrl(fieldId);
            case 1:
                return this.onChangeViewModelTitle(fieldId);
            case 2:
                return this.onChangeViewModelBackgroundImage(fieldId);
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Unknown variable ids return false so the caller can tell the variable is not part of
        // this layout.
        if (54 != variableId) {
            if (49 == variableId) {
                this.setCallback((FacePreviewVM.PreviewCallback) value);
            } else {
                return false;
            }
        } else {
            this.setViewModel((FacePreviewVM) value);
        }

        return true;
    }

}
