package unnamed;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * Mask penalty rules of the QR Code standard. A lower total means a better mask. N1-N4 are the
 * weights of rules 1-4.
 */
final class QrMasking {

    private static final int N1 = 3;
    private static final int N2 = 3;
    private static final int N3 = 40;
    private static final int N4 = 10;

    /**
     * Implements the mask pattern selected by the mask pattern number.
     *
     * @param maskPattern mask pattern identifier, between 0 and 7
     * @param x X coordinate of module in matrix
     * @param y Y coordinate of module in matrix
     * @return true if the mask condition holds for the module
     */
    static boolean getMaskBit(int maskPattern, int x, int y) {
        // x is the column and y is the row. Division in patterns 2 and 4 is integer division.
        switch (maskPattern) {
            case 0:
                return (y + x) % 2 == 0;
            case 1:
                return y % 2 == 0;
            case 2:
                return x % 3 == 0;
            case 3:
                return (y + x) % 3 == 0;
            case 4:
                return (y / 2 + x / 3) % 2 == 0;
            case 5:
                // For non-negative values, "& 1" equals "% 2". The condition therefore holds when
                // x*y is divisible by 6.
                return ((y * x) & 1) + (y * x) % 3 == 0;
            case 6:
                return ((y * x) % 2 + (y * x) % 3) % 2 == 0;
            case 7:
                return ((y + x) % 2 + (y * x) % 3) % 2 == 0;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
    }

    /**
     * Apply mask penalty rule 1 and return the penalty. Find repetitive cells with the same color and
     * give penalty to them. Example: 00000 or 11111.
     */
    static int penaltyRuns(ByteMatrix matrix) {
        return penaltyRuns(matrix, true) + penaltyRuns(matrix, false);
    }

    /**
     * A run of 5 equal modules scores N1, and each extra module adds 1. For example, a run of 7
     * scores 3 + 2 = 5.
     */
    private static int penaltyRuns(ByteMatrix matrix, boolean horizontal) {
        int penaltyRuns = 0;
        int iters = (horizontal) ? matrix.getHeight() : matrix.getWidth();
        int length = (horizontal) ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        for (int i = 0; i < iters; i ++) {
            // -1 never equals a cell value, so the first cell always starts a new run.
            byte prevBit = -1;
            int runLength = 0;
            for (int j = 0; j < length; j ++) {
                byte val = (horizontal) ? array[i][j] : array[j][i];
                if (val == prevBit) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        penaltyRuns += N1 + (runLength-5);
                    }
                    runLength = 1;
                    prevBit = val;
                }
            }
            // Scores a run that reaches the end of the line, which the loop never flushes.
            if (runLength >= 5) {
                penaltyRuns += N1 + (runLength-5);
            }
        }
        return penaltyRuns;
    }

    /**
     * Apply mask penalty rule 2 and return the penalty. Find 2x2 blocks with the same color and give
     * penalty to them.
     */
    static int penaltyAdjacentBlocks(ByteMatrix matrix) {
        int penaltyCount = 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Both loops stop one short so that [i+1][j+1] stays in range. Overlapping blocks count
        // separately, so a 3x3 area of one colour counts 4 blocks for a penalty of 12.
        for (int i = 0; i < height - 1; i ++) {
            byte[] rowLevel0 = array[i];
            for (int j = 0; j < width - 1; j ++) {
                boolean isAllSame = false;
                // illustration of two loop
                // ---------> Y
                // |          00 01 02 03 04
                // |          10
                // V X        20
                //            30
                //            40
                byte row = rowLevel0[j];
                if (row == rowLevel0[j + 1]) {
                    byte rowLevel1 = array[i + 1][j];
                    if (row == rowLevel1 && row == array[i + 1][j + 1]) {
                        isAllSame = true;
                    }
                }
                if (isAllSame) {
                    penaltyCount++;
                }
            }
        }
        return N2 * penaltyCount;
    }

    /**
     * Apply mask penalty rule 3 and return the penalty. Find 1:1:3:1:1 patterns with four light
     * cells on either side and give penalty to them.
     */
    static int penaltyFinderPatterns(ByteMatrix matrix) {
        int numPenalties = 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                byte[] rowArray = array[i];
                // Matches dark-light-dark-dark-dark-light-dark, with 1 as dark. The j + 6 check
                // keeps the 7 cells inside the row.
                if ((j + 6) < width &&
                        rowArray[j] == 1 &&
                        rowArray[j + 1] == 0 &&
                        rowArray[j + 2] == 1 &&
                        rowArray[j + 3] == 1 &&
                        rowArray[j + 4] == 1 &&
                        rowArray[j + 5] == 0 &&
                        rowArray[j + 6] == 1) {
                    // The four-cell margins are clipped to the matrix. A pattern touching an edge
                    // therefore sees an empty margin there and is penalized.
                    if (isRangeClear(rowArray, j - 4, j) ||
                            isRangeClear(rowArray, j + 7, j + 11)) {
                        numPenalties++;
                    }
                }
                if ((i + 6) < height &&
                        array[i][j] == 1 &&
                        array[i + 1][j] == 0 &&
                        array[i + 2][j] == 1 &&
                        array[i + 3][j] == 1 &&
                        array[i + 4][j] == 1 &&
                        array[i + 5][j] == 0 &&
                        array[i + 6][j] == 1) {
                    if (isColumnClear(array, j, i - 4, i) ||
                            isColumnClear(array, j, i + 7, i + 11)) {
                        numPenalties++;
                    }
                }
            }
        }
        return numPenalties * N3;
    }

    /**
     * end is exclusive and both bounds are clamped to the array, so an empty range counts as
     * clear.
     */
    private static boolean isRangeClear(byte[] array, int start, int end)
    {
        int s = Math.max(start, 0);
        int e = Math.min(end, array.length);
        for (int i = s; i < e; i++) {
            if (array[i] == 1) {
                return false;
            }
        }
        return true;
    }

    private static boolean isColumnClear(byte[][] array, int column, int start, int end)
    {
        int s = Math.max(start, 0);
        // array.length is the number of rows.
        int e = Math.min(end, array.length);
        for (int i = s; i < e; i++) {
            if (array[i][column] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Apply mask penalty rule 4 and return the penalty. Calculate the ratio of dark cells
     * and give penalty if the ratio is far from 50%. It gives 10 penalty for 5% distance.
     */
    static int penaltyBalance(ByteMatrix matrix) {
        int totalCells = matrix.getHeight() * matrix.getWidth();
        int darkCells = 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int i = 0; i < height; i++) {
            byte[] rowArray = array[i];
            for (int j = 0; j < width; j++) {
                if (rowArray[j] == 1) {
                    darkCells++;
                }
            }
        }
        // Integer division truncates. For example, 55 dark cells out of 100 gives |110 - 100| * 10
        // / 100 = 1, for a penalty of 10. An empty matrix throws ArithmeticException.
        int pencent = Math.abs((darkCells << 1) - totalCells) * 10 / totalCells;
        return N4 * pencent;
    }
}
