/*
 * Popup menu built in code with two text rows. Tapping either row dismisses it, and only the save
 * row calls the listener. show dims the activity window by setting its alpha, and onDismiss always
 * restores full alpha, whatever closed the popup. Callers should set the gravity and background
 * alpha before show; otherwise the defaults of gravity 0 and alpha 1 apply, which means no
 * dimming.
 */
package app.shared.resource.common.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 底部菜单："保存图片" / "取消"
 */
public class SaveImagePopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private final Activity activity;
    private final String uri;
    private final PopupListener listener;
    private final TextView saveView;
    /**
     * Passed to showAtLocation, where 0 means no gravity.
     */
    private int gravity;
    /**
     * Window alpha used while the popup is shown; for example, 0.5 halves the activity window's
     * opacity.
     */
    private float backgroundAlpha = 1f;

    public SaveImagePopup(Activity activity, String uri, PopupListener listener) {
        super(activity);
        this.activity = activity;
        this.uri = uri;
        this.listener = listener;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        saveView = addItem(content, "保存图片");
        addItem(content, "取消");
        setContentView(content);
        // A focusable popup with a background drawable set is closed by the back key and by
        // touches outside it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Routing every dismissal through onDismiss is what guarantees the dimming is undone.
        setOnDismissListener(this);
    }

    private TextView addItem(LinearLayout content, String text) {
        TextView item = new TextView(activity);
        item.setText(text);
        // Padding is given in pixels, so the row height varies with screen density.
        item.setPadding(0, 36, 0, 36);
        item.setGravity(android.view.Gravity.CENTER);
        // Both rows share one click handler, which tells them apart by comparing the view with
        // saveView.
        item.setOnClickListener(this);
        content.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return item;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setBackgroundAlpha(float alpha) {
        this.backgroundAlpha = alpha;
    }

    /**
     * 在 parent 所在窗口按设定位置弹出，并调暗背景
     */
    public void show(View parent) {
        // The window is dimmed before the popup appears.
        setWindowAlpha(backgroundAlpha);
        showAtLocation(parent, gravity, 0, 0);
    }

    /**
     * Changes the attributes of the activity's whole window, not just the popup.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first restores the window alpha before the save starts.
        dismiss();
        if (v == saveView) {
            listener.onSave(uri);
        }
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }
}
