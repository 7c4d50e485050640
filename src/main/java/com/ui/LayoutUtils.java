/*
 * Static helpers for placing actors by their edges and centre, projecting points to screen space,
 * checking the platform, logging, formatting times and numbers, reflective construction and
 * weighted random choice. All edge helpers follow one rule: the pivot counts only when the
 * transform's anchor flag is set and is otherwise taken as 0, and width and height are multiplied
 * by the matching scale. Projection results share one Vector2, so each call overwrites the
 * previous result.
 */
package com.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Iterator;

public class LayoutUtils {
   /**
    * When false, log builds nothing and writes nothing.
    */
   public static boolean loggingEnabled = true;
   /**
    * Created lazily by formatNumber; it caches one DecimalFormat per pattern string so repeated
    * patterns reuse a parsed format.
    */
   public static ObjectMap<String, DecimalFormat> decimalFormats;
   /**
    * projectToScreen writes its result here and returns it; callers must copy x and y before the
    * next projection.
    */
   public static Vector2 scratch = new Vector2();
   public static boolean debugFlag;

   static {
      new Date();
   }

   /**
    * Inverse of getCenterY: for a wanted vertical centre it returns the transform y. For pivot 0,
    * height 40 and scale 1, a centre of 100 gives 80.
    */
   public static float adjustBottomInset(SceneActor actor, float value) {
      return value - (0.5F - (actor.transform.anchor?actor.transform.pivotY:0.0F)) * actor.transform.height * actor.transform.scaleY;
   }

   /**
    * Subtracts the scaled width to the left of the pivot: x 100, anchored pivot 0.5, width 40 and
    * scale 2 give 100 - 40 = 60.
    */
   public static float getLeftEdge(SceneActor actor) {
      return actor.transform.x - (actor.transform.anchor?actor.transform.pivotX:0.0F) * actor.transform.width * actor.transform.scaleX;
   }

   /**
    * Moves from y to half the scaled height above the bottom edge; with pivot 0 and height 40, y
    * 80 gives 100.
    */
   public static float getCenterY(SceneActor actor) {
      return actor.transform.y + (0.5F - (actor.transform.anchor?actor.transform.pivotY:0.0F)) * actor.transform.height * actor.transform.scaleY;
   }

   public static float getTopEdge(SceneActor actor) {
      float pivotY = actor.transform.anchor?actor.transform.pivotY:0.0F;
      return actor.transform.y + (1.0F - pivotY) * actor.transform.height * actor.transform.scaleY;
   }

   /**
    * Inverse of getRightAligned: for a wanted right edge it returns the transform x.
    */
   public static float adjustTopInset(SceneActor actor, float value) {
      float pivotX = actor.transform.anchor?actor.transform.pivotX:0.0F;
      return value - (1.0F - pivotX) * actor.transform.width * actor.transform.scaleX;
   }

   /**
    * Inverse of the horizontal centre: for a wanted centre x it returns the transform x.
    */
   public static float adjustCenterX(SceneActor actor, float value) {
      float pivotX = actor.transform.anchor?actor.transform.pivotX:0.0F;
      return value - (0.5F - pivotX) * actor.transform.width * actor.transform.scaleX;
   }

   /**
    * With an unanchored transform the pivot is 0, so this is just y.
    */
   public static float getBottomEdge(SceneActor actor) {
      float pivotY = actor.transform.anchor?actor.transform.pivotY:0.0F;
      return actor.transform.y - pivotY * actor.transform.height * actor.transform.scaleY;
   }

   /**
    * Inverse of getTopEdge: for a wanted top edge it returns the transform y.
    */
   public static float adjustLeftEdge(SceneActor actor, float value) {
      return value - (1.0F - (actor.transform.anchor?actor.transform.pivotY:0.0F)) * actor.transform.height * actor.transform.scaleY;
   }

   /**
    * Adds the scaled width right of the pivot to value, giving the right edge for a position of
    * value.
    */
   public static float adjustRightEdge(SceneActor actor, float value) {
      return value + (1.0F - (actor.transform.anchor?actor.transform.pivotX:0.0F)) * actor.transform.width * actor.transform.scaleX;
   }

   /**
    * Adds the scaled height above the pivot to value, giving the top edge for a position of value.
    */
   public static float adjustBottomEdge(SceneActor actor, float value) {
      return value + (1.0F - (actor.transform.anchor?actor.transform.pivotY:0.0F)) * actor.transform.height * actor.transform.scaleY;
   }

   public static float getRightAligned(SceneActor actor) {
      float pivotX = actor.transform.anchor?actor.transform.pivotX:0.0F;
      return actor.transform.x + (1.0F - pivotX) * actor.transform.width * actor.transform.scaleX;
   }

   /**
    * Shifts the position so the left edge lands on x and the bottom edge on y. With pivot 0.5,
    * width 40 and scale 1, x 10 becomes 30.
    */
   public static void setBottomLeftPosition(SceneActor actor, float x, float y) {
      float pivotX = actor.transform.anchor?actor.transform.pivotX:0.0F;
      float pivotY = actor.transform.anchor?actor.transform.pivotY:0.0F;
      actor.setPositionXY(x - (0.0F - pivotX) * actor.transform.width * actor.transform.scaleX, y - (0.0F - pivotY) * actor.transform.height * actor.transform.scaleY);
   }

   /**
    * Puts the left edge at x (the 0.0F term) and the top edge at y.
    */
   public static void setTopRightPosition(SceneActor actor, float x, float y) {
      float pivotX = actor.transform.anchor?actor.transform.pivotX:0.0F;
      float pivotY = actor.transform.anchor?actor.transform.pivotY:0.0F;
      actor.setPositionXY(x - (0.0F - pivotX) * actor.transform.width * actor.transform.scaleX, y - (1.0F - pivotY) * actor.transform.height * actor.transform.scaleY);
   }

   /**
    * Shifts the position so the scaled centre lands on (x, y); a pivot of 0.5 leaves the values
    * unchanged.
    */
   public static void setCenterPosition(SceneActor actor, float x, float y) {
      float pivotX = actor.transform.anchor?actor.transform.pivotX:0.0F;
      float pivotY = actor.transform.anchor?actor.transform.pivotY:0.0F;
      actor.setPositionXY(x - (0.5F - pivotX) * actor.transform.width * actor.transform.scaleX, y - (0.5F - pivotY) * actor.transform.height * actor.transform.scaleY);
   }

   public static boolean isIOS() {
      return Gdx.app.getType() == Application.ApplicationType.iOS;
   }

   public static boolean isDesktop() {
      return Gdx.app.getType() == Application.ApplicationType.Desktop;
   }

   // Applies the matrix's 2D affine part to two vertices with a stride of 5 floats.
   public static void transformQuad(float[] vertices, int offset, Matrix4 matrix) {
      // Indices 0, 1, 4, 5, 12 and 13 are the column-major x/y rows and translation of the 4x4
      // matrix; z and w are ignored.
      float m00 = matrix.val[0];
      float m10 = matrix.val[1];
      float m01 = matrix.val[4];
      float m11 = matrix.val[5];
      float m03 = matrix.val[12];
      float m13 = matrix.val[13];
      float x = vertices[offset + 0];
      float y = vertices[offset + 1];
      vertices[offset + 0] = x * m00 + y * m01 + m03;
      vertices[offset + 1] = x * m10 + y * m11 + m13;
      x = vertices[offset + 5];
      y = vertices[offset + 6];
      vertices[offset + 5] = m00 * x + m01 * y + m03;
      vertices[offset + 6] = x * m10 + y * m11 + m13;
   }

   /**
    * Joins the values with ", " and writes null entries as "null".
    */
   public static void log(String tag, Object... values) {
      if(loggingEnabled) {
         String message = "";

         for(int i = 0; i < values.length; ++i) {
            if(i > 0) {
               message = message + ", ";
            }

            if(values[i] != null) {
               message = message + values[i].toString();
            } else {
               message = message + "null";
            }
         }

         Gdx.app.log(tag, message);
      }
   }

   // Applies the matrix's 2D affine part to four vertices with a stride of 5 floats.
   public static void transformBox(float[] vertices, int offset, Matrix4 matrix) {
      // Same affine step as transformQuad, over vertices at offsets 0, 5, 10 and 15.
      float m00 = matrix.val[0];
      float m10 = matrix.val[1];
      float m01 = matrix.val[4];
      float m11 = matrix.val[5];
      float m03 = matrix.val[12];
      float m13 = matrix.val[13];
      float x = vertices[offset + 0];
      float y = vertices[offset + 1];
      vertices[offset + 0] = x * m00 + y * m01 + m03;
      vertices[offset + 1] = x * m10 + y * m11 + m13;
      x = vertices[offset + 5];
      y = vertices[offset + 6];
      vertices[offset + 5] = x * m00 + y * m01 + m03;
      vertices[offset + 6] = x * m10 + y * m11 + m13;
      x = vertices[offset + 10];
      y = vertices[offset + 11];
      vertices[offset + 10] = x * m00 + y * m01 + m03;
      vertices[offset + 11] = x * m10 + y * m11 + m13;
      x = vertices[offset + 15];
      y = vertices[offset + 16];
      vertices[offset + 15] = m00 * x + m01 * y + m03;
      vertices[offset + 16] = x * m10 + y * m11 + m13;
   }

   public static boolean isAndroid() {
      return Gdx.app.getType() == Application.ApplicationType.Android;
   }

   /**
    * Divides by the w row for perspective, then maps the -1..1 range onto the viewport: x = 0 with
    * width 800 and viewportX 0 gives 400.
    */
   public static Vector2 projectToScreen(float x, float y, Matrix4 matrix, float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
      float invW = 1.0F / (matrix.val[3] * x + matrix.val[7] * y + matrix.val[15]);
      scratch.x = (matrix.val[0] * x + matrix.val[4] * y + matrix.val[12]) * invW;
      scratch.y = (matrix.val[1] * x + matrix.val[5] * y + matrix.val[13]) * invW;
      scratch.x = viewportWidth * (scratch.x + 1.0F) / 2.0F + viewportX;
      scratch.y = viewportHeight * (scratch.y + 1.0F) / 2.0F + viewportY;
      return scratch;
   }

   public static void projectRectangle(float x, float y, float width, float height, Matrix4 matrix, Rectangle result) {
      // The first corner is copied into result before the second call, because both calls return
      // the same scratch vector.
      Vector2 projected = projectToScreen(x, y, matrix, 0.0F, 0.0F, (float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight());
      result.x = projected.x;
      result.y = projected.y;
      // Width and height come from the projected far corner minus the near one; they can be
      // negative if the matrix flips an axis.
      projected = projectToScreen(x + width, y + height, matrix, 0.0F, 0.0F, (float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight());
      result.width = projected.x - result.x;
      result.height = projected.y - result.y;
   }

   public static boolean isInsideViewport(Viewport viewport, int screenX, int screenY) {
      int left = viewport.getScreenX();
      int right = viewport.getScreenWidth() + left;
      int bottom = viewport.getScreenY();
      int top = viewport.getScreenHeight() + bottom;
      // Screen input counts rows from the top while the viewport counts from the bottom; with
      // height 600, screenY 0 becomes 599.
      int flippedY = Gdx.graphics.getHeight() - 1 - screenY;
      return screenX >= left && screenX < right && flippedY >= bottom && flippedY < top;
   }

   public static String formatDuration(int seconds) {
      // Whole days are dropped by the % 86400: 3725 gives 1 hour, 2 minutes, 5 seconds and formats
      // as "01:02:05", and 90000 gives "01:00:00".
      int hours = seconds % 86400 / 3600;
      int minutes = seconds % 3600 / 60;
      int secs = seconds % 60;
      String result = "";
      // Each field is padded to two digits; zero becomes "00".
      if(hours >= 10) {
         result = result + hours + "";
      } else if(hours > 0) {
         result = result + "0" + hours;
      } else {
         result = result + "00";
      }

      if(minutes >= 10) {
         result = result + ":" + minutes;
      } else if(minutes > 0) {
         result = result + ":0" + minutes;
      } else {
         result = result + ":00";
      }

      if(secs >= 10) {
         result = result + ":" + secs;
      } else if(secs > 0) {
         result = result + ":0" + secs;
      } else {
         result = result + ":00";
      }

      return result;
   }

   public static long currentTimeSeconds() {
      return System.currentTimeMillis() / 1000L;
   }

   /**
    * Formats value with the cached DecimalFormat for pattern, creating and caching it on first
    * use.
    */
   public static String formatNumber(String pattern, double value) {
      if(decimalFormats == null) {
         decimalFormats = new ObjectMap<>();
      }

      DecimalFormat format = decimalFormats.get(pattern);
      if(format == null) {
         format = new DecimalFormat(pattern);
         decimalFormats.put(pattern, format);
      }

      return format.format(value);
   }

   // Packs the first three values into bits 24, 16 and 8.
   public static int readIntBigEndian(short[] values) {
      return values[0] << 24 | values[1] << 16 | values[2] << 8;
   }

   /**
    * Tries the public no-argument constructor, then the declared one made accessible. If both
    * fail, it falls back or throws a SerializationException that explains why.
    */
   public static Object newInstanceOf(Class type) {
      try {
         return ClassReflection.newInstance(type);
      } catch (Exception ex) {
         Exception cause = ex;
         try {
            Constructor constructor = ClassReflection.getDeclaredConstructor(type);
            constructor.setAccessible(true);
            return constructor.newInstance();
         } catch (SecurityException securityEx) {
         } catch (ReflectionException reflectionEx) {
            // An enum class with no constants of its own (a constant body) takes its superclass's
            // constants; the first constant is returned.
            if(ClassReflection.isAssignableFrom(Enum.class, type)) {
               if(type.getEnumConstants() == null) {
                  type = type.getSuperclass();
               }

               return type.getEnumConstants()[0];
            } else if(type.isArray()) {
               throw new SerializationException("Encountered JSON object when expected array of type: " + type.getName(), cause);
            } else if(ClassReflection.isMemberClass(type) && !ClassReflection.isStaticClass(type)) {
               throw new SerializationException("Class cannot be created (non-static member class): " + type.getName(), cause);
            } else {
               throw new SerializationException("Class cannot be created (missing no-arg constructor): " + type.getName(), cause);
            }
         } catch (Exception constructorEx) {
            // Any other constructor failure becomes the cause of the generic error below; a
            // SecurityException also ends there, with the first failure as cause.
            cause = constructorEx;
         }
         throw new SerializationException("Error constructing instance of class: " + type.getName(), cause);
      }
   }

   // Picks a key with probability proportional to its value; -1 if there is nothing to pick.
   public static int pickWeightedKey(OrderedMap<Integer, Integer> weights) {
      try {
         // A null or empty map, a total below 1, or any exception while iterating gives -1.
         if(weights != null && weights.size != 0) {
            Iterator entries = weights.iterator();

            int total = 0;
            while(entries.hasNext()) {
               total += ((Integer)((ObjectMap.Entry)entries.next()).value).intValue();
            }

            if(total < 1) {
               return -1;
            } else {
               // MathUtils.random includes both bounds. With weights {5: 2, 7: 3}, the total is 5;
               // a roll of 1 or 2 picks key 5, and 3 to 5 pick key 7.
               int roll = MathUtils.random(1, total);
               entries = weights.iterator();
               int cumulative = 0;

               ObjectMap.Entry entry;
               while(entries.hasNext()) {
                  entry = (ObjectMap.Entry)entries.next();
                  cumulative += ((Integer)entry.value).intValue();
                  if(cumulative >= roll) {
                     return ((Integer)entry.key).intValue();
                  }
               }

               return 0;
            }
         } else {
            return -1;
         }
      } catch (Exception ex) {
         return -1;
      }
   }

   /**
    * Uses the same cumulative walk as pickWeightedKey, but over items with weights from the
    * function. It returns null if no running sum reaches the roll.
    */
   public static <T> T pickWeighted(Array<T> items, LayoutUtils.WeightFunction<T> weightFunction) {
      int cumulative = 0;
      int total = 0;

      for(T item : items) {
         total += weightFunction.getWeight(item);
      }

      int roll = MathUtils.random(1, total);
      T picked = null;

      for(T item : items) {
         cumulative += weightFunction.getWeight(item);
         if(cumulative >= roll) {
            picked = item;
            break;
         }
      }

      return picked;
   }

   /**
    * Joins the prefix and three numbers with "|": ("a", 1, 2, 3) gives "a|1|2|3".
    */
   public static String joinKey(String prefix, int first, int second, int third) {
      return prefix + "|" + first + "|" + second + "|" + third;
   }

   public interface WeightFunction<T> {
      int getWeight(T item);
   }
}
