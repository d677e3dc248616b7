import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build helper run by Maven (exec-maven-plugin, `java tools/AarPrep.java key=value...`) in
 * generate-sources. Plain JDK, no dependencies.
 *
 * 1. For every .aar listed in aars=FILE (written by dependency:build-classpath): unpack classes.jar and libs/*.jar into classes=DIR (so both
 *    compilers, surefire and exec see them: target/classes is always on the class path), and its
 *    res/ into work=DIR/NAME/res, rewritten so that Debian's aapt (v1) accepts it (aapt2-only
 *    syntax: <id>, <macro>, repeated attrs in a styleable).
 * 2. Same for testAars=FILE into testClasses=DIR (class files only).
 * 3. Runs aapt once: R.java for the app package and (--extra-packages) for every library package,
 *    into gen=DIR, and the resources apk apk=FILE, linked against framework=DIR (a folder holding
 *    resources.arsc + AndroidManifest.xml of android-all 14: Debian's aapt cannot read 15's).
 * 4. Writes config=FILE (com/android/tools/test_config.properties) for Robolectric.
 */
public class AarPrep {
  static Map<String, String> arg = new HashMap<>();
  static List<Path> resDirsSeen = List.of();

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      arg.put(a.substring(0, i), a.substring(i + 1));
    }
    Path work = Paths.get(arg.get("work"));
    List<Path> aars = pathList(arg.get("aars"));
    String stamp = aars.stream().map(p -> p + ":" + p.toFile().length())
        .collect(Collectors.joining("\n"));
    Path stampFile = work.resolve(".stamp");
    Path classes = Paths.get(arg.get("classes"));
    boolean fresh = Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
        && Files.exists(classes.resolve(".aar-classes"));
    List<String> packages = new ArrayList<>();
    List<Path> resDirs = new ArrayList<>();
    if (!fresh) {
      deleteTree(work);
      Files.createDirectories(work);
      Map<String, String> macros = new HashMap<>();
      // pass 1: unpack, collect macros
      for (Path aar : aars) {
        String name = dirName(aar);
        Path dir = work.resolve(name);
        try (ZipFile z = new ZipFile(aar.toFile())) {
          for (ZipEntry e : Collections.list(z.entries())) {
            String n = e.getName();
            if (e.isDirectory()) continue;
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
              try (InputStream in = z.getInputStream(e)) { unjar(in, classes); }
            } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml")) {
              Path out = dir.resolve(n);
              Files.createDirectories(out.getParent());
              try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
            }
          }
        }
        Path valuesRoot = dir.resolve("res");
        if (Files.isDirectory(valuesRoot)) {
          for (Path f : xmlFiles(valuesRoot, true)) collectMacros(f, macros);
        }
      }
      // pass 2: rewrite for aapt v1
      for (Path aar : aars) {
        Path res = work.resolve(dirName(aar)).resolve("res");
        if (!Files.isDirectory(res)) continue;
        for (Path qdir : list(res.toString())) {  // drop qualifiers newer than the framework we link
          Matcher m = Pattern.compile("-v(\\d+)$").matcher(qdir.getFileName().toString());
          if (m.find() && Integer.parseInt(m.group(1)) > 34) deleteTree(qdir);
        }
        for (Path f : xmlFiles(res, false)) rewrite(f, macros);
      }
      Files.write(classes.resolve(".aar-classes"), new byte[0]);
      Files.writeString(stampFile, stamp);
    }
    for (Path aar : aars) {
      Path dir = work.resolve(dirName(aar));
      Path mf = dir.resolve("AndroidManifest.xml");
      if (Files.exists(mf)) {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
        if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
      }
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && !list(res.toString()).isEmpty()) resDirs.add(res);
    }
    // test-only AARs: classes only
    if (arg.containsKey("testAars")) {
      Path tc = Paths.get(arg.get("testClasses"));
      for (Path aar : pathList(arg.get("testAars"))) {
        try (ZipFile z = new ZipFile(aar.toFile())) {
          for (ZipEntry e : Collections.list(z.entries())) {
            String n = e.getName();
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))
              try (InputStream in = z.getInputStream(e)) { unjar(in, tc); }
          }
        }
      }
    }
    if (arg.containsKey("extraR")) packages.addAll(Arrays.asList(arg.get("extraR").split(",")));
    if (arg.containsKey("pinned")) {  // first run names the resources, the second pins their ids
      aapt(packages, resDirs);
      resDirsSeen = resDirs;
      Path pub = work.resolve("pinned-res");
      writePublic(pub.resolve("values/public.xml"));
      resDirs.add(0, pub);
    }
    aapt(packages, resDirs);
    writeConfig();
  }

  static void aapt(List<String> packages, List<Path> resDirs) throws Exception {
    Path gen = Paths.get(arg.get("gen"));
    Files.createDirectories(gen);
    Path apk = Paths.get(arg.get("apk"));
    Files.createDirectories(apk.toAbsolutePath().getParent());
    List<String> cmd = new ArrayList<>(List.of(arg.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", arg.get("manifest"), "-I", arg.get("framework"), "-J", gen.toString(), "-F", apk.toString()));
    if (Files.isDirectory(Paths.get(arg.get("res")))) { cmd.add("-S"); cmd.add(arg.get("res")); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    String assets = arg.get("assets");
    if (assets != null && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    // aapt prints many harmless warnings; show errors only
    String shown = out.lines().filter(l -> !l.isBlank() && !l.contains("warning")).limit(60)
        .collect(Collectors.joining("\n"));
    if (!shown.isEmpty()) System.out.println(shown);
    if (rc != 0) { System.err.println("aapt failed: " + String.join(" ", cmd)); System.exit(rc); }
    // aapt's --extra-packages would write a full copy of R (~2.6 MB) per library package. Instead:
    // the app's R without comments and with non-final inner classes, and for each library package
    // an R whose inner classes extend the app's (static fields are inherited; compiled library
    // code reads them with getstatic, which the JVM resolves through the superclass).
    String appPkg = null;
    Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(Paths.get(arg.get("manifest"))));
    if (mm.find()) appPkg = mm.group(1);
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    String r = Files.readString(appR);
    r = r.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("\n\\s*\n", "\n")
        .replace("public static final class ", "public static class ");
    Files.writeString(appR, r);
    List<String> types = new ArrayList<>();
    Matcher tm = Pattern.compile("public static class (\\w+) \\{").matcher(r);
    while (tm.find()) types.add(tm.group(1));
    int n = 0;
    for (String pkg : packages) {
      if (pkg.equals(appPkg)) continue;
      StringBuilder sb = new StringBuilder("package " + pkg + ";\n\n/** Generated: " + pkg + " resources, shared with the app's R. */\npublic final class R {\n  private R() {}\n");
      for (String t : types) sb.append("  public static final class ").append(t).append(" extends ").append(appPkg).append(".R.").append(t).append(" { private ").append(t).append("() {} }\n");
      sb.append("}\n");
      Path rOut = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(rOut.getParent());
      Files.writeString(rOut, sb.toString());
      n++;
    }
    System.out.println("aapt: app res + " + resDirs.size() + " library res dirs -> " + apk + "; R for " + appPkg + " and " + n + " library packages");
  }

  /** public.xml that keeps the ids of the R$*.java files in pinned=DIR for the names aapt made. */
  static void writePublic(Path out) throws Exception {
    Path gen = Paths.get(arg.get("gen"));
    Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(Paths.get(arg.get("manifest"))));
    mm.find();
    String r = Files.readString(gen.resolve(mm.group(1).replace('.', '/')).resolve("R.java"));
    Set<String> made = new HashSet<>();
    String type = null;
    for (String line : r.split("\n")) {
      Matcher t = Pattern.compile("public static (?:final )?class (\\w+)").matcher(line);
      if (t.find()) type = t.group(1);
      Matcher f = Pattern.compile("public static final int (\\w+)=").matcher(line);
      if (f.find() && type != null) made.add(type + "/" + f.group(1));
    }
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    Pattern field = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)");
    Map<String, String> attrs = new TreeMap<>();
    Map<String, String> styles = new HashMap<>();  // R field name -> style name (dots become _)
    List<Path> roots = new ArrayList<>(resDirsSeen);
    roots.add(0, Paths.get(arg.get("res")));
    for (Path root : roots) for (Path f : Files.isDirectory(root) ? xmlFiles(root, true) : List.<Path>of()) {
      Matcher sm = Pattern.compile("<style\\s+name=\"([^\"]+)\"").matcher(Files.readString(f));
      while (sm.find()) styles.put(sm.group(1).replace('.', '_'), sm.group(1));
    }
    for (Path f : list(arg.get("pinned"))) {
      String fn = f.getFileName().toString();
      if (!fn.startsWith("R$")) continue;
      String t = fn.substring(2, fn.length() - 5);
      String s = Files.readString(f);
      if (t.equals("styleable")) {  // attr ids: each array's values, named by its index constants
        Matcher am = Pattern.compile("int\\[\\] (\\w+) = \\{([^}]*)\\}").matcher(s);
        while (am.find()) {
          String[] ids = am.group(2).trim().split("\\s*,\\s*");
          Matcher im = Pattern.compile("int " + am.group(1) + "_(\\w+) = (\\d+);").matcher(s);
          while (im.find()) attrs.put(im.group(1), ids[Integer.parseInt(im.group(2))]);
        }
        continue;
      }
      Matcher m = field.matcher(s);
      while (m.find()) if (made.contains(t + "/" + m.group(1))) {
        String name = t.equals("style") ? styles.getOrDefault(m.group(1), m.group(1)) : m.group(1);
        if (t.equals("id")) sb.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
        sb.append("  <public type=\"").append(t).append("\" name=\"").append(name).append("\" id=\"").append(m.group(2)).append("\"/>\n");
      }
    }
    // aapt v1 gives attrs type 0x01 ("First type is not attr!" otherwise), so ids of another type
    // byte stay unpinned; the styleable indices then follow the attrs' declaration order
    for (Map.Entry<String, String> e : attrs.entrySet())
      if (made.contains("attr/" + e.getKey()) && e.getValue().startsWith("0x7f01"))
      sb.append("  <public type=\"attr\" name=\"").append(e.getKey()).append("\" id=\"").append(e.getValue()).append("\"/>\n");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.append("</resources>\n").toString());
  }

  static void writeConfig() throws IOException {
    String c = arg.get("config");
    if (c == null) return;
    Path cf = Paths.get(c);
    Files.createDirectories(cf.getParent());
    StringBuilder sb = new StringBuilder();
    for (String k : List.of("android_merged_manifest", "android_merged_resources", "android_merged_assets",
        "android_resource_apk", "android_custom_package")) {
      String v = arg.get(k);
      if (v != null) sb.append(k).append('=').append(v.replace("\\", "\\\\")).append('\n');
    }
    Files.writeString(cf, sb.toString());
  }

  // ---- classes ----
  static void unjar(InputStream in, Path dest) throws IOException {
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")
          || n.equals("module-info.class") || n.startsWith("META-INF/versions/")) continue;
      Path out = dest.resolve(n);
      Files.createDirectories(out.getParent());
      byte[] data = z.readAllBytes();
      if (n.startsWith("META-INF/services/") && Files.exists(out)) {  // merge service lists
        Set<String> lines = new LinkedHashSet<>(Files.readAllLines(out));
        lines.addAll(Arrays.asList(new String(data, StandardCharsets.UTF_8).split("\n")));
        Files.write(out, lines);
      } else {
        Files.write(out, data);
      }
    }
  }

  // ---- resources ----
  static DocumentBuilder db() throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder();
  }

  static void collectMacros(Path f, Map<String, String> macros) throws Exception {
    if (!f.getParent().getFileName().toString().startsWith("values")) return;
    String s = Files.readString(f);
    if (!s.contains("<macro")) return;
    Document d = db().parse(f.toFile());
    NodeList nl = d.getElementsByTagName("macro");
    for (int i = 0; i < nl.getLength(); i++) {
      Element e = (Element) nl.item(i);
      macros.put(e.getAttribute("name"), e.getTextContent().trim());
    }
  }

  static String expandMacros(String s, Map<String, String> macros) {
    for (int round = 0; round < 10 && s.contains("@macro/"); round++) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
      StringBuilder sb = new StringBuilder();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
      m.appendTail(sb);
      s = sb.toString();
    }
    return s;
  }

  static void rewrite(Path f, Map<String, String> macros) throws Exception {
    String s = Files.readString(f);
    String orig = s;
    if (s.contains("@macro/")) s = expandMacros(s, macros);
    boolean values = f.getParent().getFileName().toString().startsWith("values");
    // aapt v1 wants @+id for an id not yet seen (forward reference inside a layout); aapt2 does not
    if (!values) s = s.replace("\"@id/", "\"@+id/");
    if (values && (s.contains("<id ") || s.contains("<macro") || s.contains("declare-styleable") || s.contains("%</dimen>"))) {
      Document d = db().parse(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
      Element root = d.getDocumentElement();
      boolean changed = false;
      for (Element e : children(root)) {
        switch (e.getTagName()) {
          case "id": {  // <id name="x"/>  ->  <item type="id" name="x"/>
            Element item = d.createElement("item");
            item.setAttribute("type", "id");
            item.setAttribute("name", e.getAttribute("name"));
            root.replaceChild(item, e);
            changed = true;
            break;
          }
          case "dimen": {  // aapt2 allows a fraction (30%) in <dimen>, aapt v1 only as an item
            if (e.getTextContent().trim().endsWith("%")) {
              Element item = d.createElement("item");
              item.setAttribute("type", "dimen");
              item.setAttribute("format", "fraction");
              item.setAttribute("name", e.getAttribute("name"));
              item.setTextContent(e.getTextContent().trim());
              root.replaceChild(item, e);
              changed = true;
            }
            break;
          }
          case "macro":
            root.removeChild(e);
            changed = true;
            break;
          case "declare-styleable": {  // aapt2 tolerates an attr listed twice, aapt v1 does not
            Set<String> seen = new HashSet<>();
            for (Element a : children(e)) {
              if (!a.getTagName().equals("attr")) continue;
              if (!seen.add(a.getAttribute("name"))) {
                e.removeChild(a);
                changed = true;
              } else if (a.getAttribute("name").startsWith("android:") && a.hasAttribute("format")) {
                a.removeAttribute("format");  // aapt v1: re-declaring a framework attr's format is an error
                changed = true;
              }
            }
            break;
          }
          default:
        }
      }
      if (changed) {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(d), new StreamResult(w));
        s = w.toString();
      }
    }
    if (!s.equals(orig)) Files.writeString(f, s);
  }

  static List<Element> children(Element e) {
    List<Element> r = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) r.add((Element) n);
    return r;
  }

  // ---- files ----
  static String dirName(Path aar) {  // <last group segment>_<artifact>-<version>
    Path g = aar.toAbsolutePath().getParent().getParent().getParent();
    return (g == null ? "" : g.getFileName() + "_") + aar.getFileName().toString().replaceFirst("\\.aar$", "");
  }

  /** A file written by dependency:build-classpath: paths joined with the path separator. */
  static List<Path> pathList(String file) throws IOException {
    if (file == null || !Files.exists(Paths.get(file))) return List.of();
    return Arrays.stream(Files.readString(Paths.get(file)).trim().split(File.pathSeparator))
        .filter(s -> !s.isEmpty()).map(Paths::get).collect(Collectors.toList());
  }

  static List<Path> list(String dir) throws IOException {
    if (dir == null || !Files.isDirectory(Paths.get(dir))) return List.of();
    try (Stream<Path> s = Files.list(Paths.get(dir))) { return s.sorted().collect(Collectors.toList()); }
  }

  static List<Path> xmlFiles(Path root, boolean valuesOnly) throws IOException {
    try (Stream<Path> s = Files.walk(root)) {
      return s.filter(p -> p.toString().endsWith(".xml"))
          .filter(p -> !valuesOnly || p.getParent().getFileName().toString().startsWith("values"))
          .sorted().collect(Collectors.toList());
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }
}
