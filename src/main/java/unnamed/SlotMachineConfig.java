package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

/**
 * The slot machine's tables, built in code: bets, spin limits, the reel symbols (1..10) and the
 * outcome table that SlotMachine draws from.
 */
public class SlotMachineConfig {

    /** One outcome: the three reel symbols (0 = any), its label id (1..12) and its reward. */
    public static class TableEntry {
        public int id;
        public int dim1;
        public int dim2;
        public int dim3;
        /** Gold reward as a multiple of the bet. */
        public int weight;
        /** 1 opens the normal reward page, 2 the big one. */
        public int kind;
        /** A money (cash) reward; 0 for a gold outcome. */
        public long delay;
        /** Number of wildcard reels, and the symbol the wildcards may not repeat. */
        public int zeroCount;
        public int mode;

        TableEntry(int id, int dim1, int dim2, int dim3, int weight, int kind, long delay) {
            this.id = id;
            this.dim1 = dim1;
            this.dim2 = dim2;
            this.dim3 = dim3;
            this.weight = weight;
            this.kind = kind;
            this.delay = delay;
            zeroCount = (dim1 == 0 ? 1 : 0) + (dim2 == 0 ? 1 : 0) + (dim3 == 0 ? 1 : 0);
            mode = dim1 != 0 ? dim1 : dim2 != 0 ? dim2 : dim3;
        }
    }

    /** Bet values of bet index 1..10. */
    public long[] baseTimes = {50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000};
    /** Cash tiers (cash x 10000), lowest first; each has its own tail table. */
    public long[] extraTimes = {0, 100000, 500000};
    public int dailySpinLimit = 200;
    /** Spins in one round. */
    public int maxCount = 20;
    /** Spins a cooldown video gives. */
    public int maxAgeSeconds = 20;
    /** Spins a spin video gives. */
    public int minCount = 10;
    /** Cooldown after a round, in seconds. */
    public long expireSeconds = 3600;

    /** Reel symbols: 1 seven, 2 bell, 3 melon, 4 grape, 5 banana, 6 orange, 7 cherry, 8..10 money. */
    public IntArray validValues = new IntArray(new int[]{1, 2, 3, 4, 5, 6, 8, 9, 10});
    /** Non-winning reel combinations. */
    public Array<int[]> combinations = new Array<>();
    /**
     * Outcome per category: 0..12 drawn by the weights (10..12, one cherry, take the weight moved
     * off richer outcomes), 14 and 15 by the tail table; 13 is only forced (test menu).
     */
    public Array<TableEntry> entries = new Array<>();
    /** Weights (of 10000) of categories 0..12, per bet row. */
    public Array<int[]> dim1Tables = new Array<>();
    /** Tail weights per cash tier; entry i is category 13 + i, entry 0 is never drawn. */
    public Array<int[]> thresholds = new Array<>();
    /** Gold from which a category's weight moves to the one-cherry group, per bet row. */
    public Array<int[]> emptyTables2 = new Array<>();

    public SlotMachineConfig() {
        entries.add(new TableEntry(1, 1, 1, 1, 30, 2, 0));
        entries.add(new TableEntry(2, 2, 2, 2, 20, 2, 0));
        entries.add(new TableEntry(3, 3, 3, 3, 15, 1, 0));
        entries.add(new TableEntry(4, 4, 4, 4, 10, 1, 0));
        entries.add(new TableEntry(5, 5, 5, 5, 7, 1, 0));
        entries.add(new TableEntry(6, 6, 6, 6, 5, 1, 0));
        entries.add(new TableEntry(7, 7, 7, 7, 4, 1, 0));
        entries.add(new TableEntry(8, 7, 7, 0, 3, 1, 0));
        entries.add(new TableEntry(8, 7, 0, 7, 3, 1, 0));
        entries.add(new TableEntry(8, 0, 7, 7, 3, 1, 0));
        entries.add(new TableEntry(9, 7, 0, 0, 2, 1, 0));
        entries.add(new TableEntry(9, 0, 7, 0, 2, 1, 0));
        entries.add(new TableEntry(9, 0, 0, 7, 2, 1, 0));
        entries.add(new TableEntry(10, 8, 8, 8, 0, 2, 50000));
        entries.add(new TableEntry(11, 9, 9, 9, 0, 2, 5000));
        entries.add(new TableEntry(12, 10, 10, 10, 0, 1, 200));

        combinations.add(new int[]{1, 2, 3});
        combinations.add(new int[]{2, 4, 6});
        combinations.add(new int[]{3, 5, 8});
        combinations.add(new int[]{4, 9, 1});
        combinations.add(new int[]{5, 10, 2});
        combinations.add(new int[]{6, 1, 9});
        combinations.add(new int[]{8, 3, 10});
        combinations.add(new int[]{9, 6, 4});
        combinations.add(new int[]{10, 8, 5});

        int[] weights = {20, 40, 80, 150, 250, 350, 450, 300, 300, 300, 400, 400, 400};
        int[] never = new int[weights.length];
        for (int i = 0; i < never.length; i++) {
            never[i] = i < 2 ? 5000000 : Integer.MAX_VALUE;
        }
        for (int i = 0; i < baseTimes.length; i++) {
            dim1Tables.add(weights);
            emptyTables2.add(never);
        }
        thresholds.add(new int[]{0, 50, 200});
        thresholds.add(new int[]{0, 20, 100});
        thresholds.add(new int[]{0, 5, 50});
    }
}
