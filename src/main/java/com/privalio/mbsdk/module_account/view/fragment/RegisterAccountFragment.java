/*
 * Inflates the account registration form, which has a user-name field and a password field, inside
 * a RegisterBaseFragment. newInstance attaches an empty argument bundle.
 */
package com.privalio.mbsdk.module_account.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

/**
 * class introduce: 账号注册   *
 */

public class RegisterAccountFragment extends RegisterBaseFragment {
    public static RegisterAccountFragment newInstance(){
        Bundle args = new Bundle();
        RegisterAccountFragment fragment = new RegisterAccountFragment();

        // An empty bundle still means getArguments() returns a bundle rather than nothing.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Layout and view ids are resolved by name through context, which is inherited from
        // RegisterBaseFragment and must be set before the view is created.
        view = inflater.inflate(SDKInflaterUtils.getLayoutId(context,"fragment_account_register"), container, false);
        EditText userName = view.findViewById(SDKInflaterUtils.getId(context,"game_sdk_register_account_et"));
        EditText pwd = view.findViewById(SDKInflaterUtils.getId(context,"game_sdk_register_pwd_et"));

        return view;
    }
}
