/*
 * Binding for one expert search result row. Its bind fills the name, title, office and hospital
 * rows from the ExpertItemViewModel and loads the avatar URL through ImageLoader. A tap on the
 * content view sends the current item to the handler's onExpertClick.
 */
package com.calvera.certificate.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baseresource.base.binding.SimpleDataBinding;
import com.calvera.certificate.R;
import com.calvera.expert.viewmodel.ExpertItemViewModel;

/**
 * Binding of layout item_expert_search_result (hand-written; see SimpleDataBinding).
 */
public class ItemExpertSearchResultBinding extends SimpleDataBinding {

    private ExpertItemViewModel item;
    private ExpertItemViewModel.ActionHandler handler;
    public final View content;
    public final ImageView headImage;
    public final TextView name;
    public final TextView title;
    public final TextView office;
    public final TextView hospital;

    public ItemExpertSearchResultBinding(DataBindingComponent component, View root) {
        super(component, root);
        content = root.findViewById(R.id.item_expert_content);
        headImage = root.findViewById(R.id.item_expert_head_image);
        name = root.findViewById(R.id.item_expert_name);
        title = root.findViewById(R.id.item_expert_title);
        office = root.findViewById(R.id.item_expert_office);
        hospital = root.findViewById(R.id.item_expert_hospital);
        // Item and handler are read when tapped, so the item reported is the last one set, and it
        // is null if none was.
        onClick(content, () -> {
            if (handler != null) {
                handler.onExpertClick(item);
            }
        });
    }

    public void setItem(ExpertItemViewModel item) {
        this.item = item;
        rebind();
    }

    public void setHandler(ExpertItemViewModel.ActionHandler handler) {
        this.handler = handler;
        rebind();
    }

    @Override
    protected void bind() {
        setText(name, item == null ? null : item.name);
        setText(title, item == null ? null : item.title);
        setText(office, item == null ? null : item.office);
        setText(hospital, item == null ? null : item.hospital);
        // The avatar URL goes through observe rather than setText. Only a non-null result is
        // passed to ImageLoader, so with no item or no URL the ImageView keeps whatever it showed
        // before.
        String url = observe(item == null ? null : item.headImage);
        if (url != null) {
            ImageLoader.displayImage(url, headImage);
        }
    }
}
