/*
 * Base for the app's activities. It reads the current user at creation, wraps any content view
 * under a shared title bar with back, title and right-hand controls, and offers a lazily created
 * loading dialog. Both setContentView overloads lead into the View one, which builds a vertical
 * root of bar plus content when hasTitleBar is true. Subclasses customise it through hasTitleBar,
 * hasTitleRight and onTitleRightClick. The title fields stay null when no bar was built, which is
 * why the helpers check them.
 */
package com.calvera.baseresource.base;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calvera.baselibrary.account.LoginUtils;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.R;

/**
 * Activity 基类：标题栏、当前用户、加载提示
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected User currentUser;

    protected TextView titleBack;
    protected TextView titleText;
    protected TextView titleRight;

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here. Nothing in this class refreshes it after a later login or logout.
        currentUser = LoginUtils.getLoginUser(this);
    }

    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent so the view can be placed in the wrapper below. As a result,
        // layout params on the XML root element are not applied.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Activities whose layouts carry their own bar return false and get the view as is.
        if (!hasTitleBar()) {
            super.setContentView(view);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View bar = LayoutInflater.from(this).inflate(R.layout.base_title_bar, root, false);
        root.addView(bar);
        // Height 0 with weight 1 lets the content fill whatever space the bar leaves.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        titleBack = bar.findViewById(R.id.base_title_back);
        titleText = bar.findViewById(R.id.base_title_text);
        titleRight = bar.findViewById(R.id.base_title_right);
        // The activity itself handles both clicks in onClick.
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        // Starts with the activity's current title. Later setTitle calls reach the bar through
        // onTitleChanged.
        titleText.setText(getTitle());
        titleRight.setVisibility(hasTitleRight() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // This is null when no bar was built or setContentView has not run yet.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * 设置布局后初始化控件
     */
    protected void initViews() {
    }

    /**
     * 标题栏：标题与返回
     */
    protected void initTitleBar() {
        if (titleBack != null) {
            titleBack.setVisibility(View.VISIBLE);
        }
    }

    protected void setTitleText(String title) {
        // Goes through setTitle so onTitleChanged updates the bar text.
        setTitle(title);
    }

    protected boolean hasTitleRight() {
        return false;
    }

    protected void setTitleRightText(String text) {
        if (titleRight != null) {
            // Setting text always shows the right control, whatever hasTitleRight returns.
            titleRight.setText(text);
            titleRight.setVisibility(View.VISIBLE);
        }
    }

    protected void setTitleRightVisible(boolean visible) {
        if (titleRight != null) {
            titleRight.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 标题栏右侧点击
     */
    protected void onTitleRightClick() {
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public boolean isLogin() {
        return LoginUtils.isLogin(this);
    }

    /**
     * 打开登录页（已注册时）
     */
    public void toLogin() {
        // Opens the login route through the router with no extra data.
        mrouter.core.Router.getInstance().open(AppConstants.ROUTER_LOGIN, null);
    }

    public void showLoading() {
        // Created once and reused. The message is only set when it is created.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.base_loading));
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Compares view identities, so only the bar's own views trigger these actions. Back simply
        // finishes the activity.
        if (v == titleBack) {
            finish();
        } else if (v == titleRight) {
            onTitleRightClick();
        }
    }

    /**
     * 设置布局后初始化数据
     */
    protected void initData() {
    }

    /**
     * 标题栏右侧显示图标
     */
    protected void setRightIcon(Drawable icon) {
        if (titleRight != null) {
            // Compound drawables need explicit bounds, so the intrinsic size is used. The icon
            // must not be null.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            titleRight.setCompoundDrawables(icon, null, null, null);
            titleRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 着色后的图片
     */
    protected Drawable tintDrawable(int drawableRes, int colorRes) {
        // mutate gives this drawable its own state, so the tint does not change other drawables
        // loaded from the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, colorRes));
        return drawable;
    }
    /**
     * 沉浸式状态栏（基类不画到状态栏下）
     */
    public boolean isImmersiveEnabled() {
        return false;
    }

    /**
     * Uses the runtime subclass's simple name, so each subclass gets its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
}
