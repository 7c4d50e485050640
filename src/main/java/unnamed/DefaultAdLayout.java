/*
 * Fixed layout spec with ten columns: height is 156 for indices up to 8 and 155 after that.
 */
package unnamed;

final class DefaultAdLayout extends AdLayoutSpec {

    DefaultAdLayout() {
        super(false, 1558, 620, 22, 22, 36, -1, 62);
    }

    @Override
    public int getHeight(int i) {
        return i <= 8 ? 156 : 155;
    }

    @Override
    public int getColumns() {
        return 10;
    }
}
