package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/** Stand-in for EaseUI's chat-row presenter: draws one message row. */
public abstract class EaseChatRowPresenter {
    public abstract View createChatRow(Context context, EMMessage message, int position, BaseAdapter adapter);
}
