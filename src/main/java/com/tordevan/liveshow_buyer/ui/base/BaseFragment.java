/*
 * Base fragment that inflates the subclass's getLayoutId layout, passes the view to initView, and
 * returns it. Requests queued through addRequest are cancelled in onDestroy. Subclasses supply the
 * layout id and initView, and may override onFirstShow.
 */
package com.tordevan.liveshow_buyer.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.tordevan.liveshow_buyer.net.RequestManager;

public abstract class BaseFragment extends Fragment {
    protected boolean initialized = false;

    protected void onFirstShow() {
    }

    protected abstract void initView(View view);

    public final void addRequest(Request<?> request) {
        // A null request is ignored. Requests are queued with this fragment, not with its
        // activity, matching the RequestManager.cancel(this) call in onDestroy.
        if (request != null) {
            RequestManager.getInstance().addToQueue(request, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancel(this);
    }

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }
}
