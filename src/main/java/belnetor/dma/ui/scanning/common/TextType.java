/*
 * Pairs each kind of label text with a regular expression pattern, returned by getRegex.
 */
package belnetor.dma.ui.scanning.common;

public enum TextType {
    SSID("^Vodafone *- *[A-Z0-9]{4,6}$"),
    Password("[^ \\/]{16}"),
    ModelNumber("(Modell( No)?:( )*([A-Z0-9-]{8,10}))");

    private String regex;

    TextType(String regex) {
        this.regex = regex;
    }

    public String getRegex() {
        return regex;
    }
}
