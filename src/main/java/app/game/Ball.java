/*
 * Moves a ball across the playfield in fractional steps and reflects it off bricks, the walls of
 * its area, a rectangle met from above, and other balls. timeToHit and timeToRect return the
 * fraction of the current velocity step before contact: 0 when already overlapping and 1 when
 * nothing is reached within the step. computeEdgeTime returns the time to the nearer wall.
 * advance(time) can then move the ball by that fraction before the matching bounce method runs.
 * hitBox is shared state: the time methods refresh it, and bounceInside reads it as they left it.
 * reflectAt compares against the edge times stored by the last computeEdgeTime call.
 */
package app.game;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import app.score.GameConstants;
import app.score.MenuView;
import app.score.SoundPlayer;
import com.weltedor.blockoutxd.GameView2;

/**
 * A ball on the playfield; x, y and radius come from the superclass, and hitBox is only refreshed
 * where it is set explicitly.
 */
public class Ball extends GameApp {
   /**
    * Holds the latest time computed by timeToHit or timeToRect; it is overwritten for each face
    * tried and keeps its value between calls.
    */
   double lastHitTime;
   public GameView2 game = null;
   double scale = 1.00;

   public Velocity velocity;
   public Rect hitBox;

   public boolean active;
   public Rect dirtyRect;
   public Rect area;
   public Path path;
   public Region region;
   public Region clipRegion;

   /**
    * Set only by setVelocityFromAngle; the 0.04 nudges in bounceOff change velocity without
    * updating it.
    */
   public double speed = 0.00;

   /**
    * Written by computeEdgeTime and matched exactly by reflectAt, so they must stay unchanged
    * between those two calls.
    */
   public double edgeDistY;
   public double edgeDistX;
   /**
    * While true, advance leaves x and y alone; bounceInside sets it on a sticky board, and
    * setStuck clears it.
    */
   public boolean stuck = false;
   Rect scratchRect;
   public int bitmapIndex;
   
   /**
    * A value of 1 makes bounceOff return without moving or reflecting the ball.
    */
   public int state;

   /**
    * @param x      initial centre x of the ball
    * @param y      initial centre y of the ball
    * @param radius radius of the ball
    * @param game   playfield the ball moves on
    * @param scale  screen scale factor
    */
   public Ball(double x, double y, int radius, GameView2 game, double scale) {
      super (x, y, radius);

      velocity = new Velocity(0.0, 0.0);
      active = true;

      hitBox = new Rect();
      dirtyRect = new Rect();
      scratchRect = new Rect();

      path = new Path();
      clipRegion = new Region();
      region = new Region();
      stuck = false;

      this.game = game;
      this.state = 0;
      this.scale = scale;

      // Square around the centre, e.g. x 100, y 200, radius 8 gives (92, 192, 108, 208).
      hitBox.set((int) (x - this.radius), (int) (y - this.radius), (int) (x + this.radius), (int) (y + this.radius));

      // Area edges are unscaled units times scale, e.g. scale 0.5 gives left and top 7 and right
      // 705; the bottom is GameConstants.fieldHeight scaled.
      setArea(new Rect((int) (15 * scale), (int) (15 * scale), (int) (GameConstants.fieldWidth * scale), (int) (GameConstants.fieldHeight * scale)));

    active = true;
    }

    /** True if the brick next to index in direction dir (1 left, 2 right, 3 above, 4 below) is live. */
    public boolean hasNeighbor(int index, int dir) {
        // Cells are numbered row by row, e.g. with 10 columns index 23 is column 3 of row 2.
        int col = index % GameConstants.gridColumns;
        int row = index / GameConstants.gridColumns;

        // Column and row checks keep neighbours from wrapping onto another row or leaving
        // game.blocks.
        if (dir == 1 && col > 0 && game.blocks[index - 1].live)
            return true;

        if (dir == 2 && col < GameConstants.gridColumns - 1 && game.blocks[index + 1].live)
            return true;

        if (dir == 3 && row > 0 && game.blocks[index - GameConstants.gridColumns].live)
            return true;

        if (dir == 4 && row < GameConstants.gridRows - 1 && game.blocks[index + GameConstants.gridColumns].live)
            return true;

        return false;
    }

    /** Reflects the ball off a brick, taking the neighbouring bricks into account. */
    public boolean bounceOff(Brick target) {
        if (state == 1) {
            // State 1 passes through the brick: it still reports a hit, but neither position nor
            // velocity changes.
            return true;
        }

        Rect r = target.bounds;
        boolean shouldReverseX = false;
        boolean shouldReverseY = false;

        // Ball moving down-right
        if (velocity.x > 0 && velocity.y > 0) {
            // A live left neighbour, then a live one above, settles the axis before any geometry
            // is checked.
            if (hasNeighbor(target.chainId, 1)) {
                // A neighbour covers the left face, so a rightward ball can only have struck the
                // top.
                shouldReverseY = true;
            } else if (hasNeighbor(target.chainId, 3)) {
                shouldReverseX = true;
            } else if (x - radius >= r.left || (y - radius < r.top && r.left - x < r.top - y)) {
                // Top face when the ball's left edge is already past the brick's left, or when the
                // centre is above and closer horizontally than vertically, e.g. x 95, y 80 against
                // left 100, top 100 gives 5 < 20.
                shouldReverseY = true;
            } else {
                shouldReverseX = true;
            }
            // The ball is set flush against the face it hit, so the next step starts outside the
            // brick.
            if (shouldReverseX) {
                x = target.bounds.left - radius;
            }
            if (shouldReverseY) {
                y = target.bounds.top - radius;
            }
        }

        // Ball moving up-right
        if (velocity.x > 0 && velocity.y < 0) {
            if (hasNeighbor(target.chainId, 1)) {
                // Moving up, the ball meets the bottom face, so the neighbour below replaces the
                // one above in the checks.
                shouldReverseY = true;
            } else if (hasNeighbor(target.chainId, 4)) {
                shouldReverseX = true;
            } else if (x - radius >= r.left || (radius + y > r.bottom && r.left - x < y - r.bottom)) {
                // Mirror of the down-right test, with the vertical gap measured from r.bottom up
                // to the centre.
                shouldReverseY = true;
            } else {
                shouldReverseX = true;
            }
            if (shouldReverseX) {
                x = target.bounds.left - radius;
            }
            if (shouldReverseY) {
                y = target.bounds.bottom + radius;
            }
        }

        // Ball moving down-left
        if (velocity.x < 0 && velocity.y > 0) {
            // Leftward motion exposes the right face, so the right neighbour replaces the left
            // one.
            if (hasNeighbor(target.chainId, 2)) {
                shouldReverseY = true;
            } else if (hasNeighbor(target.chainId, 3)) {
                shouldReverseX = true;
            } else if (x + radius <= r.right || (y - radius < r.top && x - r.right < r.top - y)) {
                shouldReverseY = true;
            } else {
                shouldReverseX = true;
            }
            if (shouldReverseX) {
                x = target.bounds.right + radius;
            }
            if (shouldReverseY) {
                y = target.bounds.top - radius;
            }
        }

        // Ball moving up-left
        if (velocity.x < 0 && velocity.y < 0) {
            if (hasNeighbor(target.chainId, 2)) {
                shouldReverseY = true;
            } else if (hasNeighbor(target.chainId, 4)) {
                shouldReverseX = true;
            } else if (x + radius <= r.right || (radius + y > r.bottom && x - r.right < y - r.bottom)) {
                shouldReverseY = true;
            } else {
                shouldReverseX = true;
            }
            if (shouldReverseX) {
                x = target.bounds.right + radius;
            }
            if (shouldReverseY) {
                y = target.bounds.bottom + radius;
            }
        }

        // Reversal happens only here, after repositioning. A zero velocity component matches none
        // of the four quadrants, so such a ball is neither moved nor reversed and gets only the
        // nudge.
        if (shouldReverseX) {
            velocity.x = -velocity.x;
        }
        if (shouldReverseY) {
            velocity.y = -velocity.y;
        }

        // Nudge to avoid sticking
        velocity.x += (velocity.x >= 0) ? 0.04 : -0.04;
        // Both components grow by 0.04 in magnitude per bounce, e.g. -3 becomes -3.04 and 0
        // becomes 0.04, so speed creeps up over many hits.
        velocity.y += (velocity.y >= 0) ? 0.04 : -0.04;

        return true;
    }

   public double timeToHit(Brick target) {
      // Refreshes hitBox from the current centre; other methods read this same box.
      hitBox.set((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
      if (Rect.intersects(target.bounds, hitBox)) {
         return 0;
      }
      Rect position = target.bounds;
      Velocity vel = velocity;
      if (vel.x > 0) { // moving to the Right
         if (position.left - hitBox.right >= 0) {
            // Fraction of the step before the right edge reaches the brick's left face, e.g. a gap
            // of 6 at vel.x 12 gives 0.5. Only times below 1 count, and the box's top or bottom,
            // shifted by vel.y times that fraction, must then lie strictly inside the brick's
            // vertical span.
            lastHitTime = (position.left - hitBox.right) / vel.x;
            if (lastHitTime < 1) {
               if (hitBox.top + vel.y * lastHitTime > position.top && hitBox.top + vel.y * lastHitTime < position.bottom) {
                  return lastHitTime;
               }
               if (hitBox.bottom + vel.y * lastHitTime > position.top && hitBox.bottom + vel.y * lastHitTime < position.bottom) {
                  return lastHitTime;
               }

            }
         }
      }
      if (vel.x < 0) { // moving to the left
         if (hitBox.left - position.right >= 0) {
            // Numerator and vel.x are both negative, so the time is positive, e.g. (80 - 86) / -12
            // = 0.5.
            lastHitTime = (position.right - hitBox.left) / vel.x;
            if (lastHitTime < 1) {
               if (hitBox.top + vel.y * lastHitTime > position.top && hitBox.top + vel.y * lastHitTime < position.bottom) {
                  return lastHitTime;
               }
               if (hitBox.bottom + vel.y * lastHitTime > position.top && hitBox.bottom + vel.y * lastHitTime < position.bottom) {
                  return lastHitTime;
               }

            }
         }
      }
      // Top and bottom faces are tried only when no side face produced a hit. The box's left or
      // right end, shifted by vel.x, is then tested against the brick's width.
      if (vel.y > 0) { // moving down
         if (position.top - hitBox.bottom >= 0) {
            lastHitTime = (position.top - hitBox.bottom) / vel.y;
            if (lastHitTime < 1) {
               if (hitBox.left + vel.x * lastHitTime > position.left
                     && hitBox.left + vel.x * lastHitTime < position.right) {
                  return lastHitTime;
               }
               if (hitBox.right + vel.x * lastHitTime > position.left
                     && hitBox.right + vel.x * lastHitTime < position.right) {
                  return lastHitTime;
               }

            }
         }
      }

      if (vel.y < 0) { // moving up
         if (hitBox.top - position.bottom >= 0) {
            lastHitTime = (position.bottom - hitBox.top) / vel.y;
            if (lastHitTime < 1) {
               if (hitBox.left + vel.x * lastHitTime > position.left
                     && hitBox.left + vel.x * lastHitTime < position.right) {
                  return lastHitTime;
               }
               if (hitBox.right + vel.x * lastHitTime > position.left
                     && hitBox.right + vel.x * lastHitTime < position.right) {
                  return lastHitTime;
               }

            }
         }
      }

      // 1 means no contact within this step.
      return 1;

   }

   public void collideWith(Ball other) {
      // j is the size of the relative velocity, narrowed to float precision.
      double j = (float) velocity.minus(other.velocity).length();
      Velocity normal = new Velocity(this, other).normalize();
      double impulse = velocity.copy().normalize().dot(normal);
      velocity.minus(normal.scale(impulse * j)).add((other.velocity));
      other.velocity.add((normal));
   }

   public void reflectAt(double nearest) {
      // nearest must be the value computeEdgeTime just returned. When both times are equal only x
      // is reversed, and any other value reverses nothing.
      if (nearest == edgeDistX) {
         velocity.x = -velocity.x;
      } else if (nearest == edgeDistY) {
         velocity.y = -velocity.y;
      }
   }

   public double computeEdgeTime() {

      // A zero component takes the first branch and divides by zero; with a non-zero gap this
      // gives an infinite time, so that axis never wins the min.
      if (velocity.x >= 0) {
         // Gap from the ball's edge to the wall ahead, over the speed on that axis, e.g. right
         // 705, x 600, radius 5, vel.x 20 gives 5.
         edgeDistX = ((area.right - x) - radius) / velocity.x;
      } else {
         // The negative velocity makes this negative, e.g. (95 - 7) / -10 = -8.8, which abs below
         // turns into 8.8.
         edgeDistX = ((x - radius) - area.left) / velocity.x;
      }

      if (velocity.y >= 0) {
         edgeDistY = ((area.bottom - y) - radius) / velocity.y;
      } else {
         edgeDistY = ((y - radius) - area.top) / velocity.y;
      }
      edgeDistY = Math.abs(edgeDistY);
      edgeDistX = Math.abs(edgeDistX);

      return Math.min(edgeDistX, edgeDistY);
   }

   public double cosDeg(int v) {
      // Converts degrees to radians before the library call, e.g. 60 gives 0.5.
      return Math.cos(v * Math.PI / 180);
   }

   public Rect getDirtyRect() {
      // Spans the centre now and one full step later, padded by half the radius, e.g. centre (100,
      // 100), radius 10, velocity (5, -3) gives (95, 92, 110, 105).
      if (velocity.x > 0) {
         if (velocity.y > 0) {
            dirtyRect.set((int) (x - radius / 2), (int) (y - radius / 2), (int) (x + velocity.x + radius / 2),
                  (int) (y + velocity.y + radius / 2));
         } else {
            dirtyRect.set((int) (x - radius / 2), (int) (y + velocity.y - radius / 2), (int) (x + velocity.x + radius / 2),
                  (int) (y + radius / 2));
         }
      } else {
         // Zero components fall into one of these branches, which still keep left below right and
         // top below bottom.
         if (velocity.y < 0) {
            dirtyRect.set((int) (x + velocity.x - radius / 2), (int) (y + velocity.y - radius / 2), (int) (x + radius / 2),
                  (int) (y + radius / 2));
         } else {
            dirtyRect.set((int) (x + velocity.x - radius / 2), (int) (y - radius / 2), (int) (x + radius / 2),
                  (int) (y + velocity.y + radius / 2));
         }
      }
      return dirtyRect;
   }

   public double sinDeg(int v) {
      return Math.sin(v * Math.PI / 180);
   }

   public void advance(double time) {
      // A stuck ball keeps its place whatever time is passed.
      if (stuck) {
         return;
      }
      // time is a fraction of one velocity step, such as a value returned by the time methods.
      x += velocity.x * time;
      y += velocity.y * time;
   }

   public void bounceInside(Rect r) {
      // Only a descending ball is bounced; a rising one passes through r untouched.
      if (velocity.y < 0) {
         return;
      }

      boolean reverseX = false;
      boolean reverseY = false;

      if (velocity.x > 0) {
         // A side hit needs the last refreshed hitBox to lie wholly left of r, plus the centre at
         // or above r's top or a horizontal gap to r.left at least its vertical gap to r.top;
         // otherwise the top was hit.
         if (hitBox.right < r.left && (y <= r.top || r.left - x >= r.top - y)) {
            reverseX = true;
         } else {
            reverseY = true;
         }

         if (reverseX) {
            // The ball is placed outside the face it hit before reversing, as in bounceOff.
            x = r.left - radius;
         }

         if (reverseY) {
            y = r.top - radius;
         }
      }
      // With zero x velocity neither branch runs, so nothing is reversed, yet the sticky and sound
      // steps below still run.
      if (velocity.x < 0) {
         if (hitBox.left > r.right && (y >= r.top || x - r.right >= y - r.top)) {
            reverseX = true;
         } else {
            reverseY = true;
         }
         if (reverseX) {
            x = r.right + radius;
         }
         if (reverseY) {
            y = r.top - radius;
         }
      }

      if (reverseX) {
         velocity.x = -velocity.x;
      }

      if (reverseY) {
         velocity.y = -velocity.y;
      }

      // On a sticky board the ball freezes and the board is marked as holding it; advance ignores
      // the ball until stuck is cleared.
      if (game.board.sticky) {
         stuck = true;
         game.board.holding = true;
      }

      if (game.main.soundOn) {
         MenuView.soundPlayer.playSound(SoundPlayer.soundBounce);
      }

   }

   public double timeToRect(Rect position) {
      // Exits early while the ball is rising or its centre is above the scaled 840 line (420 at
      // scale 0.5). In that case hitBox is not refreshed.
      if (velocity.y < 0 || y < (int) (840 * scale)) {
         return 1;
      }

      // This is the hitBox that bounceInside then tests.
      hitBox.set((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
      if (Rect.intersects(position, hitBox)) {
         return 0;
      }

      // Unlike timeToHit, the top face is tried first, so a top contact wins over a side one
      // within the same step.
      if (velocity.y > 0) { // moving down
         if (position.top - hitBox.bottom >= 0) {
            lastHitTime = (position.top - hitBox.bottom) / velocity.y;
            if (lastHitTime < 1) {
               if (hitBox.right + velocity.x * lastHitTime > position.left
                     && hitBox.right + velocity.x * lastHitTime < position.right) {
                  return lastHitTime;
               }
               if (hitBox.left + velocity.x * lastHitTime > position.left
                     && hitBox.left + velocity.x * lastHitTime < position.right) {
                  return lastHitTime;
               }

            }
         }
      }

      if (velocity.x > 0) { // moving to the Right
         if (position.left - hitBox.right >= 0) {
            lastHitTime = (position.left - hitBox.right) / velocity.x;
            if (lastHitTime < 1) {
               if (hitBox.top + velocity.y * lastHitTime > position.top && hitBox.top + velocity.y * lastHitTime < position.bottom) {
                  return lastHitTime;
               }
               if (hitBox.bottom + velocity.y * lastHitTime > position.top && hitBox.bottom + velocity.y * lastHitTime < position.bottom) {
                  return lastHitTime;
               }

            }
         }
      }

      if (velocity.x < 0) { // moving to the left
         if (hitBox.left - position.right >= 0) {
            lastHitTime = (position.right - hitBox.left) / velocity.x;
            if (lastHitTime < 1) {
               if (hitBox.top + velocity.y * lastHitTime > position.top && hitBox.top + velocity.y * lastHitTime < position.bottom) {
                  return lastHitTime;
               }
               if (hitBox.bottom + velocity.y * lastHitTime > position.top && hitBox.bottom + velocity.y * lastHitTime < position.bottom) {
                  return lastHitTime;
               }

            }
         }
      }

      // 1 means no contact within this step.
      return 1;

   }

   /**
    * The Rect is kept by reference, so later changes to it move the walls.
    */
   public void setArea(Rect r) {
      area = r;
   }

   public void setStuck(boolean flag) {
      this.stuck = flag;
   }

   public void setState(int v) {
      state = v;
   }

   /**
    * angle is in degrees from straight up, turning toward +x on a screen whose y grows downward. 0
    * gives (0, -s), and 30 with s 10 gives (5, -8.66).
    */
   public void setVelocityFromAngle(int angle, double s) {
      speed = s;
      velocity.x = sinDeg(angle) * speed;
      velocity.y = -cosDeg(angle) * speed;

   }

}
