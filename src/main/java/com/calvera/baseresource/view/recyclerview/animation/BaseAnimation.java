/*
 * Contract for list item animations: an implementer returns the animators to play on one item.
 */
package com.calvera.baseresource.view.recyclerview.animation;

import android.animation.Animator;

/**
 * 列表项动画
 */
public interface BaseAnimation {

    Animator[] getAnimators();
}
