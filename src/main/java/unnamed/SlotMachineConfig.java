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

    /** Bet values of bet index 1..3. */
    public long[] baseTimes = {100, 500, 1000};
    /** Money tiers, lowest first. */
    public long[] extraTimes = {0, 100000, 300000};
    public int dailySpinLimit = 200;
    /** Spins in one round, and the spins a cooldown video gives. */
    public int maxCount = 20;
    public int maxAgeSeconds = 20;
    /** Spins a spin video gives. */
    public int minCount = 10;
    /** Cooldown after a round, in seconds. */
    public long expireSeconds = 3600;

    public IntArray validValues = new IntArray(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
    /** Non-winning reel combinations. */
    public Array<int[]> combinations = new Array<>();
    /** Outcome per category: 0..13 from the weights, 14 from the tail table. */
    public Array<TableEntry> entries = new Array<>();
    /** Weights (of 10000) of categories 0..13, per bet row. */
    public Array<int[]> dim1Tables = new Array<>();
    /** Tail weights per money tier; entry 1 is category 14. */
    public Array<int[]> thresholds = new Array<>();
    /** Gold above which a category's weight moves to the last three, per bet row. */
    public Array<int[]> emptyTables2 = new Array<>();

    public SlotMachineConfig() {
        entries.add(new TableEntry(1, 1, 1, 1, 100, 2, 0));
        entries.add(new TableEntry(2, 2, 2, 2, 50, 2, 0));
        entries.add(new TableEntry(3, 3, 3, 3, 30, 1, 0));
        entries.add(new TableEntry(4, 4, 4, 4, 20, 1, 0));
        entries.add(new TableEntry(5, 5, 5, 5, 15, 1, 0));
        entries.add(new TableEntry(6, 6, 6, 6, 10, 1, 0));
        entries.add(new TableEntry(7, 7, 7, 7, 8, 1, 0));
        entries.add(new TableEntry(8, 7, 7, 0, 4, 1, 0));
        entries.add(new TableEntry(9, 7, 0, 0, 2, 1, 0));
        entries.add(new TableEntry(9, 0, 7, 0, 2, 1, 0));
        entries.add(new TableEntry(9, 0, 0, 7, 2, 1, 0));
        entries.add(new TableEntry(10, 8, 8, 8, 0, 2, 5000));
        entries.add(new TableEntry(10, 9, 9, 9, 0, 2, 3000));
        entries.add(new TableEntry(10, 10, 10, 10, 0, 2, 2000));
        entries.add(new TableEntry(12, 8, 8, 0, 0, 1, 500));

        combinations.add(new int[]{1, 3, 5});
        combinations.add(new int[]{2, 4, 6});
        combinations.add(new int[]{3, 6, 9});
        combinations.add(new int[]{4, 8, 2});
        combinations.add(new int[]{5, 10, 1});

        int[] weights = {20, 50, 100, 200, 300, 400, 500, 800, 300, 300, 300, 20, 30, 50};
        int[] never = new int[weights.length];
        for (int i = 0; i < never.length; i++) {
            never[i] = Integer.MAX_VALUE;
        }
        for (int i = 0; i < baseTimes.length; i++) {
            dim1Tables.add(weights);
            emptyTables2.add(never);
        }
        for (int i = 0; i < extraTimes.length; i++) {
            thresholds.add(new int[]{0, 100});
        }
    }
}
