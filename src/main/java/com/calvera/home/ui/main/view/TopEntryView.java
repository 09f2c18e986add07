/*
 * Builds a row or column of entry cards from a list of MainEntry objects. setEntryList picks the
 * layout from the current orientation and forces vertical when there is only one entry. It
 * inflates a horizontal or vertical card for each entry, with a thin divider before every card
 * after the first, and fills in the icon, the name and, for the doctor and question keys, a
 * two-language description. Each card stores its entry as its tag. A click hands that entry to the
 * listener from setOnEntryClickListener, which is read at click time, so it can be set before or
 * after the list.
 */
package com.calvera.home.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.home.R;

import core.lib.base.device.FileManager;
import com.calvera.baselibrary.engine.image.ImageLoader;

import java.util.List;

/**
 * 首页顶部nav item
 */

public class TopEntryView extends LinearLayout {

    public Context context;
    /**
     * May stay null. A click then throws inside the try and is only printed.
     */
    public OnEntryClickListener entryClickListener;

    public TopEntryView(Context context) {
        this(context, null);
    }

    public TopEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

    public void setEntryList(List<MainEntry> entryList) {
        // A null or empty list hides the whole view and adds nothing.
        if (entryList == null || entryList.size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        // A single entry switches the layout to vertical. That orientation stays for later calls,
        // since nothing switches it back.
        if (entryList.size() == 1) {
            this.setOrientation(LinearLayout.VERTICAL);
        }

        // One params object is shared by every card. In a row, each card wraps its content with
        // weight 1, so the cards split the width equally. In a column, each card spans the full
        // width.
        LayoutParams params;
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.weight = 1;
        } else {
            params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        // Cards are appended to whatever children the layout already has, and nothing is removed
        // first.
        for (int i = 0; i < entryList.size(); i++) {
            MainEntry entry = entryList.get(i);
            // 添加分割线
            if (i > 0) {
                LayoutParams lineParams;
                View line = new View(context);
                line.setBackgroundResource(R.color.line_normal_color);
                if (getOrientation() == LinearLayout.HORIZONTAL) {
                    // Divider thickness is half a density unit truncated to int. Density 3 gives 1
                    // px with 30 px top and bottom margins, density 2 gives 1 px, and density 1
                    // gives 0 px.
                    lineParams = new LayoutParams((int) (FileManager.density * 0.5d), ViewGroup.LayoutParams.MATCH_PARENT);
                    lineParams.topMargin = (int) (FileManager.density * 10f);
                    lineParams.bottomMargin = (int) (FileManager.density * 10f);
                } else {
                    lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (FileManager.density * 0.5d));
                }
                line.setLayoutParams(lineParams);
                this.addView(line);
            }

            View v;
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                v = View.inflate(context, R.layout.home_item_top_entry_horizontal, null);
            } else {
                v = View.inflate(context, R.layout.home_item_top_entry_vertical, null);
            }

            ImageView icon = v.findViewById(R.id.home_top_entry_icon);
            TextView name = v.findViewById(R.id.home_top_entry_name);
            TextView desc = v.findViewById(R.id.home_top_entry_description);
            TextView descEn = v.findViewById(R.id.home_top_entry_description_minor);

            ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                // Icons are square at one eighth of the screen height in both orientations, for
                // example 240 px on a 1920 px screen.
                iconParams.width = iconParams.height = FileManager.screenHeight / 8;
            } else {
                iconParams.width = iconParams.height = FileManager.screenHeight / 8;
            }
            icon.setLayoutParams(iconParams);
            // getIconMap must return a non-null map, and its "unselected" entry supplies the icon
            // URL.
            ImageLoader.displayImage(entry.getIconMap().get("unselected"), icon);

            name.setText(entry.getName());

            String key = entry.getKey();
            // INVISIBLE rather than GONE, so cards without a description still keep the space the
            // description lines would take.
            desc.setVisibility(View.INVISIBLE);
            descEn.setVisibility(View.INVISIBLE);
            // key must be non-null, because a switch on a null String throws NullPointerException.
            switch (key) {
                case "doctor":
                    desc.setText("轻松帮您找专家");
                    descEn.setText("Find a doctor");
                    desc.setVisibility(View.VISIBLE);
                    descEn.setVisibility(View.VISIBLE);
                    break;
                case "question":
                    desc.setText("最专业的全科问诊");
                    descEn.setText("Free Consultation");
                    desc.setVisibility(View.VISIBLE);
                    descEn.setVisibility(View.VISIBLE);
                    break;
                default:
                    // nothing
            }


            v.setLayoutParams(params);
            v.setTag(entry);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MainEntry entry = (MainEntry) v.getTag();
                        entryClickListener.onEntryClick(entry);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            this.addView(v);
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener entryClickListener) {
        this.entryClickListener = entryClickListener;
    }

    public interface OnEntryClickListener {
        void onEntryClick(MainEntry entry);
    }
}
