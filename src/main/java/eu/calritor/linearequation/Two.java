/*
 * Runs a slope exercise on a square bitmap. onCreate sizes the bitmap to the shorter screen side,
 * loads the saved score and counter, and calls start_again. start_again redraws the axes through
 * cartesian, then has prepare pick two random points and ask for the rise over a shown run. Each
 * digit button stores its digit and calls calculate, which applies the sign toggled by sign and,
 * when the answer matches y2 - y1, draws the line through both points. onPause writes score and
 * counter back under the keys onCreate reads.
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

public class Two extends Activity {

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
	private ImageView mView;
	private String s_result;
	private int number_sign = 1;
	private TextView mScore;
	private int number;
	private Button mButton;
	private boolean flag = false;
	private int counter = 0;
	private int score = 0;
	private boolean new_problem = true;
	private int x1;
	private int x2;
	private int y1;
	private int y2;
	private boolean system = false;
	private double a;
	private double b;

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
				// Each later match overwrites the earlier one, so the largest common divisor wins;
				// e.g. gcf(12, 18) matches at 2, 3 and 6 and returns 6.
				gcd = i;
			}
		}
		// When min is below 2, as for gcf(0, 5) or any negative input, the loop never runs and 1
		// is returned.
		return gcd;
	}

	/**
	 * Each digit handler differs only in the digit it stores as text; calculate parses it and
	 * applies the current sign.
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
	 * Flips the sign that calculate applies to the next digit; the button is red while negative
	 * and green while positive. It uses mButton, which onCreate finds only after start_again.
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
		// Both sides take the shorter screen side, so the bitmap is square and one division_spaces
		// step covers the same pixels on both axes.
		width = Math.min(width, height);
		height = width;
		mBitmap = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor (0xFFDDFF00);
		pencil = new Paint();
		mView = findViewById(R.id.imageView);
		// Twenty divisions across the side leave nine units each way of the centre plus a margin;
		// e.g. a 1080 pixel side gives 54 pixels per unit.
		division_spaces = height / 20;
		pencil.setStrokeWidth(4);
		pencil.setStyle(Paint.Style.FILL_AND_STROKE);
		pencil.setColor(Color.BLACK);
		// Text is 90% of a unit high, so rows drawn one unit apart do not overlap.
		pencil.setTextSize(9 * division_spaces / 10);

		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);

		score = prefs.getInt("score", 0);
		counter = prefs.getInt("counter", 0);
		mScore = findViewById(R.id.score);
		mScore.setText(getString(R.string.score) + " " + score + "/" + counter);

		// The seed is the time held in date, set when the activity object was built, so each
		// launch gets a different sequence of points.
		random.setSeed(date.getTime());

		// Must come after the bitmap, canvas, pencil and mView are set up, because it draws on
		// them and shows the image.
		start_again(mView);

		mButton = findViewById(R.id.sign);

		help();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my, menu);
		return true;
	}

	public void help() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// The message gives the slope formula, then finds the intercept by subtracting m x1 from
		// both sides of y1 = b + m x1.
		alert.setMessage(getString(R.string.two1)
				+ "\n\n(y2 - y1)/(x2 - x1),\n" + getString(R.string.two2)
				+ "\n\n" + getString(R.string.two3)
				+ "\n" + getString(R.string.two4)
						+ "\n             y1            =   b + m x1\n"
						+ getString(R.string.two5)
						+ "\n                 - m x1    =    - m x1\n           ----------------------------\n             y1  - m x1    =  b\n");
		alert.show();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_instructions) {
			help();
		}
		return super.onOptionsItemSelected(item);
	}

	private void cartesian() {

		pencil.setStrokeWidth(4);

		mCanvas.drawColor(0xFFDDFF00);

		pencil.setColor(Color.BLACK);

		mCanvas.drawLine(width / 2, 0, width / 2,
				height, pencil);

		// Tick pairs sit two pixels either side of the vertical axis, one per unit from -units to
		// +units; with a 1080 side and units 9 they run from y = 54 to 1026.
		for (int i = height / 2 - units * division_spaces; i <= height / 2 + units
				* division_spaces; i = i + division_spaces) {
			mCanvas.drawPoint(width / 2 + 2,
					i, pencil);
			mCanvas.drawPoint(width / 2 - 2,
					i, pencil);
		}

		// Spans height pixels centred on width / 2, which is the full width because the bitmap is
		// square.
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

	public void start_again(View view) {
		flag = false;
		new_problem = true;
		cartesian();
		prepare();
	}

	private void prepare() {
		// A thinner stroke for the question text.
		pencil.setStrokeWidth(2);
		// Redraws until both differences are nonzero and the truncated integer quotient q of rise
		// over run is not negative, since Math.abs(q) - q is 0 for q >= 0 and 2|q| otherwise; e.g.
		// rise 3 over run -2 gives q = -1 and is redrawn, while rise 1 over run -2 gives q = 0 and
		// is kept.
		do {
			// nextInt(9) - 4 yields a coordinate from -4 to 4.
			x1 = random.nextInt(9) - 4;
			x2 = random.nextInt(9) - 4;
			y1 = random.nextInt(9) - 4;
			y2 = random.nextInt(9) - 4;
		} while ((x2-x1==0) || (y2-y1==0) || (Math.abs((y2-y1)/(x2-x1))-(y2-y1)/(x2-x1)>0.1));
		pencil.setColor(Color.BLUE);
		// The pad string with x2 appended is cut by the prefix length, so x2 always lands in the
		// same column whatever the width of x1.
		String s = "x :   " + x1 + ("               " + x2)
				.substring(("x :   " + x1).length());
		mCanvas.drawText(s, 1 * division_spaces, 1 * division_spaces, pencil);
		s = "y :   " + y1 + ("               " + y2)
				.substring(("y :   " + y1).length());
		mCanvas.drawText(s, 1 * division_spaces, 2 * division_spaces, pencil);
		// Only the run is printed; the rise is what the user must supply.
		mCanvas.drawText(getString(R.string.two6)+" ? / " + (x2-x1), 1 * division_spaces, 3 * division_spaces, pencil);

		mView.setImageBitmap(mBitmap);

	}

	public void calculate(View view) {
		// The digit is 0 to 9, so a signed answer lies in -9..9, which covers every possible rise
		// of -8..8.
		number = number_sign * Integer.parseInt(s_result);
		if (number == (y2-y1)) {
			pencil.setColor(Color.RED);
			// 1.0 forces floating division so that fractional slopes survive, and a is the
			// intercept from y1 = a + b x1; e.g. points (1,2) and (3,6) give b = 2 and a = 0.
			b = 1.0*(y2-y1)/(x2-x1);
			a = y1-b*x1;
			// The endpoints at x = -units and +units are scaled by division_spaces and subtracted
			// from the centre because screen y grows downward. With a = 0 and b = 2 they fall 18
			// units from the centre, past the bitmap edge, and the canvas clips them.
			mCanvas.drawLine(width/2 - division_spaces*units, height/2 - (float)(a-units*b)*division_spaces, width/2 + division_spaces*units, height/2 - (float)(a+units*b)*division_spaces,pencil);
		}else{
			Toast.makeText(this, getString(R.string.two7), Toast.LENGTH_SHORT).show();
		}
		
		// Done on both branches so the view shows the current bitmap.
		mView.setImageBitmap(mBitmap);
	}

	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();

		edit.putInt("score", score);
		edit.putInt("counter", counter);
		// commit writes synchronously before the pause completes.
		edit.commit();
	}

}
