/*
 * Shrinks a photo file into a JPEG. It reads the EXIF rotation, decodes bounds only to choose a
 * sample size, decodes the reduced bitmap, rotates it and writes it at quality 100. saveBitmap
 * recycles whatever bitmap it is given, so callers must not reuse the rotated result. A missing
 * file, a failed decode, running out of memory or a failed write each yield null instead of a
 * path.
 */
package com.melrovel.fu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.melrovel.fu.design.util.ImageUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class PhotoUtils
{
  // 旋转图片
  private static Bitmap rotateBitmap(int orientation, Bitmap bitmap)
  {
      // 根据旋转角度，生成旋转矩阵
      Matrix matrix = new Matrix();
      // The rotated copy below is made with filtering on, and the input bitmap is left as it is.
      matrix.postRotate(orientation);
      // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
      return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  public static Bitmap decodeSampledBitmap(String path, int inSampleSize)
  {
      Bitmap b = null;
      try
      {
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inJustDecodeBounds = false;
          // Decodes every pixel row at 1/inSampleSize of each side; any exception is logged and
          // null is returned.
          options.inSampleSize = inSampleSize;
          b = NBSBitmapFactoryInstrumentation.decodeFile (path, options);
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }

      return b;
  }

  /**
   * Sets inSampleSize to the larger of the rounded width and height ratios
   * when the original size exceeds the requested size.
   */
  private static void calculateSampleSize(BitmapFactory.Options options, int orignalWidth, int orignalHeight, int reqWidth,
            int reqHeight) {
      if (orignalWidth > reqWidth || orignalHeight > reqHeight)
      {

          float ratiof1 = ((float) orignalWidth) / reqWidth;
          float ratiof2 = ((float) orignalHeight) / reqHeight;
          int ratio1 = Math.round(ratiof1);
          int ratio2 = Math.round(ratiof2);
          // Taking the larger ratio shrinks the side that overshoots most: 4000x3000 to 800x800
          // gives 5.0 and 3.75, which round to 5 and 4, so 5 is used. Rounding 2.4 down to 2 can
          // leave a side above the request, and request sizes must be positive.
          options.inSampleSize = ratio2 > ratio1 ? ratio2 : ratio1;
      }
  }

  private static String saveBitmap(Bitmap bitmap, String targetPath,String fileName)
  {
      File dirFile = null;
      FileOutputStream fos = null;

      try
      {
          dirFile = new File(targetPath);

          if (!dirFile.exists())
          {
              // If the directories cannot be made, the stream constructor below throws and the
              // method returns null.
              dirFile.mkdirs();
          }

          File saveFile = new File(dirFile, fileName);
          fos = new FileOutputStream(saveFile);

          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          return saveFile.getAbsolutePath();
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
      finally
      {
          if (bitmap != null && !bitmap.isRecycled())
          {
              // The bitmap is recycled on success and on failure alike, so it belongs to this
              // method once passed in.
              bitmap.recycle();
          }

          if (fos != null)
          {
              try
              {
                  fos.close();
              }
              catch (IOException e)
              {
              }
          }
      }
      return null;
  }

  public static String compressImageToSize(String oriUri, String targetPath, String fileName,int width,int height){
      int angle = ImageUtil.readExifRotation(oriUri);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      // With inJustDecodeBounds set, this returns null and only fills outWidth and outHeight. For
      // an unreadable file they are -1, no sample size is set, and the second decode returns null.
      Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(oriUri, options);
      calculateSampleSize(options, options.outWidth, options.outHeight, width, height);
      options.inJustDecodeBounds = false;

      try
      {
          bitmap = NBSBitmapFactoryInstrumentation.decodeFile(oriUri, options);
          if(bitmap==null)
              return null;
      }
      catch (OutOfMemoryError error)
      {
          // Running out of memory while decoding is reported as null, not thrown.
          return null;
      }

      String fName = saveBitmap(rotateBitmap(angle, bitmap), targetPath, fileName);
      System.gc();
      return fName;
  }

  public static String compressImage(String oriUri, String targetPath, String fileName)
  {
      int angle = ImageUtil.readExifRotation(oriUri);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(oriUri, options);
      // Same flow as compressImageToSize, with a fixed 800x800 bound.
      calculateSampleSize(options, options.outWidth, options.outHeight, 800, 800);
      options.inJustDecodeBounds = false;

      try
      {
          bitmap = NBSBitmapFactoryInstrumentation.decodeFile(oriUri, options);
          if(bitmap==null)
              return null;
      }
      catch (OutOfMemoryError error)
      {
          return null;
      }

      String fName = saveBitmap(rotateBitmap(angle, bitmap), targetPath, fileName);
      System.gc();
      return fName;
  }
}
