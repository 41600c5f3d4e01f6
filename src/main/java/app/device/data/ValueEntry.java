/*
 * Plain holder for a named integer with a float factor; the no-argument constructor leaves name
 * null and both numbers zero.
 */
package app.device.data;

public class ValueEntry {
    public String name;
    public int value;
    public float factor;

    public ValueEntry() {}

    public ValueEntry(String name, String unit, int value, float factor) {
        this.name = name;
        this.value = value;
        this.factor = factor;
    }
}
