/*
 * Robolectric tests for You, where the user types both lines of a system digit by digit. system()
 * starts again and returns only the texts drawn after that, so each assertion indexes into one
 * entry's output. Both the worked-solution menu item and the instructions item are checked.
 */
package eu.calritor.linearequation;

import static eu.calritor.linearequation.Screens.dialog;
import static eu.calritor.linearequation.Screens.lastLine;
import static eu.calritor.linearequation.Screens.press;
import static eu.calritor.linearequation.Screens.texts;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YouTest {
    private final You you = Robolectric.buildActivity(You.class).setup().get();

    /** Types y = a + (c/d) x and y = a1 + (c1/d1) x after a start again; returns what they drew. */
    private List<String> system(int... digits) {
        press(you, "Start again");
        // The count before typing lets subList drop texts from earlier entries.
        int drawn = texts(you).size();
        type(you, digits);
        List<String> texts = texts(you);
        return texts.subList(drawn, texts.size());
    }

    @Test
    public void drawsYourSystemAndWhereItMeets() {
        assertTrue(dialog().startsWith(you.getString(R.string.you1)));
        // y = 1 + 2 x and y = 4 - x meet at x = (4 - 1) / (2 + 1) = 1, y = 3, and the last line
        // drawn is the second.
        assertEquals(List.of("y = 1 + 2.0 x", "y = 4 - 1.0 x", "x = 1.0", "y = 3.0"), system(1, 2, 1, 4, -1, 1));
        assertArrayEquals(new double[] {-1, 4}, lastLine(you), 1e-3);

        ShadowAlertDialog.reset();
        shadowOf(you).clickMenuItem(R.id.action_instructions);
        assertTrue(dialog().startsWith(you.getString(R.string.you1)));
    }

    @Test
    public void parallelSameLineOffTheGridAndZeroDenominator() {
        // Slopes 2/1 and 4/2 are equal with intercepts 1 and 3, giving parallel; with equal
        // intercepts 1 and 1, the next case gives no_solution.
        assertEquals(you.getString(R.string.parallel), system(1, 2, 1, 3, 4, 2).get(2));
        assertEquals(you.getString(R.string.no_solution), system(1, 2, 1, 1, 4, 2).get(2));
        // y = 9 + x and y = -9 + 2 x meet at (18, 27), so the fifth text reports off the grid.
        assertEquals(you.getString(R.string.out_graphic), system(9, 1, 1, -9, 2, 1).get(4));
        system(0, 1, 0);
        // Three digits with denominator 0 draw a near-vertical line.
        assertTrue(lastLine(you)[0] > 1e8);
    }

    @Test
    public void workedSolutionNeedsAnEntryFirst() {
        // Asking for the worked solution before any entry only toasts.
        shadowOf(you).clickMenuItem(R.id.action_how);
        assertEquals(you.getString(R.string.first), ShadowToast.getTextOfLatestToast());
        system(1, 2, 1, 4, -1, 1);
        shadowOf(you).clickMenuItem(R.id.action_how);
        assertTrue(dialog().contains("\nx =  1.0\n"));
        assertTrue(dialog().endsWith(") = 3.0"));
        system(1, 2, 1, 3, 4, 2);
        shadowOf(you).clickMenuItem(R.id.action_how);
        assertEquals(you.getString(R.string.parallel), ShadowToast.getTextOfLatestToast());
    }
}
