/*
 * Photo detail screen for one gallery, giving GalleryContentActivity its asset folder, file list
 * and title.
 */
package com.ixsavia.devoscar.app;

public class Gallery32473_Content extends GalleryContentActivity {
    public Gallery32473_Content() {
        super("Gallery32473/gallery_322946_340236_32473", R.array.Gallery32473_photo_files, R.string.Gallery32473_activity_title);
    }
}
