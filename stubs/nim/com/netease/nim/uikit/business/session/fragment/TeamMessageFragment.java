// Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): plain session screens built in code over the local IM.
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * A session: its stored messages (kept up to date from observeReceiveMessage), a row of buttons
 * (option buttons, top-bar actions and actions of the SessionCustomization) and, unless
 * getHideInput(), a text input with a send button.
 * Arguments: "account" (session id), "type" (a SessionTypeEnum, or the text "P2P"; else Team),
 * "customization" (else the common one from NimUIKit).
 * Layout: built in code, or getContentViewId(). A layout that has a RecyclerView with id
 * "messageListView" shows the messages there and gets the buttons and input added to a ViewGroup
 * with id "messageActivityBottomLayout" (if any); otherwise the layout goes above the built panel.
 */
public class TeamMessageFragment extends Fragment {
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    protected SessionCustomization customization;
    protected RecyclerView messageListView;
    protected MsgAdapter adapter;

    private final Observer<List<IMMessage>> incoming = messages -> {
        for (IMMessage m : messages) {
            if (m.getSessionType() == sessionType && TextUtils.equals(m.getSessionId(), sessionId)) {
                adapter.addData(m);
                // Always scrolls to the newest message; the UI kit does so only when the last
                // message was already visible.
                messageListView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    };

    protected int getContentViewId() {
        return 0;
    }

    protected boolean getHideInput() {
        return false;
    }

    public void setTeamTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    /** True when the fragment handled the back press. */
    public boolean onBackPressed() {
        // Always false here; the UI kit's fragment returns true when it collapses its input panel
        // or its message list handles the back press.
        return false;
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        sessionId = args.getString("account");
        Object type = args.get("type");
        sessionType = type instanceof SessionTypeEnum ? (SessionTypeEnum) type
                : "P2P".equals(type) ? SessionTypeEnum.P2P : SessionTypeEnum.Team;
        customization = (SessionCustomization) args.getSerializable("customization");
        if (customization == null) {
            customization = sessionType == SessionTypeEnum.P2P ? NimUIKit.getCommonP2PSessionCustomization()
                    : NimUIKit.getCommonTeamSessionCustomization();
        }

        Context context = inflater.getContext();
        View layout = getContentViewId() != 0 ? inflater.inflate(getContentViewId(), container, false) : null;
        messageListView = layout == null ? null : layout.findViewById(appId(context, "messageListView"));
        View root;
        if (messageListView != null) {
            View bottom = layout.findViewById(appId(context, "messageActivityBottomLayout"));
            if (bottom instanceof ViewGroup) {
                ((ViewGroup) bottom).addView(buildBars(context));
            }
            root = layout;
        } else {
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            if (layout != null) {
                panel.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            messageListView = new RecyclerView(context);
            panel.addView(messageListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            panel.addView(buildBars(context));
            root = panel;
        }
        adapter = new MsgAdapter();
        messageListView.setLayoutManager(new LinearLayoutManager(context));
        messageListView.setAdapter(adapter);
        // All stored messages of the session load at once here; the UI kit's list loads history in
        // pages as the user scrolls up.
        adapter.setNewData(LocalIm.INSTANCE.queryMessages(sessionId, sessionType));
        messageListView.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
        // Only newly received messages are observed; the UI kit also follows message status,
        // attachment progress and revoke events.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        setTeamTitle(sessionId);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The UI kit calls setChattingAccount here instead (and resets it on pause), which also
        // stops notifications for this session; this stub only clears the unread count.
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        super.onDestroyView();
    }

    private static int appId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private View buildBars(Context context) {
        LinearLayout bars = new LinearLayout(context);
        bars.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        if (customization != null) {
            if (customization.buttons != null) {
                for (SessionCustomization.OptionsButton option : customization.buttons) {
                    ImageButton button = new ImageButton(context);
                    if (option.iconId != 0) {
                        button.setImageResource(option.iconId);
                    }
                    button.setOnClickListener(v -> option.onClick(getActivity(), v, sessionId));
                    buttons.addView(button);
                }
            }
            addActionButtons(buttons, customization.topBarActions);
            addActionButtons(buttons, customization.actions);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(buttons);
        bars.addView(scroll);
        if (!getHideInput()) {
            LinearLayout inputRow = new LinearLayout(context);
            EditText input = new EditText(context);
            inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            Button send = new Button(context);
            send.setText("发送");
            send.setOnClickListener(v -> {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    NIMClient.getService(MsgService.class)
                            .sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text), false);
                    input.setText("");
                }
            });
            inputRow.addView(send);
            bars.addView(inputRow);
        }
        return bars;
    }

    private void addActionButtons(LinearLayout row, List<BaseAction> actions) {
        if (actions == null) {
            return;
        }
        for (BaseAction action : actions) {
            action.setContainer(getActivity(), sessionId, sessionType);
            Button button = new Button(row.getContext());
            // Only the title is shown; the action's icon is not used, unlike the UI kit's action
            // grid.
            button.setText(action.getTitleId());
            button.setOnClickListener(v -> action.onClick());
            row.addView(button);
        }
    }
}
