/*
 * Concrete guide with one page per entry in pageImageIds, each inflated from the same item layout
 * with its own image and background. Each createPageView call reassigns the inherited footer,
 * checkbox and button fields, so once every page is built they refer to the last page's views. The
 * last page is the only one whose footer and exit button start visible. Checking the protocol box
 * enables the enter button and colours it; unchecking disables it and greys it out.
 */
package com.calvera.guide.ui;

import androidx.appcompat.widget.AppCompatCheckBox;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.guide.R;

/**
 * 引导页
 */

public class SplashActivity extends CommonGuideViewActivity {

    /**
     * 每页的图片
     */
    protected int[] pageImageIds = new int[] {R.drawable.picture_splash_1, R.drawable.picture_splash_2, R.drawable.picture_splash_3};
    /**
     * 背景
     */
    protected int[] pageBackgroundIds = new int[] {R.drawable.bg_splash_1, R.drawable.bg_splash_2, R.drawable.bg_splash_3};
    /**
     * 内容 ImageView
     */
    protected ImageView pageImage;

    @Override
    protected final int getPageCount() {
        // The page count follows the image array. pageBackgroundIds is indexed the same way, so it
        // needs at least as many entries.
        return this.pageImageIds.length;
    }

    @Override
    public final View createPageView(final int index) {
        // Inflated without a parent view.
        View view = LayoutInflater.from(this).inflate(R.layout.home_item_pager_splash, null);

        //全局控件
        exitButton = (TextView) view.findViewById(R.id.tv_splash_exit);
        pageContainer = (RelativeLayout) view.findViewById(R.id.rlayout_splsh_container);
        pageImage = (ImageView) view.findViewById(R.id.img_splash);
        enterButton = (TextView) view.findViewById(R.id.tv_splash_enter);
        footerLayout = (LinearLayout) view.findViewById(R.id.llayout_splash_container);
        protocolCheckBox = (AppCompatCheckBox) view.findViewById(R.id.check_splash_protocol);
        protocolText = (TextView) view.findViewById(R.id.tv_splash_protocol);
        protocolText.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        CharSequence text = protocolText.getText();
        SpannableString span = new SpannableString(text);
        // Underlines the whole protocol text; a click on it opens the protocol through onClick.
        span.setSpan(new UnderlineSpan(), 0, protocolText.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(span);
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // enterButton is read when the box changes, so it is whatever button the field
                // holds at that moment, which is the last page's once every page is built.
                if (isChecked) {
                    enterButton.setEnabled(true);
                    enterButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    // 不能点击
                    enterButton.setEnabled(false);
                    enterButton.setTextColor(getResources().getColor(R.color.text_global_hint));
                }
            }
        });
        // 更换背景图
        pageContainer.setBackgroundResource(this.pageBackgroundIds[index]);

        pageImage.setVisibility(View.VISIBLE);
        pageImage.setImageResource(pageImageIds[index]);
        // 判定是否需要引导按钮面板
        if (index == this.pageImageIds.length - 1) {
            exitButton.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            exitButton.setVisibility(View.GONE);
            footerLayout.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
