/*
 * Lets the user enter two lines digit by digit and shows where they cross. The digit handlers and
 * sign feed calculate, whose counter numbers routes six entries in order: the intercept, slope
 * numerator and slope denominator of a red line, then the same three for a blue line. After the
 * third entry it draws the first line and its equation. After the sixth it draws the second line,
 * then either the intersection or a parallel or no-solution message. start_again redraws the axes
 * and resets numbers to 1, while how_to reads the stored coefficients to print the elimination
 * steps.
 */
package eu.calritor.linearequation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.Random;

public class You extends Activity {

	private Random random = new Random();
	Date date = new Date();

	private Canvas mCanvas;
	private Paint pencil;
	private Bitmap mBitmap;
	private int width;
	private int height;
	private int division_spaces;
	private int units = 9;
	private String equation1;
	private String equation2;
	/**
	 * The intersection, set only on the sixth entry when the slopes differ.
	 */
	private double x;
	private double y;
	private ImageView mView;
	private String s_result;
	/**
	 * a and b hold the first line's intercept and slope, a1 and b1 the second's, and c and c1 the
	 * slope numerators. Their zero start values let how_to tell that nothing has been entered.
	 */
	private int a = 0;
	private int a1 = 0;
	private int c;
	private int c1;
	private int number_sign = 1;
	private TextView mScore;
	private int number;
	private Button mButton;
	private double b = 0;
	private double b1 = 0;
	private boolean flag = false;
	private int counter = 0;
	private int score = 0;
	private boolean new_problem = true;
	/**
	 * Which of the six entries the next digit fills; past 6, digits change nothing but this count.
	 */
	private int numbers;

	// simple algorithm to obtain the greatest common factor
	public int gcf(int a, int b) {

		// a and b can have only a common divisor less than the minimum
		int min = Math.min(a, b);

		// initialize with minimun common divisor
		int gcd = 1; // all (random) a and b always have 1 as common divisor

		// iterate through all possibilities

		for (int i = 2; i <= min; i++) {
			// check if i is a divisor for a and b
			if (a % i == 0 && b % i == 0) {
				// The last match is the largest, so it wins; e.g. gcf(12, 18) returns 6.
				gcd = i;
			}
		}
		// With min below 2, including zero or negative input, the result is 1.
		return gcd;
	}

	/**
	 * Each handler only sets its digit and defers to calculate.
	 */
	public void calculate_0(View view) {
		s_result = "0";
		calculate(view);

	}

	public void calculate_1(View view) {
		s_result = "1";
		calculate(view);

	}

	public void calculate_2(View view) {
		s_result = "2";
		calculate(view);

	}

	public void calculate_3(View view) {
		s_result = "3";
		calculate(view);

	}

	public void calculate_4(View view) {
		s_result = "4";
		calculate(view);

	}

	public void calculate_5(View view) {
		s_result = "5";
		calculate(view);

	}

	public void calculate_6(View view) {
		s_result = "6";
		calculate(view);

	}

	public void calculate_7(View view) {
		s_result = "7";
		calculate(view);

	}

	public void calculate_8(View view) {
		s_result = "8";
		calculate(view);

	}

	public void calculate_9(View view) {
		s_result = "9";
		calculate(view);

	}

	/**
	 * Toggles the sign calculate applies; the colour shows the current sign.
	 */
	public void sign(View view) {
		number_sign = -number_sign;
		if (number_sign == -1) {
			mButton.setBackgroundColor(Color.RED);
		} else {
			mButton.setBackgroundColor(Color.GREEN);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		// The square bitmap makes one unit the same pixel length on both axes.
		width = Math.min(width, height);
		height = width;
		mBitmap = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor (0xFFDDFF00);
		pencil = new Paint();
		mView = findViewById(R.id.imageView);
		// Twenty divisions fit nine units each side of the centre plus a margin.
		division_spaces = height / 20;
		pencil.setStrokeWidth(4);
		pencil.setStyle(Paint.Style.FILL_AND_STROKE);
		pencil.setColor(Color.BLACK);
		pencil.setTextSize(9 * division_spaces / 10);

		// Private preferences of this activity, shared only with onPause.
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);

		score = prefs.getInt("score", 0);
		counter = prefs.getInt("counter", 0);
		mScore = findViewById(R.id.score);
		mScore.setText(getString(R.string.score) + " " + score + "/" + counter);

		random.setSeed(date.getTime());

		// Needs the bitmap, canvas, pencil and mView from the lines above.
		start_again(mView);

		mButton = findViewById(R.id.sign);

		help();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_you, menu);
		return true;
	}

	public void help() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(getString(R.string.you1)
				+ "\n"
				+ getString(R.string.you2)
						+ "\n" + getString(R.string.you3) + "\n\n" + getString(R.string.you4));
		alert.show();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_instructions) {
			help();
		}
		if (id == R.id.action_how) {
			how_to();
		}
		// Returns super's result whichever item was handled.
		return super.onOptionsItemSelected(item);
	}

	private void how_to() {
		 // All four coefficients are zero only before any line is entered, or when both lines were
		 // entered as y = 0; start_again does not clear them.
		 if ((a == 0) & (a1 == 0) & (b == 0) & (b1 == 0)) {
			 Toast.makeText(this, getString(R.string.first), Toast.LENGTH_SHORT)
					  .show();
		 }else if (Math.abs(b - b1) < 0.0000000001) {
			 // Equal slopes give no single x and y, so the verdict drawn on the graph is shown.
			 Toast.makeText(this, getString(a == a1 ? R.string.no_solution : R.string.parallel),
					 Toast.LENGTH_SHORT).show();
		 }else{
		// Subtracting the second equation from the first gives 0 = (a - a1) + (b - b1) x, then a1
		// - a = (b - b1) x, then x; e.g. a = 1, b = 2, a1 = 4, b1 = -1 gives 0 = -3 + 3 x, x = 1
		// and y = 1 + 2·1 = 3.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(getString(R.string.substract)
				+ "\n"
				+ equation1
				+ "\n"
				+ equation2
				+ "\n0 = "
				+ (a - a1)
				+ " + ("
				+ (b - b1)
				+ ")  x\n"
				+ getString(R.string.substract2)
				+ " "
				+ (a - a1)
				+ " "
				+ getString(R.string.both_sides)
				+ "\n"
				+ (a1 - a)
				+ " = ("
				+ (b - b1)
				+ ")  x\n"
				+ getString(R.string.divide_both)
				+ " "
				+ (b - b1)
				+ "\nx =  "
				+ x
				+ "\n\n"
				+ getString(R.string.substitution) 
				+ " "
				+ a
				+ " + ("
				+ b
				+ ") ("
				+ x
				+ ") = "
				+ y);
		alert.show();
		 }
	}

	private void cartesian() {

		pencil.setStrokeWidth(4);

		// Wipes the lines and text of the previous pair.
		mCanvas.drawColor(0xFFDDFF00);

		pencil.setColor(Color.BLACK);

		mCanvas.drawLine(width / 2, 0, width / 2,
				height, pencil);

		for (int i = height / 2 - units * division_spaces; i <= height / 2 + units
				* division_spaces; i = i + division_spaces) {
			mCanvas.drawPoint(width / 2 + 2,
					i, pencil);
			mCanvas.drawPoint(width / 2 - 2,
					i, pencil);
		}

		mCanvas.drawLine(width / 2 - height / 2,
				height / 2, width / 2 + height / 2, height / 2, pencil);

		for (int i = width / 2 - units * division_spaces; i <= width / 2 + units
				* division_spaces; i = i + division_spaces) {
			mCanvas.drawPoint(i, height / 2
					+ 2, pencil);
			mCanvas.drawPoint(i, height / 2
					- 2, pencil);
		}

		mCanvas.drawLine(width / 2 - 15,
				height / 2, width / 2 + 15, height / 2, pencil);

	}

	/**
	 * Only the drawing and the entry counter are reset; the last pair's coefficients remain for
	 * how_to.
	 */
	public void start_again(View view) {
		flag = false;
		new_problem = true;
		cartesian();
		numbers = 1;
		mView.setImageBitmap(mBitmap);
	}

	public void calculate(View view) {
		// A signed value from -9 to 9.
		number = number_sign * Integer.parseInt(s_result);

		if (numbers == 1) {
			a = number;
		}

		if (numbers == 2) {
			c = number;
		}

		if (numbers == 3) {
			// A zero denominator sets the slope to 1e9, which draws as a nearly vertical line.
			if (number == 0){
				b = 1000000000;
			}else{
			b = 1.0 * c / number;
			}

			// The sign goes into the text and the magnitude is printed, so a negative slope reads
			// "- 2.0 x" rather than "+ -2.0 x".
			if (b >= 0) {
				equation1 = "y = " + a + " + " + b + " x";
			} else {
				equation1 = "y = " + a + " - " + Math.abs(b) + " x";
			}

			pencil.setColor(Color.RED);

			// Endpoints at x = -units and +units, mapped to pixels with y flipped because screen y
			// grows downward.
			mCanvas.drawLine(width / 2 - division_spaces * units, height / 2
					- (float) (a - units * b) * division_spaces, width / 2
					+ division_spaces * units, height / 2 - (float) (a + units * b)
					* division_spaces, pencil);
			// Thin stroke for text, then 4 again for the next line.
			pencil.setStrokeWidth(1);
			mCanvas.drawText(equation1, 1 * division_spaces, 4 * division_spaces, pencil);
			pencil.setStrokeWidth(4);

			mView.setImageBitmap(mBitmap);
		}

		if (numbers == 4) {
			a1 = number;
		}

		if (numbers == 5) {
			c1 = number;
		}

		if (numbers == 6) {
			if (number == 0){
				b1 = 1000000000;
			}else{
			b1 = 1.0 * c1 / number;
			}

			pencil.setColor(Color.BLUE);

			mCanvas.drawLine(width / 2 - division_spaces * units, height / 2
					- (float) (a1 - units * b1) * division_spaces, width / 2
					+ division_spaces * units, height / 2 - (float) (a1 + units * b1)
					* division_spaces, pencil);
			// Left at 1 here; cartesian resets it to 4 on the next start_again.
			pencil.setStrokeWidth(1);
			if (b1 >= 0) {
				equation2 = "y = " + a1 + " + " + b1 + " x";
			} else {
				equation2 = "y = " + a1 + " - " + Math.abs(b1) + " x";
			}

			mCanvas.drawText(equation2, 1 * division_spaces, 5 * division_spaces,
					pencil);
			mView.setImageBitmap(mBitmap);

			// Slopes are doubles, so they count as equal within 1e-10. Equal intercepts then draw
			// the no_solution text; otherwise the parallel text is drawn.
			if ( Math.abs(b-b1) < 0.0000000001 ){
				if (a==a1){
					mCanvas.drawText(getString(R.string.no_solution), 1 * division_spaces,
							1 * division_spaces, pencil);
				}else{
					mCanvas.drawText(getString(R.string.parallel), 1 * division_spaces,
							1 * division_spaces, pencil);
				}
			}else{
			// Solves a + b x = a1 + b1 x; e.g. a = 1, b = 2, a1 = 4, b1 = -1 gives x = 3 / 3 = 1
			// and y = 3.
			x = 1.0*(a1 - a) / (b - b1);

			y = a + b * x;

			mCanvas.drawText("x = " + x, 1 * division_spaces,
					1 * division_spaces, pencil);
			mCanvas.drawText("y = " + y, 1 * division_spaces,
					2 * division_spaces, pencil);
			// The axes only reach ±units, so a crossing beyond that is not visible and a note says
			// so.
			if ((Math.abs(x) > units) || (Math.abs(y) > units)) {
				mCanvas.drawText(getString(R.string.out_graphic), 1 * division_spaces,
						3 * division_spaces, pencil);
			}
			}

		}
		// Runs after every entry, so the seventh and later digits match no step.
		numbers++;
	}

	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		
		edit.putInt("score", score);
		edit.putInt("counter", counter);
		// Synchronous write of the same keys onCreate reads.
		edit.commit();
	}

}
