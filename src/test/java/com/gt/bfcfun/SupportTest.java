/*
 * Drives SupportActivity's form. A valid request is sent to the portal, and the screen finishes
 * and restarts itself empty; a stopped portal gives a failure toast; field errors appear while
 * typing and on SEND, and they block sending; and isValidEmailAddress is tried on good and bad
 * addresses. The helpers form, field and sendAndWaitForToast share the steps: start the activity
 * through ScreensTest.start, fill the three EditTexts, tap SEND through ScreensTest.tap and wait
 * for the toast that reports the send result.
 */
package com.gt.bfcfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Rule
    public Portal portal = new Portal();

    /**
     * Starts the activity with an empty Intent and fills message, e-mail and name as given, so
     * padding in a value reaches the activity unchanged.
     */
    private SupportActivity form(String message, String email, String name) {
        SupportActivity activity = ScreensTest.start(SupportActivity.class, new Intent());
        field(activity, R.id.uxEtMessage).setText(message);
        field(activity, R.id.uxEtEmail).setText(email);
        field(activity, R.id.uxEtName).setText(name);
        return activity;
    }

    private static EditText field(SupportActivity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    /**
     * Sending completes later, so the toast is awaited; getTextOfLatestToast stays null until a
     * toast is shown, so the wait ends on the first one.
     */
    private static String sendAndWaitForToast(SupportActivity activity) {
        ScreensTest.tap(activity, "SEND");
        Portal.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aValidRequestIsSentAndTheFormRestartsEmpty() {
        // The e-mail has spaces around it, yet the send must still succeed, as the last test also
        // accepts a padded address.
        SupportActivity activity = form("How do free spins work?", " player@example.com ", "Player");

        assertEquals("Your request has been sent", sendAndWaitForToast(activity));
        // After a send the activity finishes itself and starts a new SupportActivity; starting
        // that intent must show an empty message field.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), restart.getComponent().getClassName());
        SupportActivity restarted = ScreensTest.start(SupportActivity.class, restart);
        assertEquals("", field(restarted, R.id.uxEtMessage).getText().toString());
    }

    @Test
    public void theRequestFailsWhenThePortalDoesNotAnswer() {
        portal.server.stop();
        SupportActivity activity = form("How do free spins work?", "player@example.com", "Player");

        assertEquals("Sending your request failed", sendAndWaitForToast(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fieldsAreCheckedAsTypedAndOnSendAndNothingIsSentWhileOneIsWrong() {
        SupportActivity activity = ScreensTest.start(SupportActivity.class, new Intent());
        // A field nobody has typed into carries no error.
        assertNull(field(activity, R.id.uxEtName).getError());
        // Setting text runs the check at once, without SEND: an address with no dot after the @ is
        // invalid, and an emptied field asks for an e-mail.
        field(activity, R.id.uxEtEmail).setText("player@example");
        assertEquals("E-MAIL ADDRESS IS INVALID", field(activity, R.id.uxEtEmail).getError().toString());
        field(activity, R.id.uxEtEmail).setText("");
        assertEquals("PLEASE ENTER YOUR E-MAIL", field(activity, R.id.uxEtEmail).getError().toString());

        // SEND with the message and name still empty marks each of the three fields.
        ScreensTest.tap(activity, "SEND");
        assertEquals("PLEASE ENTER YOUR QUESTION", field(activity, R.id.uxEtMessage).getError().toString());
        assertEquals("PLEASE ENTER YOUR NAME", field(activity, R.id.uxEtName).getError().toString());
        assertEquals("PLEASE ENTER YOUR E-MAIL", field(activity, R.id.uxEtEmail).getError().toString());

        field(activity, R.id.uxEtMessage).setText("Question");
        field(activity, R.id.uxEtName).setText("Player");
        field(activity, R.id.uxEtEmail).setText("player@example");
        // Only the e-mail is still wrong here, and it alone must stop the send.
        ScreensTest.tap(activity, "SEND");
        assertEquals("E-MAIL ADDRESS IS INVALID", field(activity, R.id.uxEtEmail).getError().toString());
        // No toast and no finishing show that nothing was sent.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theEmailCheckTakesCommonAddressesAndRefusesBrokenOnes() {
        SupportActivity activity = ScreensTest.start(SupportActivity.class, new Intent());
        // The padded address shows the check ignores surrounding spaces.
        for (String good : new String[]{"a@b.de", "first.last+tag@mail.example.com", "  padded@example.org  "})
            assertTrue(good, activity.isValidEmailAddress(good));
        for (String bad : new String[]{"plain", "a@b", "a@b.c", "a b@example.com", "a@@example.com", "@example.com"})
            assertFalse(bad, activity.isValidEmailAddress(bad));
    }
}
