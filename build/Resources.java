import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by maven-antrun before compiling: puts the classes of the AAR dependencies on the
 * class output (Maven puts no AAR on a class path), links the app's and the AARs' resources with
 * Debian's aapt into R.java and a resources package (with the assets, and mapsforge's osmarender.xml
 * theme at their root), and writes Robolectric's test_config.properties.
 * Usage: java build/Resources.java <basedir> <target dir>
 */
public class Resources {
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]).toAbsolutePath(), target = Paths.get(args[1]).toAbsolutePath();
    List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
    Path main = base.resolve("src/main");
    resDirs.add(main.resolve("res").toString());
    unpack(target.resolve("aars"), target.resolve("classes"), target.resolve("aar-res"), resDirs, packages);
    unpack(target.resolve("test-aars"), target.resolve("test-classes"), null, null, null);

    Path gen = target.resolve("generated-sources/r"), assets = target.resolve("assets");
    Files.createDirectories(gen);
    Files.createDirectories(assets);
    if (Files.isDirectory(main.resolve("assets"))) copyTree(main.resolve("assets"), assets);
    // mapsforge's osmarender theme (unpacked from mapsforge-themes by the pom) at the assets root, where
    // BaseMapController loads it; its jar: references resolve from that jar on the class path
    Files.copy(target.resolve("theme/assets/mapsforge/osmarender.xml"), assets.resolve("osmarender.xml"),
        StandardCopyOption.REPLACE_EXISTING);
    Path apk = target.resolve("resources.ap_");
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", main.resolve("AndroidManifest.xml").toString(), "-I", FRAMEWORK,
        "-J", gen.toString(), "-F", apk.toString(), "-A", assets.toString()));
    for (String dir : resDirs) { cmd.add("-S"); cmd.add(dir); }
    packages.remove("by.torsaro.schedulegrodno");
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

    Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(config.getParent());
    Files.writeString(config,
        "android_merged_manifest=" + main.resolve("AndroidManifest.xml") + "\n"
        + "android_resource_apk=" + apk + "\n"
        + "android_merged_assets=" + assets + "\n"
        + "android_custom_package=by.torsaro.schedulegrodno\n");
  }

  /** Unzips each AAR's classes.jar and libs/*.jar into classes, and its res/ into resRoot/name. */
  static void unpack(Path aars, Path classes, Path resRoot, List<String> resDirs, List<String> packages)
      throws IOException {
    if (!Files.isDirectory(aars)) return;
    Path stamp = classes.resolve("META-INF/aars.unpacked");
    boolean classesDone = Files.exists(stamp);
    List<Path> files = new ArrayList<>();
    try (DirectoryStream<Path> s = Files.newDirectoryStream(aars, "*.aar")) { s.forEach(files::add); }
    Collections.sort(files);
    for (Path aar : files) {
      // the test class path sees the main AARs through target/classes already
      if (resRoot == null && Files.exists(aars.resolveSibling("aars").resolve(aar.getFileName()))) continue;
      String name = aar.getFileName().toString().replace(".aar", "");
      try (ZipFile zip = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zip.entries())) {
          String n = e.getName();
          if (!classesDone && (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
            unzipJar(zip.getInputStream(e), classes);
          } else if (resRoot != null && n.startsWith("res/") && !e.isDirectory()) {
            Path out = resRoot.resolve(name).resolve(n);
            Files.createDirectories(out.getParent());
            try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
          } else if (packages != null && n.equals("AndroidManifest.xml")) {
            String xml = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
            Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(xml);
            if (m.find() && zip.stream().anyMatch(x -> x.getName().startsWith("res/") && !x.isDirectory())) {
              packages.add(m.group(1));
            }
          }
        }
      }
      if (resRoot != null && Files.isDirectory(resRoot.resolve(name).resolve("res"))) {
        resDirs.add(resRoot.resolve(name).resolve("res").toString());
      }
    }
    Files.createDirectories(stamp.getParent());
    Files.writeString(stamp, "");
  }

  static void unzipJar(InputStream jar, Path classes) throws IOException {
    ZipInputStream in = new ZipInputStream(jar);
    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module"))) continue;
      Path out = classes.resolve(n);
      Files.createDirectories(out.getParent());
      Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (var walk = Files.walk(from)) {
      for (Path p : (Iterable<Path>) walk::iterator) {
        Path out = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(out);
        else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
