/*
 * Photo detail screen for one gallery, giving GalleryContentActivity its asset folder, file list
 * and title.
 */
package com.ixsavia.devoscar.app;

public class Gallery32474_Content extends GalleryContentActivity {
    public Gallery32474_Content() {
        super("Gallery32474/gallery_322946_340236_32474", R.array.Gallery32474_photo_files, R.string.Gallery32474_activity_title);
    }
}
