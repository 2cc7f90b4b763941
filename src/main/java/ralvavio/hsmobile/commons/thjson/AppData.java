package ralvavio.hsmobile.commons.thjson;

/**
 * One app of the more-apps answer, filled by libGDX's Json.
 */
public class AppData {
    public String name;
    public String logolink;
    public String linkdown;
}
