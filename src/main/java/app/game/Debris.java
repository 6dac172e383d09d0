/*
 * Simulates a piece of debris that starts moving upward at a truncated 15 scaled units per update
 * and falls back under constant gravity. Each update moves bounds, a 90-by-90 scaled box, to the
 * new position. kill stops updates and parks the piece at (-500, -500). frame holds the
 * constructor's id.
 */
package app.game;

import android.graphics.Rect;

public class Debris {

   double scale = 1.00;

   public Rect bounds;
   public double posX;
   public double posY;

   public double velocityY;
   public double gravity;

   public int frame;
   public boolean alive;

   public int width, height;
   public double spin = 0;

   public Debris(int x, int y, int id, double scale) {
      this.bounds = new Rect();

      this.posX = x;
      this.posY = y;
      this.frame = id;

      alive = true;
      this.scale = scale;
      velocityY = -(int) (15 * scale);
      gravity = 0.9 * scale;

      this.width = (int) (90 * scale);
      this.height = (int) (90 * scale);
   }

   public void update() {
      if (alive) {
         velocityY += gravity;
         posY += velocityY;
         bounds.set((int) posX, (int) posY, (int) posX + width, (int) posY + height);
      }
   }

   public void kill() {
      alive = false;

      posX = -500;
      posY = -500;
   }
}
