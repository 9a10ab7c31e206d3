/*
 * Runs Robolectric tests that send content URIs under the FileAssetProvider authority through the
 * application's ContentResolver. They check two things: that the MIME type comes from the file
 * name, and that opening a path with no asset fails.
 */
package com.ixsavia.devoscar.app.provider;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    @Test
    public void typeFollowsTheExtension() {
        // The last path segment ends in .jpg, and the test expects the type to be image/jpeg.
        assertEquals("image/jpeg", RuntimeEnvironment.getApplication().getContentResolver().getType(
                Uri.parse("content://com.ixsavia.devoscar.app.provider.FileAssetProvider/Gallery32471/gallery_322946_340236_32471/photo1.jpg")));
    }

    @Test(expected = FileNotFoundException.class)
    public void uriOfNoAssetIsNotFound() throws Exception {
        // The test expects FileNotFoundException from this path, so the test fails if
        // openInputStream returns normally.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                Uri.parse("content://com.ixsavia.devoscar.app.provider.FileAssetProvider/Gallery32471/none.jpg"));
    }
}
