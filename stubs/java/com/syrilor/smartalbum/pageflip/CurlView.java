package com.syrilor.smartalbum.pageflip;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the page-curl renderer view (see pagecurl.PageCurlView), with this app's page
 * provider type. The apps share one res/, so the one curl layout names the view that each app's
 * CurlActivity can take as its own: the apps' CurlViews extend one another.
 */
public class CurlView extends com.syrilor.minnalcolourlabsandstudio.pageflip.CurlView {

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(final PageProvider provider) {
        setPageSource(new PageSource<CurlPage>() {
            @Override
            public int getPageCount() {
                return provider.getPageCount();
            }

            @Override
            public CurlPage newPage() {
                return new CurlPage();
            }

            @Override
            public void updatePage(CurlPage page, int width, int height, int index) {
                provider.updatePage(page, width, height, index);
            }
        });
    }
}
