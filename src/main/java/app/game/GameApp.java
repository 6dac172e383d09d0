package app.game;

/**
 * A round game object: its centre and radius in screen pixels.
 */
public class GameApp {
   public double x;
   public double y;
   public int radius;

   public GameApp(double x, double y, int radius) {
      this.x = x;
      this.y = y;
      this.radius = radius;
   }
}
