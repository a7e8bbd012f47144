package valvator.com;

/**
 * Held by the list screens, which read their replies through Volley; nothing of it is called.
 */
public class JSONParser {
}
