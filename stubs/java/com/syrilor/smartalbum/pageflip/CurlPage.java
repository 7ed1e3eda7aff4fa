package com.syrilor.smartalbum.pageflip;

import pagecurl.PageCurlView;

/**
 * Stand-in for the page-curl renderer's page (see pagecurl.PageCurlView.Page).
 */
public class CurlPage extends PageCurlView.Page {
}
