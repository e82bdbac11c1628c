/*
 * Ties an MVP screen's layout to the activity's screen stack. onScreenCreate inflates and binds
 * the layout, and every later stack call is handed to the presenter. On show and hide, the
 * view-side hooks showed and hided run before the presenter's. The presenter must be set through
 * setPresenter before the stack calls anything, since every call uses it.
 */
package com.elberex.screens.android.screen.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.elberex.screens.ResultScreenArguments;
import com.elberex.screens.android.app.activity.BaseModuleActivity;
import com.elberex.screens.android.app.activity.StackScreen;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * The view of an MVP screen: inflates its layout, binds it and hands the user's acts to its
 * presenter.
 */
public abstract class AndroidView<P extends Presenter<?, ?, ?, ?>> implements StackScreen {

    protected P presenter;
    protected View root;
    protected Context context;
    protected BaseModuleActivity activity;
    protected ActionBar actionBar;

    public abstract int getLayoutId();

    public void bindView(View view) {
    }

    public void showed() {
    }

    public void hided() {
    }

    /**
     * Read on every onScreenShown, so each screen applies its own orientation each time it is
     * shown.
     */
    public boolean isForcePortrait() {
        return false;
    }

    public boolean isTransparent() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public String getTitle() {
        return "";
    }

    /**
     * Does nothing until onScreenCreate has stored the activity's action bar, or when the activity
     * has none.
     */
    public void setTitle(String title) {
        if (actionBar != null) actionBar.setTitle(title);
    }

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public View getRoot() {
        return root;
    }

    public Context getContext() {
        return context;
    }

    public BaseModuleActivity getActivity() {
        return activity;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    @Override
    public View onScreenCreate(BaseModuleActivity activity, ViewGroup container) {
        this.activity = activity;
        this.context = activity;
        // Inflated against container for its layout params but not attached, since attachToRoot is
        // false; the caller gets the root back and places it.
        root = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        // The action bar is stored before bindView, so bindView may already set a title.
        setActionBar(activity.getSupportActionBar());
        bindView(root);
        // Called last, so the presenter sees an inflated and bound view.
        presenter.viewCreated();
        return root;
    }

    @Override
    public void onScreenShown() {
        // Portrait when isForcePortrait is true, otherwise the orientation is left to the system.
        activity.setRequestedOrientation(isForcePortrait()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        showed();
        presenter.showed();
    }

    @Override
    public void onScreenHidden() {
        hided();
        presenter.hided();
    }

    @Override
    public void onScreenDestroy() {
        presenter.destroy();
    }

    @Override
    public void onScreenBack() {
        presenter.back();
    }

    @Override
    public void onScreenResult(ResultScreenArguments arguments) {
        presenter.setResultArguments(arguments);
    }
}
