// Stand-in for Tencent TUIContact: a drop-down menu of actions under an anchor view.
package com.tencent.qcloud.tuikit.tuicontact.minimalistui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.qcloud.tuikit.timcommon.component.action.PopDialogAdapter;
import com.tencent.qcloud.tuikit.timcommon.component.action.PopMenuAction;

import java.util.ArrayList;
import java.util.List;

public class Menu {
    private final View anchor;
    private final PopupWindow popupWindow;
    private final PopDialogAdapter adapter = new PopDialogAdapter();
    private final List<PopMenuAction> actions = new ArrayList<>();

    public Menu(Activity activity, View anchor) {
        this.anchor = anchor;
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            PopMenuAction action = actions.get(position);
            if (action.getActionClickListener() != null) {
                action.getActionClickListener().onActionClick(position, action);
            }
        });
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
    }

    public void setMenuAction(List<PopMenuAction> menuActions) {
        actions.clear();
        actions.addAll(menuActions);
        adapter.setDataSource(actions);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }

    public void hide() {
        popupWindow.dismiss();
    }
}
