/*
 * Shows how slope turns a line through a fixed intercept. prepare() writes y = b + m x with b from
 * -4 to 4 on the square grid, and each digit tap in calculate() draws a red line whose slope is
 * the signed digit divided by 5. Lines accumulate on the bitmap until start_again() repaints it
 * with cartesian() and picks a new intercept. The screen reuses the main layout and its button
 * handlers and opens with the help() explanation. It reads score and counter from its own activity
 * preferences and saves them back without this class changing them.
 */
package eu.calritor.linearequation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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

import java.util.Date;
import java.util.Random;

public class Slope extends Activity {
    private ImageView mView;
    private TextView mScore;
    private Bitmap mBitmap;
    private Button mButton;
    private Canvas mCanvas;
    private Paint pencil;
    private Random random = new Random();
    Date date = new Date();
    private double x;
    private double slope;
    private int yIntercept;
    private int number;
    /**
     * Half-range of the grid in units: ticks and drawn lines span x from -9 to 9.
     */
    private int units = 9;
    private int number_sign = 1;
    /**
     * Pixels per grid unit and the text row height, set to height/20 in onCreate.
     */
    private int division_spaces;
    private int width;
    private int height;
    private String s_result;
    private String equation1;
    private boolean flag = false;
    private int counter = 0;
    private int score = 0;
    private boolean new_problem = true;

    /**
     * Returns the largest i from 2 up to min(a, b) dividing both, or 1 if any argument is zero or
     * one; gcf(6, 4) gives 2.
     */
    public int gcf(int a, int b){
        int gcf = 1;
        for (int i=2; i<= Math.min(a, b); i++) {
            if (a % i == 0 && b % i == 0)
                gcf = i;
        }
        return gcf;
    }
    /**
     * Each digit handler stores its digit as text and calls calculate(), which applies
     * number_sign.
     */
    public void calculate_0(View view) {
        this.s_result="0";
        this.calculate( view );
    }
    public void calculate_1(View view) {
        this.s_result="1";
        this.calculate( view );
    }
    public void calculate_2(View view) {
        this.s_result="2";
        this.calculate( view );
    }
    public void calculate_3(View view) {
        this.s_result="3";
        this.calculate( view );
    }
    public void calculate_4(View view) {
        this.s_result="4";
        this.calculate( view );
    }
    public void calculate_5(View view) {
        this.s_result="5";
        this.calculate( view );
    }
    public void calculate_6(View view) {
        this.s_result="6";
        this.calculate( view );
    }
    public void calculate_7(View view) {
        this.s_result="7";
        this.calculate( view );
    }
    public void calculate_8(View view) {
        this.s_result="8";
        this.calculate( view );
    }
    public void calculate_9(View view) {
        this.s_result="9";
        this.calculate( view );


    }

    /**
     * Flips the sign used for later digits and colours the sign button red for negative and green
     * for positive.
     */
    public void sign(View view) {
        number_sign = -number_sign;
        if (number_sign == -1) {
            mButton.setBackgroundColor(Color.RED);
        }
        else{mButton.setBackgroundColor(Color.GREEN);}
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        // The smaller screen side sets both bitmap dimensions, so the grid is square and centred.
        width = Math.min( width,height);
        height = width;
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(0xffddff00);
        pencil = new Paint();
        mView = findViewById(R.id.imageView);
        division_spaces = height/20;

        pencil.setStrokeWidth(4);
        pencil.setStyle(Paint.Style.FILL_AND_STROKE);
        pencil.setColor( Color.BLACK);
        pencil.setTextSize(division_spaces*9/10);

        // These preferences are keyed to this activity, so the tally is separate from
        // MyActivity's.
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        score=settings.getInt("score", 0);
        counter=settings.getInt("counter", 0);
        mScore = findViewById(R.id.score);
        mScore.setText( getString(R.string.score)+ " " + score+"/"+counter);
        random.setSeed(date.getTime());
        // The first equation is drawn before mButton is looked up; start_again() does not use the
        // button.
        start_again(mView);
        mButton = findViewById(R.id.sign);
        // Shows the explanation at once, so the player sees how a general line becomes slope form
        // before tapping.
        help();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_slope, menu);
        return true;
    }
    /**
     * Builds one message from string resources with a hand-spaced derivation between them. It
     * moves By across and divides by -B to reach y = (-A/B)x - C/B.
     */
    public void help(){

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.slope1) + "\n" + getString(R.string.slope2) + "\n" + getString(R.string.slope4) + "\n" + getString(R.string.slope5) + "\n" + getString(R.string.slope6) + "\n                                         - By        = - By\n\n" +
                "                                 " +
                "  ----------------------------\n                                   Ax        + C   = - By\n\n" + getString(R.string.slope7) + "\n\n                                  (-A/B)x - C/B  = y\n\n" + getString(R.string.slope8));
        alert.show();
    }

    /**
     * Each menu id is checked in turn, and the item is passed on to the superclass in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_instructions) {
            help();
        }

        if (id == R.id.action_two) {
            Intent intent = new Intent(this, eu.calritor.linearequation.Two.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Repaints the bitmap with the background colour, erasing earlier lines. It then draws both
     * axes through the centre, with tick pairs every division_spaces pixels from -9 to 9 units.
     */
    private void cartesian(){
        pencil.setStrokeWidth(4);
        mCanvas.drawColor(0xffddff00);
        pencil.setColor(Color.BLACK);
        mCanvas.drawLine(width / 2, 0, width / 2, height, pencil);
        // y grid
        for(int j=(height/2)-units*division_spaces;j<=(height/2)+units*division_spaces; j=j+division_spaces){
            mCanvas.drawPoint(width / 2 + 2, j, pencil);
            mCanvas.drawPoint(width / 2 - 2, j, pencil);
        }
        // x axis
        mCanvas.drawLine( width/2-height/2, height/2, width/2+height/2, height/2, pencil );
        // x grid
        for(int j=(width/2)-units*division_spaces;j<=(width/2)+units*division_spaces; j=j+division_spaces){
            mCanvas.drawPoint(j, height / 2 + 2, pencil);
            mCanvas.drawPoint(j, height / 2 - 2, pencil);
        }
        // arrow x
        mCanvas.drawLine( width/2-15, height/2, width/2+15, height/2, pencil );
    }
    public void start_again (View view) {
        flag = false;
        new_problem = true;
        cartesian();
        prepare();
    }
    /**
     * Picks b from -4 to 4 and writes the equation with m left symbolic, plus two prompt rows. The
     * stroke drops to 2 for the lines calculate() draws.
     */
    private void prepare (){
        pencil.setStrokeWidth(2);
        yIntercept = random.nextInt(9) - 4;
        pencil.setColor( Color.BLUE);
        equation1 = "y = " + yIntercept + "  + m  x";
        mCanvas.drawText(equation1, division_spaces, division_spaces, pencil);
        mCanvas.drawText( getString(R.string.introduce), division_spaces, division_spaces*2, pencil);
        mCanvas.drawText( getString(R.string.m_graphic), division_spaces, division_spaces*3, pencil);
        mView.setImageBitmap(mBitmap);
    }
    /**
     * Entries run from -9 to 9, so slopes run from -1.8 to 1.8 in steps of 0.2. Pressing 3 with
     * the sign set to -1 gives m = -0.6.
     */
    public void calculate(View view) {
        this.number =  this.number_sign * Integer.parseInt(this.s_result);

        // n = number
        // m = (n/5)
        slope = (1.0*number)/(5);
        pencil.setColor( Color.RED);
        // Ends sit at grid x = ±9. With b = 2 and m = -0.6, the left end is at y = 7.4 and the
        // right at y = -3.4, each scaled by division_spaces and taken from the centre since pixel
        // y grows downward.
        mCanvas.drawLine( width/2-division_spaces*units, height/2-(float)(yIntercept-units*slope)*division_spaces, width/2+division_spaces*units, height/2-(float)(yIntercept+units*slope)*division_spaces, pencil );
        mView.setImageBitmap(mBitmap);
    }
    /**
     * Writes score and counter back with commit(), which stores them before returning.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // We need an Editor object to make preference changes.
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt ("score", score);
        editor.putInt ("counter", counter);
        editor.commit();
    }
}
