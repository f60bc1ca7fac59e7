/*
 * Exposes a rectangle of a larger row-major byte image as a ByteMatrix, and each getRow copies one
 * cropped row out of the shared data array.
 */
package com.zbar.lib.image;

public final class CroppedByteMatrix
  extends ByteMatrix
{
  public final byte[] data;
  public final int dataWidth;
  private final int dataHeight;
  public final int left;
  public final int top;
  
  public CroppedByteMatrix(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height)
  {
    super(width, height);
    if ((left + width > dataWidth) || (top + height > dataHeight)) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }
    this.data = data;
    this.dataWidth = dataWidth;
    this.dataHeight = dataHeight;
    this.left = left;
    this.top = top;
  }
  
  @Override
  public final byte[] getRow(int y, byte[] row)
  {
    if ((y < 0) || (y >= this.height)) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int rowWidth = this.width;
    // A passed array at least width long is reused, and only its first width bytes are
    // overwritten.
    if ((row == null) || (row.length < rowWidth)) {
      row = new byte[rowWidth];
    }
    // Row y starts at (top + y) * dataWidth + left; with dataWidth 640, left 10, top 20 and y 5
    // that is 16010.
    int offset = (top + y) * this.dataWidth + this.left;
    System.arraycopy(this.data, offset, row, 0, rowWidth);
    return row;
  }
}
