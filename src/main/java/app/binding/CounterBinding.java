/*
 * Abstract data-binding holder for one list-item layout. It keeps four text views as public final
 * fields and has three bindable variables: an observable count, a plain count and a Meeting. A
 * subclass must supply the three setters. The getters only return the protected fields, so they
 * show whatever the subclass stored, and null before that. The static inflate method passes the
 * layout resource and the default binding component to ViewDataBinding.inflateInternal, which
 * builds the view tree and returns the matching binding.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mibevo.neomobile.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.meetings.Meeting;

public abstract class CounterBinding extends ViewDataBinding {
    protected ObservableField<Integer> countObservable;
    protected Integer count;
    protected Meeting metric;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView valueText;
    public final AppCompatTextView footerText;

    /**
     * localFieldCount goes straight to ViewDataBinding, which sizes its observer slots from it.
     * Only the four text views are kept as fields.
     */
    public CounterBinding(final Object dataBindingComponent, final View view, final int localFieldCount, final AppCompatTextView titleText, final AppCompatTextView subtitleText, final AppCompatTextView valueText, final AppCompatTextView footerText, final View extraView) {
        super(dataBindingComponent, view, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.footerText = footerText;
    }

    public abstract void setCountObservable(final ObservableField<Integer> countObservable);

    public abstract void setMetric(final Meeting metric);

    public abstract void setCount(final Integer count);

    /**
     * With attachToRoot true, the inflated view is added to root, as with LayoutInflater. The
     * result is cast to this type, so it relies on R.layout.v_item_meeting generating a
     * CounterBinding subclass.
     */
    public static CounterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.v_item_meeting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ObservableField<Integer> getCountObservable() {
        return countObservable;
    }

    public Meeting getMetric() {
        return metric;
    }

    public Integer getCount() {
        return count;
    }
}
