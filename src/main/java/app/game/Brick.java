package app.game;

import android.graphics.Rect;
import android.graphics.Region;
import app.score.GameConstants;
import app.score.MenuView;
import app.score.SoundPlayer;
import com.weltedor.blockoutxd.GameView2;

/**
 * A brick on the playfield; chainId is its index in game.blocks.
 */
public class Brick {
   double scale = 1.00;

   public Rect bounds;
   public boolean animating;

   public int hitCount = 0;

   public GameView2 game = null;

   public int frame;
   public int cycle;
   public boolean live;
   public int mode = 0;

   public int posX;
   public int posY;
   int width;
   int height;

   public int bonus = 0;
   public Region region;
   public int chainId;

   public int exitType = 0;


   /**
    * @param x     left edge in pixels
    * @param y     top edge in pixels
    * @param id    index of the brick on the playfield
    * @param game  playfield the brick belongs to
    * @param scale screen scale factor
    */
   public Brick(int x, int y, int id, GameView2 game, double scale) {

      bounds = new Rect();
      region = new Region();

      this.game = game;
      this.scale = scale;
      this.width = (int) (GameConstants.brickWidth * scale);
      this.height = (int) (GameConstants.brickHeight * scale);
      chainId = id;

      // width and height must be set first, since setPosition sizes bounds from them.
      setPosition(x, y);

   }

   /**
    * Ticks return 0, 1, 2; on the third the brick stops animating, adds 20 points and checks for a
    * cleared level. Mode 99 calls setChain once, on the first tick.
    */
   public int tickAnimation() {
      if (animating) {
         frame++;

         if (frame == 1 && mode == 99) {
            game.setChain(chainId);
         }

         if (frame > 2) {
            animating = false;
            mode = 0;

            game.score += 20;
            game.checkLevelCleared();
         }
      }

      return frame - 1;
   }

   public int nextCycle() {
      cycle = (cycle + 1) % 3;
      return cycle;
   }

   public void hide() {
      // Parked at (-500, -500) so its bounds lie outside the playfield.
      setPosition(-500, -500);
      live = true;
      animating = false;
      frame = 0;
      bonus = 0;
      mode = 0;
   }

   public void start() {
      begin(0);
   }

   public void begin(int type) {
      live = false;
      animating = true;
      this.exitType = type;
      frame = 0;

      // A bonus item falls only from a brick with a positive bonus.
      if (bonus > 0) {
         game.addEffect(posX + 3, posY, bonus);
      }

      if (game.main.soundOn) {
         MenuView.soundPlayer.playSound(SoundPlayer.soundBrickBreak);
      }
   }

   /**
    * Mode 1 breaks; 99 sounds and breaks with exit type 2; 11 only sounds; 2 sounds and drops to
    * 1, needing another hit; anything else breaks.
    */
   public void advance() {
      if (mode == 1) {
         start();
         return;
      }
      if (mode == 99) {

         if (game.main.soundOn) {
            MenuView.soundPlayer.playSound(SoundPlayer.soundBounce);
         }
         begin(2);
         return;
      }

      if (mode == 11) {
         if (game.main.soundOn) {
            MenuView.soundPlayer.playSound(SoundPlayer.soundBounce);
         }
         return;
      }

      if (mode == 2) {
         if (game.main.soundOn) {
            MenuView.soundPlayer.playSound(SoundPlayer.soundBounce);
         }

         mode = 1;
         return;
      }

      start();
   }

   public void finish() {
      begin(2);
   }


   public void setBonus(int v) {
      bonus = v;
   }

   public void setPosition(int x, int y) {
      posX = x;
      posY = y;
      bounds.set(x, y, x + width, y + height);
   }

   public void setMode(int m) {
      mode = m;
   }

}
