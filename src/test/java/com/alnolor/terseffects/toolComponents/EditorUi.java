package com.alnolor.terseffects.toolComponents;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;

import org.wysaid.view.ImageGLSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Taps on the editor's lists, as a user would, and waits for what they start; shared by the editor tests.
 */
public final class EditorUi {
    /**
     * Only static helpers, so there are no instances.
     */
    private EditorUi() {
    }

    /** Scrolls the list to {@code position} and returns that row's view. */
    public static View row(RecyclerView rcv, int position) {
        // findViewHolderForAdapterPosition finds only rows that are laid out. So the list is
        // scrolled and settled first, and a row still missing fails with its position.
        rcv.scrollToPosition(position);
        AppHost.settle();
        RecyclerView.ViewHolder holder = rcv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** The text a row shows: its first visible TextView's text, "" for a hidden spacer. */
    public static String text(View view) {
        // A view that is not visible counts as empty, so hidden labels and spacer rows give no
        // text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth first, so a row with several labels is known by the first
                // non-empty one in child order.
                String text = text(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return "";
    }

    /** Every row's text, in list order, scrolling through the whole list. */
    public static List<String> texts(RecyclerView rcv) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rcv.getAdapter().getItemCount(); i++) {
            // Each row is scrolled into view before it is read, so the whole list is covered, not
            // just the rows on screen.
            texts.add(text(row(rcv, i)));
        }
        return texts;
    }

    /** The texts of the rows now on screen. */
    public static List<String> visibleTexts(RecyclerView rcv) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rcv.getChildCount(); i++) {
            // Only the attached children are read, in child order, with no scrolling.
            texts.add(text(rcv.getChildAt(i)));
        }
        return texts;
    }

    /** Taps the row that shows {@code label} and returns the row. */
    public static View tap(RecyclerView rcv, String label) {
        // Where two rows show the same label, only the first one is tapped.
        int position = texts(rcv).indexOf(label);
        assertTrue(label + " not listed", position >= 0);
        View row = row(rcv, position);
        click(row);
        return row;
    }

    /** Taps a tool of the editor's tool bar by its label. */
    public static void openTool(Activity editor, String label) {
        tap(editor.findViewById(R.id.rcv_tool_main), label);
    }

    /** Taps a view and lets what it starts finish. */
    public static void click(View view) {
        view.performClick();
        AppHost.settle();
    }

    /** Waits until the renderer was given a config that passes {@code test}, and returns it. */
    public static String config(Activity editor, Predicate<String> test) {
        ImageGLSurfaceView imgMain = editor.findViewById(R.id.img_main);
        // The renderer gets its config after the tap returns, so the config is polled until the
        // test passes.
        AppHost.idleUntil(() -> test.test(imgMain.getImageHandler().getConfig()));
        return imgMain.getImageHandler().getConfig();
    }
}
