package unnamed;

/** StringHelper.create under the name the theme editor calls. */
public class TextUtil extends StringHelper {
}
