package app.game;

import android.graphics.Rect;
import app.score.GameConstants;
import com.weltedor.blockoutxd.GameView2;

/**
 * The paddle. posX and posY are its top-left corner in playfield pixels; rect follows them and
 * is what balls and items are tested against.
 */
public class Board {
   double scale = 1.00;
   GameView2 game = null;

   int startX;
   int startY;
   /**
    * Index into the five paddle widths of 60 to 300 design px, the sizes drawPaddle draws.
    */
   int size;

   public int posX;
   public int posY;
   public int width;
   public Rect rect;

   /**
    * Bullets left, shown in the HUD.
    */
   public int bullets;
   /**
    * 0, GameConstants.levelStep for guns or GameConstants.levelMax for the shield.
    */
   public int mode;
   public int shield;
   public boolean sticky;
   public boolean holding;
   public boolean ballReady;

   public Board(int x, int y, GameView2 game, double scale) {
      this.game = game;
      this.scale = scale;
      startX = x;
      startY = y;
      rect = new Rect();
      reset();
   }

   public void reset() {
      posY = startY;
      size = 2;
      width = sizeWidth(size);
      moveTo(startX + width / 2);
      bullets = 0;
      mode = 0;
      shield = 0;
      sticky = false;
      holding = false;
      ballReady = true;
   }

   int sizeWidth(int index) {
      return (int) (60 * (index + 1) * scale);
   }

   /**
    * levelStep widens the board one size, levelMax makes it the widest. The centre stays where it
    * was.
    */
   public void resize(int n) {
      int centre = posX + width / 2;
      if (n == GameConstants.levelStep) {
         size = Math.min(size + 1, 4);
      }
      if (n == GameConstants.levelMax) {
         size = 4;
      }
      width = sizeWidth(size);
      moveTo(centre);
   }

   /**
    * Centres the board on centreX, kept inside the playfield. Balls stuck on it move with it.
    */
   public void moveTo(int centreX) {
      int x = Math.max(0, Math.min(centreX - width / 2, (int) (GameConstants.fieldWidth * scale) - width));
      for (int i = 0; i < game.sprites.size(); ++i) {
         Ball ball = (Ball) game.sprites.get(i);
         if (ball.stuck) {
            ball.x += x - posX;
         }
      }
      posX = x;
      rect.set(posX, posY, posX + width, posY + (int) (30 * scale));
   }

   /**
    * Applies the effect of a caught item; frame is the item's number, 1 to 10.
    */
   public void catchBonus(int frame) {
      switch (frame) {
      case 1:
         game.powerUpBalls();
         break;
      case 2:
         game.scheduleAction(1, 100);
         break;
      case 3:
         game.copyBalls();
         break;
      case 4:
         sticky = true;
         break;
      case 5:
         game.clearMarkedBlocks();
         break;
      case 6:
         mode = GameConstants.levelMax;
         shield++;
         break;
      case 7:
         game.scheduleAction(2, 100);
         break;
      case 9:
         game.clearSprites();
         break;
      case 10:
         mode = GameConstants.levelStep;
         bullets += 10;
         break;
      }
   }
}
