/*
 * Photo detail screen for one gallery, giving GalleryContentActivity its asset folder, file list
 * and title.
 */
package com.ixsavia.devoscar.app;

public class Gallery32472_Content extends GalleryContentActivity {
    public Gallery32472_Content() {
        super("Gallery32472/gallery_322946_340236_32472", R.array.Gallery32472_photo_files, R.string.Gallery32472_activity_title);
    }
}
