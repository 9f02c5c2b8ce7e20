/*
 * Helpers shared by the activity tests. press finds a button by its text, and type turns signed
 * digits into presses. The canvas helpers read Robolectric's ShadowCanvas history of the
 * activity's private mCanvas to recover the drawn texts and lines. line parses an equation text
 * and lastLine turns the last drawn segment back into {m, b}, so the two can be compared.
 */
package eu.calritor.linearequation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a person does on a screen and sees on it, for the tests. */
final class Screens {
    /**
     * Groups: 1 the intercept, 2 the sign, 3 the numerator, 4 an optional denominator.
     */
    private static final Pattern LINE = Pattern.compile("y = (-?\\d+) +([+-]) (\\d+)(?:/(\\d+))? +x");

    /** Presses the layout's button that shows this text. */
    static void press(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is case-insensitive and by containment, so the first Button found whose text
        // contains the search text gets clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Types a signed digit: the sign button when the sign must change, then the digit. */
    static void type(Activity activity, int... numbers) {
        for (int number : numbers) {
            // A negative product means the activity's private sign differs from the wanted one;
            // for a sign of 1 and -2, +/- is pressed, then "2". Zero never presses +/-.
            if (number * (int) ReflectionHelpers.getField(activity, "number_sign") < 0) press(activity, "+/-");
            press(activity, String.valueOf(Math.abs(number)));
        }
    }

    static ShadowCanvas canvas(Activity activity) {
        return shadowOf((Canvas) ReflectionHelpers.getField(activity, "mCanvas"));
    }

    static List<String> texts(Activity activity) {
        ShadowCanvas canvas = canvas(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) texts.add(canvas.getDrawnTextEvent(i).text);
        return texts;
    }

    static String lastText(Activity activity, int back) {
        List<String> texts = texts(activity);
        // back 0 is the last text drawn, 1 the one before.
        return texts.get(texts.size() - 1 - back);
    }

    /** The last line drawn on the grid, as {m, b} of y = b + m x in grid units. */
    static double[] lastLine(Activity activity) {
        ShadowCanvas canvas = canvas(activity);
        ShadowCanvas.LinePaintHistoryEvent line = canvas.getDrawnLine(canvas.getLinePaintHistoryCount() - 1);
        // Assumes the segment spans 18 grid units; from (0, 900) to (900, 0), unit = 50, m = 900 /
        // 18 / 50 = 1 and b = (900 - 900) / 2 / 50 = 0.
        double unit = (line.stopX - line.startX) / 18;
        return new double[] {(line.startY - line.stopY) / 18 / unit,
                (line.startX + line.stopX - line.startY - line.stopY) / 2 / unit};
    }

    /** {m, b} of an equation written as "y = b + p/q x". */
    static double[] line(String equation) {
        Matcher matcher = LINE.matcher(equation);
        if (!matcher.matches()) throw new AssertionError(equation);
        // For "y = 3 - 2/5 x", m = 0.4, and the minus sign makes the result {-0.4, 3}.
        double m = Double.parseDouble(matcher.group(3)) / (matcher.group(4) == null ? 1 : Double.parseDouble(matcher.group(4)));
        return new double[] {matcher.group(2).equals("-") ? -m : m, Double.parseDouble(matcher.group(1))};
    }

    static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private Screens() {
    }
}
