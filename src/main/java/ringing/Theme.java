/*
 * Each theme pairs with the string key that RingingScreen compares against the stored theme name.
 * CLASSIC_1 is not tested there; it is the fallback.
 */
package ringing;

public enum Theme {
    CLASSIC_1("classic"),
    CLASSIC_2("classic_2"),
    LAMP("lamp"),
    STREET("street"),
    CHRISTMAS("christmas"),
    KITTEN("kitten"),
    OWL("owl");

    private final String key;

    Theme(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
