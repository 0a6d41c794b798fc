import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin, java single-file source launcher, no dependencies).
 *
 *  1. unzips each AAR that maven-dependency-plugin copied (copy-dependencies, includeTypes=aar)
 *     into a folder of its own, and the classes of its classes.jar and libs/*.jar into the
 *     main (or test) output folder, so that kotlinc, javac and surefire see them;
 *  2. rewrites the few aapt2-only constructs in the AARs' res/ so that aapt (1) accepts them;
 *  3. runs aapt package: R.java for the app and the resource apk that Robolectric loads;
 *  4. writes an R class for each library package (the symbols of its R.txt, with the app's ids).
 *
 * Usage: java AarPrep.java key=value ...   (keys: see the names read from opts below)
 */
public class AarPrep {
  static Map<String, String> opts = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (String a : args) { int i = a.indexOf('='); opts.put(a.substring(0, i), a.substring(i + 1)); }
    Path mainAars = Paths.get(opt("mainAars")), testAars = Paths.get(opt("testAars"));
    Path work = Paths.get(opt("work")), classes = Paths.get(opt("classes")), testClasses = Paths.get(opt("testClasses"));
    for (String d : List.of("main", "test")) if (Files.exists(work.resolve(d))) deleteTree(work.resolve(d));
    Files.createDirectories(work); Files.createDirectories(classes); Files.createDirectories(testClasses);

    List<Path> libs = new ArrayList<>();
    for (Path aar : list(mainAars, ".aar")) libs.add(unpackAar(aar, work.resolve("main"), classes));
    for (Path aar : list(testAars, ".aar")) unpackAar(aar, work.resolve("test"), testClasses);

    frameworkAttrs = frameworkAttrs(opts.getOrDefault("aapt", "aapt"), opt("framework"));
    fixResources(libs);

    List<String> resDirs = new ArrayList<>();
    for (Path lib : libs)
      if (Files.isDirectory(lib.resolve("res"))) resDirs.add(lib.resolve("res").toString());
    Path rOut = Paths.get(opt("rOut")), apk = Paths.get(opt("apk"));
    Files.createDirectories(rOut); Files.createDirectories(apk.getParent());
    List<String> cmd = new ArrayList<>(List.of(opts.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", opt("manifest"), "-I", opt("framework"), "-S", opt("res")));
    for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
    // the app's code reads its R under a second package as well (com.pelmelio.R): the same ids
    if (opts.containsKey("extraPackages")) { cmd.add("--extra-packages"); cmd.add(opt("extraPackages")); }
    cmd.addAll(List.of("-J", rOut.toString(), "--output-text-symbols", apk.getParent().toString(), "-F", apk.toString()));
    System.out.println("[AarPrep] " + String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);
    Files.copy(Paths.get(opt("manifest")), apk.getParent().resolve("AndroidManifest.xml"), StandardCopyOption.REPLACE_EXISTING);

    // an R class for each library package that owns resources: the symbols of its R.txt, with the app's final ids
    Map<String, String> finalIds = readRTxt(apk.getParent().resolve("R.txt"));
    String appPkg = manifestPackage(Paths.get(opt("manifest")));
    Set<String> done = new HashSet<>(Set.of(appPkg));
    int missing = 0;
    for (Path lib : libs) {
      Path rtxt = lib.resolve("R.txt");
      if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
      if (pkg == null || !done.add(pkg)) continue;
      missing += writeLibraryR(pkg, readRTxt(rtxt), finalIds, rOut);
    }
    System.out.println("[AarPrep] R classes for " + (done.size() - 1) + " library packages; "
        + missing + " library symbols had no resource left (API>29 only) and got 0");
  }

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("\\bpackage=\"([^\"]+)\"").matcher(read(manifest));
    return m.find() ? m.group(1) : null;
  }

  /** R.txt lines: "int attr name 0x7f010001", "int[] styleable Name { 0x.., 0x.. }", "int styleable Name_attr 3" */
  static Map<String, String> readRTxt(Path f) throws IOException {
    Map<String, String> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(f)) {
      String[] t = line.trim().split(" ", 4);
      if (t.length < 4) continue;
      m.put(t[0] + " " + t[1] + " " + t[2], t[3]);
    }
    return m;
  }

  static int writeLibraryR(String pkg, Map<String, String> lib, Map<String, String> fin, Path rOut) throws IOException {
    Map<String, StringBuilder> byType = new TreeMap<>();
    int missing = 0;
    for (String key : lib.keySet()) {
      String[] k = key.split(" ");
      String v = fin.get(key);
      if (v == null) { missing++; v = k[0].equals("int[]") ? "{ }" : "0"; }
      String decl = k[0].equals("int[]") ? "public static final int[] " + k[2] + " = " + v + ";"
                                         : "public static final int " + k[2] + " = " + v + ";";
      byType.computeIfAbsent(k[1], x -> new StringBuilder()).append("    ").append(decl).append('\n');
    }
    StringBuilder sb = new StringBuilder("/* generated by AarPrep from the library's R.txt and the app's R.txt */\n");
    sb.append("package ").append(pkg).append(";\n\npublic final class R {\n");
    for (Map.Entry<String, StringBuilder> e : byType.entrySet())
      sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
    sb.append("}\n");
    Path out = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString(), StandardCharsets.UTF_8);
    return missing;
  }

  static Set<String> frameworkAttrs = Set.of();

  /** names of the attrs that the framework-res apk defines (aapt dump resources) */
  static Set<String> frameworkAttrs(String aapt, String framework) throws Exception {
    Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
    Set<String> names = new HashSet<>();
    Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    while (m.find()) names.add(m.group(1));
    if (p.waitFor() != 0 || names.isEmpty()) throw new IllegalStateException("aapt dump resources " + framework + " failed");
    return names;
  }

  static String opt(String k) {
    String v = opts.get(k);
    if (v == null) throw new IllegalArgumentException("missing " + k + "=...");
    return v;
  }

  static List<Path> list(Path dir, String suffix) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
    }
  }

  /** Unzips res/, AndroidManifest.xml, R.txt to work/NAME, and the classes of classes.jar and libs/*.jar to classesOut. */
  static Path unpackAar(Path aar, Path work, Path classesOut) throws IOException {
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path dir = work.resolve(name);
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          unzipClasses(new ZipInputStream(zin), classesOut); // nested jar, read in place
        } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
          Path out = dir.resolve(n);
          Files.createDirectories(out.getParent());
          Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    return dir;
  }

  static void unzipClasses(ZipInputStream jar, Path out) throws IOException {
    for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/versions/")
          || n.endsWith("module-info.class") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
      Path t = out.resolve(n);
      Files.createDirectories(t.getParent());
      Files.copy(jar, t, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
  static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
  static final Pattern ATTR_IN_STYLEABLE = Pattern.compile("\\s*<attr\\b([^>]*?)(/>|>.*?</attr>)", Pattern.DOTALL);
  static final Pattern NAME_ATTR = Pattern.compile("\\bname=\"([^\"]+)\"");
  static final Pattern FORMAT_ATTR = Pattern.compile("\\s+format=\"[^\"]*\"");
  static final String ANY_FORMAT = "reference|string|integer|boolean|color|float|dimension|fraction";
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
  static final Pattern ID_REF = Pattern.compile("\"@id/");
  /** resource folders for API levels above framework-res's 29: aapt 1 lacks their android: attributes and colours */
  static final Pattern NEWER_API_DIR = Pattern.compile(".*-v(3[0-9]|[4-9][0-9])(-.*)?");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  /** Rewrites aapt2-only syntax that aapt 1 rejects. */
  static void fixResources(List<Path> libs) throws IOException {
    List<Path> xmls = new ArrayList<>();
    for (Path lib : libs) {
      Path res = lib.resolve("res");
      if (!Files.isDirectory(res)) continue;
      try (Stream<Path> s = Files.list(res)) {
        for (Path d : s.collect(Collectors.toList()))
          if (NEWER_API_DIR.matcher(d.getFileName().toString()).matches()) deleteTree(d);
      }
      try (Stream<Path> s = Files.walk(res)) {
        s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add);
      }
    }
    // pass 1: collect <macro> definitions (aapt2 inlines them at compile time; aapt 1 has no macros)
    Map<String, String> macros = new HashMap<>();
    for (Path x : xmls) {
      if (!x.getParent().getFileName().toString().startsWith("values")) continue;
      Matcher m = MACRO.matcher(read(x));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    // pass 2: rewrite
    for (Path x : xmls) {
      String s = read(x), o = s;
      if (x.getParent().getFileName().toString().startsWith("values")) {
        s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
        s = MACRO.matcher(s).replaceAll("");
        // <dimen>30%</dimen> is a fraction: aapt 1 wants it spelt as an item of format fraction
        s = FRACTION_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        s = dedupeStyleableAttrs(s);
      }
      if (s.contains("@macro/")) s = inlineMacros(s, macros);
      // aapt 1 does not take a forward @id/ reference to an id that a later @+id/ creates
      if (!x.getParent().getFileName().toString().startsWith("values")) s = ID_REF.matcher(s).replaceAll("\"@+id/");
      if (!s.equals(o)) Files.writeString(x, s, StandardCharsets.UTF_8);
    }
  }

  static String inlineMacros(String s, Map<String, String> macros) {
    for (int depth = 0; depth < 10 && s.contains("@macro/"); depth++) {
      Matcher m = MACRO_REF.matcher(s);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String v = macros.get(m.group(1));
        if (v == null) throw new IllegalStateException("unknown macro " + m.group());
        m.appendReplacement(sb, Matcher.quoteReplacement(v));
      }
      m.appendTail(sb);
      s = sb.toString();
    }
    return s;
  }

  /** aapt 1 rejects an attr listed twice in one declare-styleable; aapt2 accepts it. */
  static String dedupeStyleableAttrs(String s) {
    Matcher m = STYLEABLE.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      Set<String> seen = new HashSet<>();
      Matcher a = ATTR_IN_STYLEABLE.matcher(m.group(2));
      StringBuilder body = new StringBuilder();
      while (a.find()) {
        Matcher nm = NAME_ATTR.matcher(a.group(1));
        String name = nm.find() ? nm.group(1) : "";
        String keep = a.group();
        // <attr name="android:alpha" format="float"/> redefines a framework attr for aapt 1: drop the format
        if (name.startsWith("android:")) keep = FORMAT_ATTR.matcher(keep).replaceAll("");
        // an android: attr newer than framework-res (android:lStar, API 31): a local stand-in attr keeps
        // the R.styleable.X_android_lStar field that library code reads
        if (name.startsWith("android:") && !frameworkAttrs.contains(name.substring(8)))
          keep = keep.replace("name=\"" + name + "\"", "name=\"android_" + name.substring(8) + "\" format=\"" + ANY_FORMAT + "\"");
        a.appendReplacement(body, Matcher.quoteReplacement(seen.add(name) ? keep : ""));
      }
      a.appendTail(body);
      m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static void deleteTree(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  static String read(Path p) throws IOException { return Files.readString(p, StandardCharsets.UTF_8); }
}
