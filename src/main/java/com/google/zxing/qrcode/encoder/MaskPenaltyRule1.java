package com.google.zxing.qrcode.encoder;

/******************************************************************************
 *  Run-length penalty of the mask pattern of QR code
 *
 *  Score adjacent(either vertical or horizontal) running(consecutive repeated) module's color.
 *  (Condition 1) A run of N >= 5 modules scores 3(penalty) + (N - 5).
 *****************************************************************************/
final class MaskPenaltyRule1 {
  
  private static final int N1 = 3; // 이웃하는 모듈이 5개가 되면, 3의 가중치를 부여하게 된다.

  /* QR 코드 Mask patterns의 행/열에 대한 런랭스 조건을 검사한다. */
  static int applyMaskPenaltyRule1Internal(final ByteMatrix m, final boolean isHorizontal) {
    // Horizontal scans index m.getArray() as [j][i] and vertical scans as [i][j]; ncol counts the outer
    // lines and nrow counts the modules within each line.
    int ncol = isHorizontal ? m.getHeight() : m.getWidth();
    int nrow = isHorizontal ? m.getWidth() : m.getHeight();
    final byte[][] array = m.getArray();
    int penalty = 0;
    byte prev = -1, val;
    int consecutiveCount = 0;
    for (int j = 0; j < ncol; ++j) {
      consecutiveCount = 0;
      for (int i = 0; i < nrow; ++i) {
        val = isHorizontal ? array[j][i] : array[i][j];
        if (val == prev) {
          ++consecutiveCount;
          // For a run of 7 equal modules, the 5th adds 3 and the 6th and 7th add 1 each, giving 5
          // = 3 + (7 - 5).
          if (consecutiveCount == 5) { // 1.1 같은 색상의 모듈이 5개 정도 나와서 랜스런 시작하면 3의 가중치를 부여 한다.
            penalty += N1; // N1 = 3
          } else if (consecutiveCount > 5) { // 1.2 5개 이상에서는 가중치를 1씩 증가 시킨다.
            ++penalty;
          }
        } else {
          consecutiveCount = 1; // 같은 색상의 모둘 랜스런 카운터 초기화
          prev = val;
        }
      }
    }
    return penalty;
  }
}
