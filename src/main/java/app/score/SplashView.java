/*
 * Shows the splash screen: a black LinearLayout centres an AbsoluteLayout sized to the scaled 1440
 * by 2400 design area, with a background and a full-area logo that runs AnimRes.animLogo. When the
 * animation ends, a 100 ms delayed message to StartGameHandler launches ZBreakoutActivity with the
 * menu transition and finishes the splash activity. The scale and offsets come from getScale and
 * then getScreen, using the same portrait-fit rule as the menu. FadeHandler, when it gets a
 * message, adds one more image and then schedules the same start message.
 */
package app.score;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltedor.blockoutxd.Splash;
import com.weltedor.blockoutxd.ZBreakoutActivity;

public class SplashView extends LinearLayout {
	Splash activity;
	int screenWidth, screenHeight, minDimension, maxDimension;
	double scale = 1;
	int offsetX, offsetY;
	ImageView logoView;

	AbsoluteLayout container;

	public int textSize = 70;
	/**
	 * Both handlers are created in field initialisers, so they exist before the constructor body
	 * registers the animation listener; each binds to the Looper of the thread that builds the
	 * view.
	 */
	public FadeHandler fadeHandler = new FadeHandler();
	public StartGameHandler startHandler = new StartGameHandler();

	public SplashView(Context context) {
		super(context);
		// The context must be a Splash activity or this cast throws; StartGameHandler later starts
		// and finishes activities through it.
		activity = (Splash) context;
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xff000000);
		// Must run before container is used below, since setScreen creates it.
		setScreen(context);
		
		container.setBackgroundResource(DrawableRes.splashBackground);
		
		logoView = new ImageView(context);
		logoView.setBackgroundResource(DrawableRes.splashLogo);
		container.addView(logoView, new AbsoluteLayout.LayoutParams((int) (GameConstants.designWidth * scale), (int) (GameConstants.designHeight
				* scale), 0, 0));
		Animation localAnimation = AnimationUtils.loadAnimation(context, AnimRes.animLogo);
		localAnimation.setFillAfter(true);
		// once the logo animation ends, move on to the main screen
		localAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {

				// The switch is deferred by 100 ms through the handler instead of running inside
				// the callback; handleMessage ignores the what value 0.
				startHandler.sendEmptyMessageDelayed(0, 100);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		logoView.startAnimation(localAnimation);
	}

	private int getSoftMenuHeight() {
		int i = 0;
		Resources localResources = getResources();
		int j = localResources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (j > 0) 
			i = localResources.getDimensionPixelSize(j);
		return i;
	}

	public void getScale() {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		WindowManager localWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display localDisplay = localWindowManager.getDefaultDisplay();
		localDisplay.getMetrics(localDisplayMetrics);
		int widthPixels = localDisplayMetrics.widthPixels;
		int heightPixels = localDisplayMetrics.heightPixels;
		if (widthPixels < heightPixels) {
			minDimension = widthPixels;
			maxDimension = heightPixels;
		} else {
			minDimension = heightPixels;
			maxDimension = widthPixels;
		}
		screenWidth = minDimension;
		// Long side plus navigation bar height, as in MenuView, so offsetY is computed against the
		// full height including the bar.
		screenHeight = maxDimension + getSoftMenuHeight();
		// fit the design size into the screen, keeping its aspect ratio
		double d1 = screenWidth * 1.0 / GameConstants.designWidth;
		double d2 = screenHeight * 1.0 / GameConstants.designHeight;
		// Unlike MenuView, no landscape flag is recorded here; only the smaller ratio is kept.
		if (d1 <= d2) {
			scale = d1;
		} else {
			scale = d2;
		}
	}

	public void getScreen() {
		int i = (int) (GameConstants.designWidth * scale);
		int j = (int) (GameConstants.designHeight * scale);
		offsetX = ((screenWidth - i) / 2);
		offsetY = ((screenHeight - j) / 2);
	}

	public void setScreen(Context context) {
		getScale();
		getScreen();
		container = new AbsoluteLayout(context);
		addView(container, new AbsoluteLayout.LayoutParams((int) (GameConstants.designWidth * scale), (int) (GameConstants.designHeight * scale),
				offsetX, offsetY));
	}

	class FadeHandler extends Handler {
		FadeHandler() {
		}

		public void handleMessage(Message Msg) {
			ImageView localImageView = new ImageView(SplashView.this.getContext());
			localImageView.setBackgroundResource(DrawableRes.drawableC0);
			// The added image is 456 by 224 design units at (500, 1450); at scale 0.5 that becomes
			// 228 by 112 pixels at (250, 725).
			SplashView.this.container.addView(localImageView, new AbsoluteLayout.LayoutParams((int)(456 * scale), (int)(224 * scale), (int)(500 * scale), (int)(1450 * scale)));
			SplashView.this.startHandler.sendEmptyMessageDelayed(0, 100);
		}
	}

	class StartGameHandler extends Handler {
		StartGameHandler() {
		}

		public void handleMessage(Message Msg) {
			Intent localIntent = new Intent(activity, ZBreakoutActivity.class);
			activity.startActivity(localIntent);
			activity.overridePendingTransition(AnimRes.animMenuIn, AnimRes.animSplashOut);
			// Finishing the splash activity after starting the menu removes it from the back
			// stack, so Back from the menu does not return to it.
			activity.finish();
		}
	}
}
