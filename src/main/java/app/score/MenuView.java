/*
 * Builds the main menu as a full-screen LinearLayout that centres one AbsoluteLayout, sized to the
 * 1440 by 2400 design space times a screen scale. The constructor must run setScreen first, which
 * computes the scale and offsets and creates the container. It then takes the activity, reads the
 * sound and vibration options, and only after that creates the sound player and calls setInit,
 * which places the version text, title and three buttons at scaled design coordinates. Play and
 * Help start other activities with the same transition animations, and Exit finishes the hosting
 * activity.
 */
package app.score;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltedor.blockoutxd.ZBreakoutActivity;
import com.weltedor.blockoutxd.ZGameActivity;
import com.weltedor.web.WebG_EActivity;
import com.weltedor.web.WebG_KActivity;
import com.weltedor.web.WebSActivity;

import java.util.Locale;

import app.widget.ImageButtonView;

public class MenuView extends LinearLayout {
	public ZBreakoutActivity activity = null;

	/**
	 * screenWidth is always the shorter display side, and screenHeight is the longer side plus the
	 * navigation bar height, so the layout assumes portrait whatever the current rotation.
	 */
	int screenWidth, screenHeight, minDimension, maxDimension;
	/**
	 * Design-to-pixel factor set by getScale; every position and size in setInit is a design
	 * coordinate multiplied by it.
	 */
	double scale = 1;
	boolean isLandscape = false;
	int offsetX, offsetY;
	boolean isRunning = false;

	/**
	 * Static, so constructing another MenuView replaces these shared instances.
	 */
	public static Vibrator vibrator;
	public static SoundPlayer soundPlayer;
	AbsoluteLayout container;

	TextView versionText;
	ImageView titleImage;

	ImageButtonView playButton;
	ImageButtonView exitButton;
	ImageButtonView helpButton;

	boolean soundOn = true;
	boolean vibrationOn = true;

	/**
	 * Text size in pixels at scale 1; updateTextSize rescales it before setInit uses it for the
	 * version label.
	 */
	public int textSize = 70;

	public MenuView(Context context) {
		super(context);

		setGravity(Gravity.CENTER);
		setScreen(context);

		// The context must be a ZBreakoutActivity or this cast throws; getOption reads preferences
		// through activity, so the cast must come before it.
		activity = (ZBreakoutActivity) context;
		getOption();

		soundPlayer = new SoundPlayer(context);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// setInit uses container and scale from setScreen; calling it before setScreen would throw
		// a NullPointerException on container.
		setInit(context);
	}

	public View.OnClickListener onPlayClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (soundOn)
				soundPlayer.playSound(SoundPlayer.soundClick);
			Intent localIntent = new Intent(getContext(), ZGameActivity.class);
			localIntent.putExtra("GAMEMODE", 1);
			activity.startActivity(localIntent);
			// Must follow startActivity, so the new screen enters with animScreenIn while the menu
			// leaves with animMenuOut.
			activity.overridePendingTransition(AnimRes.animScreenIn, AnimRes.animMenuOut);
		}
	};

	public View.OnClickListener onExitClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Closes the menu activity directly, without the click sound the other buttons play.
			activity.finish();
		}
	};

	public View.OnClickListener onHelpClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (soundOn)
				soundPlayer.playSound(SoundPlayer.soundClick);
			Intent localIntent;
			if (!GameConstants.soundEnabled) { 
				localIntent = new Intent(getContext(), WebSActivity.class);
			}
			else {

				// Korean help page for Korean locales, English otherwise
				Locale locale = getResources().getConfiguration().locale; 
				String language = locale.getLanguage();

				if (language.equals("ko"))
					localIntent = new Intent(getContext(), WebG_KActivity.class);
				else
					localIntent = new Intent(getContext(), WebG_EActivity.class);
			}
			activity.startActivity(localIntent);
			activity.overridePendingTransition(AnimRes.animScreenIn, AnimRes.animMenuOut);
		}
	};

	/**
	 * Looks up the system dimension navigation_bar_height; getIdentifier returns 0 when it is
	 * absent, which leaves the result at 0.
	 */
	private int getSoftMenuHeight() {
		int i = 0;
		Resources localResources = getResources();
		int j = localResources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (j > 0)
			i = localResources.getDimensionPixelSize(j);
		return i;
	}

	public void updateTextSize() {
		// Scales the 70-pixel base size and truncates it; at scale 0.75 this gives (int) 52.5 =
		// 52.
		textSize = (int) (scale * 70);
	}

	public void getOption() {
		// Mode 0 is the private mode; both options default to true when they have never been
		// saved.
		SharedPreferences prefs = activity.getSharedPreferences(GameConstants.optionPrefKey, 0);
		soundOn = prefs.getBoolean("SOUND", true);
		vibrationOn = prefs.getBoolean("VIBRATION", true);

	}

	public void getScale() {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		WindowManager localWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display localDisplay = localWindowManager.getDefaultDisplay();
		localDisplay.getMetrics(localDisplayMetrics);
		int widthPixels = localDisplayMetrics.widthPixels;
		int heightPixels = localDisplayMetrics.heightPixels;
		// Orders the two sides so the shorter becomes the width, whichever way the device is
		// turned.
		if (widthPixels < heightPixels) {
			minDimension = widthPixels;
			maxDimension = heightPixels;
		} else {
			minDimension = heightPixels;
			maxDimension = widthPixels;
		}
		screenWidth = minDimension;
		screenHeight = maxDimension + getSoftMenuHeight();
		// fit the design size into the screen, keeping its aspect ratio
		double d1 = screenWidth * 1.0 / GameConstants.designWidth;
		double d2 = screenHeight * 1.0 / GameConstants.designHeight;
		// Example: a 1080 by 2220 display with a 126-pixel navigation bar gives screenHeight 2346,
		// d1 = 0.75 and d2 = 0.9775, so the width ratio wins, scale becomes 0.75 and isLandscape
		// becomes true.
		if (d1 <= d2) {
			scale = d1;
			isLandscape = true;
		} else {
			scale = d2;
		}
	}

	public void getScreen() {
		// With the example scale of 0.75, the scaled area is 1080 by 1800, so offsetX = 0 and
		// offsetY = (2346 - 1800) / 2 = 273, which centres the design area on the longer axis.
		int i = (int) (GameConstants.designWidth * scale);
		int j = (int) (GameConstants.designHeight * scale);
		offsetX = ((screenWidth - i) / 2);
		offsetY = ((screenHeight - j) / 2);
	}

	public void setInit(Context context) {

		// Shared left margin in design units, used by both the version label and the exit button.
		int w = 60;
		setBackgroundColor(0xff000000);
		container.setBackgroundResource(DrawableRes.menuBackground);
		
		updateTextSize();

		// Fallback text shown when the package lookup throws NameNotFoundException, which the
		// catch below swallows.
		String versionName = "1.0";
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pkgInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e) { 
		}

		versionText = new TextView(context);
		versionText.setTextColor(Color.DKGRAY);
		versionText.setGravity(Gravity.LEFT);
		versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		versionText.setText("Ver " + versionName);
		// Each LayoutParams here takes width, height, x and y as design units times scale; at
		// scale 0.75 this label is 450 by 67 pixels at (45, 1125).
		container.addView(versionText, new AbsoluteLayout.LayoutParams((int) (600 * scale), (int) (90 * scale), (int) (w*scale),
				(int) (1500 * scale)));

		
		titleImage = new ImageView(getContext());
		titleImage.setBackgroundResource(DrawableRes.menuTitle);
		container.addView(titleImage, new AbsoluteLayout.LayoutParams((int) (1200 * scale), (int) (300 * scale), (int) (120*scale),
				(int) (255 * scale)));
		Animation args = AnimationUtils.loadAnimation(getContext(), AnimRes.animTitle);
		// setFillAfter keeps the title at the animation's final state instead of snapping back
		// when it ends.
		args.setFillAfter(true);
		titleImage.startAnimation(args);

		playButton = new ImageButtonView(context);
		playButton.setImages(DrawableRes.playButton, DrawableRes.playButtonPressed);
		playButton.setOnClickListener(onPlayClick);
		container.addView(playButton, new AbsoluteLayout.LayoutParams((int) (660 * scale), (int) (240 * scale), (int) (365*scale),
				(int) (1650 * scale)));

		exitButton = new ImageButtonView(context);
		exitButton.setImages(DrawableRes.exitButton, DrawableRes.exitButtonPressed);
		exitButton.setOnClickListener(onExitClick);
		container.addView(exitButton, new AbsoluteLayout.LayoutParams((int) (280 * scale), (int) (280 * scale), (int) (w*scale),
				(int) (2050 * scale)));

		helpButton = new ImageButtonView(context);
		helpButton.setImages(DrawableRes.helpButton, DrawableRes.helpButtonPressed);
		helpButton.setOnClickListener(onHelpClick);
		// Help sits at x 1100 with width 280, so its right edge is at 1380 of the 1440-unit design
		// width.
		container.addView(helpButton, new AbsoluteLayout.LayoutParams((int) (280 * scale), (int) (280 * scale), (int) (1100 * scale),
				(int) (2050 * scale)));

	}

	public void setScreen(Context context) {
		getScale();
		getScreen();
		container = new AbsoluteLayout(context);
		// The offsets from getScreen centre the container; getScale must run before getScreen
		// because the offsets depend on scale.
		addView(container, new AbsoluteLayout.LayoutParams((int) (GameConstants.designWidth * scale),
				(int) (GameConstants.designHeight * scale), offsetX, offsetY));
	}

}
