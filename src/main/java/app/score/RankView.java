/*
 * Builds the ranking screen: a black view that letterboxes a background box of fixed design size,
 * scaled to fit the screen, with a scrolling column of ten score rows plus reset and back buttons.
 * setScreen measures the display, picks one scale factor and creates the nested layouts. setInit
 * then places every child at design coordinates multiplied by that factor and fills the rows from
 * the activity's ScoreLoader. The reset button asks for confirmation, wipes the stored scores and
 * rewrites the rows from the reloaded values.
 */
package app.score;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltedor.blockoutxd.ZRankActivity;
import app.widget.ImageButtonView;

public class RankView extends LinearLayout {

    /**
     * Left and top margins that center the scaled design box on the screen, set by getScreen.
     */
    int offsetX;
    int offsetY;
    AbsoluteLayout contentLayout;
    AbsoluteLayout rootLayout;

    /**
     * Display size forced into portrait order, so screenWidth is always the shorter side and
     * screenHeight the longer.
     */
    int screenWidth;
    int screenHeight;

    int shortSide;
    /**
     * Longer screen side plus the navigation bar height, used as the height available for layout.
     */
    int totalHeight;
    int layoutOffsetY;

    /**
     * Factor from design units to pixels; every position and size in setInit is a design value
     * multiplied by it.
     */
    double scale = 1.0;
    /**
     * Set to true when the width, not the height, decides the scale.
     */
    boolean widthLimited = false;
    boolean sizeChecked = false;

    /**
     * Row text size in pixels; it starts at the design value and is rescaled by updateTextSize
     * before the labels are made.
     */
    public int textSize = 90;


    TextView rank1Label;
    TextView rank2Label;
    TextView rank3Label;
    TextView rank4Label;
    TextView rank5Label;
    TextView rank6Label;
    TextView rank7Label;
    TextView rank8Label;
    TextView rank9Label;
    TextView rank10Label;


    ZRankActivity activity;

    /**
     * setScreen must run before setInit because it computes scale and creates contentLayout, which
     * setInit uses. The context must be a ZRankActivity whose scoreLoader is already set, as setInit
     * reads scores through it.
     */
    public RankView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setScreen(context);
        activity = (ZRankActivity)context;
        setInit(context);
    }

    /**
     * Reads the platform's navigation bar height resource; getIdentifier returns 0 when the
     * resource is absent, and then the method reports 0 pixels.
     */
    private int getSoftMenuHeight() {
        Resources res = getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * Scales the 90-unit design text size, so scale 0.5 gives 45 px; the cast truncates toward
     * zero.
     */
    public void updateTextSize(){
        textSize  = (int)(90 * scale);
    }


    /**
     * Takes the smaller of the width and height ratios so the whole design box fits both ways. For
     * example, if shortSide is half the design width and totalHeight is 0.6 of the design height,
     * scW is 0.5 and scH is 0.6, so scale becomes 0.5 and widthLimited is set.
     */
    public void getScale() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)this.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Orientation is ignored: the smaller dimension is always treated as the width.
        if (w < h) {
            screenWidth = w;
            screenHeight = h;
        } else {
            screenWidth = h;
            screenHeight = w;
        }

        shortSide = screenWidth;
 
        // Adds the navigation bar height from getSoftMenuHeight, so the height budget counts that
        // strip as usable space.
        totalHeight = screenHeight + getSoftMenuHeight();

        double scW = 1.0D * shortSide / GameConstants.designWidth;
        double scH = 1.0D * totalHeight / GameConstants.designHeight;
        if (scW <= scH) {
            scale = scW;
            widthLimited = true;
        } else {
            scale = scH;
        }
    }
    /**
     * Centers the scaled box: with shortSide 1080 and a scaled width of 1000, offsetX is (1080 -
     * 1000) / 2 = 40. Because scale is the smaller ratio, the scaled box does not exceed the
     * available size, and the offsets stay at zero or above.
     */
    public void getScreen() {
        int w3 = (int)(GameConstants.designWidth * scale);
        int h3 = (int)(GameConstants.designHeight * scale);
        offsetX = (shortSide - w3) / 2;
        offsetY = (totalHeight - h3) / 2;
    }

        /**
         * All positions below are design coordinates multiplied by scale, so the layout keeps its
         * proportions on any screen size.
         */
        public void setInit(Context context) {
            // The black background shows around the centered content box wherever the screen's
            // proportions differ from the design's.
            setBackgroundColor(0xff000000);

            contentLayout.setBackgroundResource(DrawableRes.rankBackground);


            // textSize must be rescaled here, before the labels read it.
            updateTextSize();


            // Vertical spacing between rows; row n (counting from 1) sits at (n - 1) * rowHeight
            // inside the scrolling layout.
            int rowHeight = (int)(174 * scale);

            // Both buttons share the design y of 2080, with reset on the left at x 50 and back at
            // x 1090.
            ImageButtonView resetBtn = new ImageButtonView(context);
            resetBtn.setImages(DrawableRes.resetButton, DrawableRes.resetButtonPressed);
            resetBtn.setOnClickListener(resetClickListener);
            contentLayout.addView(resetBtn,  new AbsoluteLayout.LayoutParams(
                    (int)(300  * scale), //width
                    (int)(300  * scale), //height
                    (int)(50 * scale),
                    (int)(2080 * scale) ));


            ImageButtonView backBtn = new ImageButtonView(context);
            backBtn.setImages(DrawableRes.backButton, DrawableRes.backButtonPressed);
            backBtn.setOnClickListener(backClickListener);
            contentLayout.addView(backBtn,  new AbsoluteLayout.LayoutParams(
                    (int)(300  * scale), //width
                    (int)(300  * scale), //height
                    (int)(1090 * scale),
                    (int)(2080 * scale) ));

            // A fixed 840 by 840 design-unit window; the ten rows span 9 * 174 + 120 = 1686 design
            // units, so the lower rows are reached by scrolling.
            ScrollView scrollV = new ScrollView(context);

            contentLayout.addView(scrollV,  new AbsoluteLayout.LayoutParams(
                    (int)(840  * scale), //width
                    (int)(840 * scale), //height
                    (int)(500 * scale),
                    (int)(720 * scale) ));



            // Holds the rows at absolute positions and is the ScrollView's single child, since a
            // ScrollView accepts only one.
            AbsoluteLayout menuLayout = new AbsoluteLayout(context);

            scrollV.addView(menuLayout);


            // Each row is one line of white, pixel-sized text, cut with an ellipsis at the end if
            // it is wider than its 900-unit slot.
            rank1Label = new TextView(context);
            rank1Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize);
            rank1Label.setTextColor(0xffffffff);
            rank1Label.setSingleLine(true);
            rank1Label.setEllipsize(TruncateAt.END);
            menuLayout.addView(rank1Label,  new AbsoluteLayout.LayoutParams(
                    (int)(900  * scale), //width
                    (int)(120  * scale), //height
                    0,
                    0));

            rank2Label = new TextView(context);
            rank2Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize);
            rank2Label.setTextColor(0xffffffff);
            rank2Label.setSingleLine(true);
            rank2Label.setEllipsize(TruncateAt.END);
            menuLayout.addView(rank2Label,  new AbsoluteLayout.LayoutParams(
                    (int)(900  * scale), //width
                    (int)(120  * scale), //height
                    0,
                    rowHeight ));

            rank3Label = new TextView(context);
            rank3Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize);
            rank3Label.setTextColor(0xffffffff);
            rank3Label.setSingleLine(true);
            rank3Label.setEllipsize(TruncateAt.END);
            menuLayout.addView(rank3Label,  new AbsoluteLayout.LayoutParams(
                    (int)(900  * scale), //width
                    (int)(120  * scale), //height
                    0,
                    (int)(rowHeight * 2) ));

            rank4Label = new TextView(context);
            rank4Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize);
            rank4Label.setTextColor(0xffffffff);
            rank4Label.setSingleLine(true);
            rank4Label.setEllipsize(TruncateAt.END);
            menuLayout.addView(rank4Label,  new AbsoluteLayout.LayoutParams(
                    (int)(900  * scale), //width
                    (int)(120  * scale), //height
                    0,
                    (int)(rowHeight * 3) ));

            rank5Label = new TextView(context);
            rank5Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            rank5Label.setTextColor(0xffffffff);
            rank5Label.setSingleLine(true);
            rank5Label.setEllipsize(TruncateAt.END);
            menuLayout.addView(rank5Label,  new AbsoluteLayout.LayoutParams(
                    (int)(900  * scale), //width
                    (int)(120  * scale), //height
                    0,
                    (int)(rowHeight * 4) ));


            rank6Label = new TextView(context);
            rank6Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize);
            rank6Label.setTextColor(0xffffffff);
            rank6Label.setSingleLine(true);
            rank6Label.setEllipsize(TruncateAt.END);
            menuLayout.addView(rank6Label,  new AbsoluteLayout.LayoutParams(
                    (int)(900  * scale), //width
                    (int)(120  * scale), //height
                    0,
                    (int)(rowHeight * 5) ));

            rank7Label = new TextView(context);
            rank7Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize);
            rank7Label.setTextColor(0xffffffff);
            rank7Label.setSingleLine(true);
            rank7Label.setEllipsize(TruncateAt.END);
            menuLayout.addView(rank7Label,  new AbsoluteLayout.LayoutParams(
                    (int)(900  * scale), //width
                    (int)(120  * scale), //height
                    0,
                    (int)(rowHeight * 6) ));

            rank8Label = new TextView(context);
            rank8Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize);
            rank8Label.setTextColor(0xffffffff);
            rank8Label.setSingleLine(true);
            rank8Label.setEllipsize(TruncateAt.END);
            menuLayout.addView(rank8Label,  new AbsoluteLayout.LayoutParams(
                    (int)(900  * scale), //width
                    (int)(120  * scale), //height
                    0,
                    (int)(rowHeight * 7) ));

            rank9Label = new TextView(context);
            rank9Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize);
            rank9Label.setTextColor(0xffffffff);
            rank9Label.setSingleLine(true);
            rank9Label.setEllipsize(TruncateAt.END);
            menuLayout.addView(rank9Label,  new AbsoluteLayout.LayoutParams(
                    (int)(900  * scale), //width
                    (int)(120  * scale), //height
                    0,
                    (int)(rowHeight * 8) ));

            rank10Label = new TextView(context);
            rank10Label.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textSize);
            rank10Label.setTextColor(0xffffffff);
            rank10Label.setSingleLine(true);
            rank10Label.setEllipsize(TruncateAt.END);
            menuLayout.addView(rank10Label,  new AbsoluteLayout.LayoutParams(
                    (int)(900  * scale), //width
                    (int)(120  * scale), //height
                    0,
                    (int)(rowHeight * 9) ));

            // getRank is called only to refresh scoreLoader.scores; its return value is not used.
            // The rows show the ten stored values in rank order, with 0 for any rank that has no
            // saved score.
            activity.scoreLoader.getRank(0);
            rank1Label.setText("1 : " + activity.scoreLoader.scores[0]);
            rank2Label.setText("2 : " + activity.scoreLoader.scores[1]);
            rank3Label.setText("3 : " + activity.scoreLoader.scores[2]);
            rank4Label.setText("4 : " + activity.scoreLoader.scores[3]);
            rank5Label.setText("5 : " + activity.scoreLoader.scores[4]);
            rank6Label.setText("6 : " + activity.scoreLoader.scores[5]);
            rank7Label.setText("7 : " + activity.scoreLoader.scores[6]);
            rank8Label.setText("8 : " + activity.scoreLoader.scores[7]);
            rank9Label.setText("9 : " + activity.scoreLoader.scores[8]);
            rank10Label.setText("10 : " + activity.scoreLoader.scores[9]);

        }

        /**
         * Creates rootLayout, sized to the scaled design box at the centering offsets, then
         * contentLayout inside it with the same size, which setInit fills.
         */
        public void setScreen(Context context) {

            getScale();
            getScreen();

            // Multiplying by 0 makes this offset always 0, so contentLayout starts at the top of
            // rootLayout.
            layoutOffsetY = (int)(scale * 0);

            rootLayout = new AbsoluteLayout(context);

            AbsoluteLayout.LayoutParams prmLayout =
                    new AbsoluteLayout.LayoutParams(
                            (int)(GameConstants.designWidth * scale), // width
                            (int)(GameConstants.designHeight * scale), // height
                            offsetX, offsetY);

            addView(rootLayout, prmLayout);


            contentLayout = new AbsoluteLayout(context);

            AbsoluteLayout.LayoutParams prmLayout2 =
                    new AbsoluteLayout.LayoutParams(
                            (int)(GameConstants.designWidth * scale), // width
                            (int)(GameConstants.designHeight * scale), // height
                            0,
                            layoutOffsetY
                    );

            rootLayout.addView(contentLayout, prmLayout2);

        }


    /**
     * Plays the click sound through the sound player held statically in MenuView, then closes the
     * ranking activity.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            MenuView.soundPlayer.playSound(SoundPlayer.soundClick);
            activity.finish();


        }
    };

    /**
     * Shows a confirmation dialog; nothing is cleared until its "OK" button is pressed.
     */
    public View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            MenuView.soundPlayer.playSound(SoundPlayer.soundClick);

            AlertDialog.Builder builder=new AlertDialog.Builder(activity);
            builder.setTitle(getResources().getString(StringRes.stringAppName));
            builder.setIcon(DrawableRes.dialogIcon);
            builder.setMessage("Do you want to reset Score ?");
            // The "Cancel" handler is empty, so pressing it only dismisses the dialog.
            builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the same preferences file that ScoreLoader reads scores from.
                    final SharedPreferences prefs =
                            getContext().getSharedPreferences(
                            GameConstants.rankPrefKey, 0);
                    SharedPreferences.Editor editor = prefs.edit();

                    // clear removes every score entry in that file, while the name file that
                    // ScoreStore writes under namePrefKey is not touched. commit writes
                    // synchronously, so the clear is done before the reload below.
                    editor.clear();
                    editor.commit();


                    Toast toast = Toast.makeText(getContext(),
                            "Cleared all score !", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();


                    // With the file empty, each getInt falls back to its default 0, so every row
                    // is rewritten to show 0, now with a "Top" prefix.
                    activity.scoreLoader.getRank(0);
                    rank1Label.setText("Top 1 : " + activity.scoreLoader.scores[0]);
                    rank2Label.setText("Top 2 : " + activity.scoreLoader.scores[1]);
                    rank3Label.setText("Top 3 : " + activity.scoreLoader.scores[2]);
                    rank4Label.setText("Top 4 : " + activity.scoreLoader.scores[3]);
                    rank5Label.setText("Top 5 : " + activity.scoreLoader.scores[4]);
                    rank6Label.setText("Top 6 : " + activity.scoreLoader.scores[5]);
                    rank7Label.setText("Top 7 : " + activity.scoreLoader.scores[6]);
                    rank8Label.setText("Top 8 : " + activity.scoreLoader.scores[7]);
                    rank9Label.setText("Top 9 : " + activity.scoreLoader.scores[8]);
                    rank10Label.setText("Top 10 : " + activity.scoreLoader.scores[9]);

                }
            });
            builder.show();

        }
    };


}
