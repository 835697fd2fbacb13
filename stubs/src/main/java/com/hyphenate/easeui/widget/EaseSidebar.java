package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * Stand-in for EaseUI's sidebar: the letters A-Z and #; touching one scrolls the list to its first
 * user with that initial and shows the letter in the sibling floating_header.
 */
public class EaseSidebar extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public EaseSidebar(Context context) {
        this(context, null);
    }

    public EaseSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF666666);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, height * (i + 1) - height / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TextView header = ((View) getParent()).findViewById(
                getResources().getIdentifier("floating_header", "id", getContext().getPackageName()));
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (header != null) header.setVisibility(GONE);
            return true;
        }
        int index = Math.max(0, Math.min(LETTERS.length() - 1, (int) (event.getY() / getHeight() * LETTERS.length())));
        String letter = LETTERS.substring(index, index + 1);
        if (header != null) {
            header.setText(letter);
            header.setVisibility(VISIBLE);
        }
        // Scans the items for the first EaseUser whose initial letter matches, while EaseUI's
        // sidebar asks the adapter, as a SectionIndexer, for the section's position.
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof EaseUser && letter.equals(((EaseUser) item).getInitialLetter())) {
                listView.setSelection(i);
                break;
            }
        }
        return true;
    }
}
