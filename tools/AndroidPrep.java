// AndroidPrep.java: the Android glue that Maven lacks. Maven runs it in generate-sources through
// exec-maven-plugin as a single-file program:  java tools/AndroidPrep.java BASEDIR BUILDDIR APP_PACKAGE
// It needs only Java 11+ and Debian's aapt and android-framework-res (no unzip, perl or python).
//
// Reads  BUILDDIR/android/aar-main.classpath  the app's AARs (compile+runtime scope), in Maven's order
//        BUILDDIR/android/aar-test.classpath  the AARs of every scope (adds test-only ones such as
//                                             androidx.test:monitor); both from dependency:build-classpath
//        BASEDIR/src/main/AndroidManifest.xml, BASEDIR/src/main/res, BASEDIR/src/main/assets (optional)
// Writes BUILDDIR/android/exploded/<aar>/        each AAR unzipped (redone only when the AAR changes)
//        BUILDDIR/android/classes-main/          classes.jar + libs/*.jar of the app's AARs, merged
//        BUILDDIR/android/classes-test/          the same for the test-only AARs
//        BUILDDIR/android/res/<aar>/             each library's res/, made digestible for aapt 1 (below)
//        BUILDDIR/generated-sources/android-r/   R.java for the app package and every library package
//        BUILDDIR/android/resources.ap_          compiled resources + binary manifest (aapt -F)
//        BUILDDIR/android/R.txt                  aapt's symbol list
//        BUILDDIR/android/test-config/com/android/tools/test_config.properties   Robolectric's input
//
// Options (-Dname=value before the file name): android.aapt (default aapt),
//   android.sourcePackages (comma-separated packages of R classes that vendored sources import),
//   android.frameworkRes (default /usr/share/android-framework-res/framework-res.apk),
//   android.frameworkApi (default 29: the API level of that framework-res.apk).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
  static Path base, build, out;
  static int frameworkApi;

  public static void main(String[] args) throws Exception {
    if (args.length != 3) throw new IllegalArgumentException("usage: AndroidPrep BASEDIR BUILDDIR APP_PACKAGE");
    long t0 = System.nanoTime();
    base = Paths.get(args[0]).toAbsolutePath().normalize();
    build = Paths.get(args[1]).toAbsolutePath().normalize();
    String appPackage = args[2];
    out = build.resolve("android");
    String aapt = System.getProperty("android.aapt", "aapt");
    Path frameworkRes = Paths.get(System.getProperty("android.frameworkRes",
        "/usr/share/android-framework-res/framework-res.apk"));
    frameworkApi = Integer.parseInt(System.getProperty("android.frameworkApi", "29"));
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path appRes = base.resolve("src/main/res");
    Path appAssets = base.resolve("src/main/assets");
    if (!Files.isRegularFile(frameworkRes))
      fail(frameworkRes + " is missing: apt-get install android-framework-res");
    if (!Files.isRegularFile(manifest)) fail(manifest + " is missing");

    List<Path> mainAars = readClasspath(out.resolve("aar-main.classpath"));
    List<Path> testAars = readClasspath(out.resolve("aar-test.classpath"));
    Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
    List<Path> testOnly = testAars.stream()
        .filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());

    // 1. explode, 2. merge classes
    List<Path> mainDirs = new ArrayList<>(), testDirs = new ArrayList<>();
    for (Path aar : mainAars) mainDirs.add(explode(aar));
    for (Path aar : testOnly) testDirs.add(explode(aar));
    mergeClasses(out.resolve("classes-main"), mainDirs);
    mergeClasses(out.resolve("classes-test"), testDirs);

    // 3. library res -> aapt-1-digestible copies; packages for --extra-packages
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", frameworkRes.toString()));
    if (Files.isDirectory(appRes)) {
      Path appResCopy = out.resolve("res-app");
      sanitizeTree(appRes, appResCopy, "app");
      cmd.addAll(List.of("-S", appResCopy.toString()));
    }
    Map<String, List<Path>> libraryRTxt = new TreeMap<>();
    for (Path dir : mainDirs) {
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) {
        Path copy = out.resolve("res").resolve(dir.getFileName());
        Path stamp = out.resolve("stamps").resolve(dir.getFileName() + ".res");
        if (!Files.exists(stamp) || !Files.isDirectory(copy)) {
          sanitizeTree(res, copy, dir.getFileName().toString());
          Files.createDirectories(stamp.getParent());
          Files.write(stamp, new byte[0]);
        }
        cmd.addAll(List.of("-S", copy.toString()));
      }
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      if (pkg != null && !pkg.equals(appPackage))
        libraryRTxt.computeIfAbsent(pkg, k -> new ArrayList<>()).add(dir.resolve("R.txt"));
    }
    if (Files.isDirectory(appAssets)) cmd.addAll(List.of("-A", appAssets.toString()));
    Path gen = build.resolve("generated-sources/android-r");
    deleteTree(gen);
    Files.createDirectories(gen);
    // Only the app's R comes from aapt: with --extra-packages every library would get a copy of
    // the whole table (2.5 MB of source each); the library R classes are written below instead.
    cmd.addAll(List.of("--custom-package", appPackage));
    cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", out.toString(),
        "-F", out.resolve("resources.ap_").toString()));
    Process p;
    try {
      p = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      fail("cannot run '" + aapt + "': apt-get install aapt (" + e.getMessage() + ")");
      return;
    }
    if (p.waitFor() != 0) fail("aapt failed (exit " + p.exitValue() + "): " + String.join(" ", cmd));

    // 4. one R per library package, holding the symbols of that library's R.txt (which lists its
    //    own and its dependencies' resources) with the app's ids: what AGP used to do.
    Map<String, String> table = readSymbolTable(out.resolve("R.txt"));
    int missing = 0;
    for (Map.Entry<String, List<Path>> e : libraryRTxt.entrySet()) {
      TreeSet<String> keys = new TreeSet<>();
      boolean all = false;
      for (Path rtxt : e.getValue()) {
        if (Files.isRegularFile(rtxt)) keys.addAll(readSymbolTable(rtxt).keySet());
        else all = true; // no R.txt: give it every symbol
      }
      if (all) keys.addAll(table.keySet());
      List<String> lines = new ArrayList<>();
      for (String k : keys) {
        if (table.containsKey(k)) lines.add(table.get(k));
        else missing++; // e.g. a resource of an older dependency version, or one only in res/*-v31
      }
      writeRClass(gen, e.getKey(), lines);
    }
    // R classes that vendored sources under src/main/java import from their own packages
    // (-Dandroid.sourcePackages=a.b,c.d): each gets the app's whole table.
    for (String pkg : System.getProperty("android.sourcePackages", "").split(",")) {
      if (!pkg.isBlank()) writeRClass(gen, pkg.trim(), new ArrayList<>(table.values()));
    }
    if (missing > 0)
      System.out.println("AndroidPrep: " + missing + " library symbols have no resource in this app (left out of their R)");

    // 5. Robolectric's build-system API: binary resources mode reads exactly these three keys
    Path cfg = out.resolve("test-config/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", manifest.toString());
    props.setProperty("android_resource_apk", out.resolve("resources.ap_").toString());
    props.setProperty("android_custom_package", appPackage);
    try (Writer w = Files.newBufferedWriter(cfg, StandardCharsets.UTF_8)) {
      props.store(w, "written by tools/AndroidPrep.java");
    }
    long rCount;
    try (Stream<Path> s = Files.walk(gen)) {
      rCount = s.filter(f -> f.getFileName().toString().equals("R.java")).count();
    }
    System.out.printf("AndroidPrep: %d AARs (+%d test-only), %d R classes, %.1f s%n",
        mainAars.size(), testOnly.size(), rCount, (System.nanoTime() - t0) / 1e9);
  }

  // ---------------------------------------------------------------------------------------------
  // aapt 1 (Debian's, API 29) rejects some things aapt2 and newer libraries use. Each rewrite below
  // keeps the meaning; the dropped folders only apply on newer platforms than framework-res knows.
  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?=$|-)");
  // <id name="x"/> (aapt2 only)                        -> <item type="id" name="x"/>
  static final Pattern ID_TAG = Pattern.compile("<id(\\s+name=\"[^\"]+\")\\s*(/>|>\\s*</id>)");
  // <dimen name="x">30%</dimen> (aapt 1: fraction in <dimen> not allowed) -> <item type="dimen">
  static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen(\\s+name=\"[^\"]+\")\\s*>([^<]*%)\\s*</dimen>");
  // <attr name="android:foo" format="..."/> inside a styleable: aapt 1 calls it a redefinition
  static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*>)");
  // "@id/x" used before the "@+id/x" that declares it (aapt 1 has no forward references)
  static final Pattern ID_REF = Pattern.compile("\"@id/");

  static void sanitizeTree(Path from, Path to, String label) throws IOException {
    deleteTree(to);
    Files.createDirectories(to);
    try (DirectoryStream<Path> dirs = Files.newDirectoryStream(from)) {
      for (Path dir : dirs) {
        if (!Files.isDirectory(dir)) continue;
        String name = dir.getFileName().toString();
        Matcher m = VERSION_QUALIFIER.matcher(name);
        if (m.find() && Integer.parseInt(m.group(1)) > frameworkApi) {
          System.out.println("AndroidPrep: " + label + ": skipping res/" + name + " (newer than API " + frameworkApi + ")");
          continue;
        }
        boolean values = name.equals("values") || name.startsWith("values-");
        Path target = to.resolve(name);
        Files.createDirectories(target);
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
          for (Path f : files) {
            Path t = target.resolve(f.getFileName().toString());
            if (!f.getFileName().toString().endsWith(".xml")) {
              Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
              continue;
            }
            String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            if (values) {
              s = ID_TAG.matcher(s).replaceAll("<item type=\"id\"$1/>");
              s = PERCENT_DIMEN.matcher(s).replaceAll("<item$1 type=\"dimen\">$2</item>");
              s = fixAndroidAttrFormats(s);
            } else {
              s = ID_REF.matcher(s).replaceAll("\"@+id/");
            }
            Files.write(t, s.getBytes(StandardCharsets.UTF_8));
          }
        }
      }
    }
  }

  static String fixAndroidAttrFormats(String s) {
    Matcher m = ANDROID_ATTR_FORMAT.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String whole = m.group();
      String repl = whole.contains("name=\"android:") ? m.group(1) + m.group(2) : whole;
      m.appendReplacement(sb, Matcher.quoteReplacement(repl));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  // R.txt lines: "int type name 0x7f..." or "int[] styleable Name { 0x..., ... }"; key "type name"
  static Map<String, String> readSymbolTable(Path rtxt) throws IOException {
    Map<String, String> map = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rtxt, StandardCharsets.UTF_8)) {
      String[] f = line.trim().split("\\s+", 4);
      if (f.length < 4) continue;
      map.put(f[1] + " " + f[2], line.trim());
    }
    return map;
  }

  static void writeRClass(Path gen, String pkg, List<String> lines) throws IOException {
    Map<String, StringBuilder> byType = new TreeMap<>();
    for (String line : lines) {
      String[] f = line.split("\\s+", 4);
      String javaType = f[0], type = f[1], name = f[2], value = f[3];
      StringBuilder sb = byType.computeIfAbsent(type, k -> new StringBuilder());
      sb.append("    public static final ").append(javaType).append(' ').append(name).append(" = ")
          .append(value).append(";\n");
    }
    StringBuilder src = new StringBuilder();
    src.append("/* Written by tools/AndroidPrep.java from aapt's R.txt. */\n");
    src.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> e : byType.entrySet()) {
      src.append("  public static final class ").append(e.getKey()).append(" {\n    private ")
          .append(e.getKey()).append("() {}\n").append(e.getValue()).append("  }\n");
    }
    src.append("}\n");
    Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(file.getParent());
    Files.write(file, src.toString().getBytes(StandardCharsets.UTF_8));
  }

  // ---------------------------------------------------------------------------------------------
  static List<Path> readClasspath(Path file) throws IOException {
    if (!Files.exists(file)) fail(file + " is missing (made by maven-dependency-plugin:build-classpath)");
    String s = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
    List<Path> list = new ArrayList<>();
    if (s.isEmpty()) return list;
    for (String e : s.split(Pattern.quote(File.pathSeparator))) list.add(Paths.get(e));
    return list;
  }

  static Path explode(Path aar) throws IOException {
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path dir = out.resolve("exploded").resolve(name);
    Path stamp = dir.resolve(".done");
    if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0)
      return dir;
    deleteTree(dir);
    Files.deleteIfExists(out.resolve("stamps").resolve(name + ".res")); // its res copy is stale too
    Files.createDirectories(dir);
    unzip(aar, dir, n -> true);
    Files.createFile(stamp);
    return dir;
  }

  static void mergeClasses(Path target, List<Path> dirs) throws IOException {
    // rebuilt only when the set of AARs changes or one of them is exploded again
    String key = dirs.stream().map(d -> d + "@" + d.resolve(".done").toFile().lastModified())
        .collect(Collectors.joining("\n"));
    Path stamp = target.resolve(".inputs");
    if (Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(key)) return;
    deleteTree(target);
    Files.createDirectories(target);
    for (Path d : dirs) {
      List<Path> jars = new ArrayList<>();
      if (Files.isRegularFile(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
      Path libs = d.resolve("libs");
      if (Files.isDirectory(libs))
        try (Stream<Path> s = Files.list(libs)) {
          s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      for (Path j : jars) unzip(j, target, n -> !n.equals("META-INF/MANIFEST.MF"));
    }
    Files.write(stamp, key.getBytes(StandardCharsets.UTF_8));
  }

  interface NameFilter { boolean accept(String name); }

  static void unzip(Path zip, Path dir, NameFilter filter) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !filter.accept(e.getName())) continue;
        Path t = dir.resolve(e.getName()).normalize();
        if (!t.startsWith(dir)) throw new IOException("bad zip entry " + e.getName() + " in " + zip);
        Files.createDirectories(t.getParent());
        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static final Pattern PACKAGE_ATTR = Pattern.compile("<manifest\\b[^>]*?\\bpackage=\"([^\"]+)\"", Pattern.DOTALL);

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.isRegularFile(manifest)) return null;
    Matcher m = PACKAGE_ATTR.matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
    return m.find() ? m.group(1) : null;
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      return s.anyMatch(Files::isRegularFile);
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    Files.walkFileTree(p, new SimpleFileVisitor<Path>() {
      @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
        Files.delete(f);
        return FileVisitResult.CONTINUE;
      }
      @Override public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException {
        Files.delete(d);
        return FileVisitResult.CONTINUE;
      }
    });
  }

  static void fail(String msg) {
    System.err.println("AndroidPrep: " + msg);
    System.exit(1);
  }
}
