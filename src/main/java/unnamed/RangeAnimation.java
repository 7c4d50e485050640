/*
 * A PropertyTween that uses initialValue as its end value. update resets the progress bar to
 * startValue and recomputes changeAmount as end minus start, as setValue does.
 */
package unnamed;

//<editor-fold desc="Custom Range Animation">
public class RangeAnimation extends PropertyTween {

    public RangeAnimation(float seconds, float endVal) {
        this.duration = seconds;
        this.initialValue = endVal;
    }

    @Override
    public void update() {
        progressBar.setProgress(startValue);
        changeAmount = initialValue - startValue;
    }

    @Override
    public AbstractBuilder setValue(float amount) {
        initialValue = amount;
        // E.g. startValue 20 and amount 80 give changeAmount 60.
        changeAmount = amount - startValue;
        return this;
    }
}
//</editor-fold>
