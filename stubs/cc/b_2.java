package cc;

/**
 * The slf4j Logger under its obfuscated name, as far as the copied QueuingLogger implements it:
 * a = info(String), b = warn(String).
 */
public interface b_2 {
    String getName();

    void a(String msg);

    void b(String msg);
}
