/*
 * Base for hand-written ViewDataBinding classes. Subclasses implement bind to copy values into
 * views, reading ObservableFields through observe or setText. Each field read attaches one shared
 * callback once. A change then marks the binding dirty and runs executePendingBindings, which
 * clears the flag and calls bind again. bindInput and onClick connect views back to data and
 * actions, looking up their targets when the event happens.
 */
package com.calvera.baseresource.base.binding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Supplier;

/**
 * 手写的 dataBinding 类的基类（没有注解处理器生成）：子类在构造器里找到控件、接上点击，
 * 在 bind() 里把变量的值放进控件。变量被设置或所读的 ObservableField 改变时立即重新绑定。
 */
public abstract class SimpleDataBinding extends ViewDataBinding {

    /**
     * Starts true so the first executePendingBindings performs a bind.
     */
    private boolean dirty = true;
    /**
     * Identity-based so fields that are equal by equals are still tracked separately. Entries are
     * never removed in this class.
     */
    private final Set<Observable> observed = Collections.newSetFromMap(new IdentityHashMap<Observable, Boolean>());
    private final Observable.OnPropertyChangedCallback changed = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            rebind();
        }
    };

    protected SimpleDataBinding(DataBindingComponent component, View root) {
        // Passes 0 local fields because observation is done through the observed set instead.
        super(component, root, 0);
    }

    /** 把控件更新为变量的当前值 */
    protected void rebind() {
        dirty = true;
        // The flag set just before makes hasPendingBindings true, so executePendingBindings runs
        // bind now.
        executePendingBindings();
    }

    /** 读取字段的值，并在它改变时重新绑定 */
    protected <T> T observe(ObservableField<T> field) {
        if (field == null) {
            return null;
        }
        // add returns false for a field already tracked, so the callback is attached only once.
        if (observed.add(field)) {
            field.addOnPropertyChangedCallback(changed);
        }
        return field.get();
    }

    protected void setText(TextView view, ObservableField<String> field) {
        String value = observe(field);
        // A null value compares as empty text. Skipping equal text stops input written back by
        // bindInput from being set again in a loop.
        if (!TextUtils.equals(view.getText(), value == null ? "" : value)) {
            view.setText(value);
        }
    }

    /** 双向：输入的文字写回当前变量的字段 */
    protected void bindInput(TextView view, final Supplier<ObservableField<String>> field) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The supplier is read on every edit, so input goes to whichever field is current.
                // The equality check stops a rebind from setting the same value again.
                ObservableField<String> target = field.get();
                if (target != null && !TextUtils.equals(target.get(), s)) {
                    target.set(s.toString());
                }
            }
        });
    }

    /** 点击时执行（动作在点击时读取当前的监听对象） */
    protected void onClick(View view, final Runnable action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs on each click, so it can look up the current handler at that
                // time.
                action.run();
            }
        });
    }

    protected abstract void bind();

    @Override
    protected void executeBindings() {
        // Cleared before bind so a change made during bind marks the binding dirty again.
        dirty = false;
        bind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public void invalidateAll() {
        rebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Variables are set through subclass setters, not by id, so every id is reported as not
        // handled.
        return false;
    }
}
