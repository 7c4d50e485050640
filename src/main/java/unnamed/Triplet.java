/*
 * Holds several int, long and String fields. getValue maps 0, 1 and 2 to first, second and third,
 * and any other index to first. toString joins those three with commas.
 */
package unnamed;

public class Triplet {

    int third;
    int count;
    long timestamp;
    int first;
    String label;
    long duration;
    int width;
    int second;
    int height;

    int getValue(int index) {

        switch (index) {
            case 0:
                return first;
            case 1:
                return second;
            case 2:
                return third;
        }
        return first;
    }

    @Override
    public String toString() {
        return first + "," + second + "," + third;
    }
}
