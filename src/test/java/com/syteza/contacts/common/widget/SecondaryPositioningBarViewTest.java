/*
 * Puts a SecondaryPositioningBarView beside a ListView whose SectionIndexer has contacts only
 * under A, B, C, M and Z, then touches the bar's labels. Each touch is checked against the popup's
 * text and the list's first visible row. centreOf works out each label's y from the same
 * dimensions the bar uses, and sectionCount must match the labels shown: 28 in portrait, 19 in
 * landscape. Tests cover letters without contacts, drags with the bar offset down the screen,
 * merged landscape labels, an adapter without an indexer, rotation, and a touch routed through the
 * window.
 */
package com.syteza.contacts.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syteza.contacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SecondaryPositioningBarViewTest {

    private static final String[] SECTIONS = {"A", "B", "C", "M", "Z"};
    /**
     * Eight rows per letter give 40 rows, so section i starts at row i * 8; M, index 3, starts at
     * 24.
     */
    private static final int ROWS_PER_SECTION = 8;

    /** Contacts in sections A, B, C, M and Z, eight rows each. */
    private static class IndexedAdapter extends ArrayAdapter<String> implements SectionIndexer {
        IndexedAdapter(Activity activity) {
            super(activity, android.R.layout.simple_list_item_1);
            for (String section : SECTIONS) {
                for (int i = 0; i < ROWS_PER_SECTION; i++) {
                    add(section + " contact " + i);
                }
            }
        }

        @Override
        public Object[] getSections() {
            return SECTIONS;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return sectionIndex * ROWS_PER_SECTION;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Integer division maps rows back: 0 to 7 give 0 (A), 24 to 31 give 3 (M).
            return position / ROWS_PER_SECTION;
        }
    }

    private ListView list;
    private SecondaryPositioningBarView bar;
    /**
     * The number of labels the bar is showing, which centreOf divides the height by. Callers must
     * keep it in step with the orientation: 28 in portrait, 19 in landscape.
     */
    private int sectionCount;

    /**
     * Builds a fresh activity with a 60 px wide, full-height bar over the list. The list is
     * attached before setList is called. Once the looper is drained, the bar is drawn once into an
     * off-screen bitmap before any touch.
     */
    private void open(int labels) {
        sectionCount = labels;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        list = new ListView(activity);
        list.setAdapter(new IndexedAdapter(activity));
        root.addView(list);
        bar = new SecondaryPositioningBarView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.spb_thumb, "@drawable/ic_secondary_positioning_bar_favorites_selected")
                .build());
        root.addView(bar, new FrameLayout.LayoutParams(60, FrameLayout.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        // The window manager tells a shown window that it is visible; Robolectric leaves that out.
        root.getViewRootImpl().dispatchAppVisibility(true);
        bar.setList(list);
        shadowOf(Looper.getMainLooper()).idle();
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The y where the bar lays out the given label's centre. */
    private float centreOf(int label) {
        // Worked example: with available = 570 and 28 labels, each label gets 570 / 28 = 20 px.
        // The leftover 570 % 28 = 10 is split evenly, so label 13 lies at fontSize + 5 + 260. All
        // terms are int arithmetic.
        Resources res = bar.getResources();
        int available = res.getDimensionPixelSize(R.dimen.secondary_positioning_bar_section_height);
        return res.getDimensionPixelSize(R.dimen.secondary_positioning_bar_section_font_size)
                + available % sectionCount / 2 + available / sectionCount * label;
    }

    /** An event as the bar receives it when it sits screenTop px down the screen. */
    private void touch(int action, float y, int screenTop) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 50, y + screenTop, 0);
        // offsetLocation moves only the local coordinates, so getY() gives y while the raw
        // position stays y + screenTop, as for a bar sitting lower on the screen.
        event.offsetLocation(0, -screenTop);
        bar.dispatchTouchEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String popupLabel() {
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lable)).getText().toString();
    }

    @Test
    public void touchingALetterScrollsTheListToItsSection() {
        open(28);

        // Label 13 is M, which has contacts, so the list scrolls to row 24, the start of section
        // 3.
        touch(MotionEvent.ACTION_DOWN, centreOf(13), 0);

        assertEquals("M", popupLabel());
        assertEquals(3 * ROWS_PER_SECTION, list.getFirstVisiblePosition());

        // D to L hold no contacts: the next letter that does is taken.
        touch(MotionEvent.ACTION_UP, centreOf(13), 0);
        // Label 6 falls inside D to L.
        touch(MotionEvent.ACTION_DOWN, centreOf(6), 0);
        assertEquals("M", popupLabel());
    }

    /** The bar sits 100 px down the screen; the last step is shorter than the indicator. */
    @Test
    public void draggingFollowsTheFingerAcrossLetters() {
        open(28);

        // The drag starts 3 px above label 2 (B) and moves 6 px below label 3 (C). It then goes
        // back to 7 px below label 2, which must count as B again and scroll the list to row 8.
        touch(MotionEvent.ACTION_DOWN, centreOf(2) - 3, 100);
        assertEquals("B", popupLabel());
        touch(MotionEvent.ACTION_MOVE, centreOf(3) + 6, 100);
        assertEquals("C", popupLabel());
        touch(MotionEvent.ACTION_MOVE, centreOf(2) + 7, 100);

        assertEquals("B", popupLabel());
        assertEquals(ROWS_PER_SECTION, list.getFirstVisiblePosition());
    }

    @Test
    @Config(qualifiers = "land")
    public void aMergedLandscapeLabelReachesTheContactsOfItsLetters() {
        // Landscape shows 19 labels, so some letters share one label; label 2 carries BC.
        open(19);

        touch(MotionEvent.ACTION_DOWN, centreOf(2), 0);

        assertEquals("BC", popupLabel());
        // The merged label scrolls to row 8, the start of B, the first of its letters that has
        // contacts.
        assertEquals(ROWS_PER_SECTION, list.getFirstVisiblePosition());
    }

    @Test
    public void pressingTheBarOfAListWithoutAnIndexerLeavesTheListWhereItIs() {
        open(28);
        // A plain ArrayAdapter has no SectionIndexer, and setList is called again so the bar sees
        // the new adapter.
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1,
                new String[] {"Ann", "Bob"}));
        bar.setList(list);

        touch(MotionEvent.ACTION_DOWN, centreOf(13), 0);

        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void turningToLandscapeWithZSelectedKeepsTheBarDrawable() {
        open(28);
        // Z, index 4, is selected in portrait before the rotation, so the bar must keep a valid
        // selection once the labels shrink to 19.
        bar.setCurrentSection(4);

        RuntimeEnvironment.setQualifiers("+land");
        // The labels are reloaded for the new qualifiers, and sectionCount is updated so centreOf
        // uses the landscape spacing before the redraw and touch.
        bar.updateSectionLabels();
        sectionCount = 19;
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(MotionEvent.ACTION_DOWN, centreOf(17), 0);

        assertEquals("Z", popupLabel());
    }

    /** Touched on the screen through the window, as a user reaches the bar. */
    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheLastLettersAreReachedByATouchOnTheBar() {
        open(19);
        int[] at = new int[2];
        // The bar's offset within the window is added to the local centre, so the event travels
        // from the root view down to the bar as a real touch would.
        bar.getLocationInWindow(at);

        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + centreOf(17), 0);
        bar.getRootView().dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Z", popupLabel());
        // Label 17 in landscape is Z, and the list scrolls to row 32, the start of section 4.
        assertEquals(4 * ROWS_PER_SECTION, list.getFirstVisiblePosition());
    }
}
