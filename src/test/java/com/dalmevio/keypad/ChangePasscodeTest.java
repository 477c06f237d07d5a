/*
 * Tests the change-passcode screen opened from settings. The new code must be typed twice, a
 * mismatch goes back to the first prompt without saving, and delete removes one digit.
 */
package com.dalmevio.keypad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePasscodeTest extends AppTest {

	private AA open() {
		AD settings = settings();
		click(settings, R.id.btn_change_passcode);
		// The click only records a start request, so the test builds AA itself from the recorded
		// intent.
		return Robolectric.buildActivity(AA.class, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aCodeTypedTwiceIsSavedAndTheScreenCloses() {
		AA screen = open();
		type(screen.getWindow().getDecorView(), "5678");
		assertEquals("Confirm passcode", ((TextView) screen.findViewById(R.id.txt_enter_password)).getText());
		type(screen.getWindow().getDecorView(), "5678");
		assertEquals("5678", prefs().getPassword());
		assertEquals("Passcode change successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aMismatchIsRefusedAndStartsOver() {
		AA screen = open();
		// Eight digits in one call: 5678 as the new code, then 5679 as a confirmation that does
		// not match.
		type(screen.getWindow().getDecorView(), "56785679");
		assertEquals("Confirm passcode incorrect", ShadowToast.getTextOfLatestToast());
		assertEquals("Create new passcode", ((TextView) screen.findViewById(R.id.txt_enter_password)).getText());
		assertEquals("1234", prefs().getPassword());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void deleteRemovesTheLastDigit() {
		AA screen = open();
		type(screen.getWindow().getDecorView(), "569");
		click(screen, R.id.txt_delete);
		// After 569 and one delete, the third dot is empty again and the second is still filled.
		// The next 78 completes 5678, and the final 5678 confirms it.
		assertEquals(R.drawable.openpass, resourceOf(screen.findViewById(R.id.imgpass3).getBackground()));
		assertEquals(R.drawable.feelpass, resourceOf(screen.findViewById(R.id.imgpass2).getBackground()));
		type(screen.getWindow().getDecorView(), "785678");
		assertEquals("5678", prefs().getPassword());
	}
}
