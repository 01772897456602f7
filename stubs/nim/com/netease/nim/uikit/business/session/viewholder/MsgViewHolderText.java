// Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): plain session screens built in code over the local IM.
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** Text messages, and messages with no registered holder (shown by their content or a placeholder). */
public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView textView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        textView = new TextView(context);
        textView.setTextSize(16);
        contentContainer.addView(textView);
    }

    @Override
    protected void bindContentView() {
        String text = TextUtils.isEmpty(message.getContent()) && message.getAttachment() != null
                ? "[自定义消息]" : message.getContent();
        MoonUtil.identifyFaceExpressionAndATags(context, textView, text, 0);
    }
}
