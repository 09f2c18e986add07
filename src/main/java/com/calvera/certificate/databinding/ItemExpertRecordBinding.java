/*
 * Binding for one row of the expert record list. It shows the record's create date and status
 * text, and it reports taps on the row's content view, together with the row's item, to an
 * ActionHandler.
 */
package com.calvera.certificate.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.calvera.baseresource.base.binding.SimpleDataBinding;
import com.calvera.certificate.R;
import com.calvera.expert.viewmodel.ExpertRecordItemViewModel;

/**
 * Binding of layout item_expert_record (hand-written; see SimpleDataBinding).
 */
public class ItemExpertRecordBinding extends SimpleDataBinding {

    private ExpertRecordItemViewModel item;
    private ExpertRecordItemViewModel.ActionHandler handler;
    public final View content;
    public final TextView createDate;
    public final TextView statusText;

    public ItemExpertRecordBinding(DataBindingComponent component, View root) {
        super(component, root);
        content = root.findViewById(R.id.item_expert_record_content);
        createDate = root.findViewById(R.id.item_expert_record_date);
        statusText = root.findViewById(R.id.item_expert_record_status);
        // The lambda reads both handler and item when tapped, so a reused row reports whichever
        // item was set last; item is null if none was set.
        onClick(content, () -> {
            if (handler != null) {
                handler.onItemClick(item);
            }
        });
    }

    public void setItem(ExpertRecordItemViewModel item) {
        this.item = item;
        rebind();
    }

    public void setHandler(ExpertRecordItemViewModel.ActionHandler handler) {
        this.handler = handler;
        rebind();
    }

    @Override
    protected void bind() {
        // A null item passes null to both text rows.
        setText(createDate, item == null ? null : item.createDate);
        setText(statusText, item == null ? null : item.statusText);
    }
}
