/*
 * Inflates the phone registration form, which has a phone number field and a code field, inside a
 * RegisterBaseFragment. newInstance attaches an empty argument bundle.
 */
package com.privalio.mbsdk.module_account.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

/**
 * class introduce: 手机注册   *
 */

public class RegisterPhoneFragment extends RegisterBaseFragment {
    public static RegisterPhoneFragment newInstance(){
        Bundle args = new Bundle();
        RegisterPhoneFragment fragment = new RegisterPhoneFragment();

        // An empty bundle still means getArguments() returns a bundle rather than nothing.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Layout and view ids are resolved by name through context, which is inherited from
        // RegisterBaseFragment and must be set before the view is created.
        view = inflater.inflate(SDKInflaterUtils.getLayoutId(context,"fragment_phone_register"), container, false);
        EditText phone = view.findViewById(SDKInflaterUtils.getId(context,"game_sdk_register_phone_et"));
        EditText pcode = view.findViewById(SDKInflaterUtils.getId(context,"game_sdk_pcode_et"));

        return view;
    }
}
