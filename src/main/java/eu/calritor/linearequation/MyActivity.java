/*
 * Runs a graphing drill. prepare() picks a random line y = b + m x with an integer root, or in
 * system mode a second line with an integer crossing point, and writes the equations onto a square
 * bitmap whose axes cartesian() draws. The digit buttons feed calculate(), which checks the signed
 * answer, draws the solved line and updates score and counter. The fields are shared state:
 * solutionX, solutionY and the intercepts and slopes set by prepare() are read by calculate() and
 * how_to(), while flag and new_problem track which answer is expected next. Score and counter are
 * read from this activity's preferences in onCreate and written back in onPause.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;
import java.util.Random;

public class MyActivity extends Activity {
    private ImageView mView;
    private TextView mScore;
    private Bitmap mBitmap;
    private Button mButton;
    private Canvas mCanvas;
    private Paint pencil;
    private Random random = new Random();
    /**
     * Created with the activity; its time is the seed for random in onCreate, so each launch gets
     * a different run of problems.
     */
    Date date = new Date();
    /**
     * The answer for x: the root of the first line, or in system mode the crossing point's x,
     * which overwrites that root. calculate() compares input against it after truncation to int.
     */
    private double solutionX;
    private double solutionY;
    private int xIntercept2;
    private int yIntercept;
    private int yIntercept2;
    /**
     * The sign of the first slope, -1 or +1, which decides whether the equation text shows " + "
     * or " - " before the slope's magnitude.
     */
    private int sign;
    private int sign2;
    private int number;
    /**
     * Half-range of the grid in units: ticks run from -9 to 9, and answer lines are drawn between
     * those x values.
     */
    private int units = 9;
    /**
     * Multiplier applied to every entered digit, toggled between 1 and -1 by sign(), so answers
     * span -9 to 9.
     */
    private int number_sign = 1;
    /**
     * Pixels per grid unit, set to height/20, so 9 units each side of centre use 18 of the 20
     * divisions; it is also the text row height.
     */
    private int division_spaces;
    private int width;
    private int height;
    private String s_result;
    private String equation1;
    private String equation2;
    private String fraction;
    private boolean system = false;
    /**
     * True only while a system answer is half done: x was right and y is expected next.
     */
    private boolean flag = false;
    private int counter = 0;
    private int score = 0;
    private int divisor;
    private int divisor2;
    /**
     * Cleared once a problem is solved, so further correct taps add nothing until start_again()
     * sets it again.
     */
    private boolean new_problem = true;
    private double slope;
    private double slope2;
    private InterstitialAd interstitial;

    /**
     * Returns the largest i from 2 up to min(a, b) that divides both, else 1. For example, gcf(6,
     * 4) tests 2, 3 and 4 and returns 2. A zero or one argument leaves the loop empty and gives 1,
     * which is how prepare() rejects zero values.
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
     * Each digit button handler stores its digit as text and hands on to calculate(), which
     * applies the current sign.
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
     * Resets the tally to 0/0, showing an interstitial if one has loaded; the picture is only
     * reattached, not redrawn.
     */
    private void score(){
        displayInterstitial();
        score = 0;
        counter = 0;
        mScore.setText( getString(R.string.score)+ " " + score+"/"+counter);
        mView.setImageBitmap(mBitmap);
    }
    public void sign(View view) {
        number_sign = - number_sign;
        if (number_sign == -1) {mButton.setBackgroundColor(Color.RED);}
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
        // Uses the smaller screen side for both bitmap dimensions, so the drawing area is square
        // and the centre is width/2, height/2.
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

        // getPreferences keys the store to this activity, so these counts are kept apart from the
        // Slope screen's.
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        score=settings.getInt("score", 0);
        counter=settings.getInt("counter", 0);
        mScore = findViewById(R.id.score);
        mScore.setText( getString(R.string.score)+ " " + score+"/"+counter);
        random.setSeed(date.getTime());
        // Draws the first problem before mButton and the ad are set up; neither start_again() nor
        // prepare() touches them.
        start_again(mView);

        mButton = findViewById(R.id.sign);

// Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

// Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

// Begin loading your interstitial.
        interstitial.loadAd(adRequest);

    }


    /**
     * Shows the ad only when it exists and has finished loading, so calls made earlier do nothing.
     */
    public void displayInterstitial() {
        if (interstitial != null &&interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    public void help(){
        displayInterstitial();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.instructions));
        alert.show();
    }

    /**
     * Each menu id is tested separately, and the item is passed on to the superclass whichever id
     * matched.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_instructions) {
            help();
        }
        if (id == R.id.action_system) {
            system();
        }

        if (id == R.id.action_slope) {
            Intent intent = new Intent(this, eu.calritor.linearequation.Slope.class);
            startActivity(intent);
        }
        if (id == R.id.action_you) {
            Intent intent = new Intent(this, eu.calritor.linearequation.You.class);
            startActivity(intent);
        }
        if (id == R.id.action_score) {
            score();
        }
        if (id == R.id.action_how) {
            how_to();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes worked steps in red under the equations. For y = b + m x it shows subtracting b to
     * get -b = m x, then dividing by the slope text. With b = -6 and fraction "  + 3/2", the rows
     * read 6 = + 3/2 x and then 4 = x. In system mode it starts at row 5, below the second
     * equation and joining word on rows 2 and 3, and prints the truncated crossing point.
     */
    private void how_to(){
        if (system != true){
            pencil.setColor( Color.RED);
            mCanvas.drawText( getString(R.string.subtract)+ " "+ yIntercept+" "+getString(R.string.both), division_spaces, division_spaces*4, pencil);
            mCanvas.drawText(-1 * yIntercept +" = " + fraction+ "  x", division_spaces, division_spaces*5, pencil);
            mCanvas.drawText(getString(R.string.divide) +" " + fraction, division_spaces, division_spaces*7, pencil);
            mCanvas.drawText((int) solutionX + " =  x", division_spaces, division_spaces*8, pencil);
        }
        else{
            pencil.setColor( Color.BLUE);
            mCanvas.drawText( getString(R.string.subtract_equation), division_spaces, division_spaces*5, pencil);
            mCanvas.drawText( getString(R.string.as_one), division_spaces, division_spaces*6, pencil);
            mCanvas.drawText("x = " + (int) solutionX , division_spaces, division_spaces*7, pencil);
            pencil.setColor( Color.RED);
            mCanvas.drawText( getString(R.string.subtitute), division_spaces, division_spaces*9, pencil);
            mCanvas.drawText("y = " + (int) solutionY , division_spaces, division_spaces*11, pencil);
        }
        mView.setImageBitmap(mBitmap);
    }
    /**
     * Toggles between single-equation and system mode, showing the system help when turning it on.
     * Either way a new problem is drawn, which also clears flag.
     */
    private void system (){
        system =(system == false);
        if(system){
            Toast.makeText( this, getString(R.string.linear_systems), Toast.LENGTH_SHORT ).show();
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(getString(R.string.system_help));
            alert.show();
        }
        else{
            Toast.makeText( this, getString(R.string.linear_equation), Toast.LENGTH_SHORT ).show();
        }
        start_again (this.mView);
    }
    /**
     * Repaints the whole bitmap with the background colour, erasing all equations and lines. It
     * then draws both axes through the centre, with a tick pair every division_spaces pixels from
     * -9 to 9 units.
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
    private void prepare (){
        pencil.setStrokeWidth(2);
        // Draws x and b from -8 to 8 until their gcf exceeds 1. That needs both to be nonzero with
        // magnitude at least 2, so the slope below never divides by zero and can be printed
        // reduced.
        do {
            solutionX = random.nextInt(17) - 8;
            yIntercept = random.nextInt(17) - 8;
            divisor = gcf(Math.abs(yIntercept), Math.abs((int)solutionX));
        }
        while (divisor == 1 || (Math.abs(solutionX) % divisor) > 0 );
        // The root of y = b + m x is x = -b/m, so m = -b/x makes solutionX the root. For x = 4 and
        // b = -6 this gives m = 1.5.
        slope = ( -1.0 * yIntercept)/ solutionX;

        // The sign of -b times the sign of x, which is the sign of the slope. For b = -6 and x =
        // 4, this is (-6/-6) * (4/4) = +1, matching m = 1.5.
        sign= (-Math.abs(yIntercept) / yIntercept) * ( Math.abs((int)solutionX) / (int)solutionX);
        pencil.setColor( Color.BLUE);
        // When x/divisor is ±1, the reduced slope is whole and is printed without a denominator.
        // Otherwise it is |b/d| over |x/d|, so x = 4, b = -6, d = 2 prints y = -6 + 3/2 x.
        // fraction keeps the same signed slope text for how_to().
        if (Math.abs(solutionX / divisor) == 1 ||
                Math.abs((int)solutionX / divisor) == 0) {
            if (sign > 0) {
                equation1 = "y = " + yIntercept + "  + " + (Math.abs(yIntercept / divisor)) + "   x";
                fraction="  + " +  Math.abs(yIntercept / divisor);
            } else {
                equation1 = "y = " + yIntercept + "  - " + (Math.abs(yIntercept / divisor)) + "   x";
                fraction="  - " +  Math.abs(yIntercept / divisor);
            }
            mCanvas.drawText(equation1, division_spaces, division_spaces, pencil);
        }
        else {
            if (sign > 0) {
                equation1 = "y = " + yIntercept + " + " + (Math.abs(yIntercept / divisor)) + "/" + Math.abs((int) solutionX / divisor) + "  x";
                fraction="  + " +  Math.abs(yIntercept / divisor)+ "/" + Math.abs((int)solutionX / divisor);
            } else {
                equation1 = "y = " + yIntercept + " - " + (Math.abs(yIntercept / divisor)) + "/" + Math.abs((int) solutionX / divisor) + "  x";
                fraction="  - " +  Math.abs(yIntercept / divisor)+ "/" + Math.abs((int)solutionX / divisor);
            }
            mCanvas.drawText(equation1, division_spaces, division_spaces, pencil);
        }
        if (system){
            // Repeats until the second line has a gcf above 1 (so x2 is nonzero) and a different
            // slope (so the crossing formulas don't divide by zero). Both crossing coordinates
            // must also lie within the ±9 grid and within 0.02 of their truncation toward zero,
            // which is what calculate() compares against.
            do {
                xIntercept2 = random.nextInt(17) - 8;
                yIntercept2 = random.nextInt(17) - 8;
                divisor2=gcf(Math.abs(yIntercept2), Math.abs(xIntercept2));
                slope2 = ( -1.0 * yIntercept2)/ xIntercept2;
                // intersection of y = yIntercept + slope * x and y = yIntercept2 + slope2 * x
                solutionX = (yIntercept2 * slope - yIntercept* slope)/(slope * slope - slope * slope2);
                // Equals (m b2 - m2 b)/(m - m2), the first line evaluated at the crossing x.
                solutionY = (yIntercept2 * slope - slope2 * yIntercept)/(slope - slope2);
            }
            while (divisor2 == 1 ||
                    slope == slope2 ||
                    solutionX>9 ||
                    solutionY>9 ||
                    solutionX<-9 ||
                    solutionY<-9 ||
                    Math.abs (1000*(solutionX - (int)solutionX)) > 20 ||
                    Math.abs(1000*(solutionY-(int)solutionY)) > 20 );
            sign2= (-Math.abs(yIntercept2) / yIntercept2) * ( Math.abs(xIntercept2) / xIntercept2);
            pencil.setColor(Color.RED);
            // Only the whole-number test is made here, then the same two text forms as the first
            // equation are used.
            if (Math.abs(xIntercept2/divisor2)== 1) {
                if (sign2 > 0){
                    equation2 = "y = " + yIntercept2 + "  + " + (Math.abs(yIntercept2 / divisor2)) + "   x";
                }
                else {
                    equation2 = "y = " + yIntercept2 + "  - " + (Math.abs(yIntercept2 / divisor2)) + "   x";
                }
                mCanvas.drawText(equation2, division_spaces, division_spaces * 2, pencil);
            }
            else {
                if (sign2 > 0) {
                    equation2 = "y = " + yIntercept2 + " + " + (Math.abs(yIntercept2 / divisor2)) + "/" + Math.abs(xIntercept2 / divisor2) + "   x";
                }
                else{
                    equation2 = "y = " + yIntercept2 + " - " + (Math.abs(yIntercept2 / divisor2)) + "/" + Math.abs(xIntercept2 / divisor2) + "   x";
                }
                mCanvas.drawText(equation2, division_spaces, division_spaces * 2, pencil);
            }
            pencil.setColor( Color.BLACK);
            mCanvas.drawText(getString(R.string.and), division_spaces, division_spaces * 3, pencil);

        }
        else{
            // Single-equation mode writes the prompt on row 2, where a second equation would
            // otherwise go.
            mCanvas.drawText( getString(R.string.when), division_spaces, division_spaces*2, pencil);
        }
        mView.setImageBitmap(mBitmap);
    }
    /**
     * Compares the signed digit with the truncated answers in three cases: a correct y while flag
     * is set, a correct x while flag is clear, and anything else, which counts a miss and explains
     * it.
     */
    public void calculate(View view) {
        this.number =  this.number_sign * Integer.parseInt(this.s_result);
        // Second stage of a system. It redraws equation2 and its line in red because the first
        // stage's cartesian() call erased them, then awards 4.
        if (flag && number ==(int) solutionY ) {
            flag =false;
            pencil.setColor( Color.RED);
            pencil.setColor( Color.RED);
            mCanvas.drawText(equation2, division_spaces, division_spaces * 2, pencil);
            // Draws from grid x -9 to 9. Each end's y value, b2 ∓ 9 m2, is scaled by
            // division_spaces and subtracted from the centre because pixel y grows downward; ends
            // beyond the square are clipped.
            mCanvas.drawLine( width/2-division_spaces*units, height/2-(float)(yIntercept2-units*slope2)*division_spaces, width/2+division_spaces*units, height/2-(float)(yIntercept2+units*slope2)*division_spaces, pencil );
            mView.setImageBitmap(mBitmap);
            Toast.makeText( this, getString(R.string.good), Toast.LENGTH_SHORT ).show();
            score+=4;
            new_problem= false;
            // The attempt counter moves here only when not in system mode.
            if (system == false){
                counter++;
            }
        }
        else if (flag==false && number == (int)solutionX){
            // A correct x scores once per problem. Single mode clears new_problem, while system
            // mode sets flag to ask for y next.
            if (new_problem){
                // Wipes any how_to() steps and the second equation's text before redrawing the
                // first equation with its line.
                cartesian();
                pencil.setColor( Color.BLUE);
                mCanvas.drawText(equation1, division_spaces, division_spaces, pencil);
                mCanvas.drawLine( width/2-division_spaces*units, height/2-(float)(yIntercept-units*slope)*division_spaces, width/2+division_spaces*units, height/2-(float)(yIntercept+units*slope)*division_spaces, pencil );
                mView.setImageBitmap(mBitmap);
                score++;
                counter++;
                // The multiple-of-6 ad check is made only in this branch, so a score reached by
                // the +4 above does not trigger it.
                if (score%6 == 0) displayInterstitial();
                Toast.makeText( this, getString(R.string.good), Toast.LENGTH_SHORT ).show();
                if(system ==true){
                    flag =true;
                }

                else{
                    new_problem= false;
                }
            }
        }
        else {
            if (system == true){
                if (flag){
                    // The right size with the wrong sign gets a short hint; any other value gets a
                    // hint that repeats the solved x.
                    if (Math.abs(number) == Math.abs((int) solutionY)){
                        Toast.makeText( this, getString(R.string.again)+ " "+ getString(R.string.forget), Toast.LENGTH_SHORT ).show();
                    }
                    else {
                        Toast.makeText( this, getString(R.string.again)+ getString(R.string.remember)+ " " + solutionX , Toast.LENGTH_SHORT ).show();
                    }
                }
                else {
                    if (Math.abs(number) == Math.abs((int) solutionX)) {
                        Toast.makeText(this, getString(R.string.again) + " " + getString(R.string.forget), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.again), Toast.LENGTH_SHORT).show();
                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        // Shows y on each line at the entered x, so the player sees the two values
                        // differ. With b = -6, m = 1.5 and an entry of 2, the first value is -3.0.
                        alert.setMessage(getString(R.string.when_x) + " " + number + ", y =  " + (yIntercept * 1.0 + slope * number) + " " + getString(R.string.in_equation) + equation1 + getString(R.string.and_in) + " " + (yIntercept2 * 1.0 + slope2 * number) + " " + getString(R.string.in_equation) + equation2);
                        alert.show();
                    }
                }
            }
            else {
                if (Math.abs(number) == Math.abs(solutionX)){
                    Toast.makeText( this, getString(R.string.again)+ " "+  getString(R.string.forget), Toast.LENGTH_SHORT ).show();
                }

                else{
                    Toast.makeText( this, getString(R.string.again)+ " " + getString(R.string.when_x) + " "+ number + ", y =  " + (yIntercept*1.0+slope*number), Toast.LENGTH_SHORT ).show();
                }

            }
            // Every wrong entry counts as an attempt, so counter grows while score does not.
            counter++;
        }
        // Once attempts pass 100, the tally is reset to 0/0.
        if (counter>100){
            score();
        }
        mScore.setText( getString(R.string.score)+ " " + score+"/"+counter);
        mView.setImageBitmap(mBitmap);
    }
    /**
     * Saves the tally with commit(), which writes before returning, so the counts are stored
     * before the activity can be killed after pausing.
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
