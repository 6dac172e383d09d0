/*
 * Drawable resource IDs held as public static ints, which views pass to setBackgroundResource or
 * ImageButtonView.setImages. The fields are not final, so code can reassign one, and every later
 * lookup through that field sees the new value. A value that names no drawable makes
 * setBackgroundResource throw Resources.NotFoundException when the view is built.
 */
package app.score;

public abstract class DrawableRes {
	//image_drawable
	public static int drawableA = 0x7f070076;
	public static int drawableB = 0x7f070077;
	public static int drawableC = 0x7f070078;
	public static int drawableD = 0x7f070079;
	public static int drawableE = 0x7f07007a;
	public static int drawableF = 0x7f07007b;
	public static int drawableG = 0x7f07007c;
	public static int drawableH = 0x7f07007d;
	public static int drawableI = 0x7f07007e;
	public static int drawableJ = 0x7f07007f;
	public static int drawableK = 0x7f070080;
	public static int drawableL = 0x7f070081;
	/**
	 * Normal and pressed images for the menu Play button; MenuView passes them to setImages in
	 * that order.
	 */
	public static int playButton = 0x7f070086;
	public static int playButtonPressed = 0x7f070087;
	public static int drawableO = 0x7f070093;
	public static int drawableP = 0x7f070094;
	public static int drawableQ = 0x7f070095;
	public static int drawableR = 0x7f070096;
	public static int drawableS = 0x7f070097;
	public static int drawableT = 0x7f070098;
	public static int drawableU = 0x7f070099;
	public static int drawableV = 0x7f07009a;
	public static int drawableW = 0x7f07009b;
	public static int drawableX = 0x7f07009c;
	public static int drawableY = 0x7f07009d;
	public static int drawableZ = 0x7f07009e;

	//image_drawable
	public static int drawableA0 = 0x7f0700c9;
	public static int drawableB0 = 0x7f0700ca;
	/**
	 * Image that SplashView.FadeHandler adds at 456 by 224 design units.
	 */
	public static int drawableC0 = 0x7f0700f0;
	public static int drawableD0 = 0x7f07011c;
	public static int drawableE0 = 0x7f07011d;

	//image_drawable
	public static int drawableSlotA = 0x7f07005a; 
	public static int drawableSlotB = 0x7f07005b; 
	/**
	 * Background of the scaled menu container; MenuView.setInit sets it before adding its widgets.
	 */
	public static int menuBackground = 0x7f07005c; 
	public static int drawableSlotD = 0x7f07005e; 
	public static int drawableSlotE = 0x7f07005f; 
	public static int drawableSlotF = 0x7f070061; 
	public static int drawableSlotG = 0x7f070062; 
	public static int drawableSlotH = 0x7f070063; 
	public static int drawableSlotI = 0x7f070064; 
	public static int drawableSlotJ = 0x7f070065; 
	public static int drawableSlotK = 0x7f070066; 
	public static int drawableSlotL = 0x7f070067; 
	public static int drawableSlotM = 0x7f070068; 
	public static int drawableSlotN = 0x7f070069; 
	public static int drawableSlotO = 0x7f07006a; 
	public static int drawableSlotP = 0x7f07006b; 
	public static int drawableSlotQ = 0x7f07006c; 
	public static int drawableSlotR = 0x7f07006d; 
	public static int drawableSlotS = 0x7f07006e; 
	public static int drawableSlotT = 0x7f07006f; 
	public static int drawableSlotU = 0x7f070070; 
	public static int drawableSlotV = 0x7f070071; 
	public static int drawableSlotW = 0x7f070072; 
	public static int drawableSlotX = 0x7f070073; 
	public static int drawableSlotY = 0x7f070074; 
	public static int drawableSlotZ = 0x7f070075; 


	//image_drawable
	public static int drawableSlotA0 = 0x7f07009f; 
	public static int drawableSlotB0 = 0x7f0700a2; 
	public static int drawableSlotC0 = 0x7f0700a3; 
	public static int drawableSlotD0 = 0x7f0700a4; 
	public static int drawableSlotE0 = 0x7f0700a5; 
	public static int drawableSlotF0 = 0x7f0700a6; 
	public static int drawableSlotG0 = 0x7f0700ab; 
	/**
	 * Background of the splash container, which sits under the full-area logo.
	 */
	public static int splashBackground = 0x7f0700ac; 
	/**
	 * Title image that MenuView lays out at 1200 by 300 design units and animates with
	 * AnimRes.animTitle.
	 */
	public static int menuTitle = 0x7f0700af; 
	/**
	 * Logo that SplashView stretches over the whole 1440 by 2400 design area and runs through
	 * AnimRes.animLogo.
	 */
	public static int splashLogo = 0x7f0700b0; 
	/**
	 * Help button pair, normal then pressed, in the order MenuView passes them to setImages.
	 */
	public static int helpButton = 0x7f0700b9; 
	public static int helpButtonPressed = 0x7f0700ba; 
	public static int drawableSlotM0 = 0x7f0700bb; 
	public static int drawableSlotN0 = 0x7f0700bc; 
	/**
	 * Exit button pair, in the same normal-then-pressed order.
	 */
	public static int exitButton = 0x7f0700bd; 
	public static int exitButtonPressed = 0x7f0700be; 
	public static int drawableSlotQ0 = 0x7f0700bf; 
	public static int drawableSlotR0 = 0x7f0700c0; 
	public static int drawableSlotS0 = 0x7f0700c1; 
	public static int drawableSlotT0 = 0x7f0700c2; 
	public static int drawableSlotU0 = 0x7f0700c3; 
	public static int drawableSlotV0 = 0x7f0700c4; 
	public static int drawableSlotW0 = 0x7f0700c5; 
	public static int drawableSlotX0 = 0x7f0700c6; 
	public static int drawableSlotY0 = 0x7f0700c7; 
	public static int drawableSlotZ0 = 0x7f0700c8; 

	//image_drawable
	public static int background = 0x7f070120;
	public static int bonus = 0x7f070121;
	public static int paddleXs = 0x7f070122;
	public static int paddleS = 0x7f070123;
	public static int paddleM = 0x7f070124;
	public static int paddleL = 0x7f070125;
	public static int paddleXl = 0x7f070126;
	public static int shieldMark = 0x7f070127;
	public static int marker = 0x7f070128;
	public static int brick1 = 0x7f070129;
	public static int brick2 = 0x7f07012a;
	public static int brick3 = 0x7f07012b;
	public static int brick4 = 0x7f07012c;
	public static int brick5 = 0x7f07012d;
	public static int brick6 = 0x7f07012e;
	public static int brick7 = 0x7f07012f;
	public static int brick8 = 0x7f070130;
	public static int brick9 = 0x7f070131;
	public static int brick10 = 0x7f070132;
	public static int brick11 = 0x7f070133;
	public static int brickFlash1 = 0x7f070134;
	public static int brickFlash2 = 0x7f070135;
	public static int brickFlash3 = 0x7f070136;
	public static int item1 = 0x7f070137;
	public static int item2 = 0x7f070138;
	public static int item3 = 0x7f070139;
	public static int item4 = 0x7f07013a;
	public static int item5 = 0x7f07013b;
	public static int item6 = 0x7f07013c;
	public static int item7 = 0x7f07013d;
	public static int item8 = 0x7f07013e;
	public static int item9 = 0x7f07013f;
	public static int item10 = 0x7f070140;
	public static int ball1 = 0x7f070141;
	public static int ball2 = 0x7f070142;
	public static int ball3 = 0x7f070143;
	public static int ball4 = 0x7f070144;
	public static int ballPowered = 0x7f070145;
	public static int ballLife = 0x7f070146;
	public static int exitA1 = 0x7f070147;
	public static int exitA2 = 0x7f070148;
	public static int exitA3 = 0x7f070149;
	public static int exitB1 = 0x7f07014a;
	public static int exitB2 = 0x7f07014b;
	public static int exitB3 = 0x7f07014c;
	public static int exitC1 = 0x7f07014d;
	public static int exitC2 = 0x7f07014e;
	public static int exitC3 = 0x7f07014f;
	public static int exitD1 = 0x7f070150;
	public static int exitD2 = 0x7f070151;
	public static int exitD3 = 0x7f070152;
	public static int dialogIcon = 0x7f070153;
	public static int rankBackground = 0x7f070154;
	/**
	 * The reset and back pairs follow the same normal-then-pressed naming as the menu buttons.
	 */
	public static int resetButton = 0x7f070155;
	public static int resetButtonPressed = 0x7f070156;
	public static int backButton = 0x7f070157;
	public static int backButtonPressed = 0x7f070158;

}
