/*
 * Base for a grayscale image read one row at a time: subclasses supply getRow, and toString
 * renders the image as text with one character per pixel and a newline per row.
 */
package com.zbar.lib.image;

public abstract class ByteMatrix
{
  public final int height;
  public final int width;
  
  protected ByteMatrix(int width, int height)
  {
    this.width = width;
    this.height = height;
  }
  
  public abstract byte[] getRow(int y, byte[] row);
  
  @Override
  public final String toString()
  {
    byte[] row = new byte[this.width];
    StringBuilder builder = new StringBuilder(this.height * (1 + this.width));
    for (int y = 0; y < this.height; y++)
    {
      row = getRow(y, row);
      for (int x = 0; x < this.width; x++)
      {
        // Darker pixels map to denser characters
        int luminance = 0xFF & row[x];
        builder.append(luminance < 64 ? '#' : luminance < 128 ? '+' : luminance < 192 ? '.' : ' ');
      }
      builder.append('\n');
    }
    return builder.toString();
  }
}
