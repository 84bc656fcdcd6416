/*
 * Popup under the login mobile field that lists saved users. It shows the caller's own list
 * through a BaseAdapter and reports every action back through LoginActivity.PopupListener. A row
 * tap passes its mobile to fillMobile and closes the popup. A delete tap passes the position and
 * the user's database id to removeHistory. Showing and dismissing switch setClearVisible on and
 * off, and the popup never changes the list itself.
 */
package com.galrera.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrera.R;
import com.galrera.bean.UserBean;
import com.galrera.view.loginReg.LoginActivity;

import java.util.List;

/**
 * Drop-down list of the mobiles logged in before. Tapping a row fills the mobile; each row's
 * delete icon removes that user from the history.
 */
public class LoginPopupwindow extends PopupWindow {

    private final Activity activity;
    /**
     * The caller's list, not a copy, so whatever removeHistory takes out of it shows up at
     * notifyDataSetChanged.
     */
    private final List<UserBean> users;
    private final LoginActivity.PopupListener listener;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused, so the text and the delete listener are set again on every call to
            // bind the recycled view to its new position.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.widget_login_popup_item, parent, false);
            }
            final UserBean user = users.get(position);
            ((TextView) convertView.findViewById(R.id.login_popup_mobile)).setText(user.getMobile());
            convertView.findViewById(R.id.login_popup_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.removeHistory(position, user.getId());
                    notifyDataSetChanged();
                    // Once the last user is removed, the empty popup is closed.
                    if (users.isEmpty()) {
                        dismiss();
                    }
                }
            });
            return convertView;
        }
    };

    public LoginPopupwindow(Activity activity, List<UserBean> users, LoginActivity.PopupListener listener) {
        super(activity);
        this.activity = activity;
        this.users = users;
        this.listener = listener;
        // Inflated with a null parent because the ListView itself becomes the popup's content
        // view.
        ListView list = (ListView) activity.getLayoutInflater().inflate(R.layout.widget_login_popup, null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoginPopupwindow.this.listener.fillMobile(LoginPopupwindow.this.users.get(position).getMobile());
                dismiss();
            }
        });
        setContentView(list);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup,
        // which then runs the dismiss listener below.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                LoginPopupwindow.this.listener.setClearVisible(false);
            }
        });
    }

    /** Shows the list below the anchor, as wide as it. */
    public void show(View anchor) {
        // Before the anchor is laid out its width is 0, so the popup falls back to MATCH_PARENT.
        setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
        listener.setClearVisible(true);
        showAsDropDown(anchor);
    }
}
