package fonts;

/** What a font-family resource describes: a provider family or a family of font files. */
public interface FontResult {
}
