/*
 * Holds where a pop-up appears and its sizes. show makes it visible at (x, y) and truncates the
 * scaled text size and gap, e.g. scale 1.5 gives 22 and 18.
 */
package app.game;

import com.weltedor.blockoutxd.GameView2;

public class Popup {
   public boolean visible;
   public int posX;
   public int posY;
   public double textSize;
   public int gap;

   GameView2 game = null;
   double scale;
   Brick brick = null;

   public Popup(GameView2 game, double scale) {
      visible = false;
      this.game = game;
      this.scale = scale;
   }

   public void show(int x, int y) {
      visible = true;
      this.posX = x;
      this.posY = y;


      textSize = (int) (15 * scale);
      gap = (int) (12 * scale);
   }


}
