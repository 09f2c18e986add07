/*
 * Turns a view click into a binding callback. Each instance remembers one source id, so a single
 * Listener can serve many views and tell them apart by that id.
 */
package core.common.binding.generated.callback.listener;

import android.view.View;

/**
 * A binding's click listener: hands the click to the binding with its source id.
 */
public class ClickCallback implements View.OnClickListener {

    private final Listener listener;
    private final int sourceId;

    public ClickCallback(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(sourceId, v);
    }

    public interface Listener {
        void onClick(int sourceId, View v);
    }
}
