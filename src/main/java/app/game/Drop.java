package app.game;

import app.score.GameConstants;
import com.weltedor.blockoutxd.GameView2;

public class Drop {
   public boolean active;
   public int width;
   public int posX, posY;
   public double speed;

   GameView2 game = null;
   double scale;
   Brick target = null;


   public Drop(GameView2 game, double scale) {
      active = false;
      this.game = game;
      this.scale = scale;

      this.speed = (int) (15 * scale);
      this.width = (int) (15 * scale);
   }


   public void releaseTarget() {

      // The target is finished only if it is still live.
      if (target.live) {

         target.finish();
      }

      active = false;
   }

   public double timeToBrick() {

      // check collision with bricks
      if (posY < 0) {
         active = false;
      }

      if (!active) {
         return 1;
      }

      Brick b;

      // Scans from the highest index down and takes the first live brick overlapping the drop
      // horizontally; time is gap over speed, e.g. 60 / 15 = 4.
      for (int i = GameConstants.cellCount - 1; i >= 0; i--) {
         b = game.blocks[i];
         if (b.live && b.bounds.right > posX && b.bounds.left < posX + width) {
            target = b;
            return Math.abs((posY - b.bounds.bottom) / speed);
         }
      }

      return 1;
   }

   public void update(double elapsed) {

      if (!active) {
         return;
      }

      // posY decreases, so the drop rises, speeding up by 0.9 per unit elapsed.
      speed += 0.9 * elapsed;
      posY -= speed * elapsed;

      if (posY < -20) {
         active = false;
      }
   }


   public void spawn(int x, int y) {
      active = true;
      this.posX = x;
      this.posY = y;
   }


}
