/*
 * Checks the side menu and the info screens (Help, About, Terms, Contact, FAQ) under Robolectric,
 * and holds the helpers that GamesTest shares. start runs an activity through Robolectric's full
 * setup; tap finds one view by its text, clicks it and drains the main looper; nextStarted takes
 * the next started intent and checks its target class. This class has no Portal rule, so no server
 * runs and the app's static lists are left as the last test left them.
 */
package com.gt.bfcfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gt.bfcfun.views.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The side menu and the info screens, each started as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() runs the lifecycle through create, start, resume and visible, so the views are
        // laid out before the test reads them.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Clicks the view that shows the text, as a person taps it. */
    static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches text by case-insensitive containment. Requiring exactly one
        // hit stops a tap from landing on the wrong view when labels share words.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        assertTrue(found.get(0).performClick());
        // Idling runs the work that the click posted, such as drawer opening or an activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity, Class<?> expected) {
        // getNextStartedActivity takes the intent off the queue, so each call checks the next
        // start in order. If nothing was started it returns null and the next line throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The drawer slides only while the screen is drawn. */
    private static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Fifty frames of 20ms each let about one second of drawer animation run.
        for (int i = 0; i < 50; i++) {
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    @Test
    public void menuOpensWithItsTenItemsAndStartsTheTappedOne() {
        // A null intent is enough for these screens, which read no extras here.
        HelpActivity activity = start(HelpActivity.class, null);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        assertFalse(drawer.isDrawerOpen(list));

        tap(activity, "MENU");
        draw(activity);
        assertTrue(drawer.isDrawerOpen(list));

        String[] titles = {"GAMES", "Slots", "Table games", "HELP", "FAQ", "Support", "ABOUT US",
                "Contact us", "Terms & Conditions", "Privacy Policy"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((MenuItem) list.getAdapter().getItem(i)).getTitle());
        }
        // Row 3 is the HELP header, so it must show the help glyph in its icon view.
        View header = list.getAdapter().getView(3, null, list);
        assertEquals("HELP", ((TextView) header.findViewById(R.id.uxTvMenuTitle)).getText().toString());
        assertEquals(activity.getString(R.string.icoHelp),
                ((TextView) header.findViewById(R.id.uxTvMenuIcon)).getText().toString());

        // Row 9, Privacy Policy, starts TermsActivity with isPrivacy true and closes the drawer
        // once it is drawn again.
        list.performItemClick(list.getAdapter().getView(9, null, list), 9, 9);
        Intent next = nextStarted(activity, TermsActivity.class);
        assertTrue(next.getBooleanExtra("isPrivacy", false));
        draw(activity);
        assertFalse(drawer.isDrawerOpen(list));
    }

    @Test
    public void homeOpensTheMainScreen() {
        AboutActivity activity = start(AboutActivity.class, null);
        tap(activity, "HOME");
        nextStarted(activity, MainActivity.class);
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void termsShowBothTextsAndScrollToPrivacyWhenAsked() {
        TermsActivity terms = start(TermsActivity.class, new Intent().putExtra("isPrivacy", false));
        TextView termsText = (TextView) terms.findViewById(R.id.uxTvTerms);
        TextView privacyText = (TextView) terms.findViewById(R.id.uxTvTerms2);
        assertTrue(termsText.getText().toString().startsWith("Terms & Conditions"));
        assertTrue(privacyText.getText().toString().startsWith("Privacy Policy"));
        assertEquals(0, terms.findViewById(R.id.uxSvMain).getScrollY());

        TermsActivity privacy = start(TermsActivity.class, new Intent().putExtra("isPrivacy", true));
        View privacyView = privacy.findViewById(R.id.uxTvTerms2);
        assertTrue(privacyView.getTop() > 0);
        // When privacy is asked for, the scroll view stops at the top of the privacy text.
        assertEquals(privacyView.getTop(), privacy.findViewById(R.id.uxSvMain).getScrollY());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity activity = start(AboutActivity.class, null);
        // The version text keeps its trailing space.
        assertEquals("Version 1.0 ", ((TextView) activity.findViewById(R.id.uxTxtVersion)).getText().toString());
    }

    /**
     * The GET IN TOUCH target differs per screen, so it is passed in; TERMS & PRIVACY always opens
     * the privacy part.
     */
    private static void buttonsOpenTheirScreens(Activity screen, Class<?> inTouch) {
        tap(screen, "FAQ");
        nextStarted(screen, FAQActivity.class);
        tap(screen, "GET IN TOUCH");
        nextStarted(screen, inTouch);
        tap(screen, "TERMS & PRIVACY");
        assertTrue(nextStarted(screen, TermsActivity.class).getBooleanExtra("isPrivacy", false));
    }

    @Test
    public void helpAndContactButtonsOpenTheirScreens() {
        buttonsOpenTheirScreens(start(HelpActivity.class, null), ContactActivity.class);
        // Help's GET IN TOUCH opens Contact, and Contact's opens Support.
        buttonsOpenTheirScreens(start(ContactActivity.class, null), SupportActivity.class);

        FAQActivity faq = start(FAQActivity.class, null);
        ArrayList<View> questions = new ArrayList<View>();
        // A single match shows the FAQ question is on screen exactly once.
        faq.getWindow().getDecorView().findViewsWithText(questions, "Can I win real money?", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, questions.size());
    }
}
