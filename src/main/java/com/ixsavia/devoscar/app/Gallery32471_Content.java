/*
 * Photo detail screen for one gallery, giving GalleryContentActivity its asset folder, file list
 * and title.
 */
package com.ixsavia.devoscar.app;

public class Gallery32471_Content extends GalleryContentActivity {
    public Gallery32471_Content() {
        super("Gallery32471/gallery_322946_340236_32471", R.array.Gallery32471_photo_files, R.string.Gallery32471_activity_title);
    }
}
