/*
 * Clears the previous outputs, then walks the AAR folders of both scopes in name order: each AAR's
 * jars go to that scope's class folder, its res, R.txt and manifest go to its own folder under
 * aar-res, and its res is patched for aapt. One aapt run then builds the resource apk, the R
 * sources under generated-sources/r and a merged R.txt. The ids in that R.txt give each library
 * package an R class holding only that library's symbols. The steps must run in this order, since
 * the library R classes read the R.txt that aapt writes.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin, Java's single-file launcher) in generate-sources.
 * Maven puts no AAR on a class path and has no aapt: this unpacks each AAR's classes into the
 * class output folder, compiles the app's res with the libraries' res through Debian's aapt into a
 * resources apk and R classes (one per library package), and writes Robolectric's test_config.properties.
 * Args: basedir, build directory
 */
public class AndroidRes {
    /**
     * Absolute forms of the two arguments, set once at the start of main.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        Path libRes = target.resolve("aar-res");
        Path rDir = target.resolve("generated-sources/r");
        // Earlier unpacked res and generated R sources are removed, so an AAR dropped since the
        // last build leaves nothing behind.
        deleteTree(libRes);
        deleteTree(rDir);
        Files.createDirectories(rDir);
        List<String[]> libs = new ArrayList<>(); // {package, R.txt text}
        List<String> resDirs = new ArrayList<>();
        // Each scope pairs an AAR folder with the class output its jars go to; the res of both
        // scopes feeds the same aapt run, and a missing folder is skipped.
        for (String[] scope : new String[][]{{"aars/main", "classes"}, {"aars/test", "test-classes"}}) {
            Path dir = target.resolve(scope[0]);
            if (!Files.isDirectory(dir)) continue;
            List<Path> aars = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) { ds.forEach(aars::add); }
            // Sorting by file name fixes the order of the -S folders and of class overwrites from
            // one build to the next.
            Collections.sort(aars);
            for (Path aar : aars) {
                // For example, "lib-1.0.aar" unpacks to aar-res/lib-1.0.
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                Path out = libRes.resolve(name);
                String pkg = unpack(aar, target.resolve(scope[1]), out);
                // An AAR with no package in its manifest, or with no R.txt, gets no R class, but
                // its res is still compiled.
                if (pkg != null && Files.exists(out.resolve("R.txt")))
                    libs.add(new String[]{pkg, new String(Files.readAllBytes(out.resolve("R.txt")), StandardCharsets.UTF_8)});
                if (Files.isDirectory(out.resolve("res"))) { fixRes(out.resolve("res")); resDirs.add(out.resolve("res").toString()); }
            }
        }
        // With several -S folders aapt takes the first match, so the app's res wins over any
        // library res. --auto-add-overlay lets the library folders add resources the app lacks, -m
        // puts R.java in package folders under -J, and -I supplies the framework's android:
        // resources.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        Path apk = target.resolve("resources.ap_");
        // --output-text-symbols writes target/R.txt, which the steps below read.
        cmd.addAll(Arrays.asList("-J", rDir.toString(), "-F", apk.toString(), "--output-text-symbols", target.toString()));
        // inheritIO shows aapt's messages in the build log; a nonzero exit stops the build before
        // any library R is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // library R classes: each library's symbols, with the values aapt gave them in the app
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            // A line such as "int id title 0x7f0a0001" maps "id title" to "int 0x7f0a0001". The
            // limit of 4 keeps a styleable array's value, such as "{ 0x0101, 0x7f03 }", in one
            // piece.
            if (f.length == 4) values.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        Map<String, Set<String>> byPkg = new TreeMap<>();
        for (String[] lib : libs) {
            // The app's own package gets no library R here, so writeR never writes an R.java at
            // that package's path.
            if (lib[0].equals("upstairs.android.com.salama_android")) continue;
            // Several AARs with the same package share one set, and the TreeMap writes the
            // packages in name order.
            Set<String> keys = byPkg.computeIfAbsent(lib[0], k -> new TreeSet<>());
            for (String line : lib[1].split("\n")) {
                String[] f = line.trim().split(" ", 4);
                // Only symbols that the app's R.txt also holds are kept, each with the app's
                // value, so writeR always finds a value for every key.
                if (f.length == 4 && values.containsKey(f[1] + " " + f[2])) keys.add(f[1] + " " + f[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : byPkg.entrySet()) writeR(rDir, e.getKey(), e.getValue(), values);
        // Under test-classes the file lands on the test class path; it names the app manifest, the
        // apk just built and the app package.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.write(cfg, Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + apk,
                "android_custom_package=upstairs.android.com.salama_android"));
    }

    static void writeR(Path rDir, String pkg, Set<String> keys, Map<String, String> values) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String k : keys) {
            String[] tn = k.split(" ");
            String[] v = values.get(k).split(" ", 2);
            // An "int[]" entry with value "{ 0x0101, 0x7f03 }" gives "int[] Foo = { 0x0101, 0x7f03
            // }"; any other type gives an int field, for example "int title = 0x7f0a0001".
            String decl = v[0].equals("int[]") ? "int[] " + tn[1] + " = " + v[1].trim() : "int " + tn[1] + " = " + v[1].trim();
            // Fields are grouped by resource type into nested classes such as R.id, and the keys
            // arrive sorted from the TreeSet.
            types.computeIfAbsent(tn[0], t -> new StringBuilder()).append("    public static ").append(decl).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        sb.append("}\n");
        // Package "a.b" writes rDir/a/b/R.java.
        Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.write(f, sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Unpacks classes.jar and libs/*.jar into classesDir, res/, R.txt and the manifest into out; returns the package. */
    static String unpack(Path aar, Path classesDir, Path out) throws IOException {
        String pkg = null;
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            // Entries may come in any order; pkg is set only when the manifest entry is reached.
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // The nested jar is read straight from the current AAR entry, and that stream
                    // ends where the entry ends. The no-op close keeps a close of the inner stream
                    // from closing the AAR.
                    unjar(new ZipInputStream(new FilterInputStream(zin) { public void close() {} }), classesDir);
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path f = out.resolve(n);
                    Files.createDirectories(f.getParent());
                    // Files.copy reads only the current entry from zin.
                    Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
                    if (n.equals("AndroidManifest.xml")) {
                        // The first package="..." attribute in the manifest text names the
                        // package; without one, pkg stays null.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    }
                }
            }
        }
        return pkg;
    }

    static void unjar(ZipInputStream jar, Path dir) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Only .class files are copied, and a class already present from an earlier jar is
            // replaced.
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path f = dir.resolve(e.getName());
            Files.createDirectories(f.getParent());
            Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Mends on the copies what aapt v1 rejects: <id name=x/>, format= on android: attrs, forward @id/ references. */
    static void fixRes(Path res) throws IOException {
        Set<String> refs = new TreeSet<>();
        List<Path> files = new ArrayList<>();
        try (java.util.stream.Stream<Path> s = Files.walk(res)) { s.filter(f -> f.toString().endsWith(".xml")).forEach(files::add); }
        // Matches quoted references such as "@id/title" but not "@+id/title".
        Pattern ref = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");
        for (Path f : files) {
            String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            // For example, <id name="x"/> becomes <item type="id" name="x"/>, and <attr
            // format="color" name="android:textColor"/> becomes <attr name="android:textColor"/>.
            // The format is dropped whichever side of name it stands on.
            String y = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            Matcher m = ref.matcher(y);
            while (m.find()) refs.add(m.group(1));
            // Only files the patterns changed are written back.
            if (!y.equals(x)) Files.write(f, y.getBytes(StandardCharsets.UTF_8));
        }
        if (refs.isEmpty()) return;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String r : refs) sb.append("  <item type=\"id\" name=\"").append(r).append("\"/>\n");
        Files.createDirectories(res.resolve("values"));
        // Each referenced id is declared once in a values file, so a reference reached before its
        // defining file still resolves.
        Files.write(res.resolve("values/zz_forward_ids.xml"), sb.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(p)) {
            // Reverse order visits children before their folder, so each folder is empty by the
            // time its delete is tried.
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
