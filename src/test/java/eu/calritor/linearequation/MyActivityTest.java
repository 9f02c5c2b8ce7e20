/*
 * Robolectric tests that drive MyActivity as a person would, through the Screens helpers. They
 * press its buttons, then check the toasts, dialogs, score label and menu navigation, along with
 * the texts and lines drawn on its canvas. Each test gets a freshly set-up activity from the field
 * initialisers. answer() works out the expected solution from the equation text the activity drew,
 * and wrong() picks a digit that differs from it, so no test depends on which problem was drawn.
 * Read answers before anything that draws more text, since the helpers count texts back from the
 * end.
 */
package eu.calritor.linearequation;

import static eu.calritor.linearequation.Screens.canvas;
import static eu.calritor.linearequation.Screens.dialog;
import static eu.calritor.linearequation.Screens.lastLine;
import static eu.calritor.linearequation.Screens.lastText;
import static eu.calritor.linearequation.Screens.line;
import static eu.calritor.linearequation.Screens.press;
import static eu.calritor.linearequation.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    /**
     * setup() runs the activity through create, start and resume. The controller is kept so a test
     * can pause, stop and destroy this instance.
     */
    private final ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
    private final MyActivity activity = controller.get();

    /**
     * Static so it can also read the score of a second activity built inside a test.
     */
    private static String score(MyActivity activity) {
        return ((TextView) activity.findViewById(R.id.score)).getText().toString();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    /** The drawn problem: one line meeting y = 0, or in system mode two lines; its {x, y}. */
    private int[] answer() {
        // The private system field picks which drawn texts hold the equations: two back and one
        // back in system mode, only one back otherwise.
        boolean system = ReflectionHelpers.getField(activity, "system");
        double[] one = line(lastText(activity, system ? 2 : 1));
        // In equation mode the other line is {0, 0}, that is y = 0, so the meeting point is where
        // the equation's y is zero.
        double[] two = system ? line(lastText(activity, 1)) : new double[2];
        // Solves b1 + m1 x = b2 + m2 x; for y = 4 - 2 x alone, one = {-2, 4}, x = (0 - 4) / (-2 -
        // 0) = 2 and y = 4 - 2 * 2 = 0.
        double x = (two[1] - one[1]) / (one[0] - two[0]);
        // Rounded to int because the answers are typed as single signed digits.
        return new int[] {(int) Math.round(x), (int) Math.round(one[1] + one[0] * x)};
    }

    /** A digit that is neither answer, with or without its sign. */
    private int wrong(int... answers) {
        // Counts up from 1 and returns the first digit whose size matches no answer, so it is
        // wrong with either sign; with two answers it is at most 3, and never 0.
        for (int digit = 1; ; digit++) {
            boolean free = true;
            for (int answer : answers) free &= Math.abs(answer) != digit;
            if (free) return digit;
        }
    }

    @Test
    public void solvesOneEquation() {
        // On opening, the prompt is the last text drawn and the equation is the one before it.
        assertEquals(string(R.string.when), lastText(activity, 0));
        double[] equation = line(lastText(activity, 1));
        int x = answer()[0];
        type(activity, x);
        assertEquals(string(R.string.good), ShadowToast.getTextOfLatestToast());
        assertEquals("Score 1/1", score(activity));
        // A right answer also draws the equation's line, whose slope and intercept must match the
        // text within 1e-3.
        assertArrayEquals(equation, lastLine(activity), 1e-3);
        // Typing the answer again after solving leaves the tally unchanged.
        type(activity, x);
        assertEquals("Score 1/1", score(activity));
    }

    @Test
    public void wrongAnswersGiveHintsAndCount() {
        double[] equation = line(lastText(activity, 1));
        int x = answer()[0];
        type(activity, -x);
        // The negated answer gets its own hint, different from the one for other wrong digits.
        assertEquals(string(R.string.again) + " " + string(R.string.forget), ShadowToast.getTextOfLatestToast());
        int wrong = wrong(x);
        type(activity, wrong);
        // This hint works out y at the typed x from the equation, as a double; for y = 4 - 2 x and
        // a typed 1 it ends "y =  2.0", with two spaces.
        assertEquals("Try again. When x = " + wrong + ", y =  " + (equation[1] + equation[0] * wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("Score 0/2", score(activity));
    }

    @Test
    public void signButtonFlipsTheSign() {
        press(activity, "+/-");
        // Each press toggles the sign button's background between red and green, and type() relies
        // on the activity's sign state that this button flips.
        assertEquals(Color.RED, ((ColorDrawable) activity.findViewById(R.id.sign).getBackground()).getColor());
        press(activity, "+/-");
        assertEquals(Color.GREEN, ((ColorDrawable) activity.findViewById(R.id.sign).getBackground()).getColor());
    }

    @Test
    public void startAgainDrawsANewProblemThatScores() {
        type(activity, answer()[0]);
        int lines = canvas(activity).getLinePaintHistoryCount();
        press(activity, "Start again");
        // Start again adds exactly three lines to the canvas history.
        assertEquals(lines + 3, canvas(activity).getLinePaintHistoryCount());
        assertEquals(string(R.string.when), lastText(activity, 0));
        type(activity, answer()[0]);
        // The tally carries over from the first problem to the new one.
        assertEquals("Score 2/2", score(activity));
    }

    @Test
    public void systemModeAsksForWhereTwoLinesMeet() {
        // The system menu item switches modes: a toast, a help dialog, and a prompt drawn after
        // the two equations.
        shadowOf(activity).clickMenuItem(R.id.action_system);
        assertEquals(string(R.string.linear_systems), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.system_help), dialog());
        assertEquals(string(R.string.and), lastText(activity, 0));
        double[] second = line(lastText(activity, 1));
        int[] meet = answer();
        int wrongX = wrong(meet[0]);
        type(activity, wrongX);
        // In system mode a wrong x opens a dialog rather than a toast.
        assertTrue(dialog().startsWith(string(R.string.when_x) + " " + wrongX + ", y =  "));
        type(activity, meet[0]);
        // After the right x, a wrong y gets a toast whose tail is a number within 0.02 of the x
        // just found.
        type(activity, wrong(meet[0], meet[1]));
        String remember = string(R.string.again) + string(R.string.remember) + " ";
        assertEquals(meet[0], Double.parseDouble(ShadowToast.getTextOfLatestToast().substring(remember.length())), 0.02);
        type(activity, meet[1]);
        assertEquals(string(R.string.good), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(second, lastLine(activity), 1e-3);
        assertEquals("Score 5/3", score(activity));

        // Choosing the same item again switches back to single equations.
        shadowOf(activity).clickMenuItem(R.id.action_system);
        assertEquals(string(R.string.linear_equation), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.when), lastText(activity, 0));
    }

    @Test
    public void workedStepsAreDrawnInBothModes() {
        // Read before action_how, because the worked steps draw new texts after the equation.
        int x = answer()[0];
        shadowOf(activity).clickMenuItem(R.id.action_how);
        assertEquals(x + " =  x", lastText(activity, 0));
        shadowOf(activity).clickMenuItem(R.id.action_system);
        int[] meet = answer();
        shadowOf(activity).clickMenuItem(R.id.action_how);
        // The system steps end with x two texts back and y last.
        assertEquals("x = " + meet[0], lastText(activity, 2));
        assertEquals("y = " + meet[1], lastText(activity, 0));
    }

    @Test
    public void instructionsOpenADialog() {
        shadowOf(activity).clickMenuItem(R.id.action_instructions);
        assertEquals(string(R.string.instructions), dialog());
    }

    @Test
    public void scoreResetsFromTheMenuAndPastAHundredAttempts() {
        type(activity, answer()[0]);
        shadowOf(activity).clickMenuItem(R.id.action_score);
        assertEquals("Score 0/0", score(activity));
        press(activity, "Start again");
        int wrong = wrong(answer()[0]);
        // A hundred wrong attempts are all counted.
        for (int i = 0; i < 100; i++) type(activity, wrong);
        assertEquals("Score 0/100", score(activity));
        // The 101st attempt leaves the tally at 0/0 rather than 0/101.
        type(activity, wrong);
        assertEquals("Score 0/0", score(activity));
    }

    @Test
    public void tallyIsKeptWhenTheScreenOpensAgain() {
        type(activity, answer()[0]);
        controller.pause().stop().destroy();
        // A newly built activity still shows the tally, so it is kept outside the destroyed
        // instance.
        assertEquals("Score 1/1", score(Robolectric.buildActivity(MyActivity.class).setup().get()));
    }

    @Test
    public void menuOpensSlopeAndYou() {
        shadowOf(activity).clickMenuItem(R.id.action_slope);
        // getNextStartedActivity hands back started intents one at a time, so each check sees the
        // intent from the item just clicked.
        assertEquals(Slope.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_you);
        assertEquals(You.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interstitialIsLoadedAtStartAndShownByTheInstructions() {
        InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitial");
        // loadAd at setup marks the ad loaded, and show() clears that, so false afterwards means
        // the instructions item showed it.
        assertTrue(ad.isLoaded());
        shadowOf(activity).clickMenuItem(R.id.action_instructions);
        assertFalse(ad.isLoaded());
    }

    @Test
    public void gcfIsTheLargestCommonFactorAndOneForZero() {
        assertEquals(6, activity.gcf(12, 18));
        // With a zero argument gcf gives 1, not 4.
        assertEquals(1, activity.gcf(0, 4));
    }
}
