/*
 * Photo detail screen for one gallery, giving GalleryContentActivity its asset folder, file list
 * and title.
 */
package com.ixsavia.devoscar.app;

public class Gallery32475_Content extends GalleryContentActivity {
    public Gallery32475_Content() {
        super("Gallery32475/gallery_322946_340236_32475", R.array.Gallery32475_photo_files, R.string.Gallery32475_activity_title);
    }
}
