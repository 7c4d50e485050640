/*
 * Holds a start and an end Amount with a type code and interpolates between them in equal steps.
 * Values format as cash when type is 2 and as whole numbers otherwise. In the code shown, valid is
 * only read by describe.
 */
package unnamed;

import com.ui.Amount;

public class ValueRange {
    public Amount endValue;
    public Amount startValue;
    public boolean valid = true;
    public int type;

    /**
     * Both Amount fields stay null here, so they must be assigned before any other method is
     * called.
     */
    public ValueRange() {
    }

    public ValueRange(long startValue,long endValue, int type){
        this.startValue = new Amount(startValue);
        this.endValue   = new Amount(endValue);
        this.type       = type;
    }

    public ValueRange(Amount startValue, Amount endValue, int type){
        this.startValue = startValue;
        this.endValue = endValue;
        this.type = type;
    }

    public Amount getDiff() {
        return endValue.subtract(startValue);
    }

    public boolean isChanged() {
        return !endValue.isAtLeast(startValue);
    }

    public String getCurrencyName() {
        return isCash() ? "cash" : "gold";
    }

    public String formatValue(int steps, int step){
        Amount v = getValueAtStep(steps, step);
        if(isCash()){
            return TimeUtils.formatUsdFine(v.toLong());
        }
        return TimeUtils.formatInteger(v.toLong());
    }

    /**
     * Returns the per-step increment, not a value on the range. With start 100, end 400 and steps
     * 3, this gives 100.
     */
    public Amount getValueAt(int steps){
        Amount diff = endValue.subtract(startValue);
        return diff.divide(steps);
    }


    public Amount getValueAtStep(int steps, int step){
        // Start plus step increments: with the range above, step 2 gives 100 + 200 = 300, and step
        // equal to steps gives the end value.
        Amount add = getValueAt(steps).multiply(step);
        return startValue.add(add);
    }

    // type 2 is cash
    public boolean isCash(){
        return type == 2;
    }

    public String formatDelta(){
        return "+" + TimeUtils.formatAmount(getDiff().toLong(), type);
    }

    public String describe(){
        String des = "";
        des += "isOk:" + valid;
        des += " type:" + type;
        des += " parVal:" + TimeUtils.formatAmount(startValue.toLong(), type);
        des += " endVal:" + TimeUtils.formatAmount(endValue.toLong(), type);
        des += " diff:" + TimeUtils.formatAmount(endValue.subtract(startValue).toLong(),type);
        return des;
    }
}
