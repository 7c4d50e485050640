/*
 * Builds fixed lookup tables in its constructor. It adds sixteen TableEntry rows (each an id,
 * three dimensions, a weight, a delay and a kind), eleven threshold rows, and two lists of nine
 * empty arrays. buildCombinations then adds the triples and allowed values. Each TableEntry
 * derives its zero count and mode from its dimensions when created. Nothing is read from outside,
 * so every instance holds the same data.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

public class TokenTableBuilder {
    Array<TableEntry> entries;
    Array<int[]> emptyTables, emptyTables2;
    Array<int[]> thresholds;
    Array<int[]> combinations;

    IntArray validValues;

    int minCount = 5;
    int maxCount = 20;

    int timeoutSeconds = 60;

    long expireSeconds = 3600;
    long maxAgeSeconds = 3600;
    long[] baseTimes = {};
    long[] extraTimes = {};

    TokenTableBuilder(){
        entries = new Array<>();
        emptyTables = new Array<>();
        emptyTables2 = new Array<>();
        validValues = new IntArray();

        thresholds = new Array<>();
        combinations = new Array<>();

        // Rows are appended in call order, so a row's position in entries follows that order, not
        // its id. Ids 8 and 9 each appear three times, with their non-zero values in different
        // dimensions.
        addEntry(1,  1,  1,  1,  30,         0,           2);
        addEntry(2,  2,  2,  2,  20,         0,           2);
        addEntry(3,  3,  3,  3,  15,         0,           2);
        addEntry(4,  4,  4,  4,  10,         0,           2);
        addEntry(5,  5,  5,  5,  7,          0,           2);
        addEntry(6,  6,  6,  6,  5,          0,           2);
        addEntry(7,  7,  7,  7,  4,          0,           1);
        addEntry(8,  7,  7,  0,  3,          0,           1);
        addEntry(8,  7,  0,  7,  3,          0,           1);
        addEntry(8,  0,  7,  7,  3,          0,           1);
        addEntry(9,  7,  0,  0,  2,          0,           1);
        addEntry(9,  0,  7,  0,  2,          0,           1);
        addEntry(9,  0,  0,  7,  2,          0,           1);

        // These three rows have weight 0 and a non-zero delay, unlike the rows above.
        addEntry(10, 8,  8,  8,  0,          50_000,      2);
        addEntry(11, 9,  9,  9,  0,          5_000,       1);
        addEntry(12, 10, 10, 10, 0,          200,         1);

        emptyTables.add(new int[]{});
        emptyTables.add(new int[]{});
        emptyTables.add(new int[]{});
        emptyTables.add(new int[]{});
        emptyTables.add(new int[]{});
        emptyTables.add(new int[]{});
        emptyTables.add(new int[]{});
        emptyTables.add(new int[]{});
        emptyTables.add(new int[]{});

        // Eleven rows in descending order. In each row the third column is five times the second,
        // and in the first seven rows the second is ten times the first.
        thresholds.add(new int[]{32, 320, 1600});
        thresholds.add(new int[]{28, 280, 1400});
        thresholds.add(new int[]{24, 240, 1200});
        thresholds.add(new int[]{20, 200, 1000});
        thresholds.add(new int[]{16, 160,  800});
        thresholds.add(new int[]{12, 120,  600});
        thresholds.add(new int[]{8,   80,  400});
        thresholds.add(new int[]{0,   60,  300});
        thresholds.add(new int[]{0,   40,  200});
        thresholds.add(new int[]{0,   20,  100});
        thresholds.add(new int[]{0,    0,    0});

        emptyTables2.add(new int[]{});
        emptyTables2.add(new int[]{});
        emptyTables2.add(new int[]{});
        emptyTables2.add(new int[]{});
        emptyTables2.add(new int[]{});
        emptyTables2.add(new int[]{});
        emptyTables2.add(new int[]{});
        emptyTables2.add(new int[]{});
        emptyTables2.add(new int[]{});

        buildCombinations();

    }

    private void addEntry(int id, int dim1, int dim2, int dim3, int weight, long delay, int kind) {
        final TableEntry e = new TableEntry(id, dim1,  dim2,  dim3,  weight, delay, kind);
        entries.add(e);
        int size = entries.size;
    }

    /**
     * Fills combinations with every ordered triple from 1 to 10 that avoids 7 and is not
     * all-equal: 9 × 9 × 9 = 729, minus 9 equal triples, gives 720. validValues gets the 8 values
     * 1 to 9 without 7. Neither list is cleared, so a second call appends duplicates.
     */
    void buildCombinations() {
        // every triple of 1..10 without 7, except three equal values
        for (int i=1; i<=10; i++) {
            if (i==7) continue;
            for (int j=1; j<=10; j++) {
                if (j==7) continue;
                for (int k=1; k<=10; k++) {
                    if (k==7) continue;
                    if (i==j && j==k) continue;
                    combinations.add(new int[]{i,j,k});
                }
            }
        }

        // values 1 to 9 except 7
        for (int i=1; i<10; i++) {
            if (i != 7) {
                validValues.add(i);
            }
        }
    }

    /**
     * One table row. mode is the value shared by its non-zero dimensions (0 when all are zero), or
     * -1 when they disagree.
     */
    static class TableEntry {
        int mode = -1;
        int dim1;
        int dim2;
        int dim3;
        int weight;
        long delay;
        int kind;
        int id;
        int zeroCount;

        public TableEntry(int id, int dim1, int dim2, int dim3, int weight, long delay, int kind) {
            this.dim1 = dim1;
            this.dim2 = dim2;
            this.dim3 = dim3;
            this.weight = weight;
            this.delay = delay;
            this.kind = kind;
            this.id = id;

            zeroCount = 0;
            if (dim1 == 0) zeroCount++;
            if (dim2 == 0) zeroCount++;
            if (dim3 == 0) zeroCount++;

            // Handles all-equal triples, including (0, 0, 0), which gives 0. With no zero present,
            // any other triple keeps the default -1.
            if (dim1 == dim2 && dim2 == dim3) {
                mode = dim1;
            }
            // With exactly one non-zero dimension, mode is that value: (7, 0, 0) gives 7.
            if (zeroCount == 2) {
                // the single non-zero value
                if (dim1 != 0) {
                    mode = dim1;
                } else if (dim2 != 0) {
                    mode = dim2;
                } else {
                    mode = dim3;
                }
            } else if (zeroCount == 1) {
                // With one zero, the other two must match: (7, 7, 0) gives 7, while (7, 8, 0)
                // would give -1.
                if (dim1 == 0) {
                    if (dim2 != dim3) mode = -1;
                    else mode = dim3;
                } else if (dim2 == 0) {
                    if (dim1 != dim3) mode = -1;
                    else mode = dim3;
                } else {
                    if (dim1 != dim2) mode = -1;
                    else mode = dim1;
                }
            }
        }
    }
}
