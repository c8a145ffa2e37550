/*
 * Adapter for the saved-account popup list, with one single-line grey TextView per AccountBean
 * showing its account name. Rows are built in code and reused, so only the text changes when a row
 * is bound again. The activity, target field and popup are kept as public fields for the screens'
 * click listeners.
 */
package com.privalio.mbsdk.module_account.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.privalio.mbsdk.module_account.bean.AccountBean;
import com.privalio.mbsdk.utils.utils_base.utils.StringUtils;

import java.util.List;

/**
 * Rows of the saved-account list under the account field: one text row per account. Picking a row
 * (filling the target and closing the popup) is done by the screens' item click listeners.
 */
public class ListPopupWindowAdapter extends BaseAdapter {

    public List<AccountBean> accountBeans;
    public Activity activity;
    public TextView targetView;
    public ListPopupWindow popupWindow;

    public ListPopupWindowAdapter(List<AccountBean> accountBeans, Activity activity, TextView targetView,
                                  ListPopupWindow popupWindow) {
        this.accountBeans = accountBeans;
        this.activity = activity;
        this.targetView = targetView;
        this.popupWindow = popupWindow;
    }

    @Override
    public int getCount() {
        // accountBeans must not be null; an empty list gives a popup with no rows.
        return accountBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return accountBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs are not stable if the list changes while it is
        // shown.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every recycled view this adapter gets back was created below as a
        // TextView.
        TextView rowView = (TextView) convertView;
        if (rowView == null) {
            rowView = new TextView(activity);
            // Padding, size, colour and single-line mode are set only on a new row; recycled rows
            // keep them, so style changes belong here.
            int padding = StringUtils.dp2px(10);
            rowView.setPadding(padding, padding, padding, padding);
            rowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            rowView.setTextColor(Color.DKGRAY);
            rowView.setSingleLine(true);
        }
        // Set on every bind so that a reused row shows the account at its new position.
        rowView.setText(accountBeans.get(position).getAccount());
        return rowView;
    }
}
