package pagecurl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * Stand-in for the OpenGL page-curl renderer that each app's pageflip.CurlView is: a plain view
 * that asks its page source for the pages around the current index at its size, keeps the
 * textures or colours set on each side of a page, and draws the current spread without a curl.
 * Each app's CurlView is a thin subclass that adds its own PageProvider and CurlPage types.
 */
public class PageCurlView extends View {
    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    /** One page of the book, with a texture or a colour on each side. */
    public static class Page {
        public static final int SIDE_FRONT = 1;
        public static final int SIDE_BACK = 2;
        public static final int SIDE_BOTH = 3;

        private final Bitmap[] textures = new Bitmap[2];
        private final int[] colors = {Color.WHITE, Color.WHITE};
        private View owner;

        public void setTexture(Bitmap texture, int side) {
            for (int i = 0; i < 2; i++) {
                if ((side & (i + 1)) != 0) {
                    textures[i] = texture;
                }
            }
            if (owner != null) {
                owner.postInvalidate();
            }
        }

        public void setColor(int color, int side) {
            for (int i = 0; i < 2; i++) {
                if ((side & (i + 1)) != 0) {
                    colors[i] = color;
                    textures[i] = null;
                }
            }
            if (owner != null) {
                owner.postInvalidate();
            }
        }

        public Bitmap getTexture(int side) {
            return textures[side == SIDE_BACK ? 1 : 0];
        }

        public int getColor(int side) {
            return colors[side == SIDE_BACK ? 1 : 0];
        }
    }

    /** What a CurlView's PageProvider gives: the page count, new pages and their contents. */
    protected interface PageSource<P extends Page> {
        int getPageCount();

        P newPage();

        void updatePage(P page, int width, int height, int index);
    }

    private PageSource<? extends Page> source;
    private final SparseArray<Page> pages = new SparseArray<>();
    private SizeChangedObserver sizeChangedObserver;
    private int currentIndex;
    private int viewMode = SHOW_ONE_PAGE;
    private final float[] margins = new float[4];
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PageCurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setPageSource(PageSource<? extends Page> source) {
        this.source = source;
        pages.clear();
        requestPages();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        this.sizeChangedObserver = observer;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        int count = source == null ? 0 : source.getPageCount();
        currentIndex = Math.max(0, Math.min(index, count));
        requestPages();
    }

    public void setViewMode(int viewMode) {
        if (this.viewMode != viewMode) {
            this.viewMode = viewMode;
            pages.clear();
            requestPages();
        }
    }

    public void setMargins(float left, float top, float right, float bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
        invalidate();
    }

    /** Starts turning to the given page: without a curl to animate, the spread is redrawn. */
    public void startCurl(int page) {
        invalidate();
    }

    /** The page the view has asked for at this index, or null. */
    public Page getPage(int index) {
        return pages.get(index);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedObserver != null) {
            sizeChangedObserver.onSizeChanged(w, h);
        }
        pages.clear();
        requestPages();
    }

    private int pageWidth() {
        return viewMode == SHOW_TWO_PAGES ? getWidth() / 2 : getWidth();
    }

    private void requestPages() {
        if (source == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (int index = currentIndex - 1; index <= currentIndex + 1; index++) {
            if (index >= 0 && index < source.getPageCount() && pages.get(index) == null) {
                request(source, index);
            }
        }
        invalidate();
    }

    private <P extends Page> void request(PageSource<P> source, int index) {
        P page = source.newPage();
        ((Page) page).owner = this;
        pages.put(index, page);
        source.updatePage(page, pageWidth(), getHeight(), index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Rect area = new Rect((int) (margins[0] * width), (int) (margins[1] * height),
                width - (int) (margins[2] * width), height - (int) (margins[3] * height));
        if (viewMode == SHOW_TWO_PAGES) {
            int middle = area.centerX();
            drawSide(canvas, pages.get(currentIndex - 1), Page.SIDE_BACK, new Rect(area.left, area.top, middle, area.bottom));
            drawSide(canvas, pages.get(currentIndex), Page.SIDE_FRONT, new Rect(middle, area.top, area.right, area.bottom));
        } else {
            drawSide(canvas, pages.get(currentIndex), Page.SIDE_FRONT, area);
        }
    }

    private void drawSide(Canvas canvas, Page page, int side, Rect rect) {
        if (page == null) {
            return;
        }
        Bitmap texture = page.getTexture(side);
        if (texture != null) {
            canvas.drawBitmap(texture, null, rect, paint);
        } else {
            paint.setColor(page.getColor(side));
            canvas.drawRect(rect, paint);
        }
    }
}
