// Plain local stand-in for the support library's RecyclerView: binds every adapter item as a child,
// lays them out in a grid or one row/column, scrolls by drag and gives touches to item-touch listeners first.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        int orientation = LinearLayoutManager.VERTICAL, span = 1;
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.setEmpty();
        }
    }

    public static class State {
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final State state = new State();
    private final int slop;
    private LayoutManager layout;
    private OnItemTouchListener active;
    private int[] xs = new int[0], ys = new int[0];
    private int contentW, contentH;
    private float lastX, lastY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Ignores the flag, which the support library's RecyclerView keeps as a layout hint.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(Adapter adapter) {
        // Creates and binds a holder for every item at once and never recycles them, unlike the
        // support library, which creates views lazily during layout and only for the visible area.
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            float tx = c.getTranslationX(), ty = c.getTranslationY();
            if (x >= c.getLeft() + tx && x <= c.getRight() + tx && y >= c.getTop() + ty && y <= c.getBottom() + ty)
                return c;
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        // The child index stands for the adapter position only because every item is a child, in
        // adapter order; the library reads the position from the view's holder.
        return indexOfChild(child);
    }

    private boolean horizontal() {
        return layout != null && layout.orientation == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int n = layout == null ? 0 : getChildCount();
        int pl = getPaddingLeft(), pt = getPaddingTop(), ph = pl + getPaddingRight(), pv = pt + getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        Rect[] ins = new Rect[n];
        Rect r = new Rect();
        for (int i = 0; i < n; i++) {
            ins[i] = new Rect();
            for (ItemDecoration d : decorations) {
                r.setEmpty();
                d.getItemOffsets(r, getChildAt(i), this, state);
                ins[i].set(ins[i].left + r.left, ins[i].top + r.top, ins[i].right + r.right, ins[i].bottom + r.bottom);
            }
        }
        xs = new int[n];
        ys = new int[n];
        if (horizontal()) {
            int rowH = MeasureSpec.getSize(heightSpec) - pv;
            if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
                rowH = 0;
                for (int i = 0; i < n; i++) {
                    View c = getChildAt(i);
                    int iv = ins[i].top + ins[i].bottom;
                    c.measure(getChildMeasureSpec(unspecified, ins[i].left + ins[i].right, c.getLayoutParams().width),
                            getChildMeasureSpec(heightSpec, pv + iv, c.getLayoutParams().height));
                    rowH = Math.max(rowH, c.getMeasuredHeight() + iv);
                }
                rowH = resolveSize(rowH + pv, heightSpec) - pv;
            }
            int x = pl;
            for (int i = 0; i < n; i++) {
                View c = getChildAt(i);
                int iv = ins[i].top + ins[i].bottom;
                c.measure(getChildMeasureSpec(unspecified, ins[i].left + ins[i].right, c.getLayoutParams().width),
                        MeasureSpec.makeMeasureSpec(Math.max(0, rowH - iv), MeasureSpec.EXACTLY));
                xs[i] = x + ins[i].left;
                ys[i] = pt + ins[i].top;
                x += c.getMeasuredWidth() + ins[i].left + ins[i].right;
            }
            contentW = x + getPaddingRight();
            contentH = rowH + pv;
            setMeasuredDimension(resolveSize(contentW, widthSpec), contentH);
        } else {
            int w = getDefaultSize(getSuggestedMinimumWidth(), widthSpec), span = layout == null ? 1 : layout.span;
            int colW = (w - ph) / span, colSpec = MeasureSpec.makeMeasureSpec(colW, MeasureSpec.EXACTLY), y = pt;
            for (int row = 0; row < n; row += span) {
                int rowH = 0;
                for (int i = row; i < Math.min(n, row + span); i++) {
                    View c = getChildAt(i);
                    int iv = ins[i].top + ins[i].bottom;
                    c.measure(getChildMeasureSpec(colSpec, ins[i].left + ins[i].right, c.getLayoutParams().width),
                            getChildMeasureSpec(unspecified, iv, c.getLayoutParams().height));
                    xs[i] = pl + (i - row) * colW + ins[i].left;
                    ys[i] = y + ins[i].top;
                    rowH = Math.max(rowH, c.getMeasuredHeight() + iv);
                }
                y += rowH;
            }
            contentW = w;
            contentH = y + getPaddingBottom();
            setMeasuredDimension(w, resolveSize(contentH, heightSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < xs.length && i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.layout(xs[i], ys[i], xs[i] + c.getMeasuredWidth(), ys[i] + c.getMeasuredHeight());
        }
        scrollBy(0, 0);
    }

    /**
     * Scrolls the view itself with scrollTo, clamped to the content; the library's RecyclerView
     * ignores scrollTo and scrolls by offsetting its children, so getScrollX and getScrollY stay 0
     * there.
     */
    @Override
    public void scrollBy(int x, int y) {
        int maxX = Math.max(0, contentW - getWidth()), maxY = Math.max(0, contentH - getHeight());
        scrollTo(Math.max(0, Math.min(getScrollX() + x, maxX)), Math.max(0, Math.min(getScrollY() + y, maxY)));
    }

    // Asks each item-touch listener to take the gesture; the one that does gets the rest of it.
    private boolean findInterceptor(MotionEvent e) {
        for (OnItemTouchListener l : touchListeners) {
            if (l.onInterceptTouchEvent(this, e)) {
                int a = e.getActionMasked();
                active = a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL ? null : l;
                return true;
            }
        }
        return false;
    }

    // Returns true once a drag along the layout's axis passes the touch slop.
    private boolean drag(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float d = horizontal() ? lastX - e.getX() : lastY - e.getY();
                if (!dragging && Math.abs(d) > slop) dragging = true;
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        active = null;
        return findInterceptor(e) || drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int a = e.getActionMasked();
        if (active != null) {
            active.onTouchEvent(this, e);
            if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) active = null;
            return true;
        }
        if (a != MotionEvent.ACTION_DOWN && findInterceptor(e)) return true;
        // There is no fling: scrolling stops as soon as the finger lifts, whereas the library
        // keeps flinging with the release velocity.
        if (drag(e)) {
            if (horizontal()) scrollBy((int) (lastX - e.getX()), 0);
            else scrollBy(0, (int) (lastY - e.getY()));
            lastX = e.getX();
            lastY = e.getY();
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener l : touchListeners) l.onRequestDisallowInterceptTouchEvent(disallow);
        super.requestDisallowInterceptTouchEvent(disallow);
    }
}
