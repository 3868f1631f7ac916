package unnamed;

/** FontApplier.apply under the name the charging screen calls. */
public class FontHelper extends FontApplier {
}
