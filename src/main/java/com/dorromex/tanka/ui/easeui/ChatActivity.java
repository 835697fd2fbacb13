/*
 * Adds a ChatFragment into the content view on each creation and keeps the partner's id to compare
 * with later intents; back presses go to the fragment instead of the default handler, so leaving
 * the screen is up to ChatFragment.
 */
package com.dorromex.tanka.ui.easeui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hyphenate.easeui.EaseConstant;

/** Hosts ChatFragment; the intent's extras ("userId", "chatType", "role") are its arguments. */
public class ChatActivity extends AppCompatActivity {
    private ChatFragment chatFragment;
    private String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept only for the comparison in onNewIntent.
        toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, chatFragment).commit();
    }

    /** A chat with someone else replaces this one. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent for the same partner is ignored and the open chat stays as it is.
        if (!toChatUsername.equals(intent.getStringExtra(EaseConstant.EXTRA_USER_ID))) {
            finish();
            // The current screen is finished first and the new intent is then started afresh.
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity stays open unless the fragment closes
        // it.
        chatFragment.onBackPressed();
    }
}
