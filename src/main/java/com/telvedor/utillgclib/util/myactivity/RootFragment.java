/*
 * Turns three signals into two callbacks through dispatchVisible: view creation, hide or show
 * changes, and the user-visible hint. dispatchVisible remembers whether the first-visible callback
 * has fired and the last visibility it reported. Signals that arrive before the view exists are
 * dropped, and onViewCreated catches up on the current state. onDestroyView resets only the
 * visibility, so a recreated view reports a change again but never a second first-visible.
 */
package com.telvedor.utillgclib.util.myactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvedor.utillgclib.util.CustomToast;

/**
 * 懒加载基类：视图创建后第一次可见时调用 onFragmentFirstVisible，之后每次显示/隐藏（show/hide 或
 * setUserVisibleHint）变化时调用 onFragmentVisibleChange
 */
public class RootFragment extends Fragment {
    /** 定位开启时为 true；视图销毁时子类清为 false，之后到达的定位结果被丢弃 */
    public boolean locating = true;
    /**
     * Once false, it stays false for the life of this instance.
     */
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports visible only when the fragment is not hidden and the hint is true.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getView() != null) {
            dispatchVisible(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFragmentVisible = false;
    }

    private void dispatchVisible(boolean visible) {
        // The first show fires first-visible, then a change to true. A later hide fires only a
        // change to false. Repeating the same value fires nothing.
        if (visible && isFirstVisible) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
        if (visible != isFragmentVisible) {
            isFragmentVisible = visible;
            onFragmentVisibleChange(visible);
        }
    }

    /** 第一次可见 */
    public void onFragmentFirstVisible() {
    }

    /** 可见性变化 */
    public void onFragmentVisibleChange(boolean isVisible) {
    }

    /** 视图和监听初始化完成后由子类调用，子类在此装上各自的监听 */
    public void onLocationReset() {
    }

    public void showMessage(Context context, String text) {
        CustomToast.showToast(context, text);
    }
}
