/*
 * Shows one notice as three text fields: a title, a second line stored under "notice_data", and
 * the body. newInstance stores the three strings in the fragment's argument bundle. onCreateView
 * inflates the layout, finds the text views with initViews, and then copies the arguments into
 * them with bindNoticeText. That order is required, because binding writes to the views that
 * initViews looked up.
 */
package com.privalio.mbsdk.module_account.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privalio.mbsdk.utils.utils_base.utils.SDKInflaterUtils;

public class NoticeFragment extends Fragment {
    public Context context;
    public static final String TAG = "NoticeFragment";
    public TextView titleView;
    public TextView dataView;
    public TextView contentView;

    /**
     * The empty public constructor lets the framework recreate the fragment. The notice text
     * survives recreation through the argument bundle.
     */
    public NoticeFragment(){ }

    public static NoticeFragment newInstance(String title,String data,String content){
        Bundle args = new Bundle();
        NoticeFragment fragment = new NoticeFragment();
        args.putString("notice_title",title);
        args.putString("notice_data",data);
        args.putString("notice_content",content);
        fragment.setArguments(args);
        return fragment;
    }

    public final void bindNoticeText(){
        // The fragment must be built with newInstance, because otherwise getArguments() has no
        // bundle to read the three strings from.
        String title = getArguments().getString("notice_title");
        String data = getArguments().getString("notice_data");
        String content = getArguments().getString("notice_content");
        titleView.setText(title);
        dataView.setText(data);
        contentView.setText(content);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is assigned inside this call, and initViews depends on it being set before it
        // resolves view ids.
        View view = inflater.inflate(SDKInflaterUtils.getLayoutId(context = getContext(),"fragment_notice_layout"),null);
        initViews(view);
        bindNoticeText();
        return view;
    }

    public final void initViews(View view){
        titleView = view.findViewById(SDKInflaterUtils.getId(context,"tv_frag_notice_title"));
        dataView = view.findViewById(SDKInflaterUtils.getId(context,"tv_frag_notice_data"));
        contentView = view.findViewById(SDKInflaterUtils.getId(context,"tv_frag_notice_content"));
    }

}
