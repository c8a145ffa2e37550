package com.privalio.mbsdk.module_account.view.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the register pages: keeps the context their onCreateView looks resources up with.
 */
public class RegisterBaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
