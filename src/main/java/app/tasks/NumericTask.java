package app.tasks;

public final class NumericTask extends Task {
    public final String label;
    public final String countText;
    /**
     * Kept independent of countText; getParsedCount never reads this field.
     */
    public final Integer count;

    /**
     * Numeric task with label
     * <p>
     * @param count     Count
     * @param name      Task name
     * @param label     Label to display
     * @param countText Count as text
     */
    public NumericTask(Integer count, String name, String label, String countText) {
        super(name, 5);
        this.label = label;
        this.countText = countText;
        this.count = count;
    }

    public final Integer getCount() {
        return count;
    }

    /**
     * Null or empty text gives 0, and "42" gives 42. Non-numeric text throws
     * NumberFormatException.
     */
    public final Integer getParsedCount() {
        if (countText != null && countText.length() != 0)
            return Integer.parseInt(countText);
        else
            return 0;
    }

    public final String getLabel() {
        return label;
    }
}
