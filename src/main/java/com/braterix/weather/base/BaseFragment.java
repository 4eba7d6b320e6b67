/*
 * Base fragment that builds its view once from a BaseViewHolder and binds it to data passed in the
 * fragment arguments. onCreate reads the arguments, host page and context and gets the presenter
 * and model from TUtil. onCreateView inflates the holder's layout on first use and hands the same
 * view back later. onActivityCreated runs the subclass init and then binds. Resume and pause are
 * forwarded to the holder's register and unregister.
 */
package com.braterix.weather.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braterix.weather.common.util.TUtil;

public abstract class BaseFragment<P extends BasePresenter, M extends BaseModel, E> extends Fragment {
    public BasePage mPage;
    public Context mContext;
    public P mPresenter;
    public M mModel;
    public View root;
    public BaseViewHolder<E> vh;
    public String city;
    public Bundle mArguments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArguments = getArguments();
        mPage = (BasePage) getActivity();
        mContext = getContext();
        // Index 0 gives the presenter and index 1 the model, which is the order of this class's
        // type parameters.
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        mPresenter.init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root outlives view destruction, so a recreated view reuses the same inflated tree
        // and holder.
        if (root == null) {
            initView(inflater, container, savedInstanceState);
        }
        // A view that already has a parent cannot be added to another, so the kept root is
        // detached from its old container before it is returned.
        unbind();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        onBindViewHolder();
    }

    public void init() {
        initView();
        initPresenter();
    }

    private void onBindViewHolder() {
        if (vh != null) {
            // Position -1 marks a standalone bind. The item is the Serializable stored in the
            // arguments under getDataKey(), and autoFind runs again each time the activity is
            // created.
            vh.autoFind(root).onBindViewHolder(-1, (E) mArguments.getSerializable(getDataKey()));
        }
    }

    private void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.vh = onCreateViewHolder();
        if (vh != null) {
            this.root = inflaterView(vh.getType(), inflater, container, savedInstanceState);
        }
    }

    protected abstract String getDataKey();

    @Override
    public void onResume() {
        super.onResume();
        // register forwards to the holder's onFragmentResume, and unregister below to
        // onFragmentPause.
        vh.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        vh.unregister();
    }

    private View inflaterView(@LayoutRes int type, LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(type, container, false);
    }

    protected abstract BaseViewHolder<E> onCreateViewHolder();

    private void unbind() {
        ViewGroup p = (ViewGroup) this.root.getParent();
        if (p != null) {
            p.removeView(this.root);
        }
    }

    public abstract void initPresenter();

    public abstract void initView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mPresenter != null) {
            this.mPresenter.onDestroy();
        }
    }
}
