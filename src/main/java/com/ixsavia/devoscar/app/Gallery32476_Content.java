/*
 * Photo detail screen for one gallery, giving GalleryContentActivity its asset folder, file list
 * and title.
 */
package com.ixsavia.devoscar.app;

public class Gallery32476_Content extends GalleryContentActivity {
    public Gallery32476_Content() {
        super("Gallery32476/gallery_322946_340236_32476", R.array.Gallery32476_photo_files, R.string.Gallery32476_activity_title);
    }
}
