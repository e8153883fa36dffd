/*
 * Composite key of two required classes and an optional third, compared and hashed over all three.
 */
package app.core;

// Map key made of up to three classes; the third may be null.
public final class MultiClassKey {
    public Class firstClass;
    public Class secondClass;
    public Class thirdClass;

    public MultiClassKey(Class firstClass, Class secondClass, Class thirdClass) {
        this.firstClass = firstClass;
        this.secondClass = secondClass;
        this.thirdClass = thirdClass;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MultiClassKey multiClassKey = (MultiClassKey) obj;
        // firstClass and secondClass must be non-null or equals throws; only the third class uses
        // a null-safe comparison.
        return firstClass.equals(multiClassKey.firstClass) && secondClass.equals(multiClassKey.secondClass) && Constants.nullSafeEquals(this.thirdClass, multiClassKey.thirdClass);
    }

    @Override
    public int hashCode() {
        // Hash is (first*31 + second)*31, plus the third's hash when present; hashes 1, 2, 3 give
        // (31+2)*31+3 = 1026, or 1023 without a third.
        return thirdClass != null ? thirdClass.hashCode() + ((secondClass.hashCode() + (firstClass.hashCode() * 31)) * 31) : (secondClass.hashCode() + (firstClass.hashCode() * 31)) * 31;
    }

    @Override
    public String toString() {
        // The text leaves out the third class, so keys differing only there print alike.
        return "MultiClassKey{first=" + firstClass + ", second=" + secondClass + '}';
    }

    /**
     * Leaves every field null; set at least the first two before equals or hashCode, and avoid
     * changing fields while the key is in a hash map.
     */
    public MultiClassKey() {}
}
