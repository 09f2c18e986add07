/*
 * Holds the preview screen state as three LiveData strings (photo URL, background image and
 * title), plus a callback for a tap on the top icon.
 */
package com.calvera.cmpt.face.ui.preview;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 人脸照片预览：背景、标题、照片
 */
public class FacePreviewVM extends ViewModel {

    public final MutableLiveData<String> imageUrl = new MutableLiveData<>();
    public final MutableLiveData<String> backgroundImage = new MutableLiveData<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();

    public interface PreviewCallback {
        void onTopIconClick();
    }
}
