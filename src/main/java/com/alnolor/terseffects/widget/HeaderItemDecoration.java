package com.alnolor.terseffects.widget;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sticky section header: draws the header of the first visible item pinned at the top of the list,
 * pushed up by the next header as it arrives. A tap in the top band of the list (as high as the
 * drawn header, at most {@code tapHeight} px) goes to {@link StickyHeaderInterface#onClickButtonHeader}
 * instead of the item under it.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Upper bound in px of the tap band. The drawn header's bottom can make the band smaller but
     * never larger.
     */
    private final int tapHeight;
    private final StickyHeaderInterface listener;
    private View header;
    private int headerLayout;
    /**
     * NO_POSITION while no header is drawn, so taps then go to the items.
     */
    private int headerPosition = RecyclerView.NO_POSITION;
    private int headerBottom;

    /** What the adapter tells about its headers. */
    public interface StickyHeaderInterface {
        /** The position of the header of the item's section. */
        int getHeaderPositionForItem(int itemPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void onClickButtonHeader(int pos);
    }

    public HeaderItemDecoration(int tapHeight, RecyclerView recyclerView, StickyHeaderInterface listener) {
        this.tapHeight = tapHeight;
        this.listener = listener;
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Only the up is claimed, so downs and moves over the band still reach the list
                // and its scrolling.
                if (e.getAction() == MotionEvent.ACTION_UP && headerPosition != RecyclerView.NO_POSITION
                        && e.getY() <= Math.min(headerBottom, HeaderItemDecoration.this.tapHeight)) {
                    HeaderItemDecoration.this.listener.onClickButtonHeader(headerPosition);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Cleared first so that a frame with no visible item leaves taps unclaimed.
        headerPosition = RecyclerView.NO_POSITION;
        View top = null;
        for (int i = 0; i < parent.getChildCount() && top == null; i++) {
            View child = parent.getChildAt(i);
            // Skips children scrolled fully above the top and children without an adapter
            // position, such as ones being removed.
            if (child.getBottom() > 0 && parent.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                top = child;
            }
        }
        if (top == null) {
            return;
        }
        int headerPos = listener.getHeaderPositionForItem(parent.getChildAdapterPosition(top));
        View view = getHeader(parent, headerPos);
        int height = view.getHeight();
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A following header whose top is within the header's height pushes the pinned one up.
            // For example, height 48 and next top 30 give offset -18.
            if (position != headerPos && listener.isHeader(position) && child.getTop() < height) {
                offset = Math.min(0, child.getTop() - height);
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        view.draw(c);
        c.restore();
        headerPosition = headerPos;
        // The visible bottom of the drawn header (48 - 18 = 30 in that example) limits the tap
        // band.
        headerBottom = height + offset;
    }

    /** The header view for {@code headerPos}: inflated once per layout, bound and laid out at the list's width. */
    private View getHeader(RecyclerView parent, int headerPos) {
        int layout = listener.getHeaderLayout(headerPos);
        if (header == null || layout != headerLayout) {
            header = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            headerLayout = layout;
        }
        // Bound on every frame, because the reused view may now stand for another section.
        listener.bindHeaderData(header, headerPos);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // The width is exactly the list's width. The height follows the layout's own height, or
        // wraps, with no limit from the list.
        int heightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED), 0, params.height);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
