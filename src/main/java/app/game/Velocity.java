package app.game;

/**
 * A 2D vector in pixels per frame. minus, add, scale and normalize change this vector and return
 * it, so calls can be chained; copy gives an independent one.
 */
public class Velocity {
   public double x;
   public double y;

   public Velocity(double x, double y) {
      this.x = x;
      this.y = y;
   }

   /**
    * The vector from a's centre to b's.
    */
   public Velocity(GameApp a, GameApp b) {
      this(b.x - a.x, b.y - a.y);
   }

   public Velocity minus(Velocity v) {
      x -= v.x;
      y -= v.y;
      return this;
   }

   public Velocity add(Velocity v) {
      x += v.x;
      y += v.y;
      return this;
   }

   public Velocity scale(double s) {
      x *= s;
      y *= s;
      return this;
   }

   public Velocity normalize() {
      return scale(1 / length());
   }

   public Velocity copy() {
      return new Velocity(x, y);
   }

   public double length() {
      return Math.sqrt(x * x + y * y);
   }

   public double dot(Velocity v) {
      return x * v.x + y * v.y;
   }
}
