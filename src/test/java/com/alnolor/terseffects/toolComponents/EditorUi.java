package com.alnolor.terseffects.toolComponents;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;

import org.wysaid.view.ImageGLSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Taps on the editor's lists, as a user would, and waits for what they start; shared by the tool tests.
 */
final class EditorUi {
    private EditorUi() {
    }

    /** Runs the main looper for a second of clock time, so layouts and slide animations finish. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls the list to {@code position} and returns that row's view. */
    static View row(RecyclerView rcv, int position) {
        rcv.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = rcv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** The text of each row's TextView {@code id}, in list order. */
    static List<String> labels(RecyclerView rcv, int id) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rcv.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) row(rcv, i).findViewById(id)).getText().toString());
        }
        return labels;
    }

    /** Taps the row whose TextView {@code id} reads {@code label} and returns the row. */
    static View tap(RecyclerView rcv, int id, String label) {
        View row = row(rcv, labels(rcv, id).indexOf(label));
        row.performClick();
        settle();
        return row;
    }

    /** Taps a tool of the editor's tool bar by its label. */
    static void openTool(Activity editor, String label) {
        tap(editor.findViewById(R.id.rcv_tool_main), R.id.lbl_edit, label);
    }

    /** Taps a view and lets what it starts finish. */
    static void click(View view) {
        view.performClick();
        settle();
    }

    /** Waits until the renderer was given a config that passes {@code test}, and returns it. */
    static String config(Activity editor, Predicate<String> test) {
        ImageGLSurfaceView imgMain = editor.findViewById(R.id.img_main);
        AppHost.idleUntil(() -> test.test(imgMain.getImageHandler().getConfig()));
        return imgMain.getImageHandler().getConfig();
    }
}
