/*
 * Pages are drawn flat by the plain view beneath, without the OpenGL curl animation of a page-curl
 * renderer.
 */
package com.syrilor.dharshudigibooksalem.pageflip;

import android.content.Context;
import android.util.AttributeSet;

import pagecurl.PageCurlView;

/**
 * Stand-in for the page-curl renderer view (see pagecurl.PageCurlView), with this app's page
 * provider type.
 */
public class CurlView extends PageCurlView {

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
