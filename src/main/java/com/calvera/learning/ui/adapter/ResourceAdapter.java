/*
 * Lists a course's resources, one row each, with a title, a play control and a download control.
 * The download label comes from a live percentage in the shared progress map, or from whether the
 * target file already exists. The caller owns the map and it is read on every bind, so a label
 * changes only when the list is rebound. Both controls send clicks to one listener with a tag that
 * tells them apart. getDownloadFile gives callers the same path this adapter checks for a finished
 * download.
 */
package com.calvera.learning.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BASEAdapter;
import com.calvera.learning.R;
import com.calvera.learning.model.entity.LearningResource;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 课程资源列表：每行标题、播放（273）与下载（274，显示 下载 / NN% / 已下载）
 */
public class ResourceAdapter extends BASEAdapter<LearningResource> {

    public interface OnResourceClickListener {
        void onResourceClick(View view, LearningResource resource, int tag);
    }

    private final Context context;
    /**
     * Resource id to download percent; this adapter only reads it, so the caller must update it
     * and rebind the list.
     */
    private final Map<String, Integer> progress;
    private final OnResourceClickListener listener;

    public ResourceAdapter(Context context, Map<String, Integer> progress, OnResourceClickListener listener) {
        this.context = context;
        this.progress = progress;
        this.listener = listener;
    }

    /** The file a resource downloads to, in the same cache folder the detail screen hands the service. */
    public File getDownloadFile(LearningResource resource) {
        // Missing media or a missing url leaves no suffix, so the file is named by the resource id
        // alone.
        String url = resource.getMedia() == null ? null : resource.getMedia().getUrl();
        // A suffix is taken only when the last dot comes after the last slash. For ".../video.mp4"
        // it is ".mp4", so resource "r1" maps to "r1.mp4"; ".../v1.0/clip" gives none because its
        // dot sits in a folder name.
        String suffix = url != null && url.lastIndexOf('.') > url.lastIndexOf('/') ? url.substring(url.lastIndexOf('.')) : "";
        return new File(StorageUtils.getOwnCacheDirectory(context, "zhenjiang/learningCache"), resource.getId() + suffix);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_learning_resource, parent, false);
        final LearningResource resource = data.get(position);
        ((TextView) view.findViewById(R.id.tv_resource_title)).setText(resource.getTitle());
        View play = view.findViewById(R.id.tv_resource_play);
        final TextView download = (TextView) view.findViewById(R.id.tv_resource_download);
        Integer percent = progress.get(resource.getId());
        // A stored percent below 100 means a download is running; 100 or no entry falls through to
        // the file check.
        if (percent != null && percent < 100) {
            download.setText(percent + "%");
        } else if (getDownloadFile(resource).exists()) {
            download.setText("已下载");
        } else {
            download.setText("下载");
        }
        // The control is disabled while a percent under 100 is stored, so a running download
        // cannot be started again from this row.
        download.setEnabled(percent == null || percent >= 100);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play clicks carry tag 273 and download clicks carry 274, the only way the shared
                // listener can tell the two apart.
                listener.onResourceClick(v, resource, 273);
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResourceClick(v, resource, 274);
            }
        });
        return view;
    }
}
