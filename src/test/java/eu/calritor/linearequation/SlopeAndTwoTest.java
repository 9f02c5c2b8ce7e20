/*
 * Robolectric tests for the Slope and Two activities, each built fresh. They check the
 * instructions dialog shown on opening and read the numbers the activity drew. After typing
 * digits, they compare the drawn line's slope and intercept with the expected ones, then check the
 * instructions and navigation menu items.
 */
package eu.calritor.linearequation;

import static eu.calritor.linearequation.Screens.canvas;
import static eu.calritor.linearequation.Screens.dialog;
import static eu.calritor.linearequation.Screens.lastLine;
import static eu.calritor.linearequation.Screens.lastText;
import static eu.calritor.linearequation.Screens.press;
import static eu.calritor.linearequation.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlopeAndTwoTest {
    @Test
    public void slopeDrawsALineForEachDigitUntilStartAgain() {
        Slope slope = Robolectric.buildActivity(Slope.class).setup().get();
        assertTrue(dialog().startsWith(slope.getString(R.string.slope1) + "\n"));
        // The intercept is the third space-separated word of the text two back.
        int b = Integer.parseInt(lastText(slope, 2).split(" ")[2]);
        type(slope, 3);
        // Each digit redraws the line at slope digit / 5, here 3 / 5, keeping the drawn intercept.
        assertArrayEquals(new double[] {0.6, b}, lastLine(slope), 1e-3);
        type(slope, -2);
        assertArrayEquals(new double[] {-0.4, b}, lastLine(slope), 1e-3);
        int lines = canvas(slope).getLinePaintHistoryCount();
        press(slope, "Start again");
        assertEquals(lines + 3, canvas(slope).getLinePaintHistoryCount());
        assertEquals(slope.getString(R.string.m_graphic), lastText(slope, 0));

        // Clears the dialog record so dialog() sees the one the menu item opens, not the one from
        // opening.
        ShadowAlertDialog.reset();
        shadowOf(slope).clickMenuItem(R.id.action_instructions);
        assertTrue(dialog().startsWith(slope.getString(R.string.slope1)));
        shadowOf(slope).clickMenuItem(R.id.action_two);
        assertEquals(Two.class.getName(), shadowOf(slope).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoTakesTheSlopeNumeratorAndDrawsTheLineThroughBothPoints() {
        Two two = Robolectric.buildActivity(Two.class).setup().get();
        assertTrue(dialog().startsWith(two.getString(R.string.two1)));
        // Runs of spaces split these texts; words 2 and 3 are the two points' coordinates.
        String[] x = lastText(two, 2).split(" +");
        String[] y = lastText(two, 1).split(" +");
        int x1 = Integer.parseInt(x[2]), x2 = Integer.parseInt(x[3]);
        int y1 = Integer.parseInt(y[2]), y2 = Integer.parseInt(y[3]);
        // The prompt shows the run x2 - x1 under an unknown rise.
        assertEquals(two.getString(R.string.two6) + " ? / " + (x2 - x1), lastText(two, 0));
        // A rise off by one gets a toast and no new line.
        type(two, y2 - y1 + 1);
        assertEquals(two.getString(R.string.two7), ShadowToast.getTextOfLatestToast());
        type(two, y2 - y1);
        double m = (y2 - y1) / (double) (x2 - x1);
        // For points (1, 2) and (3, 6): m = 2 and b = 2 - 2 * 1 = 0.
        assertArrayEquals(new double[] {m, y1 - m * x1}, lastLine(two), 1e-3);

        ShadowAlertDialog.reset();
        shadowOf(two).clickMenuItem(R.id.action_instructions);
        assertTrue(dialog().startsWith(two.getString(R.string.two1)));
    }
}
