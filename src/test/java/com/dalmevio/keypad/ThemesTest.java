/*
 * Tests both ways to change the overlay background: applying the second built-in theme from the
 * themes pager, and picking a picture from the gallery. The gallery is answered by the Gallery
 * provider, registered under the media store authority.
 */
package com.dalmevio.keypad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ThemesTest extends AppTest {

	@Test
	public void applyOnTheSecondThemeSavesItChangesTheOverlayAndCloses() {
		AD settings = settings();
		lockService();
		click(settings, R.id.btnTheme);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// The click only records the start, so the test builds the themes activity from that
		// intent.
		AE themes = Robolectric.buildActivity(AE.class, intent).setup().get();
		ViewPager pager = themes.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Moving to page 1 makes the pager create that fragment, so the apply button can be taken
		// from the pager's second child.
		pager.setCurrentItem(1);
		idle();
		pager.getChildAt(1).findViewById(R.id.apply).performClick();
		idle();
		// Applying stores the drawable id, updates the running overlay's image and closes the
		// themes screen.
		assertEquals(R.drawable.a2, prefs().getDrawable());
		assertEquals(R.drawable.a2, resourceOf(((ImageView) overlay(R.id.iv_background)).getDrawable()));
		assertTrue(themes.isFinishing());
	}

	/** The gallery's side of MediaStore: one picture, stored at the path it was built with. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the test can set it before Robolectric creates the provider.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row has one value, so the projection must name exactly one column; MatrixCursor
			// rejects a row of any other length.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void aPictureFromTheGalleryBecomesTheOverlayBackground() {
		// A real image file in the source tree, so a bitmap can be decoded from the path.
		Gallery.path = "src/main/res/drawable/arrow.png";
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		AD settings = settings();
		lockService();
		click(settings, R.id.btnTheme_gallery);
		// The gallery button starts a chooser, for a result, around a PICK intent.
		Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// Any content URI works, because Gallery answers every query with path.
		shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		idle();
		// A drawable id of -1 goes with a stored image path, which the overlay then uses.
		assertEquals(-1, prefs().getDrawable());
		assertEquals(Gallery.path, prefs().getImageUri());
		BitmapDrawable background = (BitmapDrawable) ((ImageView) overlay(R.id.iv_background)).getDrawable();
		// The width of the decoded file shows the picture itself was loaded, not a built-in theme.
		assertEquals(32, background.getBitmap().getWidth());
	}
}
