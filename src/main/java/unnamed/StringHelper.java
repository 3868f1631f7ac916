package unnamed;

/** Strings.builder under the name the charging screen calls. */
public class StringHelper extends Strings {
    public static StringBuilder create(String text) {
        return builder(text);
    }
}
