/*
 * Base for lazily created fragments. When the element is created, it sets the main element from
 * the subclass's onLayout and onAnimated. When that finishes, it passes the view and this fragment
 * to $.binder and then calls onInit with the element. Subclasses can therefore use their bound
 * fields inside onInit.
 */
package com.valsanor.meizhuang.main.fragment;

import android.support.v4.app.FragmentActivity;

import com.valsanor.meizhuang.main.activity.BaseMainActivity;

import m.query.fragment.fragment.MQLazyFragment;
import m.query.main.MQElement;

public abstract class BaseFragment extends MQLazyFragment {
    @Override
    protected void onCreateElement() {
        super.onCreateElement();

        setMainElement(onLayout(), onAnimated(), new MQLazyFragmentSetElementListener() {
            @Override
            public void onFinish(MQElement e) {
                // Binding comes before onInit so subclass fields are already filled when onInit
                // reads them.
                $.binder(e.toView(), BaseFragment.this);
                onInit(e);
            }
        });
    }

    public abstract int onLayout();

    public boolean onAnimated() {
        return false;
    }

    public abstract void onInit(MQElement e);

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    public BaseMainActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        // The check also covers a detached fragment, since getActivity then returns null and
        // instanceof is false.
        if (activity instanceof BaseMainActivity) {
            return (BaseMainActivity) activity;
        }
        // Callers that dereference the result need a BaseMainActivity host.
        return null;
    }
}
