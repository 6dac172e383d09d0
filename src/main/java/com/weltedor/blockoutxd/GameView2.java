/*
 * Runs a ball-and-paddle brick playfield on a SurfaceView. It loads a level pattern into a grid of
 * bricks, moves the balls, falling drops and debris, and draws the bricks, paddle, balls and a
 * status line. update advances the balls in sub-steps that stop at the earliest wall, brick,
 * paddle or drop event of the frame, and render draws only while the surface exists. The two share
 * lives, score, stage and the object lists, guarded by synchronized update methods and the holder
 * lock. Stage end and game over go through delayed Handler messages that call back into the owning
 * GameView.
 */
package com.weltedor.blockoutxd;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;
import java.util.Random;

import app.score.DrawableRes;
import app.score.GameConstants;
import app.score.MenuView;
import app.score.SoundPlayer;
import app.game.Ball;
import app.game.Board;
import app.game.Brick;
import app.game.Debris;
import app.game.Drop;
import app.game.LevelData;
import app.game.Popup;
import util.BitmapLoader;

public class GameView2
extends SurfaceView
implements SurfaceHolder.Callback {
    public Bitmap bitmapMarker;
    public Bitmap bitmapShield;
    public Bitmap bitmapBonus;
    public Bitmap bitmapBackground;
    /**
     * Set false by initBlocks and true by RestartHandler when a cleared stage is torn down. It is
     * volatile so a change made on the handler's thread is seen by other threads.
     */
    public volatile boolean stopped;
    double scale = 1.0;
    /**
     * Holds STATE_READY only between surfaceCreated and surfaceDestroyed. render checks it so it
     * never locks a canvas on a surface that does not exist.
     */
    public int state;
    static int STATE_DESTROYED = 0;
    static int STATE_READY = 1;
    public SurfaceHolder holder;
    public Resources resources;
    public GameView main;
    public Random random;
    /**
     * Re-entry guard for updateFrame. It is set for the length of the sub-step loop and cleared on
     * every exit path, and also cleared by startLevel.
     */
    public boolean busy;
    public boolean paused;
    public int stageOffset;
    public int bumps;
    /**
     * 4 marks game over. In that state update does nothing and drawFrame draws only the status
     * line. resetGame sets it to 1.
     */
    public int gameState;
    public int lives;
    public int stage;
    public int score;
    public int bonusCount;
    public ArrayList particles;
    public ArrayList pendingPieces;
    public ArrayList sprites;
    public ArrayList effects;
    public Bitmap[] bitmapBalls;
    public Bitmap[] bitmapDirA;
    public Bitmap[] bitmapDirB;
    public Bitmap[] bitmapDirC;
    public Bitmap[] bitmapDirD;
    public Bitmap[] bitmapBlocks;
    public Bitmap[] bitmapItems;
    public Bitmap[] bitmapPaddle;
    int textSize;
    public int ballSpeed;
    /**
     * Indexed [column][row], the transpose of the row-major levelPattern and blocks arrays.
     */
    public int[][] grid;
    /**
     * Row-major: the brick at column c and row r sits at r * gridColumns + c.
     */
    public Brick[] blocks;
    public Board board;
    /**
     * Added to ballSpeed for every new ball. startLevel sets it to stage / 3, so stages 1 and 2
     * add 0 and stage 7 adds 2.
     */
    public int speedUp;
    public boolean gameOver;
    Paint paintText;
    Paint paintShadow;
    Paint paintUnused;
    Paint paintUnusedTwo;
    public ClearHandler clearHandler;
    ArrayList candidateTypes;
    ArrayList emptyCells;
    int[] levelPattern;
    /**
     * Scratch list refilled by findHitBlocks for one ball at a time and read at once by
     * updateFrame.
     */
    public ArrayList hitBlocks;
    public int tick;
    public boolean hasBonus;
    Ball pendingSprite;
    Ball pendingTarget;
    /**
     * Event times are fractions of one frame: 1.0 is a whole update and 0.25 is a quarter of it.
     * Each sub-step resets them to the time still left.
     */
    double timeUntilStep;
    double timeNearestSprite;
    double timeParticle;
    double timeFallback;
    double timeBlockHit;
    double timePaddleHit;
    double timeLeft;
    /**
     * Balls chosen in the current sub-step for the earliest wall, brick and paddle events. They
     * are nulled at the start of each pass so a result never carries over.
     */
    Ball nearestSprite;
    Ball currentSprite;
    Ball blockSprite;
    Ball paddleSprite;
    Brick hitBlock;
    Drop hitParticle;
    Brick unusedBlock;
    Popup unusedProjectile;
    Brick unusedBlockTwo;
    double lastDistance;
    double minUntilStep;
    double minNearest;
    double minPaddle;
    double minBlock;
    double minParticle;
    double stepTime;
    private DelayedActionHandler delayHandler;
    private RestartHandler restartHandler;
    private FinishHandler finishHandler;

    /**
     * Sets state 1 on every ball now in play. Such a ball is drawn with bitmapBalls[4] and ends a
     * brick with finish() instead of advance(). Balls added later start without it.
     */
    public void powerUpBalls() {
        for (int i = 0; i < this.sprites.size(); ++i) {
            Ball ball = (Ball)this.sprites.get(i);
            ball.setState(1);
        }
    }

    /**
     * Order matters: stage is raised before loadMap picks a pattern from it, and assignBonuses
     * reads the live flags that loadMap has just set. The lists are emptied so nothing from the
     * last stage carries over. busy is cleared so the next updateFrame runs.
     */
    public void startLevel() {
        this.stage++;
        this.speedUp = this.stage / 3;
        this.sprites.clear();
        this.particles.clear();
        this.pendingPieces.clear();
        this.effects.clear();
        this.loadMap();
        this.assignBonuses();
        this.board.reset();
        this.addBall(true);
        this.busy = false;
    }

    public void addBall(boolean lockToBoard) {
        // The ball is centred on the paddle and 15 scaled units above its top, with radius 36
        // scaled. Its speed is ballSpeed + speedUp, e.g. at scale 1 on stage 4 that is 24 + 1 = 25
        // at angle 30.
        Ball ball = new Ball(this.board.posX + this.board.width / 2, this.board.posY - (int)(15.0 * this.scale), (int)(36.0 * this.scale), this, this.scale);
        ball.setArea(new Rect(0, 0, (int)(GameConstants.fieldWidth * this.scale), (int)(GameConstants.fieldHeight * this.scale)));
        ball.setVelocityFromAngle(30, this.ballSpeed + this.speedUp);
        // The bitmap index is 0 to 3, one of the four normal ball images.
        ball.bitmapIndex = this.random.nextInt(4);
        // true keeps the new ball stuck to the paddle, and updateFrame skips stuck balls in every
        // collision search.
        ball.setStuck(lockToBoard);
        this.sprites.add(ball);
    }

    public void addEffect(int x, int y, int which) {
        Debris debris = new Debris(x, y, which, this.scale);
        this.effects.add(debris);
    }

    public void copyBalls() {
        // The size is read once, so the copies added during the loop are not themselves copied.
        // Two balls become four.
        int size = this.sprites.size();
        for (int i = 0; i < size; ++i) {
            Ball ball = (Ball)this.sprites.get(i);
            Ball copy = new Ball(ball.x, ball.y, ball.radius, this, this.scale);
            copy.setArea(new Rect(0, 0, (int)(GameConstants.fieldWidth * this.scale), (int)(GameConstants.fieldHeight * this.scale)));
            copy.bitmapIndex = this.random.nextInt(4);
            copy.setStuck(ball.stuck);
            // The velocity set here is replaced below. Only the sign of x is flipped, so each
            // copy leaves horizontally mirrored from its source.
            copy.setVelocityFromAngle(30, this.ballSpeed + this.speedUp);
            copy.velocity.y = ball.velocity.y;
            copy.velocity.x = -ball.velocity.x;
            this.sprites.add(copy);
        }
    }

    /**
     * A live brick is drawn and collidable. Any live brick ends the check. Only a fully cleared
     * grid schedules the stage-end handler, after 100 ms.
     */
    public void checkLevelCleared() {
        // Any brick with live still true, including one still flashing, keeps the stage open.
        for (int i = 0; i < GameConstants.cellCount; ++i) {
            if (!this.blocks[i].live) continue;
            return;
        }
        this.restartHandler.sendEmptyMessageDelayed(0, 100L);
    }

    /**
     * Turns every live brick of mode 2 or 11 into mode 99. drawBlocks shows mode 99 with the flash
     * frames, and setChain reacts only to neighbours in that mode.
     */
    public void clearMarkedBlocks() {
        for (int i = 0; i < GameConstants.cellCount; ++i) {
            Brick brick = this.blocks[i];
            if (!brick.live) continue;
            if (brick.mode != 2 && brick.mode != 11) continue;
            brick.mode = 99;
        }
    }

    /**
     * Fills hitBlocks with the live bricks whose bounds overlap the ball's dirty rect, in grid
     * order. Android canvas y grows downward, so a positive velocity.y scans rows from the top. A
     * zero component counts as moving up or left.
     */
    public void findHitBlocks(Ball ball) {
        int index;
        int column;
        int row;
        this.hitBlocks.clear();
        Rect rect = ball.getDirtyRect();
        // Collect candidate blocks in the order the ball travels through the grid
        if (ball.velocity.y > 0.0) {
            if (ball.velocity.x > 0.0) {
                row = 0;
                while (row < GameConstants.gridRows) {
                    column = 0;
                    while (column < GameConstants.gridColumns) {
                        // Row-major index, the same layout loadMap uses to place bricks.
                        index = row * GameConstants.gridColumns + column;
                        Brick brick = this.blocks[index];
                        if (brick.live && Rect.intersects(rect, brick.bounds)) {
                            this.hitBlocks.add(this.blocks[index]);
                        }
                        ++column;
                    }
                    ++row;
                }
            } else {
                row = 0;
                while (row < GameConstants.gridRows) {
                    column = GameConstants.gridColumns - 1;
                    while (column >= 0) {
                        index = row * GameConstants.gridColumns + column;
                        Brick brick = this.blocks[index];
                        if (brick.live && Rect.intersects(rect, brick.bounds)) {
                            this.hitBlocks.add(this.blocks[index]);
                        }
                        --column;
                    }
                    ++row;
                }
            }
        } else if (ball.velocity.x > 0.0) {
            // A ball moving up scans from the bottom row, so the bricks it reaches first come
            // first.
            row = GameConstants.gridRows - 1;
            while (row >= 0) {
                column = 0;
                while (column < GameConstants.gridColumns) {
                    index = row * GameConstants.gridColumns + column;
                    Brick brick = this.blocks[index];
                    if (brick.live && Rect.intersects(rect, brick.bounds)) {
                        this.hitBlocks.add(this.blocks[index]);
                    }
                    ++column;
                }
                --row;
            }
        } else {
            row = GameConstants.gridRows - 1;
            while (row >= 0) {
                column = GameConstants.gridColumns - 1;
                while (column >= 0) {
                    index = row * GameConstants.gridColumns + column;
                    Brick brick = this.blocks[index];
                    if (brick.live && Rect.intersects(rect, brick.bounds)) {
                        this.hitBlocks.add(this.blocks[index]);
                    }
                    --column;
                }
                --row;
            }
        }
    }

    /**
     * Must run before any level is loaded, since loadMap and the draw and collision code read
     * every blocks slot. Bricks start off screen at (-500, -500) until loadMap positions the ones
     * in use, and resetGame then opens stage 1.
     */
    public void initBlocks() {
        this.stopped = false;
        for (int i = 0; i < GameConstants.cellCount; ++i) {
            this.blocks[i] = new Brick(-500, -500, i, this, this.scale);
        }
        this.board = new Board((int)(GameConstants.boardX * this.scale), (int)(GameConstants.boardY * this.scale), this, this.scale);
        this.resetGame();
    }

    /**
     * Only types 1 and 2 change the paddle, resizing it to levelStep or levelMax. Every other type
     * is ignored here. Called from DelayedActionHandler once its delay ends.
     */
    public void applyBonus(int type) {
        if (type == 1) {
            this.board.resize(GameConstants.levelStep);
        }
        if (type == 2) {
            this.board.resize(GameConstants.levelMax);
        }
    }

    public void drawFrame(Canvas canvas) {
        // Until loadBitmaps has set bitmapBackground the frame stays plain black, so drawing
        // before attachView never touches a null bitmap.
        canvas.drawColor(Color.BLACK);
        if (this.bitmapBackground == null) {
            return;
        }
        this.drawHud(canvas);
        // Draw order sets layering: bricks at the bottom, then drops, debris and the paddle, with
        // balls on top.
        if (this.gameState != 4 && !this.gameOver) {
            this.drawBlocks(canvas);
            this.drawParticles(canvas);
            this.drawEffects(canvas);
            this.drawPaddle(canvas);
            this.drawSprites(canvas);
        }
    }

    public void drawSprites(Canvas canvas) {
        for (int i = 0; i < this.sprites.size(); ++i) {
            Ball ball = (Ball)this.sprites.get(i);
            // Index 4 is the powered bitmap; indices 0 to 3 come from bitmapIndex.
            Bitmap bitmap = ball.state == 1 ? this.bitmapBalls[4] : this.bitmapBalls[ball.bitmapIndex];
            // Ball x and y are the centre, so the radius is subtracted to get the bitmap's
            // top-left corner.
            canvas.drawBitmap(bitmap, (int)(ball.x - ball.radius), (int)(ball.y - ball.radius), null);
        }
    }

    public void drawBlocks(Canvas canvas) {
        for (int i = 0; i < GameConstants.cellCount; ++i) {
            Bitmap bitmap;
            Brick brick;
            // A brick that is animating shows its exit frames even if it is no longer live.
            // exitType 0, 1 and 2 pick sets A to C, and any other value picks D.
            if (this.blocks[i].animating) {
                if (this.blocks[i].exitType == 0) {
                    bitmap = this.bitmapDirA[this.blocks[i].tickAnimation()];
                    brick = this.blocks[i];
                } else if (this.blocks[i].exitType == 1) {
                    bitmap = this.bitmapDirB[this.blocks[i].tickAnimation()];
                    brick = this.blocks[i];
                } else if (this.blocks[i].exitType == 2) {
                    bitmap = this.bitmapDirC[this.blocks[i].tickAnimation()];
                    brick = this.blocks[i];
                } else {
                    bitmap = this.bitmapDirD[this.blocks[i].tickAnimation()];
                    brick = this.blocks[i];
                }
            } else {
                if (!this.blocks[i].live) continue;
                if (this.blocks[i].mode != 99) {
                    // Modes 1 to 11 map to bitmapBlocks index mode - 1, e.g. mode 3 draws index 2.
                    canvas.drawBitmap(this.bitmapBlocks[this.blocks[i].mode - 1], this.blocks[i].posX, this.blocks[i].posY, null);
                    continue;
                }
                // Mode 99 cycles through flash frames 11 to 13 by adding nextCycle() to 11.
                bitmap = this.bitmapBlocks[11 + this.blocks[i].nextCycle()];
                brick = this.blocks[i];
            }
            canvas.drawBitmap(bitmap, brick.posX, brick.posY, null);
        }
    }

    public void drawParticles(Canvas canvas) {
        if (this.particles.size() > 0) {
            for (int i = 0; i < this.particles.size(); ++i) {
                Drop drop = (Drop)this.particles.get(i);
                if (!drop.active) continue;
                // Each active drop is drawn with the same marker bitmap as the bullet count in the
                // status line.
                canvas.drawBitmap(this.bitmapMarker, drop.posX, drop.posY, null);
            }
        }
    }

    public void drawHud(Canvas canvas) {
        for (int i = 0; i < this.lives; ++i) {
            // Life icons are spaced 45 scaled units apart: at scale 1, i = 0, 1, 2 give x = 12,
            // 57, 102, all at y 1785.
            canvas.drawBitmap(this.bitmapBalls[5], (int)(3.0 * ((i * 15) + 4.0) * this.scale), (int)(1785.0 * this.scale), null);
        }
        canvas.drawBitmap(this.bitmapMarker, (int)(360.0 * this.scale), (int)(1782.0 * this.scale), null);
        // The marker followed by the paddle's bullet count, then stage, score and the high score
        // kept on the activity.
        canvas.drawText("" + this.board.bullets, (int)(405.0 * this.scale), (int)(1824.0 * this.scale), this.paintText);
        canvas.drawText("Stage " + this.stage, (int)(600.0 * this.scale), (int)(1824.0 * this.scale), this.paintText);
        canvas.drawText("" + this.score, (int)(885.0 * this.scale), (int)(1824.0 * this.scale), this.paintText);
        canvas.drawText("" + this.main.activity.highScore, (int)(1155.0 * this.scale), (int)(1824.0 * this.scale), this.paintText);
    }

    public void drawEffects(Canvas canvas) {
        for (int i = 0; i < this.effects.size(); ++i) {
            Debris debris = (Debris)this.effects.get(i);
            if (!debris.alive) continue;
            // Debris frames count from 1, so frame 1 draws bitmapItems[0].
            canvas.drawBitmap(this.bitmapItems[debris.frame - 1], (int)debris.posX, (int)debris.posY, null);
        }
    }

    public void drawPaddle(Canvas canvas) {
        // Marker bitmaps at both ends of the paddle show that it has bullets left in levelStep
        // mode. In levelMax mode a centred icon shows a remaining shield.
        if (this.board.mode == GameConstants.levelStep && this.board.bullets > 0) {
            canvas.drawBitmap(this.bitmapMarker, this.board.posX, this.board.posY - (int)(12.0 * this.scale), null);
            canvas.drawBitmap(this.bitmapMarker, this.board.posX + this.board.width - (int)(21.0 * this.scale), this.board.posY - (int)(12.0 * this.scale), null);
        }
        if (this.board.mode == GameConstants.levelMax && this.board.shield > 0) {
            canvas.drawBitmap(this.bitmapShield, this.board.posX + this.board.width / 2 - (int)(9.0 * this.scale), this.board.posY - (int)(21.0 * this.scale), null);
        }
        // Paddle art is chosen by width in 60-unit bands, each band including its upper bound. At
        // scale 1 a width of 150 is under 181 and gets bitmapPaddle[2]. Any width above 300 scaled
        // also draws bitmapPaddle[2].
        if (this.board.width < (int)(60.0 * this.scale) + 1) {
            canvas.drawBitmap(this.bitmapPaddle[0], this.board.posX, this.board.posY, null);
        } else if (this.board.width < (int)(120.0 * this.scale) + 1) {
            canvas.drawBitmap(this.bitmapPaddle[1], this.board.posX, this.board.posY, null);
        } else if (this.board.width < (int)(180.0 * this.scale) + 1) {
            canvas.drawBitmap(this.bitmapPaddle[2], this.board.posX, this.board.posY, null);
        } else if (this.board.width < (int)(240.0 * this.scale) + 1) {
            canvas.drawBitmap(this.bitmapPaddle[3], this.board.posX, this.board.posY, null);
        } else if (this.board.width < (int)(300.0 * this.scale) + 1) {
            canvas.drawBitmap(this.bitmapPaddle[4], this.board.posX, this.board.posY, null);
        } else {
            canvas.drawBitmap(this.bitmapPaddle[2], this.board.posX, this.board.posY, null);
        }
    }

    /**
     * The view is placed at (15, 15) scaled, with width from fieldWidth and height from fieldHeight.
     * Bitmaps load only after it joins the layout.
     */
    public void attachView() {
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int)(GameConstants.fieldWidth * this.scale), (int)(GameConstants.fieldHeight * this.scale), (int)(15.0 * this.scale), (int)(15.0 * this.scale));
        this.main.rootLayout.addView(this, layoutParams);
        // loadBitmaps runs after addView, so textSize and scale are already set from the
        // constructor.
        this.loadBitmaps();
    }

    public void restart() {
        // Opens the next stage while keeping lives and score. Only resetGame sets them back.
        this.startLevel();
    }

    /**
     * Every bitmap is scaled at load time, so draw calls add only scaled offsets. Index layout:
     * bitmapBalls 0 to 3 are normal balls, 4 powered, 5 the life icon. bitmapBlocks 0 to 10
     * serve brick modes 1 to 11, and 11 to 13 are flash frames. bitmapItems 0 to 9 are item
     * frames. Each exit set holds three frames.
     */
    public void loadBitmaps() {
        // Both text paints use the textSize worked out in the constructor.
        this.paintText.setTextSize(this.textSize);
        this.paintText.setColor(Color.LTGRAY);
        this.paintText.setAntiAlias(true);
        this.paintShadow.setTextSize(this.textSize);
        this.paintShadow.setColor(Color.DKGRAY);
        this.paintShadow.setAntiAlias(true);
        Resources resources2 = this.getResources();
        // drawFrame treats a non-null bitmapBackground as the sign that loading has been done.
        this.bitmapBackground = BitmapLoader.load(this.getResources(), DrawableRes.background, this.scale);
        this.bitmapBonus = BitmapLoader.load(this.getResources(), DrawableRes.bonus, this.scale);
        this.bitmapPaddle[0] = BitmapLoader.load(this.getResources(), DrawableRes.paddleXs, this.scale);
        this.bitmapPaddle[1] = BitmapLoader.load(this.getResources(), DrawableRes.paddleS, this.scale);
        this.bitmapPaddle[2] = BitmapLoader.load(this.getResources(), DrawableRes.paddleM, this.scale);
        this.bitmapPaddle[3] = BitmapLoader.load(this.getResources(), DrawableRes.paddleL, this.scale);
        this.bitmapPaddle[4] = BitmapLoader.load(this.getResources(), DrawableRes.paddleXl, this.scale);
        this.bitmapShield = BitmapLoader.load(this.getResources(), DrawableRes.shieldMark, this.scale);
        this.bitmapMarker = BitmapLoader.load(this.getResources(), DrawableRes.marker, this.scale);
        this.bitmapBlocks[0] = BitmapLoader.load(this.getResources(), DrawableRes.brick1, this.scale);
        this.bitmapBlocks[1] = BitmapLoader.load(this.getResources(), DrawableRes.brick2, this.scale);
        this.bitmapBlocks[2] = BitmapLoader.load(this.getResources(), DrawableRes.brick3, this.scale);
        this.bitmapBlocks[3] = BitmapLoader.load(this.getResources(), DrawableRes.brick4, this.scale);
        this.bitmapBlocks[4] = BitmapLoader.load(this.getResources(), DrawableRes.brick5, this.scale);
        this.bitmapBlocks[5] = BitmapLoader.load(this.getResources(), DrawableRes.brick6, this.scale);
        this.bitmapBlocks[6] = BitmapLoader.load(this.getResources(), DrawableRes.brick7, this.scale);
        this.bitmapBlocks[7] = BitmapLoader.load(this.getResources(), DrawableRes.brick8, this.scale);
        this.bitmapBlocks[8] = BitmapLoader.load(this.getResources(), DrawableRes.brick9, this.scale);
        this.bitmapBlocks[9] = BitmapLoader.load(this.getResources(), DrawableRes.brick10, this.scale);
        this.bitmapBlocks[10] = BitmapLoader.load(resources2, DrawableRes.brick11, this.scale);
        this.bitmapBlocks[11] = BitmapLoader.load(resources2, DrawableRes.brickFlash1, this.scale);
        this.bitmapBlocks[12] = BitmapLoader.load(resources2, DrawableRes.brickFlash2, this.scale);
        this.bitmapBlocks[13] = BitmapLoader.load(resources2, DrawableRes.brickFlash3, this.scale);
        this.bitmapItems[0] = BitmapLoader.load(resources2, DrawableRes.item1, this.scale);
        this.bitmapItems[1] = BitmapLoader.load(resources2, DrawableRes.item2, this.scale);
        this.bitmapItems[2] = BitmapLoader.load(resources2, DrawableRes.item3, this.scale);
        this.bitmapItems[3] = BitmapLoader.load(resources2, DrawableRes.item4, this.scale);
        this.bitmapItems[4] = BitmapLoader.load(resources2, DrawableRes.item5, this.scale);
        this.bitmapItems[5] = BitmapLoader.load(resources2, DrawableRes.item6, this.scale);
        this.bitmapItems[6] = BitmapLoader.load(resources2, DrawableRes.item7, this.scale);
        this.bitmapItems[7] = BitmapLoader.load(resources2, DrawableRes.item8, this.scale);
        this.bitmapItems[8] = BitmapLoader.load(resources2, DrawableRes.item9, this.scale);
        this.bitmapItems[9] = BitmapLoader.load(resources2, DrawableRes.item10, this.scale);
        this.bitmapBalls[0] = BitmapLoader.load(resources2, DrawableRes.ball1, this.scale);
        this.bitmapBalls[1] = BitmapLoader.load(resources2, DrawableRes.ball2, this.scale);
        this.bitmapBalls[2] = BitmapLoader.load(resources2, DrawableRes.ball3, this.scale);
        this.bitmapBalls[3] = BitmapLoader.load(resources2, DrawableRes.ball4, this.scale);
        this.bitmapBalls[4] = BitmapLoader.load(resources2, DrawableRes.ballPowered, this.scale);
        this.bitmapBalls[5] = BitmapLoader.load(resources2, DrawableRes.ballLife, this.scale);
        this.bitmapDirA[0] = BitmapLoader.load(resources2, DrawableRes.exitA1, this.scale);
        this.bitmapDirA[1] = BitmapLoader.load(resources2, DrawableRes.exitA2, this.scale);
        this.bitmapDirA[2] = BitmapLoader.load(resources2, DrawableRes.exitA3, this.scale);
        this.bitmapDirB[0] = BitmapLoader.load(resources2, DrawableRes.exitB1, this.scale);
        this.bitmapDirB[1] = BitmapLoader.load(resources2, DrawableRes.exitB2, this.scale);
        this.bitmapDirB[2] = BitmapLoader.load(resources2, DrawableRes.exitB3, this.scale);
        this.bitmapDirC[0] = BitmapLoader.load(resources2, DrawableRes.exitC1, this.scale);
        this.bitmapDirC[1] = BitmapLoader.load(resources2, DrawableRes.exitC2, this.scale);
        this.bitmapDirC[2] = BitmapLoader.load(resources2, DrawableRes.exitC3, this.scale);
        this.bitmapDirD[0] = BitmapLoader.load(resources2, DrawableRes.exitD1, this.scale);
        this.bitmapDirD[1] = BitmapLoader.load(resources2, DrawableRes.exitD2, this.scale);
        this.bitmapDirD[2] = BitmapLoader.load(resources2, DrawableRes.exitD3, this.scale);
    }

    /**
     * Spreads the bonus types in candidateTypes over distinct live bricks picked at random, taking
     * both a type and a brick without replacement. emptyCells holds the indices of live bricks.
     */
    public void assignBonuses() {
        this.emptyCells.clear();
        this.candidateTypes.clear();
        this.candidateTypes.add(2);
        this.candidateTypes.add(2);
        this.candidateTypes.add(3);
        this.candidateTypes.add(3);
        this.candidateTypes.add(4);
        this.candidateTypes.add(4);
        this.candidateTypes.add(5);
        this.candidateTypes.add(6);
        this.candidateTypes.add(7);
        this.candidateTypes.add(7);
        this.candidateTypes.add(9);
        this.candidateTypes.add(10);
        // nextInt(3) == 1 holds about one time in three, so a stage gets 12 or 13 bonuses.
        if (this.random.nextInt(3) == 1) {
            this.candidateTypes.add(1);
        }
        for (int i = 0; i < GameConstants.cellCount; ++i) {
            if (!this.blocks[i].live) continue;
            this.emptyCells.add(i);
        }
        // Needs at least as many live bricks as candidate types. Once emptyCells runs out,
        // nextInt(0) throws IllegalArgumentException.
        do {
            int typeIndex = this.random.nextInt(this.candidateTypes.size());
            int type = (Integer)this.candidateTypes.get(typeIndex);
            int cellIndex = this.random.nextInt(this.emptyCells.size());
            int cell = (Integer)this.emptyCells.get(cellIndex);
            // Taking the cell out of the list keeps any brick from getting two bonuses.
            this.emptyCells.remove(cellIndex);
            this.blocks[cell].setBonus(type);
            this.candidateTypes.remove(typeIndex);
        } while (this.candidateTypes.size() > 0);
    }

    /**
     * Does nothing once gameState is 4 or gameOver is set, so play freezes for the game-over and
     * stage-end screens. Being synchronized, it never runs alongside another synchronized method
     * of this view.
     */
    public synchronized void update() {
        if (this.gameState != 4 && !this.gameOver) {
            this.updateFrame();
            this.updateEffects();
            return;
        }
    }

    /**
     * Advances every free ball, drop and piece of debris by one frame. It splits the frame at each
     * collision so a fast ball cannot pass through a brick between two calls.
     */
    public synchronized void updateFrame() {
        if (this.busy) {
            return;
        }
        this.busy = true;
        if (this.sprites.size() > 0) {
            // Iterates backwards so removing a ball does not shift the ones still to be checked. A
            // ball is lost once its centre is more than 30 units below the paddle's top.
            for (int i = this.sprites.size() - 1; i >= 0; --i) {
                Ball ball = (Ball)this.sprites.get(i);
                if (ball.y <= this.board.posY + 30) continue;
                this.sprites.remove(i);
                if (this.main.soundOn) {
                    MenuView.soundPlayer.playSound(SoundPlayer.soundBallLost);
                }
                if (this.main.vibrationOn) {
                    MenuView.vibrator.vibrate(100L);
                }
            }
        }
        // With no balls left, a life is spent. Lives start at 4, so the player gets five balls:
        // when lives goes from 0 to -1 the game ends.
        if (!this.gameOver && this.sprites.size() == 0) {
            this.busy = false;
            if (--this.lives >= 0) {
                this.addBall(true);
                this.board.ballReady = true;
            } else {
                this.gameState = 4;
                this.sprites.clear();
                this.particles.clear();
                this.pendingPieces.clear();
                this.effects.clear();
                // Rankings are shown from the handler 100 ms later, not from inside this locked
                // update.
                this.finishHandler.sendEmptyMessageDelayed(0, 100L);
            }
            return;
        }
        // Every event time starts at one full frame. timeUntilStep and timeFallback act as caps
        // equal to the time left, so a pass with no event moves the whole remainder.
        this.timeUntilStep = 1.0;
        this.timeNearestSprite = 1.0;
        this.timeParticle = 1.0;
        this.timeFallback = 1.0;
        this.timeBlockHit = 1.0;
        this.timePaddleHit = 1.0;
        this.timeLeft = 1.0;
        double remaining;
        // Advance to the earliest collision within the frame, resolve it, then repeat with the time left
        do {
            this.blockSprite = null;
            this.paddleSprite = null;
            this.nearestSprite = null;
            this.pendingTarget = null;
            this.pendingSprite = null;
            this.hitParticle = null;
            this.unusedProjectile = null;
            this.unusedBlockTwo = null;
            this.unusedBlock = null;
            this.hitBlock = null;
            for (int i = 0; i < this.sprites.size(); ++i) {
                Ball ball = (Ball)this.sprites.get(i);
                this.currentSprite = ball;
                if (ball.active && !ball.stuck) {
                    this.lastDistance = ball.computeEdgeTime();
                    // Only times from 0 up to, but not including, the current best and the time
                    // left count. A tie keeps the ball found first.
                    if (this.lastDistance >= 0.0 && this.lastDistance < this.timeNearestSprite && this.lastDistance < this.timeLeft) {
                        this.timeNearestSprite = this.lastDistance;
                        this.nearestSprite = this.currentSprite;
                    }
                }
            }
            for (int i = 0; i < this.sprites.size(); ++i) {
                Ball ball = (Ball)this.sprites.get(i);
                this.currentSprite = ball;
                if (ball.active && !ball.stuck) {
                    // Only bricks that already overlap the ball's dirty rect are timed, so
                    // timeToHit is not run against the whole grid.
                    this.findHitBlocks(ball);
                    for (int j = 0; j < this.hitBlocks.size(); ++j) {
                        Brick cell = (Brick)this.hitBlocks.get(j);
                        this.lastDistance = this.currentSprite.timeToHit(cell);
                        if (this.lastDistance >= 0.0 && this.lastDistance < this.timeBlockHit && this.lastDistance < this.timeLeft) {
                            this.timeBlockHit = this.lastDistance;
                            this.blockSprite = this.currentSprite;
                            this.hitBlock = cell;
                        }
                    }
                }
            }
            for (int i = 0; i < this.sprites.size(); ++i) {
                Ball ball = (Ball)this.sprites.get(i);
                this.currentSprite = ball;
                if (ball.active && !ball.stuck) {
                    // The paddle is timed against its rect for each free ball, with the same
                    // filter and tie rule as the wall and brick searches.
                    this.lastDistance = ball.timeToRect(this.board.rect);
                    if (this.lastDistance >= 0.0 && this.lastDistance < this.timePaddleHit && this.lastDistance < this.timeLeft) {
                        this.timePaddleHit = this.lastDistance;
                        this.paddleSprite = this.currentSprite;
                    }
                }
            }
            for (int i = 0; i < this.particles.size(); ++i) {
                Drop drop = (Drop)this.particles.get(i);
                if (drop.active) {
                    this.lastDistance = drop.timeToBrick();
                    if (this.lastDistance < this.timeParticle && this.lastDistance < this.timeLeft) {
                        this.timeParticle = this.lastDistance;
                        this.hitParticle = drop;
                    }
                }
            }
            // Chains Math.min over all event times, so stepTime is the earliest event or the time
            // left, whichever is sooner. With a brick hit at 0.4 and nothing sooner, stepTime is
            // 0.4.
            this.minUntilStep = Math.min(this.timeUntilStep, this.timeLeft);
            this.minNearest = Math.min(this.timeNearestSprite, this.minUntilStep);
            this.minPaddle = Math.min(this.timePaddleHit, this.minNearest);
            this.minBlock = Math.min(this.timeBlockHit, this.minPaddle);
            this.minParticle = Math.min(this.timeParticle, this.minBlock);
            this.stepTime = Math.min(this.timeFallback, this.minParticle);
            // Every ball moves by the same stepTime, stuck ones included, so all stay in step at
            // the collision instant.
            for (int i = 0; i < this.sprites.size(); ++i) {
                ((Ball)this.sprites.get(i)).advance(this.stepTime);
            }
            if (this.particles.size() > 0) {
                // Drops are moved and dropped in one backward pass, so removals do not skip an
                // element.
                for (int i = this.particles.size() - 1; i > -1; --i) {
                    ((Drop)this.particles.get(i)).update(this.stepTime);
                    if (!((Drop)this.particles.get(i)).active) {
                        this.particles.remove(i);
                    }
                }
            }
            // An event is resolved only if its time fits within the step just taken. Events that
            // fall later are found again in the next pass.
            if (this.timeParticle <= this.stepTime && this.hitParticle != null) {
                this.hitParticle.releaseTarget();
                this.particles.remove(this.hitParticle);
                this.hitParticle = null;
            }
            if (this.timeBlockHit <= this.stepTime && this.blockSprite != null) {
                this.blockSprite.bounceOff(this.hitBlock);
                // A powered ball (state 1) ends the brick outright. Otherwise the brick goes one
                // stage further through advance().
                if (this.blockSprite.state == 1) {
                    this.hitBlock.finish();
                } else {
                    this.hitBlock.advance();
                }
            }
            // Each paddle hit scores 10 and adds a bullet. The board mode moves to levelStep unless
            // it is already levelMax, which is kept.
            if (this.timePaddleHit <= this.stepTime && this.paddleSprite != null) {
                this.paddleSprite.bounceInside(this.board.rect);
                this.score += 10;
                if (this.board.mode != GameConstants.levelMax) {
                    ++this.board.bullets;
                    this.board.mode = GameConstants.levelStep;
                } else {
                    ++this.board.bullets;
                }
            }
            // A wall event is resolved by reflecting the nearest ball at its edge time.
            if (this.timeNearestSprite <= this.stepTime && this.nearestSprite != null) {
                this.nearestSprite.reflectAt(this.timeNearestSprite);
            }
            if (this.hasBonus && this.timeUntilStep <= this.stepTime && this.pendingSprite != null) {
                this.pendingSprite.collideWith(this.pendingTarget);
            }
            // The remainder becomes the new frame budget and the cap for every event time. With a
            // hit at 0.4 the next pass has 0.6 left, and the loop stops once nothing is left.
            remaining = this.timeLeft - this.stepTime;
            this.timeLeft = remaining;
            this.timeBlockHit = remaining;
            this.timePaddleHit = remaining;
            this.timeFallback = remaining;
            this.timeParticle = remaining;
            this.timeNearestSprite = remaining;
            this.timeUntilStep = remaining;
        } while (remaining > 0.0);
        // busy is cleared only after the whole frame, so a call made meanwhile returns at once.
        this.busy = false;
        // Removes drops that turned inactive during the last sub-step.
        if (this.particles.size() > 0) {
            for (int i = this.particles.size() - 1; i >= 0; --i) {
                if (!((Drop)this.particles.get(i)).active) {
                    this.particles.remove(i);
                }
            }
        }
    }

    /**
     * Debris that falls below fieldHeight * scale is removed with no reward. Debris that meets the
     * board scores 100 and passes its frame to catchBonus before removal. Iterating backwards
     * keeps indices valid.
     */
    public void updateEffects() {
        if (this.effects.size() > 0) {
            for (int i = this.effects.size() - 1; i >= 0; --i) {
                Debris debris = (Debris)this.effects.get(i);
                debris.update();
                // Debris still inside the field is kept unless it overlaps the paddle. The remove
                // and kill below run both for caught debris and for debris that has fallen out.
                if (!(debris.posY > (int)(GameConstants.fieldHeight * this.scale))) {
                    if (!Rect.intersects(debris.bounds, this.board.rect)) continue;
                    this.score += 100;
                    if (this.main.soundOn) {
                        MenuView.soundPlayer.playSound(SoundPlayer.soundItemCaught);
                    }
                    // The debris frame doubles as the bonus type handed to the board.
                    this.board.catchBonus(debris.frame);
                }
                this.effects.remove(debris);
                debris.kill();
            }
        }
    }

    public void render() {
        // Skips the frame while the surface does not exist, since a canvas cannot be locked then.
        if (this.state != STATE_READY) {
            return;
        }
        Canvas canvas = null;
        try {
            // lockCanvas can return null. The finally block posts only a canvas that was actually
            // locked, and any exception from locking or drawing drops just this frame.
            canvas = this.holder.lockCanvas();
            // Drawing holds the holder's lock so it does not overlap other code that locks the
            // same holder.
            synchronized (this.holder) {
                this.drawFrame(canvas);
            }
        }
        catch (Exception exception) {
        }
        finally {
            if (canvas != null) {
                this.holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void resetGame() {
        this.gameOver = false;
        // stage starts at 0 because startLevel raises it before loading, so a new game opens on
        // stage 1.
        this.stage = 0;
        this.lives = 4;
        this.score = 0;
        this.startLevel();
        // gameState is set after startLevel, so the first stage is set up while the old state
        // still holds.
        this.gameState = 1;
    }

    /**
     * Removes every ball and plays the lost sound once if there were any. No life is taken here,
     * but the next updateFrame finds no balls and spends one unless gameOver is set.
     */
    public void clearSprites() {
        if (this.sprites.size() > 0) {
            for (int i = this.sprites.size() - 1; i >= 0; --i) {
                this.sprites.remove(i);
            }
            if (this.main.soundOn) {
                MenuView.soundPlayer.playSound(SoundPlayer.soundBallLost);
            }
        }
    }

    /**
     * A new request cancels any still pending, so only the last type scheduled within the delay is
     * applied.
     */
    public void scheduleAction(int type, int delay) {
        this.delayHandler.schedule(type, delay);
    }

    public GameView2(Context context, double scaleFactor) {
        super(context);
        this.stopped = false;
        this.state = STATE_DESTROYED;
        // Seeded from the clock, so bonus layouts and ball images differ between runs.
        this.random = new Random(System.currentTimeMillis());
        this.busy = false;
        this.paused = false;
        this.stageOffset = 0;
        this.bumps = 0;
        this.gameState = 0;
        this.lives = 4;
        this.stage = 0;
        this.score = 0;
        this.bonusCount = 0;
        this.particles = new ArrayList();
        this.pendingPieces = new ArrayList();
        this.sprites = new ArrayList();
        this.effects = new ArrayList();
        // Array sizes set the valid indices for loadBitmaps and the draw code, e.g. six ball
        // images and five paddle images.
        this.bitmapBalls = new Bitmap[6];
        this.bitmapDirA = new Bitmap[3];
        this.bitmapDirB = new Bitmap[3];
        this.bitmapDirC = new Bitmap[3];
        this.bitmapDirD = new Bitmap[3];
        this.bitmapBlocks = new Bitmap[15];
        this.bitmapItems = new Bitmap[15];
        this.bitmapPaddle = new Bitmap[5];
        // Sized [gridColumns][gridRows] to match the [column][row] indexing in loadMap.
        this.grid = new int[GameConstants.gridColumns][GameConstants.gridRows];
        this.blocks = new Brick[GameConstants.cellCount];
        this.speedUp = 0;
        this.gameOver = false;
        this.paintText = new Paint();
        this.paintShadow = new Paint();
        this.paintUnused = new Paint();
        this.paintUnusedTwo = new Paint();
        this.clearHandler = new ClearHandler();
        this.candidateTypes = new ArrayList();
        this.emptyCells = new ArrayList();
        this.levelPattern = new int[GameConstants.cellCount];
        this.hitBlocks = new ArrayList();
        this.tick = 0;
        this.hasBonus = false;
        this.timeUntilStep = 1.0;
        this.timeNearestSprite = 1.0;
        this.timeParticle = 1.0;
        this.timeFallback = 1.0;
        this.timeBlockHit = 1.0;
        this.timePaddleHit = 1.0;
        this.timeLeft = 1.0;
        this.hitBlock = null;
        this.hitParticle = null;
        this.unusedBlock = null;
        this.unusedProjectile = null;
        this.unusedBlockTwo = null;
        // These Handlers are made in the constructor, so they post to the looper of the thread
        // that builds the view.
        this.delayHandler = new DelayedActionHandler();
        this.restartHandler = new RestartHandler();
        this.finishHandler = new FinishHandler();
        this.scale = scaleFactor;
        // Text size 65 and ballSpeed 24 are base values scaled like every coordinate, e.g. scale
        // 0.5 gives 32 and 12.
        this.textSize = (int)(65.0 * scaleFactor);
        this.ballSpeed = (int)(24.0 * scaleFactor);
        // Registering this as the holder's callback is what moves state to STATE_READY and back as
        // the surface comes and goes.
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.resources = context.getResources();
    }

    public GameView getMain() {
        return this.main;
    }

    /**
     * Builds the brick layout for the current stage. Every brick is hidden first, the stage's
     * pattern is copied into levelPattern, and it is then spread into grid and the bricks.
     */
    public void loadMap() {
        int column;
        int row;
        for (row = 0; row < GameConstants.cellCount; ++row) {
            this.blocks[row].hide();
        }
        // stage % 20 runs from 0 to 19: stage 21 gives 1 and loads level1, and stage 20 gives 0,
        // which falls to the default and loads level20.
        switch (this.stage % 20) {
            case 1: {
                System.arraycopy(LevelData.level1, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 2: {
                System.arraycopy(LevelData.level2, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 3: {
                System.arraycopy(LevelData.level3, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 4: {
                System.arraycopy(LevelData.level4, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 5: {
                System.arraycopy(LevelData.level5, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 6: {
                System.arraycopy(LevelData.level6, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 7: {
                System.arraycopy(LevelData.level7, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 8: {
                System.arraycopy(LevelData.level8, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 9: {
                System.arraycopy(LevelData.level9, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 10: {
                System.arraycopy(LevelData.level10, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 11: {
                System.arraycopy(LevelData.level11, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 12: {
                System.arraycopy(LevelData.level12, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 13: {
                System.arraycopy(LevelData.level13, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 14: {
                System.arraycopy(LevelData.level14, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 15: {
                System.arraycopy(LevelData.level15, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 16: {
                System.arraycopy(LevelData.level16, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 17: {
                System.arraycopy(LevelData.level17, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 18: {
                System.arraycopy(LevelData.level18, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 19: {
                System.arraycopy(LevelData.level19, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 20: {
                System.arraycopy(LevelData.level20, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 21: {
                System.arraycopy(LevelData.level21, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 22: {
                System.arraycopy(LevelData.level22, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 23: {
                System.arraycopy(LevelData.level23, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 24: {
                System.arraycopy(LevelData.level24, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 25: {
                System.arraycopy(LevelData.level25, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 26: {
                System.arraycopy(LevelData.level26, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 27: {
                System.arraycopy(LevelData.level27, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 28: {
                System.arraycopy(LevelData.level28, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 29: {
                System.arraycopy(LevelData.level29, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            case 30: {
                System.arraycopy(LevelData.level30, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
            default: {
                System.arraycopy(LevelData.level20, 0, this.levelPattern, 0, GameConstants.cellCount);
                break;
            }
        }
        for (row = 0; row < GameConstants.gridRows; ++row) {
            for (column = 0; column < GameConstants.gridColumns; ++column) {
                // Transposes the row-major pattern into grid[column][row].
                this.grid[column][row] = this.levelPattern[row * GameConstants.gridColumns + column];
            }
        }
        for (row = 0; row < GameConstants.gridRows; ++row) {
            for (column = 0; column < GameConstants.gridColumns; ++column) {
                if (this.grid[column][row] > 0) {
                    // Brick width and height are cast to int before multiplying, so bricks sit
                    // whole units apart and butt edge to edge. At scale 1, column 2 sits at 2 *
                    // brickWidth + 15 + bricksLeft.
                    this.blocks[row * GameConstants.gridColumns + column].setPosition((int)(GameConstants.brickWidth * this.scale) * column + (int)(15.0 * this.scale) + (int)(GameConstants.bricksLeft * this.scale), (int)(GameConstants.brickHeight * this.scale) * row + (int)(GameConstants.bricksTop * this.scale));
                    this.blocks[row * GameConstants.gridColumns + column].setMode(this.grid[column][row]);
                    continue;
                }
                // A pattern value of 0 leaves the cell empty: mode 0 and not live, so it is
                // neither drawn nor hit.
                this.blocks[row * GameConstants.gridColumns + column].setMode(0);
                this.blocks[row * GameConstants.gridColumns + column].live = false;
            }
        }
    }

    /**
     * Starts begin(2) on each of the up to four orthogonal neighbours that is live and in mode 99.
     * Column and row checks keep the search inside the grid, e.g. column 0 skips index - 1, which
     * would be the last cell of the row above.
     */
    public void setChain(int index) {
        int column = index % GameConstants.gridColumns;
        int row = index / GameConstants.gridColumns;
        if (column > 0 && this.blocks[index - 1].live && this.blocks[index - 1].mode == 99) {
            this.blocks[index - 1].begin(2);
        }
        if (column < GameConstants.gridColumns - 1 && this.blocks[index + 1].live && this.blocks[index + 1].mode == 99) {
            this.blocks[index + 1].begin(2);
        }
        if (row > 0 && this.blocks[index - GameConstants.gridColumns].live && this.blocks[index - GameConstants.gridColumns].mode == 99) {
            this.blocks[index - GameConstants.gridColumns].begin(2);
        }
        if (row < GameConstants.gridRows - 1 && this.blocks[index + GameConstants.gridColumns].live && this.blocks[index + GameConstants.gridColumns].mode == 99) {
            this.blocks[index + GameConstants.gridColumns].begin(2);
        }
    }

    public void setMain(GameView gameView) {
        this.main = gameView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // From here on render may lock the canvas.
        this.state = STATE_READY;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // render stops drawing from this point, before the surface is gone.
        this.state = STATE_DESTROYED;
    }

    /**
     * Handling a message only clears any other what-0 messages still queued on this handler.
     */
    public class ClearHandler
    extends Handler {
        public boolean pending = false;

        @Override
        public void handleMessage(Message message) {
            this.removeMessages(0);
        }
    }

    /**
     * Holds the bonus type to apply once the delay set by scheduleAction runs out.
     */
    private class DelayedActionHandler
    extends Handler {
        private int action = 0;

        @Override
        public void handleMessage(Message message) {
            // Reads the type stored by the last schedule call.
            GameView2.this.applyBonus(this.action);
        }

        public void schedule(int type, int delay) {
            this.action = type;
            this.removeMessages(0);
            this.sendMessageDelayed(this.obtainMessage(0), delay);
        }
    }

    /**
     * Opened 100 ms after updateFrame finds the last life spent.
     */
    private class FinishHandler
    extends Handler {
        @Override
        public void handleMessage(Message message) {
            this.removeMessages(0);
            GameView2.this.main.showRankings();
        }
    }

    /**
     * Posted by checkLevelCleared 100 ms after the last brick goes. It ends the stage and hands
     * over to the stage-result screen.
     */
    private class RestartHandler
    extends Handler {
        @Override
        public void handleMessage(Message message) {
            this.removeMessages(0);
            GameView2.this.stopped = true;
            // gameOver stops update and limits drawFrame to the status line, so the one frame
            // rendered below shows only the HUD.
            GameView2.this.gameOver = true;
            for (int i = 0; i < GameConstants.cellCount; ++i) {
                GameView2.this.blocks[i].hide();
            }
            GameView2.this.sprites.clear();
            GameView2.this.particles.clear();
            GameView2.this.pendingPieces.clear();
            GameView2.this.effects.clear();
            GameView2.this.render();
            // Runs after the lists are emptied, so the screen that follows sees a playfield with
            // no objects left.
            GameView2.this.main.showStageResult();
        }
    }

}
